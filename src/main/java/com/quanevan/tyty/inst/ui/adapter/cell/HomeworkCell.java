package com.quanevan.tyty.inst.ui.adapter.cell;

public class HomeworkCell extends BaseCell {
}
