/*
 * Draws the confirmed text onto the page's background picture, saves it as a PNG in the app cache
 * and passes its path, with a mix key and the chosen colour, to the result callback.
 * setBackgroundPath, setTextSize and setResultCallback must be called before the user confirms.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.homework.custom.PhotoMixHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes coloured text onto a page: the text is drawn on the page's background picture and saved
 * as the page's written layer; the callback gets its path (empty when no text was written).
 */
public class ColorTextDialog extends TextInputDialog {

    private String backgroundPath;
    /**
     * Kept in sp and turned into pixels only when drawing; the default is 14.
     */
    private float textSizeSp = 14;
    private PhotoBgHelper.BgParamsCallback callback;

    public ColorTextDialog(BaseActivity activity) {
        super(activity);
    }

    public void setTextSize(int sizeSp) {
        this.textSizeSp = sizeSp;
    }

    public void setBackgroundPath(String path) {
        this.backgroundPath = path;
    }

    public void setResultCallback(PhotoBgHelper.BgParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onConfirm(String result, int color) {
        String imagePath = TextUtils.isEmpty(result) ? "" : drawText(result, color);
        String mixKey = PhotoMixHelper.createMixKey(inputView, "photoMix_");
        if (callback != null) {
            // The callback is told even when drawing failed, with an empty image path.
            callback.onParamsReady(new PhotoBgHelper.BgParams(imagePath, mixKey, 0, 0, color, 1));
        }
        dismiss();
    }

    private String drawText(String text, int color) {
        Bitmap background = backgroundPath == null ? null : BitmapFactory.decodeFile(backgroundPath);
        // A missing path or a file that cannot be decoded gives an empty path.
        if (background == null) {
            return "";
        }
        // A decoded bitmap is not mutable by default, and a Canvas needs a mutable one, so the
        // drawing goes on a mutable copy.
        Bitmap page = background.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getContext().getResources().getDisplayMetrics()));
        Canvas canvas = new Canvas(page);
        // Text 28 px high puts lines at x 28 with baselines 56, 98, 140: the first at two text
        // heights, each next one 1.5 heights lower.
        float y = paint.getTextSize() * 2;
        for (String line : text.split("\n")) {
            canvas.drawText(line, paint.getTextSize(), y, paint);
            y += paint.getTextSize() * 1.5f;
        }
        File file = new File(getContext().getCacheDir(), "writing_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            // The copy is recycled after the path is returned or the write fails.
            page.recycle();
        }
    }
}
