package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import solid.ren.skinlibrary.b.h;

/**
 * Images: picking one from the device, decoding one sent as base64, the size of an image file,
 * and backgrounds of buttons.
 */
public class ImagePicker {

    private static final float PRESSED_ALPHA = 0.6f;

    /** Lets the user pick an image; the callback gets the path of a local copy, or null. */
    public static void pickImage(Context context, ResultCallback<String> callback) {
        if (!(context instanceof BaseActivity)) {
            callback.onFinish(null);
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startForResult(intent, (resultCode, data) -> {
            Uri uri = data == null ? null : data.getData();
            callback.onFinish(uri == null || resultCode != BaseActivity.RESULT_OK ? null : copyToCache(activity, uri));
        });
    }

    private static String copyToCache(Context context, Uri uri) {
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** An image sent as base64 text (with or without a "data:image/...;base64," head), or null. */
    public static Bitmap decodeBase64(String data) {
        if (data == null) {
            return null;
        }
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        try {
            byte[] bytes = Base64.decode(data.substring(comma + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Width and height of an image file, {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The skin's drawable as the view's background. */
    public static void setBackground(View view, int drawableRes) {
        if (view != null) {
            h.b(view, drawableRes);
        }
    }

    /** The view fades while it is pressed. */
    public static void applyPressEffect(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(PRESSED_ALPHA);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }
}
