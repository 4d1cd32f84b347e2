package com.quanevan.tyty.common.ui.base;

import android.view.View;

/** An extra header of a page: its layout, and binding to the page once the layout is inflated. */
public interface OtherHeader {

    int getLayoutResource();

    void bind(View parent);
}
