/*
 * Shows an Aliyun video player in its own activity and reports how playback ended to the screen
 * that opened it. launch packs its arguments into intent extras and starts the activity for a
 * result. onCreate reads the same extras back into a PlayerParameter and attaches an
 * AliyunVideoPlayer to the root layout, so extra keys must match exactly on both sides. Focus,
 * lifecycle and key events are forwarded to the player. finish stores the player's error code and
 * play count as the activity result, and handleResult turns that result into PlayResultCallback
 * calls in the launching activity.
 */
package com.quanevan.tyty.commonqp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.listener.PlayResultCallback;
import com.quanevan.tyty.common.activity.player.AliyunVideoPlayer;
import com.quanevan.tyty.common.activity.player.PlayerParameter;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.logging.Logger;

/**
 * 阿里云 播放视频
 */
public class AliyunVideoPlayerActivityQP extends BaseActivity {

    private static final Logger logger = Logger.getLogger(AliyunVideoPlayerActivityQP.class.getSimpleName());

    /**
     * launch never sets the kIsOutTimeReview extra, so onCreate always reads its default of false
     * for a player started this way.
     */
    public static void launch(final BaseActivity activity,
                              String vid,
                              String url,
                              String title,
                              String lessonId,
                              boolean setUsage,
                              boolean regComplete,
                              boolean isShowScore,
                              final PlayResultCallback playResultCallback,
                              eContentType contentType,
                              boolean forbidSpeedOrDrag) {
        Intent intent = new Intent(activity, AliyunVideoPlayerActivityQP.class);
        intent.putExtra("title", title);
        intent.putExtra("vid", vid);
        intent.putExtra("url", url);
        intent.putExtra(".kLessonId", lessonId);
        intent.putExtra(".kSetUsage", setUsage);
        intent.putExtra("kRegComplete", regComplete);
        intent.putExtra("kIsShowScore", isShowScore);
        intent.putExtra("kContentType", contentType);
        intent.putExtra("forbidSpeedOrDrag", forbidSpeedOrDrag);

        // The callback is built inside a static method, so it holds no reference to a player
        // activity instance, only to playResultCallback. It runs after this activity finishes.
        activity.getLauncher().startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                handleResult(resultCode, data, playResultCallback);
            }
        });
    }

    /**
     * Codes other than 177, RESULT_OK and RESULT_CANCELED fire none of the outcome callbacks.
     * Duration and play count are still reported whenever data is present.
     */
    private static void handleResult(int resultCode, Intent data, PlayResultCallback playResultCallback) {
        switch (resultCode) {
            case 177:
                logger.info("阿里云播放器播放视频失败");
                playResultCallback.onPlayFailed();
                break;
            // The code comes from playerHelper.getErrorCode in finish. For example, 177 maps to
            // onPlayFailed, RESULT_OK (-1) to onCompleted and RESULT_CANCELED (0) to onCanceled.
            case RESULT_OK:
                playResultCallback.onCompleted();
                break;
            case RESULT_CANCELED:
                playResultCallback.onCanceled();
                break;
        }
        if (data != null) {
            int watchDuration = data.getIntExtra("playDuration", 0);
            // A duration of 0, including a missing extra, counts as nothing to report. Play times
            // are reported even when they are 0.
            if (watchDuration != 0)
                playResultCallback.onPlayDuration(watchDuration);
            playResultCallback.onPlayTimes(data.getIntExtra("playTimes", 0));// 播放次数
        }
    }

    /**
     * Replaced in finish by the player's outcome, which handleResult maps to a callback.
     */
    private int resultCode = 178;
    /**
     * This intent is always passed to setResult, so handleResult gets non-null data. If the player
     * was never created, the result is the default 178 with no extras, and the only call made is
     * onPlayTimes(0).
     */
    private Intent resultIntent = new Intent();

    AliyunVideoPlayer playerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window inside the screen bounds rather than
        // letting it extend past them.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_videoplayer_port);

        AutoRelativeLayout rootView = (AutoRelativeLayout) findView(R.id.activity_content);

        PlayerParameter parameter = new PlayerParameter();
        parameter.photoshowParameter = IntentExtras.get(getIntent(), BVPhotoshowParameter.class);
        parameter.url = getIntent().getStringExtra("url");
        parameter.lessonId = getIntent().getStringExtra(".kLessonId");
        parameter.setUsage = getIntent().getBooleanExtra(".kSetUsage", false);
        parameter.regComplete = getIntent().getBooleanExtra("kRegComplete", false);
        // Unlike the other boolean extras, a missing score flag defaults to true, so the score is
        // shown unless the caller turns it off.
        parameter.isShowScore = getIntent().getBooleanExtra("kIsShowScore", true);
        parameter.contentType = (eContentType) getIntent().getSerializableExtra("kContentType");
        parameter.isOutTimeReview = getIntent().getBooleanExtra("kIsOutTimeReview", false);
        parameter.title = getIntent().getStringExtra("title");
        parameter.exitOnCancel = true;//点击取消退出播放
        parameter.forbidSpeedOrDrag = getIntent().getBooleanExtra("forbidSpeedOrDrag", false);
        parameter.showFollowReading = false; //显示 ‘跟读音频’ 按钮

        // The player is built from the parameter first and then attached to the layout's root,
        // because attachTo needs an existing player.
        playerHelper = new AliyunVideoPlayer(getActivityHost(), parameter);

        playerHelper.attachTo(rootView);
    }

    // 将焦点变化交给播放器处理
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.playerHelper != null) {
            playerHelper.onFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onStop() {
        // The player is told the host is stopping before the base class handles onStop, and it is
        // likewise notified before super.onResume below.
        if (playerHelper != null) playerHelper.onHostStop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (playerHelper != null) playerHelper.onHostResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        String actiontype = data.getStringExtra("actiontype");
        if (actiontype == null) {
            return;
        }

        eScoreActionType type = eScoreActionType.valueOf(actiontype);
        switch (type) {
            case LoopPlay:
                if (playerHelper != null) playerHelper.replay();
                break;
            case BackToBookView:
                // This goes through the overridden finish, so the player's error code and play
                // count are still returned to the caller.
                this.finish();
                break;
        }
    }

    @Override
    public void finish() {
        if (playerHelper != null) {
            playerHelper.onFinish();
            resultCode = playerHelper.getErrorCode();
            resultIntent.putExtra("playTimes", playerHelper.getPlayTimes());
        }
        setResult(resultCode, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (playerHelper != null) {
            // Releases the player when the activity is destroyed. finish has already copied out
            // the values it needs.
            playerHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerHelper == null) return super.onKeyDown(keyCode, event);

        // When the player returns false, the activity's default key handling is skipped (for
        // example, back finishing the activity) and the key is reported as not handled.
        boolean isContinue = playerHelper.handleKeyDown(keyCode, event);
        if (isContinue) return super.onKeyDown(keyCode, event);
        else return false;
    }
}
