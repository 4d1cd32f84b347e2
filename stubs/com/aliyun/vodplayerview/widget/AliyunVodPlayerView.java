/*
 * Plain stand-in for the Aliyun player view (com.aliyun.vodplayerview.widget). The Aliyun video
 * engine can't be had here, so nothing is decoded or rendered: the view shows the video's title,
 * keeps the settings and listeners it is given, and tracks the play state, position and screen
 * mode. No frame ever renders and playback never completes.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.utils.NetWatchdog;

public class AliyunVodPlayerView extends FrameLayout {

    public interface ITVHelpListener {
        void onClick();
    }

    private final TextView titleView;
    private UrlSource source;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private boolean playing;
    private boolean autoPlay;
    private boolean inTV;
    private int position;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;
    private View.OnClickListener backClickListener;
    private NetWatchdog.NetWorkChangeListener netWorkChangeListener;
    private ITVHelpListener tvHelpListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setLocalSource(UrlSource source) {
        this.source = source;
        position = 0;
        playing = autoPlay;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setThemeColor(int color) {
        titleView.setTextColor(color);
    }

    public void setProgressDrawable(Drawable progress, Drawable secondary) {
    }

    public void setABDrawable(Drawable pointA, Drawable pointB) {
    }

    public void setControlBarCanShow(boolean canShow) {
    }

    public void setForbidSpeedOrDrag(boolean forbid) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setIshasVideoMirroMode(boolean hasMirrorMode) {
    }

    public void setInTV(boolean inTV) {
        this.inTV = inTV;
        if (inTV) {
            playing = false;
        }
    }

    /**
     * The error, completion and first-frame listeners are only stored and never called in this
     * stub, while the real view calls them when the player reports an error, finishes the video or
     * renders its first frame.
     */
    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    public void setNetWorkChangeListener(NetWatchdog.NetWorkChangeListener listener) {
        netWorkChangeListener = listener;
    }

    public void setTVHelpListener(ITVHelpListener listener) {
        tvHelpListener = listener;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
    }

    public void enterPortScreen() {
        changeScreenMode(AliyunScreenMode.Small);
    }

    public void start() {
        playing = source != null && !inTV;
    }

    public void pause() {
        playing = false;
    }

    public void seek(int positionMs) {
        position = Math.max(0, positionMs);
    }

    public void seekTo(int positionMs) {
        seek(positionMs);
    }

    /** Length of the video in ms; unknown (0) without the engine. */
    public long getDuration() {
        return 0;
    }

    /**
     * Does nothing in this stub, while the real view resumes the playback that onStop paused.
     */
    public void onResume() {
    }

    public void onStop() {
        playing = false;
    }

    public void onDestroy() {
        playing = false;
        source = null;
    }

    /** Back in full screen goes to the small screen (handled); any other key is not handled. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small);
            return true;
        }
        return false;
    }
}
