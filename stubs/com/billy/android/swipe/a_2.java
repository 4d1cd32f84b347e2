/*
 * Stand-in for SmartSwipe's entry point under its obfuscated name (com.billy.android.swipe.a_2):
 * a(view) and a(activity) are SmartSwipe.wrap.
 */
package com.billy.android.swipe;

import android.app.Activity;
import android.view.View;

public class a_2 extends SmartSwipe {

    public static SmartSwipeWrapper a(View view) {
        return wrap(view);
    }

    public static SmartSwipeWrapper a(Activity activity) {
        return wrap(activity);
    }
}
