package com.quanevan.tyty.inst.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtils;

public class SaveImageHelper {

    /**
     * Saves what the page shows (the web page in the activity's window) as a picture in the
     * gallery, then shows the success or the failure text.
     */
    public static void saveWebImage(Activity activity, String successText, String failText) {
        String saved = null;
        try {
            View view = activity.getWindow().getDecorView();
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                        "page_" + System.currentTimeMillis(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.makeText(activity, saved != null ? successText : failText, Toast.LENGTH_SHORT).show();
    }
}
