package com.quanevan.tyty.inst.ui.adapter.cell;

public class WorkcellCellView extends BaseCell {
}
