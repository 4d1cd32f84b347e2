package com.quanevan.tyty.inst.ui.intention.trace;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 查看详情: a side popup with one follow-up (planned time, content, status). Closing it tells the
 * close listener whether the list must load again (false: nothing was changed here).
 */
public class FollowEditPopup extends PopupWindow {

    public interface OnCloseListener {
        void onClose(boolean refresh);
    }

    private OnCloseListener closeListener;

    public FollowEditPopup(BaseActivity activity, TraceManageList.TraceDetail trace) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        TextView planTimeView = new TextView(activity);
        planTimeView.setText(trace.planTime);
        TextView contentView = new TextView(activity);
        contentView.setText(trace.content);
        TextView statusView = new TextView(activity);
        statusView.setText(trace.traceStatus);
        Button closeButton = new Button(activity);
        closeButton.setText(h.c(R.string.button_q_xiao));
        closeButton.setOnClickListener(v -> dismiss());
        root.addView(planTimeView);
        root.addView(contentView);
        root.addView(statusView);
        root.addView(closeButton);
        setOnDismissListener(() -> {
            if (closeListener != null) {
                closeListener.onClose(false);
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}
