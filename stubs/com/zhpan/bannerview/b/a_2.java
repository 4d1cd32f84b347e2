/*
 * Stand-in for BannerViewPager's utility (com.zhpan.bannerview, obfuscated type b.a_2):
 * a(dp) converts dp to px with the display density.
 */
package com.zhpan.bannerview.b;

import android.content.res.Resources;

public final class a_2 {

    private a_2() {
    }

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
