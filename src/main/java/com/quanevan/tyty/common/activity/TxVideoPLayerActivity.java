/*
 * Plays one video for a caller and reports back through the activity result. start launches this
 * activity or its portrait variant for result, and dispatchResult turns the returned code and
 * extras into PlayResultCallback calls. While open, the activity counts completed plays and sums
 * the seconds watched from each start of playback or loop to completion or finish. finish writes
 * playTimes, playDuration and the current result code, which becomes RESULT_OK only when a play
 * completes without photoshow parameters.
 */
package com.quanevan.tyty.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.activity.callback.PlayResultCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.Media.SuperPlayerView;
import com.quanevan.tyty.common.customView.Media.listener.OnBackListener;
import com.quanevan.tyty.common.customView.Media.listener.OnCompletionListener;
import com.quanevan.tyty.common.customView.Media.listener.OnPreparedListener;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eScoreActionType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.activity.TxVideoPLayerActivityPort;

import solid.ren.skinlibrary.b.h;

public class TxVideoPLayerActivity extends BaseActivity {

    /**
     * The starting code maps to no outcome in dispatchResult, so the caller gets only play
     * statistics unless a completion without photoshow switches it to RESULT_OK.
     */
    private int resultCode = 178;
    /**
     * Collects playDuration and playTimes, and is returned in finish.
     */
    private Intent resultIntent = new Intent();
    /**
     * Completed plays, including loop replays.
     */
    private int playTimes;
    /**
     * Start time in milliseconds of the segment being timed; 0 means no segment is open.
     */
    private long playStartTime;
    /**
     * Whole seconds summed over all timed segments.
     */
    private int playedSeconds;

    /**
     * Built from BVPhotoshowParameter extras when present; it changes what happens when playback
     * completes.
     */
    private BVStoryBook photoshow;

    /**
     * Picks this class or the portrait class through VersionSelector, passes the title and url,
     * and sends the result to dispatchResult through the launcher.
     */
    public static void start(BaseActivity activity, String url, String title, PlayResultCallback callback){
        Intent intent=new Intent(activity, VersionSelector.chooseClassWhenL(TxVideoPLayerActivity.class, TxVideoPLayerActivityPort.class));
        intent.putExtra("title", title);
        intent.putExtra("url",url);
        activity.getLauncher().startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent intent) {
                dispatchResult(resultCode,intent,callback);
            }
        });
    }

    /**
     * RESULT_OK, RESULT_CANCELED and 177 map to success, cancel and jump, and other codes, such as
     * the default 178, call none of them. Both statistics go through onPlayStat: playDuration only
     * when nonzero and playTimes always. Example: extras of 65 and 1 give onPlayStat(65), then
     * onPlayStat(1).
     */
    private static void dispatchResult(int resultCode, Intent intent,PlayResultCallback callback) {
        switch (resultCode){
            case Activity.RESULT_OK:
                callback.onSuccess();
                break;
            case Activity.RESULT_CANCELED:
                callback.onCancel();
                break;
            case 177:
                callback.onJump();
                break;
            default:break;
        }
        if (intent!=null){
            int playTime=intent.getIntExtra("playDuration",0);
            if(playTime!=0){
                callback.onPlayStat(playTime);
            }
            int playTimes=intent.getIntExtra("playTimes",0);
            callback.onPlayStat(playTimes);
        }

    }

    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer_tx);
        // Without the parameter, photoshow stays null and completion takes the RESULT_OK path.
        BVPhotoshowParameter parameter=IntentExtras.get(getIntent(),BVPhotoshowParameter.class);
        if (parameter!=null){
            photoshow= parameter.createPhotoshow();
        }
        videoUrl = getIntent().getStringExtra("url");
        initPlayer();

    }

    protected SuperPlayerView playerView;

    protected void initPlayer() {
        String videoTitle = getIntent().getStringExtra("title");
        playerView = (SuperPlayerView) findView(R.id.videoplayer_view);
        playerView.setKeepScreenOn(true);
        playerView.setSeekBarEnable(true);

        playerView.setVideo(videoUrl, videoTitle);

        playerView.setOnBackListener(new OnBackListener() {
            @Override
            public void onBack() {
                // On a device that is not a phone and is in portrait, back returns to landscape
                // instead of leaving.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !AppContext.isPhone()){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    h.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_small);

                }else{
                    finish();
                }
            }
        });

        playerView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                if(playerView != null){
                    playerView.start();
                    // Timing starts only once playback actually starts.
                    playStartTime=System.currentTimeMillis();
                }
            }
        });
        // Toggles between sensor landscape and portrait and swaps the button drawable; any other
        // requested orientation is left unchanged.
        playerView.getLargeFullScreenBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    h.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_large);


                }else if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                    h.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_small);

                }
            }
        });
        playerView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                playTimes++;
                accumulatePlayDuration();
                // Counts the play and closes the timed segment before the photoshow or result
                // handling.
                AppContext.AppModules.statistics.onEvent(53, getCurrentActivity());

                if (photoshow!=null){
                    photoshow.setVideoPlayed(getCurrentActivity());
                    photoshow.resetGiveStar();
                }else {
                    recordNoPhotoshowResult();
                }
            }
        });

    }

    /**
     * Adds the open segment's whole seconds and closes it by zeroing playStartTime, so the call at
     * completion and the one in finish count the segment only once. Example: a start of 10,000 ms
     * and a now of 75,500 ms give 65,500 ms, which adds 65 seconds.
     */
    private void accumulatePlayDuration() {
        if (playStartTime!=0){
            long deltaTime=System.currentTimeMillis()-playStartTime;
            playedSeconds+=(int)(deltaTime/1000);
            playStartTime=0;
            resultIntent.putExtra("playDuration",playedSeconds);
        }
    }

    @Override
    protected void onStop() {
        if (playerView != null) {
            playerView.pause();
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
        if (data==null){
            return;
        }
        // The returned actiontype must be an eScoreActionType name, or valueOf throws
        // IllegalArgumentException. BackToBookView closes this player, and LoopPlay replays from 0
        // and opens a new timed segment.
        String actionType=data.getStringExtra("actiontype");
        if (actionType ==null){
            return;
        }
        eScoreActionType type= eScoreActionType.valueOf(actionType);
        switch (type){
            case BackToBookView:
                finish();
                break;
            case LoopPlay:
                playerView.seekTo(0);
                playerView.start();
                playStartTime=System.currentTimeMillis();
                break;
        }

    }
    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the player's back button.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !AppContext.isPhone()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            h.b(playerView.getLargeFullScreenBtn(), R.drawable.screen_mode_small);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Closes any open segment and sets the result before super.finish, so every exit,
        // including back and BackToBookView, returns the current statistics.
        accumulatePlayDuration();
        resultIntent.putExtra("playTimes",playTimes);
        setResult(resultCode,resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (playerView != null) {
            playerView.stop();
            playerView.release();
        }


        super.onDestroy();

    }

    /**
     * Playback completed with no photoshow, so the caller is told it succeeded, along with the
     * total seconds.
     */
    private void recordNoPhotoshowResult() {
        resultIntent.putExtra("playDuration",playedSeconds);
        resultCode=RESULT_OK;
    }

}
