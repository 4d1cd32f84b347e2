/*
 * Records the screen (with the microphone) while the user explains the question's pictures: the
 * record button starts the capture, a second tap ends it and hands the recording back (RESULT_OK,
 * kVideoPath and kThumbnail); cancel closes without one. The capture device is the stand-in
 * screencapture.ScreenCapture (stubs/).
 */
package com.quanevan.tyty.inst.ui.common.tools.solvent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import screencapture.ScreenCapture;

import solid.ren.skinlibrary.b.h;

/**
 * Opened through the static start methods, which choose this class or a portrait page and either
 * register a result callback or not.
 */
public class RecordingVideoActivity extends BaseActivity {

    public static final String KEY_QUESTION = "question";
    public static final String KEY_VIDEO_SHOW = "videoShow";
    public static final String KEY_IMAGES = "images";

    /**
     * The Question travels in the intent as a Serializable. The callback gets the recording only
     * when the calling activity is a BaseActivity; see launch.
     */
    public static void start(Activity activity, Question question, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, pageClass());
        intent.putExtra(KEY_QUESTION, question);
        launch(activity, intent, callback);
    }

    public static void startForResult(Activity activity, Question question, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, question, callback);
    }

    /**
     * Started without a callback, so a recording made from a VideoShow is not handed back to the
     * caller.
     */
    public static void start(Activity activity, VideoShow videoShow) {
        Intent intent = new Intent(activity, pageClass());
        intent.putExtra(KEY_VIDEO_SHOW, videoShow);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, List<String> imageUrls, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, pageClass());
        // A null list becomes an empty one. The list is copied into an ArrayList because
        // putStringArrayListExtra takes only that type.
        intent.putStringArrayListExtra(KEY_IMAGES, imageUrls == null ? new ArrayList<>() : new ArrayList<>(imageUrls));
        launch(activity, intent, callback);
    }

    /**
     * Checked on every launch, so the same extras go to the portrait page whenever AppContext
     * reports portrait.
     */
    private static Class<?> pageClass() {
        return com.quanevan.tyty.common.app.AppContext.isPortrait()
                ? com.quanevan.tyty.qpinst.ui.common.tools.solvent.RecordingVideoPortActivity.class : RecordingVideoActivity.class;
    }

    private static void launch(Activity activity, Intent intent, ActivityLauncher.ActivityResultCallback callback) {
        // With no callback, or with a caller that is not a BaseActivity, the page opens with a
        // plain startActivity and its result reaches no callback.
        if (callback != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        page.addView(title);
        List<String> images = new ArrayList<>();
        Question question = (Question) getIntent().getSerializableExtra(KEY_QUESTION);
        VideoShow show = (VideoShow) getIntent().getSerializableExtra(KEY_VIDEO_SHOW);
        // A question's own picture list is used ahead of its single original picture. A VideoShow
        // supplies only the title.
        if (question != null) {
            title.setText(question.title);
            if (question.imgPaths != null) {
                images.addAll(question.imgPaths);
            } else if (question.questionOriUrl != null) {
                images.add(question.questionOriUrl);
            }
        } else if (show != null) {
            title.setText(show.title);
        }
        // Images passed in directly are added after any that come from the question.
        if (getIntent().getStringArrayListExtra(KEY_IMAGES) != null) {
            images.addAll(getIntent().getStringArrayListExtra(KEY_IMAGES));
        }
        LinearLayout pictures = new LinearLayout(this);
        pictures.setOrientation(LinearLayout.VERTICAL);
        for (String url : images) {
            ImageView picture = new ImageView(this);
            pictures.addView(picture);
            Glide.with(this).load(url).into(picture);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pictures);
        // A height of 0 with weight 1 lets the scroll area take whatever space the title and the
        // buttons leave.
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ScreenCapture capture = new ScreenCapture(page);
        Button record = new Button(this);
        record.setText(h.c(R.string.button_bblz));
        record.setOnClickListener(v -> {
            // The button toggles. The first tap starts the capture and relabels the button; the
            // next tap stops the capture and saves it.
            if (!capture.isCapturing()) {
                capture.start();
                record.setText(h.c(R.string.button_w_cheng));
                return;
            }
            File dir = new File(com.quanevan.tyty.common.app.AppContext.AppModules.videoDir);
            // Each recording gets a random UUID name, so the .mp4 and .png share one base name and
            // do not overwrite earlier recordings in the same folder.
            String name = UUID.randomUUID().toString();
            File video = new File(dir, name + ".mp4"), thumbnail = new File(dir, name + ".png");
            // If saving fails, the page closes as cancelled and no paths are returned.
            try {
                dir.mkdirs();
                capture.stop(video, thumbnail);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // The caller reads the saved files under kVideoPath and kThumbnail.
            setResult(RESULT_OK, new Intent().putExtra("kVideoPath", video.getPath()).putExtra("kThumbnail", thumbnail.getPath()));
            finish();
        });
        page.addView(record);
        Button close = new Button(this);
        close.setText(h.c(R.string.button_q_xiao));
        close.setOnClickListener(v -> {
            // Cancel closes the page without returning a recording, whether or not capture was
            // started.
            setResult(RESULT_CANCELED);
            finish();
        });
        page.addView(close);
        // The whole page is built in code, so no layout resource is inflated.
        setContentView(page);
    }
}
