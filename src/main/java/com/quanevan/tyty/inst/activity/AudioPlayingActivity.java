/*
 * Plays one audio address in a MediaPlayer built in code. start passes the story's title, audio
 * address and autoPlay flag as extras, and onCreate reads them back. onCreate builds a column of
 * play button, time text and seek bar, then prepares the player asynchronously. It also starts a
 * half-second tick that redraws the button label, the bar and the time. The prepared flag keeps
 * every player call waiting until preparation ends. onPause pauses playback, and onDestroy stops
 * the tick before it releases the player.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * Plays the audio of a lesson that has only audio: the lesson's title, a play / pause button, the
 * time played and a bar to move in the audio. autoPlay starts it at once.
 */
public class AudioPlayingActivity extends ViewBaseActivity {

    /**
     * Bound to the main looper, so the tick runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * Stays false until onPrepared fires, and also when setDataSource fails; every player query
     * below checks it first.
     */
    private boolean prepared;
    private Button playButton;
    private TextView timeView;
    private SeekBar seekBar;

    /**
     * Reposts itself every 500 ms from onCreate until onDestroy removes it, so the display follows
     * playback.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * The extra keys here are the ones onCreate reads back.
     */
    public static void start(Context context, StoryView story, boolean autoPlay) {
        Intent intent = new Intent(context, AudioPlayingActivity.class);
        intent.putExtra("title", story.getTitle());
        intent.putExtra("audio", story.getAudio());
        intent.putExtra("autoPlay", autoPlay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing title extra gives an empty header.
        TitleHeader header = new TitleHeader(title == null ? "" : title);
        setHeader(header);
        header.setBackVisible(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        playButton = new Button(this);
        playButton.setOnClickListener(v -> togglePlay());
        timeView = new TextView(this);
        seekBar = new SeekBar(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek; showTime's own setProgress calls come with fromUser
                // false and so never seek. Progress is in milliseconds because the maximum is the
                // duration.
                if (fromUser && prepared) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        layout.addView(playButton);
        layout.addView(timeView);
        layout.addView(seekBar);
        getContentContainer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            seekBar.setMax(mp.getDuration());
            // Without autoPlay the audio waits, prepared, for the play button.
            if (getIntent().getBooleanExtra("autoPlay", false)) mp.start();
            showTime();
        });
        // The player does not loop, so after the end isPlaying is false and the button goes back
        // to play.
        player.setOnCompletionListener(mp -> showTime());
        try {
            player.setDataSource(getIntent().getStringExtra("audio"));
            player.prepareAsync();
        } catch (Exception e) {
            // On failure prepared stays false, so the button does nothing and the time stays 00:00
            // / 00:00.
            showToast(h.c(R.string.message_tst_play_failed));
        }
        handler.post(tick);
    }

    private void togglePlay() {
        if (!prepared) return;
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        showTime();
    }

    private void showTime() {
        boolean playing = prepared && player.isPlaying();
        playButton.setText(h.c(playing ? R.string.button_pause : R.string.button_play));
        int position = prepared ? player.getCurrentPosition() : 0;
        int duration = prepared ? player.getDuration() : 0;
        seekBar.setProgress(position);
        timeView.setText(format(position) + " / " + format(duration));
    }

    /**
     * Minutes are not wrapped into hours: 125300 ms gives 125 s, "02:05", and 3725000 ms gives
     * "62:05".
     */
    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is not resumed when the screen comes back; the user presses play.
        if (prepared && player.isPlaying()) player.pause();
    }

    @Override
    protected void onDestroy() {
        // The tick is removed before release, so it never reads a released player.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
