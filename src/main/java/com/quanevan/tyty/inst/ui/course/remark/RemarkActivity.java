/*
 * Opens and hosts the remark list of one lecture. start() puts the lecture into the intent, and
 * onCreate() reads it back and hands it to a RemarkPage attached to the content container.
 * onDestroy() releases that page before the activity itself is torn down.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.course.remark.RemarkPortActivity;

/**
 * The remarks of one lecture (landscape): the students not yet commented on and those already
 * commented on, in RemarkPage. start() opens RemarkPortActivity in the portrait variant.
 */
public class RemarkActivity extends ViewBaseActivity {

    private RemarkPage remarkPage;

    /** Opens the remarks of the lecture ("kLecture"). */
    public static void start(Context context, SLecture lecture) {
        // VersionSelector.chooseClassWhenL picks which of the two classes is started; the same
        // "kLecture" extra goes to whichever one is chosen.
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(RemarkActivity.class, RemarkPortActivity.class));
        intent.putExtra("kLecture", lecture);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity; an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forwards unchanged to start().
     */
    public static void launch(Context context, SLecture lecture) {
        start(context, lecture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SLecture lecture = (SLecture) getIntent().getSerializableExtra("kLecture");
        setHeader(new TitleHeader(R.string.button_khdp));
        remarkPage = new RemarkPage(getBaseActivity(), lecture);
        remarkPage.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // The null check covers a page that was never built, and clearing the field makes a second
        // call a no-op.
        if (remarkPage != null) {
            remarkPage.onDestroy();
            remarkPage = null;
        }
        super.onDestroy();
    }
}
