package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quanevan.common.UI.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the text of a photo page: asks for the text and its colour like {@link TextInputDialog},
 * then renders the page's mix picture (photo, the drawing over it, and the text) and hands back
 * the text, where it sits and the picture's path.
 */
public class PhotoEditDialog extends TextInputDialog {

    /** Where the text is placed, as fractions of the picture's width and height. */
    private static final double TEXT_X = 0.05, TEXT_Y = 0.1;
    private static final float TEXT_SIZE_SP = 18;

    public interface EditResultCallback {
        void onResult(EditResult result);
    }

    /**
     * What the edit produced: the text (empty when removed), its position as fractions of the
     * picture, its colour and alpha, and the rendered mix picture (null when it could not be made).
     */
    public static class EditResult {
        public String text;
        public double offsetX, offsetY;
        public int bgColor;
        public float alpha;
        public String imagePath;
    }

    private String photoPath, drawPath;
    private EditResultCallback callback;

    public PhotoEditDialog(BaseActivity activity) {
        super(activity);
    }

    /**
     * @param photoPath             local path of the page photo (may be null)
     * @param drawPath              local path of the drawing over the photo (may be null)
     * @param replaceAudioRecording not needed by the dialog: the caller decides which item an
     *                              emptied text removes
     */
    public void setup(String photoPath, String drawPath, String text, int textColor, boolean replaceAudioRecording) {
        this.photoPath = photoPath;
        this.drawPath = drawPath;
        setText(text, textColor);
    }

    public void setResultCallback(EditResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback is expected to dismiss the dialog; without one it closes itself.
     */
    @Override
    protected void onConfirm(String result, int color) {
        EditResult editResult = new EditResult();
        editResult.text = result;
        editResult.offsetX = TEXT_X;
        editResult.offsetY = TEXT_Y;
        editResult.bgColor = color;
        editResult.alpha = 1f;
        editResult.imagePath = render(result, color);
        if (callback != null) {
            callback.onResult(editResult);
        } else {
            dismiss();
        }
    }

    private String render(String text, int color) {
        Bitmap photo = photoPath == null ? null : BitmapFactory.decodeFile(photoPath);
        Bitmap drawing = drawPath == null ? null : BitmapFactory.decodeFile(drawPath);
        Bitmap base = photo != null ? photo : drawing;
        if (base == null) {
            return null;
        }
        Bitmap page = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(page);
        if (drawing != null && base != drawing) {
            canvas.drawBitmap(drawing, null, new Rect(0, 0, page.getWidth(), page.getHeight()), null);
        }
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getContext().getResources().getDisplayMetrics()));
            float x = (float) (page.getWidth() * TEXT_X);
            float y = (float) (page.getHeight() * TEXT_Y) + paint.getTextSize();
            for (String line : text.split("\n")) {
                canvas.drawText(line, x, y, paint);
                y += paint.getTextSize() * 1.5f;
            }
        }
        File file = new File(getContext().getCacheDir(), "photoMix_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            page.recycle();
        }
    }
}
