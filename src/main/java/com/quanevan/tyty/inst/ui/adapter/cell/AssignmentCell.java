package com.quanevan.tyty.inst.ui.adapter.cell;

public class AssignmentCell extends BaseCell {
}
