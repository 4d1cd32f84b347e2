package com.quanevan.tyty.inst.ui.adapter.cell;

public class PhotoWithActionCell extends BaseCell {
    public enum eActionType { none, add, delete, waiting }
}
