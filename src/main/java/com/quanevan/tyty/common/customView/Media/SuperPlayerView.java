/*
 * A player view built in code that stacks a VideoView, a tappable title bar at the top, and a
 * bottom bar with a seek bar and a full-screen image. setVideo hands a URI to the VideoView. When
 * the video reports it is prepared, the seek bar's range becomes the duration in milliseconds and
 * the prepared listener runs. start() begins playback together with a self-rescheduling runnable
 * that tracks the position until playback stops. Listeners are plain fields read when their event
 * happens, so they may be set before or after setVideo; release() stops playback and the tracking
 * loop and drops all three listeners.
 */
package com.quanevan.tyty.common.customView.Media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.quanevan.tyty.common.customView.Media.listener.OnBackListener;
import com.quanevan.tyty.common.customView.Media.listener.OnCompletionListener;
import com.quanevan.tyty.common.customView.Media.listener.OnPreparedListener;

/**
 * A video player over the platform's VideoView: a title bar with back, the video, and a bottom bar
 * with a seek bar and the full-screen button.
 */
public class SuperPlayerView extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleView;
    private final SeekBar seekBar;
    private final ImageView fullScreenButton;
    private OnBackListener backListener;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    /** Moves the seek bar to the playback position, twice a second while the video plays. */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Positions are in milliseconds, matching the maximum taken from getDuration when the
            // video is prepared.
            seekBar.setProgress(videoView.getCurrentPosition());
            // The loop ends itself once playback has paused, stopped or completed, so pause() and
            // stop() need not cancel it; start() begins it again.
            if (videoView.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Added first, so the title bar and the bottom bar, which are added later, draw over the
        // video.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Raw pixels, not dp, so this padding takes up less physical space on denser screens.
        titleView.setPadding(24, 24, 24, 24);
        // The whole title bar serves as the back control.
        titleView.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onBack();
            }
        });
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        // Disabled until setSeekBarEnable(true), so by default the user cannot drag to another
        // position.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by progressUpdater arrives with fromUser
                // false, and seeking on it would trigger a seek on every sample.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        fullScreenButton = new ImageView(context);
        // 96 by 96 raw pixels. No image is set here; other code reaches the view through
        // getLargeFullScreenBtn.
        bottom.addView(fullScreenButton, new LinearLayout.LayoutParams(96, 96));
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        videoView.setOnPreparedListener(mp -> {
            // The duration is only known once the video is prepared, so the seek bar's range is
            // set here.
            seekBar.setMax(videoView.getDuration());
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        // Runs when playback reaches the end. By then isPlaying is false, so the update loop has
        // stopped or will stop at its next tick.
        videoView.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
    }

    public ImageView getLargeFullScreenBtn() {
        return fullScreenButton;
    }

    public void setVideo(String url, String title) {
        titleView.setText(title);
        // This only starts loading the video; the seek bar range and the prepared listener follow
        // later, from the prepared callback.
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    public void start() {
        videoView.start();
        // Removing before posting keeps a single update loop running, even when start() is called
        // during playback.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void pause() {
        videoView.pause();
    }

    public void seekTo(int millis) {
        videoView.seekTo(millis);
    }

    public void stop() {
        videoView.stopPlayback();
    }

    /**
     * Besides stopping, this cancels any pending position update and drops all three listeners, so
     * no more events reach them.
     */
    public void release() {
        videoView.stopPlayback();
        removeCallbacks(progressUpdater);
        backListener = null;
        preparedListener = null;
        completionListener = null;
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }
}
