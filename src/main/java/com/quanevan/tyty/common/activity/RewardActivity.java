/*
 * Shows a full-screen reward screen. It picks a message from boolean intent extras and may drop
 * animated star or flower images over the screen. startRewardAnimation runs a Timer that adds one
 * falling image every 40 ms and calls finishReward after 5 seconds. finishReward either reveals
 * the confirm dialog, posting event 93 with false, or finishes, posting 93 with true. The confirm
 * button finishes with the same true post. The timer field is shared between the main thread and
 * the timer thread, which is why cancelTimer is synchronized.
 */
package com.quanevan.tyty.common.activity;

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

public class RewardActivity extends BaseActivity {

    private RelativeLayout mainLayout;
    private RelativeLayout dialogLayout;
    private TextView infoText;
    private ColorFiltButton confirmButton;
    public static String EXTRA_IS_FIRST_TIME = "kIsFirstTime";
    public static String EXTRA_SHOW_DIALOG = "kShowDialog";
    public static String EXTRA_SHOW_STAR = "kShowStar";
    public static String EXTRA_EXCEED_DAY_LIMIT = "kExceedDayLimit";
    public static String EXTRA_HAS_NO_ANIMATION = "kHasNoAnimation";

    private int screenWidth;
    private int screenHeight;

    private boolean isFirstTime;
    private boolean exceedDayLimit;
    private boolean showDialog;
    private boolean showStar;
    private boolean hasNoAnimation;

    private boolean isResumed = true;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward);
        // The orientation extra is applied only when the user is not logged in; the default of -1
        // leaves the orientation unchanged.
        if (!AppContext.isLoggedIn()) {
            int initRequestedOrientation = getIntent().getIntExtra("kInitRequestedOrientation", -1);
            if (initRequestedOrientation != -1) {
                this.setRequestedOrientation(initRequestedOrientation);
            }
        }

        mainLayout = findViewById(R.id.reward_view_main);
        dialogLayout = findViewById(R.id.reward_view_dialog);
        infoText = findViewById(R.id.reward_info_tv);
        confirmButton = findViewById(R.id.reward_view_confirm);
        confirmButton.setTypeface(ViewUtils.boldTypeface);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppContext.AppModules.eventBus.post(93, true);
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Missing extras default to first time true and show dialog true, and to false for the
        // other three flags.
        isFirstTime = getIntent().getBooleanExtra(EXTRA_IS_FIRST_TIME, true);
        exceedDayLimit = getIntent().getBooleanExtra(EXTRA_EXCEED_DAY_LIMIT, false);
        showStar = getIntent().getBooleanExtra(EXTRA_SHOW_STAR, false);
        showDialog = getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, true);
        hasNoAnimation = getIntent().getBooleanExtra(EXTRA_HAS_NO_ANIMATION, false);

        // The first-time text takes priority over the daily-limit text, and the generic text is
        // used otherwise. The same number is formatted into the string and then highlighted in red
        // through SpanHelper.
        if (isFirstTime) {
            String text = String.format(h.c(R.string.description_gxnhddxhh_s), 10).toString();
            SpannableString span = SpanHelper.highlight(text, String.valueOf(10), h.a(R.color.ls_color_red));
            infoText.setText(span);
        } else if (exceedDayLimit) {
            infoText.setText(h.c(R.string.description_jrhhydsx));
        } else {
            infoText.setText(h.c(R.string.description_bzpnyjhdghh));
        }

        // A tap anywhere on the background ends the animation early through the same path the
        // 5-second timer uses.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishReward();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs every time the screen becomes visible, so a return from the background
        // restarts the animation. startRewardAnimation cancels any earlier timer first so that
        // only one runs.
        if (!hasNoAnimation) {
            if (AppContext.isLoggedIn()) {

                finishReward();
            } else {
                startRewardAnimation();
            }
        } else {
            dialogLayout.setVisibility(View.VISIBLE);
            AppContext.AppModules.eventBus.post(93, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * Reached from the main thread and from timer tasks. Nulling the field afterwards lets later
     * calls, and the activity-context checks, stop without a second cancel.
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
        TimerTask task = new TimerTask() {
            public void run() {
                // activityContext is checked once on the timer thread and again on the main
                // thread, because it can change between the post and the moment the post runs.
                if (activityContext != null) {
                    AppContext.AppModules.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activityContext != null) {
                                ImageView imageView = new ImageView(activityContext);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                int size = randomInt(AppContext.AppModules.screenUtil.dpToPx(30), AppContext.AppModules.screenUtil.dpToPx(150));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                                // Only the left margin is random, anywhere from 0 to the full
                                // screen width, so each image starts at the top edge and may begin
                                // partly past the right edge.
                                params.setMargins(randomInt(0, screenWidth), 0, 0, 0);
                                imageView.setLayoutParams(params);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                h.a(imageView, showStar ? R.drawable.ls_poster_star : R.drawable.ls_poster_flower);
                                mainLayout.addView(imageView);
                                animateFloatingView(imageView);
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
        // The first run is immediate and later runs follow every 40 ms, which adds about 125
        // images over the 5 seconds before the finish task runs.
        timer.schedule(task, new Date(), 40);

        TimerTask finishTask = new TimerTask() {
            public void run() {
                finishReward();
            }
        };
        // The finish task runs on the timer thread. Calling Timer.cancel from inside a task makes
        // that task the last one, and finishReward moves the dialog change onto the main handler.
        timer.schedule(finishTask, 5000);

        AppContext.AppModules.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppContext.statistics.recordRewardShown();
            }
        }, 40);
    }

    private void finishReward() {
        cancelTimer();
        if (showDialog) {
            AppContext.AppModules.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialogLayout.setVisibility(View.VISIBLE);
                    AppContext.AppModules.eventBus.post(93, false);
                }
            });
        } else {
            finish();
            AppContext.AppModules.eventBus.post(93, true);
        }
    }

    /**
     * 动画
     */
    private void animateFloatingView(ImageView view) {
        // Each image spins about its centre, fades to half opacity and drifts sideways while it
        // falls past the bottom of the screen, for a random 1000 to 5000 ms.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.5f);
        TranslateAnimation translateAnim = new TranslateAnimation(1,
                randomInt(0, screenWidth) * (randomInt(0, 1) == 0 ? -1 : 1),
                1, screenHeight + view.getHeight());

        final AnimationSet anim = new AnimationSet(activityContext, null);
        anim.addAnimation(rotateAnim);
        anim.addAnimation(alphaAnim);
        anim.addAnimation(translateAnim);
        anim.setDuration(randomInt(1000, 5000));
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The removal is posted rather than done inside the callback, so the parent's
                // child list is not changed while the animation is being handled. Removing each
                // image stops the roughly 125 views from piling up.
                Handler h = new Handler();
                h.post(new Runnable() {
                    public void run() {
                        mainLayout.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private int randomInt(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive because the range is max - min + 1. For example,
        // randomInt(1000, 5000) returns 1000 to 5000, and randomInt(0, 1) returns 0 or 1.
        return rand.nextInt((max - min) + 1) + min;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }
}
