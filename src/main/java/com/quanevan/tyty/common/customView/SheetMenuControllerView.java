package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button that opens a sheet menu: a label and a small arrow that points up while the menu is
 * open. In a menu's cancel state the arrow is hidden and the label reads "cancel".
 */
public class SheetMenuControllerView extends LinearLayout {
    private TextView textView;
    private ImageView arrowView;
    private boolean initRotation = true;

    public SheetMenuControllerView(Context context) {
        super(context);
        init(context);
    }

    public SheetMenuControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SheetMenuControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.DKGRAY);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        path.lineTo(5, 6);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 10, 6));
        arrow.getPaint().setColor(Color.GRAY);
        arrow.setIntrinsicWidth(size);
        arrow.setIntrinsicHeight(size * 6 / 10);
        arrowView.setImageDrawable(arrow);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 2;
        addView(arrowView, lp);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    /** The label as a string (callers compare it with the menu title). */
    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int colorRes) {
        textView.setTextColor(getResources().getColor(colorRes, getContext().getTheme()));
    }

    public void setTextSize(int dimenRes) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes));
    }

    public void setArrowHidden(boolean hidden) {
        arrowView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** Points the arrow up (menu open) or down. */
    public void setArrowUp(boolean up) {
        if (initRotation) {
            arrowView.setRotation(up ? 180 : 0);
        } else {
            arrowView.setRotation(up ? 0 : 180);
        }
    }

    /** False starts the arrow turned over, for icons drawn pointing up. */
    public void setHasInitRotation(boolean initRotation) {
        this.initRotation = initRotation;
        setArrowUp(false);
    }

    public void setArrowAlpha(float alpha) {
        arrowView.setAlpha(alpha);
    }

    /** White label and arrow, for dark headers. */
    public void setWhiteBlackStyle(boolean white) {
        textView.setTextColor(white ? Color.WHITE : Color.DKGRAY);
        arrowView.setColorFilter(white ? Color.WHITE : Color.GRAY);
    }

    public void setspinnerIcon(int drawableRes) {
        arrowView.setImageResource(drawableRes);
    }
}
