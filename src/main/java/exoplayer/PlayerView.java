/*
 * Builds the player UI in code. A black FrameLayout holds a full-size SurfaceView, with the top
 * bar, bottom bar and a centred replay button layered over it. The controls are package-private
 * fields, so ExoPlayerController in the same package can attach listeners and call showPlaying and
 * showPosition, which only change what is drawn. Tapping the surface flips both bars, then runs
 * whatever toggle action the controller set.
 */
package exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The video surface with its controls: a top bar (back, title), a bottom bar (play/pause,
 * position, seek bar, screen mode) and a replay button shown at the end. A tap on the video
 * shows or hides the bars; the controller drives the rest.
 */
public class PlayerView extends FrameLayout {

    /**
     * The player draws here. Its holder's surface comes and goes with the view, which is why the
     * controller listens to the holder's callbacks.
     */
    final SurfaceView surfaceView;
    final LinearLayout topBar;
    final LinearLayout bottomBar;
    final TextView titleView;
    final ImageView backButton;
    final ImageView playButton;
    final ImageView screenModeButton;
    final TextView positionView;
    final SeekBar seekBar;
    final TextView replayButton;

    /**
     * Off by default, so the seek bar shows no buffered part until setShowBufferPosition(true).
     */
    private boolean showBufferPosition;
    /**
     * Starts true because both bars are created visible.
     */
    private boolean controlsShown = true;
    private Runnable onToggleControls;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the title take all the room left beside the back button.
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        bottomBar.addView(playButton);
        positionView = new TextView(context);
        positionView.setTextColor(Color.WHITE);
        bottomBar.addView(positionView);
        seekBar = new SeekBar(context);
        // The same weight trick lets the seek bar fill whatever width the play button, time text
        // and screen-mode button leave.
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        screenModeButton = new ImageView(context);
        bottomBar.addView(screenModeButton);
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        replayButton = new TextView(context);
        replayButton.setTextColor(Color.WHITE);
        replayButton.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_previous, 0, 0, 0);
        // Hidden until playback ends; the controller shows it at the end and hides it on play or
        // replay.
        replayButton.setVisibility(GONE);
        addView(replayButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Only taps on the video surface toggle the bars; taps on the bars themselves go to their
        // own buttons.
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsShown(!controlsShown);
                if (onToggleControls != null) {
                    onToggleControls.run();
                }
            }
        });
    }

    public View getScreenModeBtn() {
        return screenModeButton;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnClickBackListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setShowBufferPosition(boolean show) {
        showBufferPosition = show;
        // Clears any buffered mark already drawn. If showing is turned on, the next showPosition
        // draws it again.
        seekBar.setSecondaryProgress(0);
    }

    boolean isShowBufferPosition() {
        return showBufferPosition;
    }

    boolean isControlsShown() {
        return controlsShown;
    }

    void setControlsShown(boolean shown) {
        controlsShown = shown;
        topBar.setVisibility(shown ? VISIBLE : GONE);
        bottomBar.setVisibility(shown ? VISIBLE : GONE);
    }

    void setOnToggleControls(Runnable action) {
        onToggleControls = action;
    }

    void showPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void showPosition(long positionMs, long durationMs, int bufferedPercent) {
        positionView.setText(format(positionMs) + "/" + format(durationMs));
        // A zero or negative duration leaves the bar's max and progress untouched, while the time
        // text still updates.
        if (durationMs > 0) {
            // The max is in milliseconds, so progress and seeks share one unit. The int cast holds
            // up to about 24.8 days.
            seekBar.setMax((int) durationMs);
            seekBar.setProgress((int) positionMs);
            if (showBufferPosition) {
                // Multiplying before dividing keeps precision. For example, a 60000 ms video at
                // 25% buffered marks 60000 * 25 / 100 = 15000.
                seekBar.setSecondaryProgress((int) (durationMs * bufferedPercent / 100));
            }
        }
    }

    private static String format(long ms) {
        // Negative times count as 0 and parts of a second are dropped. For example, 125400 ms is
        // 125 s, shown as 02:05. Minutes are not wrapped into hours, so 3725000 ms shows as 62:05.
        long seconds = Math.max(0, ms) / 1000;
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
