package com.quanevan.tyty.inst.ui.adapter.cell;

public class UsageRecordCell extends BaseCell {
}
