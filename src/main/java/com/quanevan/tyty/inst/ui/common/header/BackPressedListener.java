package com.quanevan.tyty.inst.ui.common.header;

public interface BackPressedListener {
    void backPressed();
}
