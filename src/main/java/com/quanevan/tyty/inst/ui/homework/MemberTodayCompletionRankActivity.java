package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * The members ranked by how much of today's homework they completed: the completion page with no
 * homework chosen, which ranks over the day's assignments.
 */
public class MemberTodayCompletionRankActivity extends ViewBaseActivity {

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberTodayCompletionRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(solid.ren.skinlibrary.b.h.c(R.string.description_jrwcd)));
        HomeworkCompletionPage page = new HomeworkCompletionPage(getHostActivity(), null);
        page.attachTo(getContentContainer());
    }
}
