/*
 * Stand-in for BannerViewPager's BannerUtils (com.zhpan.bannerview.utils): dp2px converts dp to
 * px with the display density.
 */
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public final class BannerUtils {

    private BannerUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
