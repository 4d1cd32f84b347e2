/*
 * A finger-drawing sheet under a header whose only control is a clear button. ContourView keeps
 * all strokes in one Path. A touch-down starts a new subpath and each move adds a straight segment
 * to it. Each of these events redraws the whole path in black on white, and clear empties the
 * path.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * Contour drawing (tile "contour" of the books menu): the child draws outlines with a finger on a
 * white sheet; the header's button clears the sheet.
 */
public class ContourActivity extends ViewBaseActivity {

    /** The sheet: every stroke of the finger stays as a line. */
    static class ContourView extends View {
        /**
         * One path holds every stroke, so each redraw draws all of them until the sheet is
         * cleared.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ContourView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // 8 pixels wide, not dp, with round joins and caps so short move segments join into
            // smooth lines.
            paint.setStrokeWidth(8f);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // moveTo starts a new subpath, so a new touch is not joined by a line to the
                    // last stroke's end.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                // Up, cancel and other actions add nothing to the path, so there is no redraw.
                default:
                    return true;
            }
            invalidate();
            // Returning true for the down event is what lets the view receive the moves that
            // follow.
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header title is left empty.
        TitleHeader header = new TitleHeader("");
        setHeader(header);
        header.setBackVisible(true);
        ContourView sheet = new ContourView(this);
        ColorFiltButton clearButton = header.addButton(h.c(R.string.button_q_kong));
        // The listener keeps a reference to this sheet, the same one added below.
        clearButton.setOnClickListener(v -> sheet.clear());
        getContentContainer().addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
