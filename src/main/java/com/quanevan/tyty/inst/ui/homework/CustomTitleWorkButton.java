package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.tyty.inst.R;

/**
 * A work button of the custom task pages: its layout (chosen by the subclass) holds the play icon,
 * whose look follows the play state.
 */
public abstract class CustomTitleWorkButton extends FrameLayout {

    protected View playIcon;
    protected boolean isPlaying;

    public CustomTitleWorkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getDefaultLayoutRes(), this, true);
        initView();
    }

    protected abstract int getDefaultLayoutRes();

    protected void initView() {
        playIcon = findViewById(R.id.custom_work_play_icon);
    }

    public abstract void setPlayStatus(boolean isPlay);
}
