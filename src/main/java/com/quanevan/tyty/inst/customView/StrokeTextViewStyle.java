/*
 * Outlines text once setStrokeColor has been called. onDraw first draws the text layout with the
 * view's own paint switched to a stroke in the outline colour, then restores the fill style and
 * lets TextView draw the letters over it in the text colour. Before that call, it draws exactly
 * like a TextView.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text drawn with an outline: the outline in the stroke colour, the letters over it in the text
 * colour (setStrokeColor(stroke, text)).
 */
public class StrokeTextViewStyle extends TextView {

    /**
     * Converted by the screen density at each draw; for example, density 3 gives a 6 px outline.
     */
    private static final float STROKE_WIDTH_DP = 2f;

    private int strokeColor;
    private boolean hasStroke;

    public StrokeTextViewStyle(Context context) {
        super(context);
    }

    public StrokeTextViewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextViewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeColor(int strokeColor, int textColor) {
        this.strokeColor = strokeColor;
        // Never cleared, so once set, the outline is drawn on every later draw.
        this.hasStroke = true;
        setTextColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasStroke && getLayout() != null) {
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
            paint.setColor(strokeColor);
            canvas.save();
            // Moves the origin to where TextView places its layout, so the outline lines up under
            // the letters.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            // The paint is the view's own paint, which super.onDraw reuses, so it must be set back
            // to fill before that call.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
