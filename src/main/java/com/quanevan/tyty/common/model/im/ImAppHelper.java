/*
 * Bundles the IM account helper with a Context so callers reach both through one object; it only
 * returns what the constructor received.
 */
package com.quanevan.tyty.common.model.im;

import android.content.Context;

/**
 * The app's IM helper over the IM account (HxHelper).
 */
public class ImAppHelper {
    private final HxHelper hxHelper;
    private final Context context;

    public ImAppHelper(HxHelper hxHelper, Context context) {
        this.hxHelper = hxHelper;
        this.context = context;
    }

    public HxHelper getHxHelper() {
        return hxHelper;
    }

    public Context getContext() {
        return context;
    }
}
