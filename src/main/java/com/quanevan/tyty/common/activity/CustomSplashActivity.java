/*
 * Shows a full-screen picture whose URL comes from settings, then after SHOW_MILLIS opens the main
 * page for a logged-in user or the login page otherwise. start passes the pad flag and finishes
 * the caller; onCreate picks the pad or phone key, loads the image and posts openNext on a
 * main-thread handler, which onDestroy clears.
 */
package com.quanevan.tyty.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * The institution's own splash picture (its URL stored under the phone or pad splash key), shown
 * for three seconds before the login or main page.
 */
public class CustomSplashActivity extends Activity {
    private static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, boolean pad) {
        Intent intent = new Intent(context, CustomSplashActivity.class);
        intent.putExtra("pad", pad);
        context.startActivity(intent);
        // Finishing the caller keeps it off the back stack behind the splash.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(view);
        boolean pad = getIntent().getBooleanExtra("pad", false);
        String url = AppContext.settings.getStringValueByKey(pad ? IntentExtras.PAD_SPLASH_KEY : IntentExtras.PHONE_SPLASH_KEY);
        AppContext.imageLoader.displayImage(url, view);
        handler.postDelayed(this::openNext, SHOW_MILLIS);
    }

    private void openNext() {
        // The user may have left during the delay; no next page is opened then.
        if (isFinishing()) {
            return;
        }
        Class<?> next = AppContext.UserRole != null && AppContext.UserRole.isLoggedIn()
                ? AppContext.activityRoute.mainActivityClass()
                : AppContext.activityRoute.loginActivityClass(this);
        // The route may give no class; the splash still finishes.
        if (next != null) {
            startActivity(new Intent(this, next));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending openNext so it cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
