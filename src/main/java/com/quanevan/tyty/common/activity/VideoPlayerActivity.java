/*
 * Plays one video from a URL passed in the launching intent and tells the caller how many times it
 * played to the end. onCreate reads the intent extras. initPlayer then wires the view's
 * orientation and back buttons and the controller's replay, visibility and playback callbacks, and
 * prepares the source last. The playback callbacks share playStartTime, playedSeconds and
 * playCount: a start stamps the clock, a pause or an end folds the elapsed whole seconds into
 * playedSeconds, and each end adds one to playCount. finish() closes any open timing segment and
 * returns playCount under "playTimes" together with resultCode.
 */
package com.quanevan.tyty.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.tools.IntentExtras;

import exoplayer.PlayerView;
import exoplayer.ExoPlayerController;
import exoplayer.ExoPlayerListener;

import solid.ren.skinlibrary.b.h;

/**
 * 视频播放页面
 */
@Deprecated
public class VideoPlayerActivity extends BaseActivity {

    private PlayerView playerView;
    private ExoPlayerController player;
    private String url;
    private String lessonId;
    private boolean setUsage;
    private BVStoryBook storyBook;

    //数据结果相关
    private int resultCode = 178;
    /**
     * resultCode starts at 178 and changes only through markResultOk. finish() sends it back with
     * this intent, which carries the play count.
     */
    private Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        // This parameter is optional. Without it storyBook stays null, and completion sets the
        // result code to RESULT_OK instead of marking the book's video as played.
        BVPhotoshowParameter photoshowParameter = IntentExtras.get(getIntent(), BVPhotoshowParameter.class);
        if (photoshowParameter != null) {
            storyBook = photoshowParameter.createPhotoshow();
        }
        // The URL is only used at the end of initPlayer by player.prepare. lessonId and setUsage
        // together decide whether progress is saved when playback ends.
        url = getIntent().getStringExtra("url");
        lessonId = getIntent().getStringExtra(".kLessonId");
        setUsage = getIntent().getBooleanExtra(".kSetUsage", false);
        // initPlayer has to run after setContentView, because it looks up the player view inside
        // that layout.
        initPlayer();
    }

    private void initPlayer() {
        playerView = findView(R.id.videoplayer_view);
        playerView.setKeepScreenOn(true);
        playerView.setTitle(getIntent().getStringExtra("title"));
        player = new ExoPlayerController();
        // Toggles between portrait and sensor landscape and swaps the button icon to match. For
        // any other requested orientation the click does nothing.
        playerView.getScreenModeBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    h.b(playerView.getScreenModeBtn(), R.drawable.screen_mode_large);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    h.b(playerView.getScreenModeBtn(), R.drawable.screen_mode_small);
                }
            }
        });
        // Back from portrait switches to landscape instead of closing. Only a non-portrait
        // orientation finishes the activity. onBackPressed applies the same rule to the hardware
        // key.
        playerView.setOnClickBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    h.b(playerView.getScreenModeBtn(), R.drawable.screen_mode_small);
                } else {
                    finish();
                }
            }
        });
        playerView.setShowBufferPosition(true);
        // The screen starts with the system bars shown. The visibility listener hides them when
        // the player's controls hide and shows them again when the controls come back.
        resetPlayerView();
        player.setReplayListener(new ExoPlayerListener.ReplayListener() {
            @Override
            public void onReplay() {
                // The bars are hidden before play resumes, so a replay runs in full screen.
                hideSystemUi();
                if (player != null)
                    player.play();
            }
        });
        player.setVisibilityListener(new ExoPlayerListener.VisibilityListener() {
            @Override
            public void onShown() {
                resetPlayerView();
            }

            @Override
            public void onHidden() {
                hideSystemUi();
            }
        });
        player.setPlaybackListener(new ExoPlayerListener.PlaybackListener() {
            @Override
            public void onPlaybackStarted() {
                // This stamp is the point that accumulatePlayedTime measures from on the next
                // pause or end.
                playStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPlaybackPaused() {
                accumulatePlayedTime();
            }

            @Override
            public void onPlaybackEnded() {
                if (player != null) {
                    // Rewinding and pausing leaves the video at its first frame, ready for the
                    // replay listener, instead of sitting at the end.
                    player.seekTo(0L);
                    player.pause();
                }
                playCount++;
                accumulatePlayedTime();
                // Logs event 53 once per completed play, whether or not a story book was passed
                // in.
                AppContext.AppModules.eventLogger.log(53, getBookContext());
                if (storyBook != null) {
                    storyBook.setVideoPlayed(getBookContext());
                    storyBook.resetGiveStar();
                } else {
                    markResultOk();
                }
                // Progress is saved only when setUsage is on and a lesson id was given.
                // playedSeconds is zeroed afterwards, so the next play-through is counted from
                // zero.
                if (setUsage && !TextUtils.isEmpty(lessonId)) {
                    AppContext.UserRole.progressRecorder.saveProgress(lessonId, playedSeconds, null);
                    playedSeconds = 0;
                }
            }
        });
        // The source is prepared only after every listener is attached.
        player.prepare(getBookContext(), playerView, url);
    }

    private int playedSeconds;
    private long playStartTime;
    private int playCount;

    /**
     * Adds the whole seconds since the last start and clears the stamp, so a second call without a
     * new start adds nothing. Example: start at 10000 ms and pause at 12500 ms gives 2500 / 1000 =
     * 2 seconds; the remaining 500 ms is dropped.
     */
    private void accumulatePlayedTime() {
        if (playStartTime != 0) {
            playedSeconds += ((System.currentTimeMillis() - playStartTime) / 1000);
            playStartTime = 0;
        }
    }

    @Override
    protected void onStop() {
        // Playback pauses whenever the activity leaves the screen. The controller itself is
        // released only in onDestroy.
        if (player != null) {
            player.pause();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        final String actionTypeString = data.getStringExtra("actiontype");
        if (actionTypeString == null) {
            return;
        }
        final eScoreActionType actionType = eScoreActionType.valueOf(actionTypeString);
        switch (actionType) {
            case BackToBookView:
                finish();
                break;
            case LoopPlay:
                player.seekTo(0L);
                player.play();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            h.b(playerView.getScreenModeBtn(), R.drawable.screen_mode_small);
        } else
            super.onBackPressed();
    }

    @Override
    public void finish() {
        // The time since the last start is folded in before the result is built, and setResult
        // must come before super.finish for the caller to receive it.
        accumulatePlayedTime();
        resultIntent.putExtra("playTimes", playCount);
        setResult(resultCode, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onDestroy();
    }

    /** The screen the played book's progress and events belong to. */
    private BaseActivity getBookContext() {
        return this;
    }

    /** Full screen while the video plays: status and navigation bars hidden. */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /** The bars back while the player's controls show. */
    private void resetPlayerView() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void markResultOk() {
        // Reached only when a play ends with no story book.
        resultCode = RESULT_OK;
    }

}
