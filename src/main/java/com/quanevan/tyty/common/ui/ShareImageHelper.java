/*
 * Writes the bitmap as a full-quality PNG into the app cache, then hands that file's path to
 * ShareHelper on the UI thread of an activity.
 */
package com.quanevan.tyty.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shares a picture: it is saved in the cache and shown in the share dialog of the top page. */
public class ShareImageHelper {

    public static void shareBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(context.getCacheDir(), "shot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write stops here, so no share dialog opens for a missing or partial file.
            return;
        }
        // A non-activity context falls back to the top activity; if there is none, the file stays
        // written but nothing is shared.
        Activity activity = context instanceof Activity ? (Activity) context : BaseActivity.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> ShareHelper.share(activity, new ShareContent(file.getAbsolutePath())));
        }
    }
}
