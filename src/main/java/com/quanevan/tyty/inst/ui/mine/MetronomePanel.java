/*
 * A metronome panel built in code: a beat mark, a minus/tempo/plus row and a start/stop button in
 * a centred vertical layout. toggle starts a Runnable on a main-thread handler. Each run plays the
 * click sound, flips the mark's visibility and posts itself again after 60000/tempo ms. The
 * running flag together with removeCallbacks in stop ends that chain. onDestroy calls stop, so no
 * beat runs after the panel is gone.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 节拍器: beats at a tempo (beats per minute, 40 to 208) chosen with the minus and plus buttons;
 * each beat plays the click sound and flashes the beat mark. stop() ends the beating.
 */
public class MetronomePanel extends BaseSubview {

    private static final int MIN_TEMPO = 40;
    private static final int MAX_TEMPO = 208;

    /**
     * The main looper makes every beat run on the UI thread, where it changes beatView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int tempo = 90;
    private boolean running;
    private TextView tempoView;
    private TextView beatView;
    private Button toggleButton;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // A beat already queued when stop ran returns here without posting the next one.
            if (!running) {
                return;
            }
            AppContext.clickSound.play();
            beatView.setVisibility(beatView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            // The delay is read again on every beat, so a tempo change applies from the next beat.
            // For example, 90 bpm gives 60000/90 = 666 ms and 208 gives 288 ms. The clamp keeps
            // tempo at 40 or more, so there is no division by zero.
            handler.postDelayed(this, 60000L / tempo);
        }
    };

    public MetronomePanel(BaseActivity activity) {
        // The root is a LinearLayout made here; initViews relies on this when it casts
        // getRootView.
        super(activity, new LinearLayout(activity));
    }

    @Override
    protected void initViews() {
        LinearLayout root = (LinearLayout) getRootView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        beatView = new TextView(getActivity());
        beatView.setText("\u25CF");
        beatView.setVisibility(View.INVISIBLE);
        root.addView(beatView);

        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        Button minus = new Button(getActivity());
        minus.setText("-");
        minus.setOnClickListener(v -> setTempo(tempo - 1));
        tempoView = new TextView(getActivity());
        tempoView.setGravity(Gravity.CENTER);
        Button plus = new Button(getActivity());
        plus.setText("+");
        plus.setOnClickListener(v -> setTempo(tempo + 1));
        row.addView(minus);
        row.addView(tempoView);
        row.addView(plus);
        root.addView(row);

        toggleButton = new Button(getActivity());
        toggleButton.setOnClickListener(v -> toggle());
        root.addView(toggleButton);

        // Runs after tempoView exists, because setTempo writes into it.
        setTempo(tempo);
        updateToggle();
    }

    private void setTempo(int value) {
        // Clamped to 40..208; pressing minus at 40 leaves the tempo at 40.
        tempo = Math.max(MIN_TEMPO, Math.min(MAX_TEMPO, value));
        tempoView.setText(String.valueOf(tempo));
    }

    private void toggle() {
        if (running) {
            stop();
        } else {
            running = true;
            // post rather than postDelayed, so the first click sounds at once.
            handler.post(beat);
            updateToggle();
        }
    }

    private void updateToggle() {
        // stop, reached through onDestroy, can run before initViews has made the button.
        if (toggleButton != null) {
            toggleButton.setText(h.c(running ? R.string.button_metronome_stop : R.string.button_metronome_start));
        }
    }

    /** Ends the beating (when it runs). */
    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
        if (beatView != null) {
            beatView.setVisibility(View.INVISIBLE);
        }
        updateToggle();
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
