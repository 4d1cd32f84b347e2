package com.quanevan.tyty.inst.ui.common;

public class StudentListView {
    public interface ClassSelectListener {}
}
