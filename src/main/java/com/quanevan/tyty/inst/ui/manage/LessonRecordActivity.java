/*
 * Shows the lesson records of the user whose id start puts under kUserId, in a CourseRecordView
 * that fills the content area under a title header and is released on destroy.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.CourseRecordView;

import solid.ren.skinlibrary.b.h;

/**
 * The class-period records (lesson records) of one user, as a page of its own.
 */
public class LessonRecordActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, String userId) {
        Intent intent = new Intent(activity, LessonRecordActivity.class);
        // The only input; if the extra is missing, CourseRecordView receives null.
        intent.putExtra("kUserId", userId);
        activity.startActivity(intent);
    }

    private CourseRecordView recordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.button_skjl), true));
        recordView = new CourseRecordView(getBaseActivity(), getIntent().getStringExtra("kUserId"));
        // No load is started here, unlike the follow-up pages; any loading is left to
        // CourseRecordView.
        recordView.attachTo(addContentContainer(0, 0, 0, 0));
    }

    @Override
    protected void onDestroy() {
        // Guarded so a view that was never made or is already released is not released twice.
        if (recordView != null) {
            recordView.release();
            recordView = null;
        }
        super.onDestroy();
    }
}
