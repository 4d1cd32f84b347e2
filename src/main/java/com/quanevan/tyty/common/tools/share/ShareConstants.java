package com.quanevan.tyty.common.tools.share;

import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/** Default titles of shares. */
public class ShareConstants {
    public static final String TITLE_DEFAULT = h.c(R.string.app_name);
    public static final String TITLE_VIDEO = h.c(R.string.app_name);
}
