package com.quanevan.tyty.inst.ui.adapter.cell;

public class UserCell extends PhotoWithActionCell {
}
