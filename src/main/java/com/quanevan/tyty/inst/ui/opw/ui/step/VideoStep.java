package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

/**
 * A video page of a lesson: its resource id is the video's address; the video plays while the
 * page is selected and stops when it is left. The shared step player is stopped first, so no
 * audio page plays over it.
 */
public class VideoStep extends Step {
    private final int position;
    private final ViewPager viewPager;
    private final StepMediaPlayer mediaPlayer;
    private final StepContext context;
    private VideoView videoView;

    public VideoStep(int position, ViewPager viewPager, StepMediaPlayer mediaPlayer, StepContext context) {
        this.position = position;
        this.viewPager = viewPager;
        this.mediaPlayer = mediaPlayer;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return new VideoView(parent.getContext());
    }

    @Override
    public void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard) {
        videoView = (VideoView) view;
        if (item.getResource() != null && item.getResource().getId() != null) {
            videoView.setVideoURI(Uri.parse(item.getResource().getId()));
        }
    }

    @Override
    public void unbindView(int position, View view) {
        stop();
        videoView = null;
    }

    @Override
    public void onSelected(int position) {
        mediaPlayer.stop();
        if (videoView != null) {
            videoView.start();
        }
        if (context != null) {
            context.onPlayRequested();
        }
    }

    @Override
    public void onUnselected() {
        pause();
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
