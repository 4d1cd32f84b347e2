package com.quanevan.tyty.inst.ui.adapter.cell;

public class PhotoWithActionHolder extends PhotoWithActionCell {
}
