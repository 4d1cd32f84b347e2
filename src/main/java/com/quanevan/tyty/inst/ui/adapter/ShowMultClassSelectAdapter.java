package com.quanevan.tyty.inst.ui.adapter;

public class ShowMultClassSelectAdapter {
}
