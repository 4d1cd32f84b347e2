package com.quanevan.tyty.inst.ui.homework.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the mixed picture of a photo page (background, drawing and text as shown): saves a view
 * as a PNG in the app's cache, and names the mix of one view.
 */
public class PhotoMixHelper {

    private PhotoMixHelper() {
    }

    /**
     * The key of the view's mix: the prefix and the view's identity.
     */
    public static String createMixKey(View view, String prefix) {
        return prefix + Integer.toHexString(System.identityHashCode(view));
    }

    /**
     * Draws the view at the given size into a PNG named with the prefix in the cache folder and
     * returns its path; null when the view has no size or the file can't be written.
     */
    public static String saveViewBitmap(View view, int width, int height, String prefix) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(view.getContext().getCacheDir(), prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
