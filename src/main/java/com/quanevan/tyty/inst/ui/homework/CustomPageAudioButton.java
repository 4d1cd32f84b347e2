/*
 * Audio version of CustomTitleWorkButton with its own layout; setPlayStatus switches playIcon
 * between a sound animation while playing and the static play icon when stopped.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class CustomPageAudioButton extends CustomTitleWorkButton {

    /**
     * Loaded once in initView and reused for every play.
     */
    private AnimationDrawable animationDrawable;
    public CustomPageAudioButton(Context context) {
        this(context, null);
    }

    public CustomPageAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDefaultLayoutRes() {
        return R.layout.custom_page_audio_button;
    }

    @Override
    protected void initView() {
        super.initView();
        animationDrawable = (AnimationDrawable) h.b(R.drawable.animate_audio_play_sound);
    }

    @Override
    public void setPlayStatus(boolean isPlay) {

        // Acts only on a change of state, so repeated calls with the same value don't restart the
        // animation.
        if (isPlay != isPlaying) {
            isPlaying = isPlay;
            if (isPlaying) {
                playIcon.setBackground(animationDrawable);
                animationDrawable.start();
            } else {
                // Stops the animation only if it is running, then puts back the static play icon.
                if(animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                    h.a(playIcon,R.drawable.works_icon_play);
            }
        }
    }

}
