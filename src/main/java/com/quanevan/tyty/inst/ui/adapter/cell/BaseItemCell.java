package com.quanevan.tyty.inst.ui.adapter.cell;

public class BaseItemCell extends BaseCell {
}
