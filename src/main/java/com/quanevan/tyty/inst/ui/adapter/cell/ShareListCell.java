package com.quanevan.tyty.inst.ui.adapter.cell;

public class ShareListCell extends BaseCell {
}
