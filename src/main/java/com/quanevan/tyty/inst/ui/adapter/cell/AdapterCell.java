package com.quanevan.tyty.inst.ui.adapter.cell;

public class AdapterCell extends BaseCell {
}
