package com.quanevan.tyty.inst.adapter;

public class RemarkDimensionAdapter {
    public interface DimensionActionListener {}
}
