package com.quanevan.tyty.inst.ui.adapter.cell;

public class RequestCell extends BaseCell {
}
