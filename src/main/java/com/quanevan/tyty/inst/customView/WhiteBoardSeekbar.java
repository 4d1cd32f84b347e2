/*
 * A compound view that inflates a layout holding a start-time label, a total-time label, a seek
 * bar and a play button, so that another class can drive playback display through its setters and
 * getters. Both shorter constructors chain to the three-argument one, which inflates the layout,
 * finds the children and restyles the seek bar. Seek events are only forwarded to a listener
 * supplied by the caller.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class WhiteBoardSeekbar extends AutoLinearLayout{
    private TextView startTimeTv, totalTimeTv;
    private SeekBar seekbar;
    //播放暂停
    private ColorFiltImageView playBtn;

    public WhiteBoardSeekbar(Context context){
        this(context, null);
    }

    public WhiteBoardSeekbar(Context context, AttributeSet attr){
        this(context, attr, 0);
    }

    public WhiteBoardSeekbar(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_white_board_seekbar, this);
        startTimeTv = findViewById(R.id.start_time_tv);
        totalTimeTv = findViewById(R.id.total_time_tv);
        seekbar = findViewById(R.id.seek_bar);
        playBtn = findViewById(R.id.play_btn);
        // The bar's progress drawable is replaced with the white board seekbar style resource at
        // construction.
        this.seekbar.setProgressDrawable(h.b(R.drawable.white_board_seekbar_style));

        // Setting a listener makes the whole view clickable, so clicks on its background are
        // consumed here instead of reaching the views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //进度条不响应点击事件
            }
        });
    }

    public TextView getStartTimeTv() {
        return startTimeTv;
    }

    public TextView getTotalTimeTv() {
        return totalTimeTv;
    }

    public SeekBar getSeekbar() {
        return seekbar;
    }

    public void setStartTime(String time){
        startTimeTv.setText(time);
    }

    public void setTotalTime(String time){
        totalTimeTv.setText(time);
    }

    public void setSeekbar(int progress,int max) {
        // Progress is clamped to max before it is applied; for example, progress 120 with max 100
        // sets 100.
        this.seekbar.setProgress(progress>max?max:progress);
        this.seekbar.setMax(max);
    }

    public void setOnSeekBarChangeListener (
            SeekBar.OnSeekBarChangeListener l) {

        //为进度条设置监听器
        this.seekbar.setOnSeekBarChangeListener(l);
    }

    public ColorFiltImageView getmPlayBtn() {
        return playBtn;
    }

    /**
     * Only the field is replaced; the inflated button stays in the layout.
     */
    public void setmPlayBtn(ColorFiltImageView mPlayBtn) {
        this.playBtn = mPlayBtn;
    }

    public int getCurrentProgress() {
        return this.seekbar.getProgress();
    }

    public int getMax(){
        return seekbar.getMax();
    }
}
