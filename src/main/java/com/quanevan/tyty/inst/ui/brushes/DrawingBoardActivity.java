/*
 * Lets the user draw over a background and hands the drawing back to the caller. start puts a
 * DoodleData into the intent under "kDoodle". onCreate reads it back, decodes its photo and
 * earlier drawing into the BoardView, and adds a clear button and a done button to the header.
 * Touches grow one Path on the board. Done renders that Path twice, once alone and once over the
 * background, saves both into the cache directory, and writes their paths and the board size into
 * the same DoodleData before finishing with it.
 */
package com.quanevan.tyty.inst.ui.brushes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.ActivityResultHandler;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.io.File;

import solid.ren.skinlibrary.b.h;

/**
 * The drawing board: the user draws with a finger over the given photo (or a white sheet) and an
 * earlier drawing; done saves the drawing layer (a transparent png), the photo and drawing mixed
 * into one image, and hands them back in the DoodleData with RESULT_OK. Back gives RESULT_CANCELED.
 */
public class DrawingBoardActivity extends ViewBaseActivity {

    /** The sheet: the photo and the earlier drawing under the new strokes. */
    static class BoardView extends View {
        private final Path path = new Path();
        /**
         * One black, 8-pixel, round-capped stroke style is used for the screen and for both saved
         * bitmaps, so the saved drawing matches what was shown.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Stretched to fill the whole view; clear leaves it in place.
         */
        private Bitmap photo;
        /**
         * Loaded from DoodleData.drawPath and stretched to the view like the photo. clear drops
         * it, so a cleared board saves only the strokes drawn after the clear.
         */
        private Bitmap earlier;

        BoardView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(8f);
        }

        void clear() {
            path.reset();
            earlier = null;
            invalidate();
        }

        /** The strokes (and the earlier drawing) alone, on a transparent layer of the view's size. */
        Bitmap drawingLayer() {
            // Math.max(1, ...) keeps createBitmap from getting a zero size, which it rejects;
            // before the view is laid out (width 0) this yields a 1x1 layer.
            Bitmap layer = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(layer);
            if (earlier != null) canvas.drawBitmap(earlier, null, new android.graphics.Rect(0, 0, layer.getWidth(), layer.getHeight()), null);
            canvas.drawPath(path, paint);
            return layer;
        }

        /** The photo (or white) with the drawing over it. */
        Bitmap mixed() {
            Bitmap mix = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mix);
            canvas.drawColor(Color.WHITE);
            if (photo != null) canvas.drawBitmap(photo, null, new android.graphics.Rect(0, 0, mix.getWidth(), mix.getHeight()), null);
            // Reuses drawingLayer instead of drawing the path again, so the layers stack as in
            // onDraw: white, photo, earlier drawing, strokes.
            canvas.drawBitmap(drawingLayer(), 0, 0, null);
            return mix;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // White comes first, so with no photo, or one BitmapFactory could not decode (left
            // null), the sheet shows white rather than the window background.
            canvas.drawColor(Color.WHITE);
            android.graphics.Rect all = new android.graphics.Rect(0, 0, getWidth(), getHeight());
            if (photo != null) canvas.drawBitmap(photo, null, all, null);
            if (earlier != null) canvas.drawBitmap(earlier, null, all, null);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each ACTION_DOWN starts a new subpath in the same Path, so strokes add up until
            // clear; ACTION_MOVE extends the current subpath with straight segments.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the view keeps receiving the MOVE events that
            // follow DOWN.
            return true;
        }
    }

    private DoodleData doodle;
    private BoardView board;

    public static void start(BaseActivity activity, DoodleData data, ActivityResultHandler<DoodleData> handler) {
        start(activity.getLauncher(), data, handler);
    }

    public static void start(ActivityLauncher launcher, DoodleData data, ActivityResultHandler<DoodleData> handler) {
        Intent intent = new Intent(launcher.getContext(), DrawingBoardActivity.class);
        IntentExtras.put(intent, data, "kDoodle");
        // The callback turns the result intent back into a DoodleData. With no result intent the
        // handler gets null, with a null handler the result is dropped, and the result code is
        // passed on unchanged.
        launcher.startForResult(intent, (resultCode, result) -> {
            if (handler != null) {
                handler.onActivityResult(resultCode, result == null ? null : IntentExtras.get(result, DoodleData.class, "kDoodle"));
            }
        });
    }

    public static void launch(BaseActivity activity, DoodleData data, ActivityResultHandler<DoodleData> handler) {
        start(activity, data, handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doodle = IntentExtras.get(getIntent(), DoodleData.class, "kDoodle");
        // With no DoodleData in the intent an empty one is used, so the board starts white and
        // finishDrawing still has an object to fill.
        if (doodle == null) doodle = new DoodleData(null, null);
        TitleHeader header = new TitleHeader("");
        setHeader(header);
        header.setBackVisible(true);
        board = new BoardView(this);
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
        // board as if no path had been given.
        if (doodle.photoPath != null) board.photo = BitmapFactory.decodeFile(doodle.photoPath);
        if (doodle.drawPath != null) board.earlier = BitmapFactory.decodeFile(doodle.drawPath);
        ColorFiltButton clearButton = header.addButton(h.c(R.string.button_q_kong));
        clearButton.setOnClickListener(v -> board.clear());
        ColorFiltButton doneButton = header.addButton(h.c(R.string.button_w_cheng));
        doneButton.setOnClickListener(v -> finishDrawing());
        getContentContainer().addView(board, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void finishDrawing() {
        // One stamp names both files, so the layer and the mix from one save share it and a later
        // save gets new names instead of overwriting.
        long stamp = System.nanoTime();
        String drawPath = FileUtils.saveBitmap(board.drawingLayer(), new File(getCacheDir(), "doodle_" + stamp + ".png").getAbsolutePath());
        String mixPath = FileUtils.saveBitmap(board.mixed(), new File(getCacheDir(), "doodle_mix_" + stamp + ".jpg").getAbsolutePath());
        doodle.drawPath = drawPath;
        doodle.mixPath = mixPath;
        // imagePath points at the same jpg as mixPath.
        doodle.imagePath = mixPath;
        // The board's pixel size is returned too, since both saved bitmaps were made at that size.
        doodle.canvasWidth = board.getWidth();
        doodle.canvasHeight = board.getHeight();
        Intent data = new Intent();
        IntentExtras.put(data, doodle, "kDoodle");
        setResult(RESULT_OK, data);
        finish();
    }
}
