package com.quanevan.tyty.commonqp.customview;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.quanevan.tyty.common.activity.player.AliyunVideoPlayer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tv.DeviceDisplay;

/**
 * Shown over the player while a video plays on a TV: what plays where, and a button to stop
 * casting. The play position is counted from the start of the cast, up to the video's length.
 */
public class TVControlViewQP extends LinearLayout {
    private final AliyunVideoPlayer player;
    private final TextView infoView;
    private long castStart;
    private long duration;
    private IPlayer.OnCompletionListener completionListener;

    public TVControlViewQP(Activity activity, AliyunVideoPlayer player) {
        super(activity);
        this.player = player;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        infoView = new TextView(activity);
        infoView.setTextColor(Color.WHITE);
        infoView.setGravity(Gravity.CENTER);
        addView(infoView);
        ColorFiltButton exit = new ColorFiltButton(activity);
        exit.setText(android.R.string.cancel);
        exit.setAllCaps(false);
        exit.setOnClickListener(v -> exitCasting(true));
        addView(exit);
    }

    /** Starts showing the cast of url (title, duration in ms) to tv. */
    public void castVideo(DeviceDisplay tv, String url, String title, long duration) {
        this.duration = duration;
        this.castStart = SystemClock.elapsedRealtime();
        infoView.setText(title + "\n" + tv);
        setVisibility(View.VISIBLE);
    }

    /** Stops casting; with notify the completion listener hears that playback ended. */
    public void exitCasting(boolean notify) {
        setVisibility(View.GONE);
        if (notify && completionListener != null) {
            completionListener.onCompletion();
        }
    }

    /** Milliseconds played on the TV so far. */
    public long getmRealTime() {
        long played = SystemClock.elapsedRealtime() - castStart;
        return duration > 0 ? Math.min(played, duration) : played;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }
}
