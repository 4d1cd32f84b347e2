package com.quanevan.tyty.inst.ui.adapter.category;

public class TaskCategoryAdapter {
}
