package com.quanevan.tyty.inst.ui.adapter.cell;

public class BookCell extends BaseCell {
}
