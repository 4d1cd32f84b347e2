package com.quanevan.tyty.inst.customView.MedialSelector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.ActivityResultHandler;

import java.io.File;

/**
 * Prepares a picked or shot image for a homework or content page: the picture is cut to the
 * area that holds it (uniform borders around it are cut away) and kept within MAX_SIDE pixels,
 * then written as a new file. The handler gets RESULT_OK and the new path, or RESULT_CANCELED and
 * null when the image can't be read.
 *
 * It is reached through cropper / Companion / launcher, the one starter under the names its
 * callers use.
 */
public class SmartCropImageActivity {

    public static final int MAX_SIDE = 1920;

    /** Starts the crop of one image. */
    public static class Starter {

        public void crop(Context context, String path, ActivityResultHandler<String> handler) {
            String result = cropFile(context, path);
            handler.onActivityResult(result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }

        public void start(Activity activity, String path, ActivityResultHandler<String> handler) {
            crop(activity, path, handler);
        }

        public void start(ActivityLauncher launcher, String path, ActivityResultHandler<String> handler) {
            crop(launcher.getContext(), path, handler);
        }
    }

    public static final Starter cropper = new Starter();
    public static final Starter Companion = cropper;
    public static final Starter launcher = cropper;

    static String cropFile(Context context, String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap cut = trimBorders(bitmap);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cut.getWidth(), cut.getHeight()));
        if (scale < 1f) {
            cut = Bitmap.createScaledBitmap(cut, Math.max(1, (int) (cut.getWidth() * scale)), Math.max(1, (int) (cut.getHeight() * scale)), true);
        }
        String out = new File(context.getCacheDir(), "crop_" + System.nanoTime() + ".jpg").getAbsolutePath();
        return FileUtils.saveBitmap(cut, out);
    }

    // Cuts away rows and columns at the edges that have the colour of the top-left corner.
    private static Bitmap trimBorders(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int border = bitmap.getPixel(0, 0);
        int top = 0, bottom = h - 1, left = 0, right = w - 1;
        while (top < bottom && rowIs(bitmap, top, border)) top++;
        while (bottom > top && rowIs(bitmap, bottom, border)) bottom--;
        while (left < right && columnIs(bitmap, left, top, bottom, border)) left++;
        while (right > left && columnIs(bitmap, right, top, bottom, border)) right--;
        if (top == 0 && left == 0 && bottom == h - 1 && right == w - 1) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    private static boolean rowIs(Bitmap bitmap, int y, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) != color) return false;
        }
        return true;
    }

    private static boolean columnIs(Bitmap bitmap, int x, int top, int bottom, int color) {
        for (int y = top; y <= bottom; y++) {
            if (bitmap.getPixel(x, y) != color) return false;
        }
        return true;
    }
}
