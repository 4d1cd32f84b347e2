package com.quanevan.tyty.inst.ui.adapter.cell;

public class WorkCell extends BaseCell {
}
