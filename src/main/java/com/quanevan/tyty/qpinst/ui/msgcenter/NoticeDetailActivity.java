/*
 * Shows one notice handed over by the caller. start packs a DynamicDetailParameter into the intent
 * and launches through the ActivityLauncher, so the callback hears the result code. onCreate reads
 * the parameter back and bails out early if it is missing. Otherwise it stacks a NoticeCell row
 * over a plain TextView in one vertical column inside the content layout.
 */
package com.quanevan.tyty.qpinst.ui.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.adapter.cell.NoticeCell;

import java.io.Serializable;

import solid.ren.skinlibrary.b.h;

/**
 * One notice: its title, class, author, time, cover and text. Once shown, the notice counts as read and
 * the screen answers RESULT_OK; without a notice it closes.
 */
public class NoticeDetailActivity extends ViewBaseActivity {

    /**
     * The one key that both start and onCreate use, so the extra written by start is the one read
     * back.
     */
    private static final String KEY_PARAMETER = "dynamic_detail_parameter";

    /**
     * The notice to show and the kind of moment it is.
     */
    public static class DynamicDetailParameter implements Serializable {
        /**
         * Both fields travel inside the intent as one Serializable object, so Moment itself must
         * be serializable for putExtra's value to be written.
         */
        public Moment moment;
        public eMomentType momentType;

        public DynamicDetailParameter(Moment moment, eMomentType momentType) {
            this.moment = moment;
            this.momentType = momentType;
        }
    }

    public static void start(ActivityLauncher launcher, DynamicDetailParameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(launcher.getContext(), NoticeDetailActivity.class);
        intent.putExtra(KEY_PARAMETER, parameter);
        launcher.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the screen was opened without the extra, for example by any route
        // other than start.
        DynamicDetailParameter parameter = (DynamicDetailParameter) getIntent().getSerializableExtra(KEY_PARAMETER);
        if (parameter == null || parameter.moment == null) {
            // Returning right after finish skips building views and skips setResult, so the caller
            // sees the default RESULT_CANCELED.
            finish();
            return;
        }
        TitleHeader header = new TitleHeader(h.c(R.string.title_g_gao));
        setHeader(header);
        header.setBackVisible(true);

        // The notice's lines, and below them its whole text.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // The inflated row carries its NoticeCell as the view tag, which the next statement casts
        // and binds to the moment and its type.
        View noticeView = NoticeCell.inflate(LayoutInflater.from(this), column);
        ((NoticeCell) noticeView.getTag()).bindMomentType(parameter.moment, parameter.momentType);
        column.addView(noticeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(this);
        // The full text wins whenever it is non-null, even if it is empty; only a null fullContent
        // falls back to the short content.
        text.setText(parameter.moment.fullContent != null ? parameter.moment.fullContent : parameter.moment.content);
        column.addView(text);
        getContentLayout().addView(column);
        // This is reached only on the success path, after the views are in place.
        setResult(Activity.RESULT_OK);
    }
}
