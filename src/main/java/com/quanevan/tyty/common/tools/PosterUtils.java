/*
 * Draws a 750 by 1000 white bitmap with the title, subtitle and link in black, writes it as a PNG
 * to the page's cache folder, and shares that file through ShareHelper. One lazily made instance
 * is shared through getInstance.
 */
package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Share posters: a picture with the title, the subtitle and the link of a share, which is then
 * shared (or saved) as a picture.
 */
public class PosterUtils {

    private static final int WIDTH = 750;
    private static final int HEIGHT = 1000;

    private static PosterUtils instance;

    public static synchronized PosterUtils getInstance() {
        if (instance == null) {
            instance = new PosterUtils();
        }
        return instance;
    }

    public void createPoster(Activity activity, String title, String subtitle, eContentType contentType, String url) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        // Null texts are drawn as empty, and drawText does not wrap, so a long line runs off the
        // right edge.
        canvas.drawText(title == null ? "" : title, 40, 120, paint);
        paint.setTextSize(32);
        canvas.drawText(subtitle == null ? "" : subtitle, 40, 200, paint);
        paint.setTextSize(24);
        // The link's baseline is at 1000 - 60 = 940, near the bottom edge.
        canvas.drawText(url == null ? "" : url, 40, HEIGHT - 60, paint);
        // The millisecond timestamp gives each poster its own file name.
        File file = new File(activity.getCacheDir(), "poster_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("PosterUtils", "Failed to write poster file", e);
            // When the write fails, nothing is shared.
            return;
        } finally {
            // The bitmap is freed whether or not the write worked, since sharing uses only the
            // file.
            bitmap.recycle();
        }
        ShareHelper.share(activity, new ShareContent(file.getAbsolutePath()));
    }
}
