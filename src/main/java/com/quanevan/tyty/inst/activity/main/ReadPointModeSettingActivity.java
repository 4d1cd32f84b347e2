/*
 * Lets the user pick sentence or chapter point reading with two radio buttons built in code, and
 * writes each change straight into the shared settings. start opens the screen for a result.
 * onCreate checks the button that matches settings.isNewReadPoint. The change listener passes
 * whether the sentence button is now checked to setSentenceMode, which stores the flag, saves and
 * sets RESULT_OK so the caller's callback can react.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * Chooses how point reading works in books: by sentence (the new point reading) or by chapter.
 * The choice is saved in the settings at once and the screen ends with RESULT_OK when it changed.
 */
public class ReadPointModeSettingActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        activity.startForResult(new Intent(activity, ReadPointModeSettingActivity.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(h.c(R.string.title_pointread_set));
        setHeader(header);
        header.setBackVisible(true);

        RadioGroup group = new RadioGroup(this);
        group.setOrientation(LinearLayout.VERTICAL);
        RadioButton sentence = new RadioButton(this);
        sentence.setId(R.id.read_point_mode_sentence);
        sentence.setText(h.c(R.string.button_pointread_sentence));
        RadioButton chapter = new RadioButton(this);
        chapter.setId(R.id.read_point_mode_chapter);
        chapter.setText(h.c(R.string.button_pointread_chapter));
        group.addView(sentence);
        group.addView(chapter);
        // The first check is made before the change listener is attached, so opening the screen
        // neither saves nor sets RESULT_OK.
        group.check(AppContext.settings.isNewReadPoint ? R.id.read_point_mode_sentence : R.id.read_point_mode_chapter);
        group.setOnCheckedChangeListener((g, checkedId) -> setSentenceMode(checkedId == R.id.read_point_mode_sentence));
        getContentContainer().addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * sentence is true when the sentence button is checked. The flag goes into both
     * AppContext.settings and AppContext.LocalSettings, so the two copies agree before save() is
     * called.
     */
    private void setSentenceMode(boolean sentence) {
        AppContext.settings.isNewReadPoint = sentence;
        AppContext.LocalSettings.isNewReadPoint = sentence;
        AppContext.settings.save();
        // Nothing resets the result, so it stays RESULT_OK after any change, even if the user
        // switches back to the first choice.
        setResult(RESULT_OK);
    }
}
