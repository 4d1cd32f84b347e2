package com.quanevan.tyty.common.model.photoshow;

import android.content.Context;

/**
 * The follow-up settings of the intention-student panel (the "gzsz" button). What the settings
 * hold is not named anywhere in the code, so show() opens nothing.
 */
public class GzszSettings {
    private final Context context;
    private final Object owner;

    public GzszSettings(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
    }

    public void show() {
    }
}
