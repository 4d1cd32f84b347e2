package com.quanevan.tyty.inst.ui.adapter.cell;

public class SerialWorkCellHolder extends BaseCell {
}
