package com.quanevan.tyty.inst.ui.adapter.cell;

public class ChatCell extends BaseCell {
}
