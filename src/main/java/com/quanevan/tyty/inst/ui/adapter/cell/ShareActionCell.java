package com.quanevan.tyty.inst.ui.adapter.cell;

public class ShareActionCell extends PhotoWithActionCell {
}
