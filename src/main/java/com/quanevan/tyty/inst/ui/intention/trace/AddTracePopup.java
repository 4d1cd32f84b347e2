package com.quanevan.tyty.inst.ui.intention.trace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 完成跟进: a side popup showing the follow-up to complete (its planned time and content); its
 * confirm button hands a new follow-up record to the listener, which sends it and closes the popup
 * when the server accepts it.
 */
public class AddTracePopup extends PopupWindow {

    public interface OnConfirmListener {
        void onConfirm(AddTraceArgu args);
    }

    private final TextView planTimeView;
    private final TextView contentView;
    private TraceManageList.TraceDetail traceDetail;

    public AddTracePopup(BaseActivity activity, View anchorView, OnConfirmListener listener) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(h.c(R.string.pull_down_title_wcgj));
        planTimeView = new TextView(activity);
        contentView = new TextView(activity);
        Button confirmButton = new Button(activity);
        confirmButton.setText(h.c(R.string.button_q_ding));
        confirmButton.setOnClickListener(v -> {
            AddTraceArgu args = new AddTraceArgu();
            args.intendedStudentId = traceDetail == null ? null : traceDetail.intendedStudentId;
            if (listener != null) {
                listener.onConfirm(args);
            }
        });
        root.addView(titleView);
        root.addView(planTimeView);
        root.addView(contentView);
        root.addView(confirmButton);
    }

    /** The follow-up being completed. */
    public void setTraceDetail(TraceManageList.TraceDetail traceDetail) {
        this.traceDetail = traceDetail;
        planTimeView.setText(traceDetail == null ? "" : traceDetail.planTime);
        contentView.setText(traceDetail == null ? "" : traceDetail.content);
    }
}
