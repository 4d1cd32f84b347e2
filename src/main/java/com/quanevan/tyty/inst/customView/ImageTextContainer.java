package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of an icon with its label beside it. A tap anywhere on it goes to the listener
 * set with setmOnclick.
 */
public class ImageTextContainer extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImageTextContainer(Context context) {
        this(context, null);
    }

    public ImageTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Hides the icon but keeps its place, so the label does not move.
     */
    public void setImageInvisible(boolean invisible) {
        imageView.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setmOnclick(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
