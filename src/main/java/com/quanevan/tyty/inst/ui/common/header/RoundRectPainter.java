/*
 * Paints a rounded rectangle onto a canvas: a filled shape over the full width and height, then an
 * outline inset so the stroke stays inside. Colours, corner radius and stroke width are set once
 * in the constructor from skin colours and screen-scaled sizes. draw reuses one Paint, switching
 * its colour and style between the two passes, and sets the text size and centre alignment on
 * textPaint.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class RoundRectPainter {
    private int strokeColor;
    private int bgColor;
    private Context context;
    private Paint paint;
    private int strokeWidth;
    private int cornerRadius;
    private TextPaint textPaint;


    public RoundRectPainter(Context context)
    {
        this.context = context;
        init();
    }

    /**
     * The corner radius and stroke width are 10 and 5 before scaleHeight adjusts them to the
     * screen.
     */
    private void init()
    {
        bgColor = h.a(R.color.list_header_view_bg);
        strokeColor = h.a(R.color.button_bottom_unselect_bgColor);
        cornerRadius = AppContext.AppModules.screenAdapter.scaleHeight(10);
        strokeWidth = AppContext.AppModules.screenAdapter.scaleHeight(5);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTypeface(ViewUtils.getTypeface(context));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(h.a(R.color.ls_color_gray));

    }

    /**
     * Draws from the canvas origin; width and height are in pixels.
     */
    public void draw(Canvas canvas, String courseName, int width, int height, float textSize)
    {
        //背景
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.FILL);
        RectF stroke = new RectF(0, 0, width, height);
        canvas.drawRoundRect(stroke, cornerRadius, cornerRadius, paint);
        //描边
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on its path, so insetting by half its width keeps it inside. With
        // integer division, a stroke of 5 gives an inset of 2, so for width 100 the outline spans
        // 2 to 98.
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getFontMetrics();
    }

}
