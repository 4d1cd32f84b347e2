package com.quanevan.tyty.inst.ui.adapter.cell;

public class SelectSubjectCell extends BaseCell {
}
