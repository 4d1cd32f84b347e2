/*
 * Builds background parameters for a view and hands them to the callback before returning.
 * loadBackground first derives a mix key from the view through PhotoMixHelper with the prefix
 * "photoMix_". It then passes one BgParams: the given default path and color when the path is
 * non-empty, otherwise a null path with a color taken from the R.color.ls_color_gray resource.
 * Offsets are always 0 and alpha is always 1.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.PhotoMixHelper;

public class PhotoBgHelper {

    public static class BgParams {
        public BgParams(String imagePath, String mixKey, double offsetX, double offsetY, int bgColor, float alpha) {
            this.imagePath = imagePath;
            this.mixKey = mixKey;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.bgColor = bgColor;
            this.alpha = alpha;
        }

        public String imagePath;
        public String mixKey;
        public double offsetX;
        public double offsetY;
        public int bgColor;
        public float alpha;
    }

    public interface BgParamsCallback {
        void onParamsReady(BgParams result);
    }

    public static void loadBackground(View v, String bloc, String defaultPath, int defaultColor, final BgParamsCallback callback) {

        final String mixKey = PhotoMixHelper.createMixKey(v, "photoMix_");

        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the gray
        // fallback and ignores defaultColor.
        if (!TextUtils.isEmpty(defaultPath)) {
            callback.onParamsReady(new BgParams(defaultPath, mixKey, 0, 0, defaultColor, 1));
        } else {
            callback.onParamsReady(new BgParams(null, mixKey, 0, 0, solid.ren.skinlibrary.b.h.a(R.color.ls_color_gray), 1));
        }
    }
}
