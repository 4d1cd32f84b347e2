package com.quanevan.common.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quanevan.common.app.CommonAppContext;
import com.quanevan.tyty.common.R;

/**
 * Images shown for empty lists, by scene code (101 members, 102 records and orders, 103 ranks,
 * 104 points), and plain resource lookups.
 */
public class ResourceUtils {

    public static final int NO_MEMBER = 101;
    public static final int NO_RECORD = 102;
    public static final int NO_RANK = 103;
    public static final int NO_POINT = 104;

    /**
     * The drawable resource of the empty-list image for the scene code (the app's default
     * empty icons; member lists for unknown codes).
     */
    public static int getImage(int code) {
        switch (code) {
            case NO_RECORD:
                return R.drawable.ls_default_collection_icon;
            case NO_POINT:
                return R.drawable.ls_default_works_icon;
            case NO_MEMBER:
            case NO_RANK:
            default:
                return R.drawable.ls_default_class_icon;
        }
    }

    public static Drawable getDrawable(int code) {
        Context context = CommonAppContext.getContext();
        return context == null ? null : ContextCompat.getDrawable(context, getImage(code));
    }

    /**
     * The resource name of the empty-list image for the scene code.
     */
    public static String toKey(int code) {
        Context context = CommonAppContext.getContext();
        return context == null ? String.valueOf(code) : context.getResources().getResourceEntryName(getImage(code));
    }

    public static String getString(int resId) {
        Context context = CommonAppContext.getContext();
        return context == null ? "" : context.getString(resId);
    }
}
