/*
 * Shows a homework-completion page for a group id taken from the launching intent, under a title
 * header. start launches this screen with a bare intent.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.homework.HomeworkCompletionPage;

public class ExamineHomeworkActivity extends ViewBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExamineHomeworkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the intent has no "groupId" extra, and that null is
        // passed on to the page.
        String groupId = getIntent().getStringExtra("groupId");
        // The page is built on the host activity and attached to the base class's content
        // container before the header is set.
        HomeworkCompletionPage page = new HomeworkCompletionPage(getHostActivity(), groupId);
        page.attachTo(getContentContainer());

        setHeader(new TitleHeader(solid.ren.skinlibrary.b.h.c(R.string.button_xywcd)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
