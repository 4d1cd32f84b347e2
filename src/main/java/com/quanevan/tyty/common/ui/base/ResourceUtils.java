package com.quanevan.tyty.common.ui.base;

import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * Resources picked by the code of an empty-state kind: 101 classes and members, 102 prizes and
 * orders, 103 rankings and friends, 104 points.
 */
public class ResourceUtils {

    private static final int[] CODES = {101, 102, 103, 104};
    private static final String[] ICONS = {"ls_default_class_icon", "ls_default_collection_icon",
            "ls_default_news_icon", "ls_other_news_icon"};

    public static String getString(int resId) {
        return h.c(resId);
    }

    /** The drawable resource name of an empty-state kind. */
    public static String toKey(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return ICONS[i];
            }
        }
        return ICONS[0];
    }

    /** The drawable of an empty-state kind. */
    public static int getImage(int code) {
        switch (code) {
            case 102:
                return R.drawable.ls_default_collection_icon;
            case 103:
                return R.drawable.ls_default_news_icon;
            case 104:
                return R.drawable.ls_other_news_icon;
            default:
                return R.drawable.ls_default_class_icon;
        }
    }
}
