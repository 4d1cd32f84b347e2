/*
 * Shows a reward screen: a message chosen from intent flags, an optional shower of star or flower
 * images, and then either a confirmation dialog or an immediate close. onStart picks the path.
 * With animation turned off the dialog appears at once; in portrait showDialogOrFinish runs
 * directly; otherwise startRewardAnimation drives a Timer that adds falling images until
 * showDialogOrFinish stops it. The timer field is shared between the timer thread and the main
 * thread, so cancelTimer is synchronized and tasks check whether their timer is still the current
 * one. Event 93 is sent with false when the dialog appears and with true when the screen closes.
 */
package com.quanevan.tyty.commonqp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.h;

public class RewardPortActivity extends BaseActivity {
    /**
     * Callers use these keys as intent extra names. They are static but not final, so any code can
     * reassign them.
     */
    public static String FIRST_TIME_KEY = "kIsFirstTime";
    public static String SHOW_DIALOG_KEY = "kShowDialog";
    public static String SHOW_STAR_KEY = "kShowStar";
    public static String EXCEED_DAY_LIMIT_KEY = "kExceedDayLimit";
    public static String NO_ANIMATION_KEY = "kHasNoAnimation";

    private boolean isFirstTime;
    private boolean exceedDayLimit;
    private boolean showStar;
    private boolean showDialog;
    private boolean hasNoAnimation;

    private Timer timer;
    private RelativeLayout mainLayout;
    private RelativeLayout dialogLayout;
    private ColorFiltButton confirmButton;
    private TextView infoText;

    private int screenWidth;
    private int screenHeight;

    private boolean resumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reward);

        mainLayout = (RelativeLayout) findViewById(R.id.reward_view_main);
        dialogLayout = (RelativeLayout) findViewById(R.id.reward_view_dialog);

        infoText = (TextView) findViewById(R.id.reward_info_tv);

        confirmButton = (ColorFiltButton) findViewById(R.id.reward_view_confirm);
        confirmButton.setTypeface(ViewUtils.defaultTypeface);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardPortActivity.this.finish();
                AppContext.AppModules.eventCenter.sendEvent(93, true);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Defaults: first time is true and show dialog is true. An intent without extras therefore
        // shows the first-time message and ends in the dialog.
        isFirstTime = getIntent().getBooleanExtra(FIRST_TIME_KEY, true);
        exceedDayLimit = getIntent().getBooleanExtra(EXCEED_DAY_LIMIT_KEY, false);

        showStar = getIntent().getBooleanExtra(SHOW_STAR_KEY, false);
        showDialog = getIntent().getBooleanExtra(SHOW_DIALOG_KEY, true);
        hasNoAnimation = getIntent().getBooleanExtra(NO_ANIMATION_KEY, false);

        // Message priority is first time, then the day limit, then the default text. For example,
        // if both isFirstTime and exceedDayLimit are true, only the first-time message is shown.
        if (isFirstTime) {
            // The number 10 is formatted into the text, and the same digits "10" are passed as the
            // part to highlight. If one changes without the other, the highlight no longer
            // matches.
            SpannableString spanStr = SpanHelper.highlight(
                    String.format(h.c(R.string.description_gxnhddxhh_s), 10).toString(),
                    String.valueOf(10),
                    h.a(R.color.ls_color_red));

            infoText.setText(spanStr);
        } else if (exceedDayLimit) {
            infoText.setText(h.c(R.string.description_jrhhydsx));
        } else {
            infoText.setText(h.c(R.string.description_bzpnyjhdghh));
        }

        //点按界面任意处，消除界面
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOrFinish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!hasNoAnimation) {
            if (AppContext.isPortrait()) {
                showDialogOrFinish();
            } else {
                startRewardAnimation();
            }
        } else {
            // This branch shows the dialog regardless of the showDialog flag.
            dialogLayout.setVisibility(View.VISIBLE);
            AppContext.AppModules.eventCenter.sendEvent(93, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops the timer from adding more images after the activity is gone.
        cancelTimer();
    }

    /**
     * Synchronized because both the Timer thread and the main thread call this, and both read and
     * null out the same field.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startRewardAnimation() {
        cancelTimer();

        timer = new Timer();
        // Captured so the end task can tell whether this timer is still current. After cancelTimer
        // the field is null, and after a restart it holds a different Timer, so a runnable posted
        // earlier does nothing.
        final Timer currentTimer = timer;
        int period = 40;
        int endDelay = 5000;
        TimerTask task = new TimerTask() {
            public void run() {
                if (activityContext != null) {
                    AppContext.AppModules.handler.post(new Runnable() {
                        public void run() {
                            if (activityContext != null) {
                                ImageView imageView = new ImageView(activityContext);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                                // Each image is a random square between scale(30) and scale(150)
                                // pixels. Its left margin is a random value from 0 to screenWidth,
                                // so some images start partly past the right edge.
                                int width = RewardPortActivity.this.randomBetween(AppContext.AppModules.dimensions.scale(30),
                                        AppContext.AppModules.dimensions.scale(150));
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (width, width);
                                lp.setMargins(RewardPortActivity.this.randomBetween(0, screenWidth), 0, 0, 0);
                                imageView.setLayoutParams(lp);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                h.a(imageView, showStar
                                        ? R.drawable.ls_poster_star
                                        : R.drawable.ls_poster_flower);

                                mainLayout.addView(imageView);
                                RewardPortActivity.this.animateFlyAway(imageView);
                            } else {
                                cancelTimer();
                            }
                        }
                    });
                } else {
                    cancelTimer();
                }
            }
        };
        // Fires immediately and then every 40 ms, so over the 5000 ms before the end task about
        // 125 images are added.
        timer.schedule(task, new Date(), period);

        TimerTask endTask = new TimerTask() {
            public void run() {
                AppContext.AppModules.handler.post(new Runnable() {
                    public void run() {
                        if (timer == currentTimer) {
                            showDialogOrFinish();
                        }
                    }
                });
            }
        };
        // endTask cancels this same timer through showDialogOrFinish, and that stops the spawning
        // task.
        timer.schedule(endTask, endDelay);

        // Plays the reward sound once on the main handler, 40 ms after the animation starts.
        AppContext.AppModules.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppContext.soundEffects.playReward();
            }
        }, period);
    }

    /**
     * Can be reached from a click, from onStart, or from the end task. The dialog is shown through
     * a post, while the finish branch runs right away.
     */
    private void showDialogOrFinish() {
        cancelTimer();

        if (showDialog) {
            AppContext.AppModules.handler.post(new Runnable() {
                public void run() {
                    dialogLayout.setVisibility(View.VISIBLE);
                    AppContext.AppModules.eventCenter.sendEvent(93, false);
                }
            });
        } else {
            RewardPortActivity.this.finish();
            AppContext.AppModules.eventCenter.sendEvent(93, true);
        }
    }

    private void animateFlyAway(final ImageView imageView) {
        // Each image turns a full circle around its center, fades to half opacity, and moves to a
        // random horizontal offset within plus or minus screenWidth. It also drops by screenHeight
        // plus its own height, over a random 1000 to 5000 ms.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);// alpha - 渐变透明度动画效果

        TranslateAnimation translateAnimation = new TranslateAnimation(
                1.0f,
                randomBetween(0, screenWidth) * (randomBetween(0, 1) == 0 ? -1 : 1),
                1.0f,
                screenHeight + imageView.getHeight());

        AnimationSet animationSet = new AnimationSet(activityContext, null);//组合动画
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        int duration = randomBetween(1000, 5000);
        animationSet.setDuration(duration);

        imageView.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view is deferred with a post, so it does not happen while the
                // animation callback is running during drawing.
                new Handler().post(new Runnable() {
                    public void run() {
                        RewardPortActivity.this.mainLayout.removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Both bounds are inclusive. For example, randomBetween(1000, 5000) computes nextInt(4001) +
     * 1000. If _max is less than _min, nextInt gets a bound of zero or less and throws
     * IllegalArgumentException.
     */
    private int randomBetween(int _min, int _max) {
        Random rand = new Random();
        return rand.nextInt(_max - _min + 1) + _min;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
}
