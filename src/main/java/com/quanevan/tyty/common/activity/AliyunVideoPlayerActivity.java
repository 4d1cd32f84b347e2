package com.quanevan.tyty.common.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.activity.callback.PlayResultCallback;

/**
 * Plays a lesson video full screen. The playback itself is the app's video player page
 * (TxVideoPLayerActivity); the caller hears its result through the callback.
 */
public final class AliyunVideoPlayerActivity {

    private AliyunVideoPlayerActivity() {
    }

    public static void start(Context context, Object storyBook, String url, String title, Object extra,
                             PlayResultCallback callback, Object contentType) {
        if (context instanceof BaseActivity) {
            TxVideoPLayerActivity.start((BaseActivity) context, url, title == null ? "" : title,
                    callback != null ? callback : new PlayResultCallback() {
                    });
        } else {
            Intent intent = new Intent(context, TxVideoPLayerActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title == null ? "" : title);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
