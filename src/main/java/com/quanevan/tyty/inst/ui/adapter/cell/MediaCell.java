package com.quanevan.tyty.inst.ui.adapter.cell;

public class MediaCell extends BaseCell {
}
