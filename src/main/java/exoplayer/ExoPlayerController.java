/*
 * Plays one video at a time through the platform MediaPlayer. prepare releases any earlier player,
 * makes a new one and wires its prepared, completion and buffering callbacks. It then binds the
 * PlayerView's surface and controls and starts asynchronous preparation. play, pause, seekTo and
 * position updates all check the prepared flag and do nothing until onPrepared sets it. While
 * playing, a main-thread Handler refreshes the view's time and seek bar.
 */
package exoplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

/**
 * Plays one video into a PlayerView through the platform MediaPlayer: prepare starts playback
 * once the source is ready, the view's controls drive play/pause/seek, and the listeners hear
 * of start, pause, end, replay and control visibility.
 */
public class ExoPlayerController {

    /**
     * 500 ms between refreshes, so the time label and seek bar move twice a second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private MediaPlayer mediaPlayer;
    private PlayerView playerView;
    /**
     * This is false from prepare until onPrepared, and false again after release.
     */
    private boolean prepared;
    /**
     * Starts true, so a newly prepared video plays at once. pause sets it false and prepare never
     * resets it, so after a pause the next prepared video waits for play.
     */
    private boolean playWhenReady = true;
    private int bufferedPercent;
    /**
     * Kept so bindView can remove the previous callback before adding a new one, instead of
     * stacking callbacks on the holder.
     */
    private SurfaceHolder.Callback surfaceCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ExoPlayerListener.ReplayListener replayListener;
    private ExoPlayerListener.VisibilityListener visibilityListener;
    private ExoPlayerListener.PlaybackListener playbackListener;

    /**
     * It reschedules itself only while playing. pause, onEnded and release also remove it, so any
     * of them ends the loop.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            if (mediaPlayer != null && isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setReplayListener(ExoPlayerListener.ReplayListener listener) {
        replayListener = listener;
    }

    public void setVisibilityListener(ExoPlayerListener.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setPlaybackListener(ExoPlayerListener.PlaybackListener listener) {
        playbackListener = listener;
    }

    /**
     * Loads the url into the view and starts playing when ready. owner is the page the video
     * belongs to; when it is not a Context the view's context is used.
     */
    public void prepare(Object owner, PlayerView view, String url) {
        Context context = owner instanceof Context ? (Context) owner : view.getContext();
        // Releasing first means a second prepare never leaves the earlier player playing or its
        // updater posted.
        release();
        playerView = view;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before updatePosition and play, because both return early while prepared is
                // false.
                prepared = true;
                updatePosition();
                if (playWhenReady) {
                    play();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onEnded();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
            }
        });
        // Controls are wired before prepareAsync. If the surface is not there yet, surfaceCreated
        // attaches the display once it appears.
        bindView(view);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If the source cannot be set, only the trace is printed; prepared stays false, so
            // every control is a no-op.
            e.printStackTrace();
        }
    }

    private void bindView(final PlayerView view) {
        if (view == null) {
            return;
        }
        SurfaceHolder holder = view.surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
        if (surfaceCallback != null) {
            holder.removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                // Detaching when the surface is destroyed keeps the player off a dead surface
                // until surfaceCreated supplies a new one.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        };
        holder.addCallback(surfaceCallback);
        view.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        view.replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.replayButton.setVisibility(View.GONE);
                // Rewind first. A replay listener then decides how to resume; without one,
                // playback restarts here.
                seekTo(0L);
                if (replayListener != null) {
                    replayListener.onReplay();
                } else {
                    play();
                }
            }
        });
        view.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // showPosition's setProgress also fires this listener with fromUser false. Only
                // user drags seek, so playback updates never seek back into the player. progress
                // is in milliseconds because the bar's max is the duration.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // PlayerView flips its bars before running this, so isControlsShown already gives the new
        // state.
        view.setOnToggleControls(new Runnable() {
            @Override
            public void run() {
                if (visibilityListener == null) {
                    return;
                }
                if (view.isControlsShown()) {
                    visibilityListener.onShown();
                } else {
                    visibilityListener.onHidden();
                }
            }
        });
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void play() {
        // Recorded even when not yet prepared, so onPrepared starts playback later.
        playWhenReady = true;
        if (mediaPlayer == null || !prepared || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        if (playerView != null) {
            playerView.replayButton.setVisibility(View.GONE);
            playerView.showPlaying(true);
        }
        // Removing before posting keeps a single update loop even when play is called repeatedly.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        if (playbackListener != null) {
            playbackListener.onPlaybackStarted();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        if (playerView != null) {
            playerView.showPlaying(false);
        }
        handler.removeCallbacks(progressUpdater);
        if (playbackListener != null) {
            playbackListener.onPlaybackPaused();
        }
    }

    public void seekTo(long positionMs) {
        // A seek before preparation is dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
            updatePosition();
        }
    }

    /**
     * playerView and the listeners stay set. After this, play, pause and seekTo do nothing until
     * the next prepare, since mediaPlayer is null.
     */
    public void release() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void onEnded() {
        handler.removeCallbacks(progressUpdater);
        if (playerView != null) {
            playerView.showPlaying(false);
            playerView.replayButton.setVisibility(View.VISIBLE);
        }
        updatePosition();
        if (playbackListener != null) {
            playbackListener.onPlaybackEnded();
        }
    }

    private void updatePosition() {
        if (playerView == null || mediaPlayer == null || !prepared) {
            return;
        }
        playerView.showPosition(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), bufferedPercent);
    }
}
