package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A page that lets the user choose a video from the device and finishes with its path in the
 * "path" extra (RESULT_OK), or RESULT_CANCELED when nothing was chosen.
 */
public class VideoSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MediaPicker.builder().pickVideo(this, path -> {
                setResult(path == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("path", path));
                finish();
            });
        }
    }
}
