package com.quanevan.tyty.inst.ui.adapter.cell;

public class OpusCellHolder extends BaseCell {
}
