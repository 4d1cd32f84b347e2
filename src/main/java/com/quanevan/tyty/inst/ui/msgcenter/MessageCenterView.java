/*
 * Builds, in code, a vertical list of two tappable rows, each a title followed by a red dot that
 * starts hidden. A row's dot shows only while the messageService dots answer names that row's
 * type. initView creates the rows, keeps their dot views in fields and asks for the dots once.
 * onResume asks again, so the dots follow changes made on the screens the rows open.
 */
package com.quanevan.tyty.inst.ui.msgcenter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeActivity;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The message centre: the institution's notices and the school moments, each row with a red dot
 * while it has something new (messageService.getDots). A tap opens the notices or the moments.
 */
public class MessageCenterView extends BaseSubview {

    /**
     * Set by addRow during initView and null before it; onResume checks noticeDot to tell whether
     * the rows exist yet.
     */
    private View noticeDot;
    private View momentDot;

    public MessageCenterView(BaseActivity activity) {
        super(activity, new LinearLayout(activity));
    }

    @Override
    protected void initView() {
        LinearLayout root = (LinearLayout) rootView;
        root.setOrientation(LinearLayout.VERTICAL);
        noticeDot = addRow(root, h.c(R.string.title_g_gao), v -> NoticeActivity.launch(activity));
        momentDot = addRow(root, MainDataHelper.getItemTitle(eMainItemActionType.instMoment), v -> SchoolMomentActivity.start(activity));
        loadDots();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard keeps loadDots from running before initView has built the rows, when showDot
        // would get null views.
        if (noticeDot != null) loadDots();
    }

    private View addRow(LinearLayout root, String title, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        TextView dot = new TextView(activity);
        dot.setText("●");
        dot.setTextColor(Color.RED);
        dot.setVisibility(View.GONE);
        // Zero width with weight 1 lets the title take all the spare width, which pushes the dot
        // to the row's right end.
        row.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(dot);
        row.setOnClickListener(listener);
        root.addView(row);
        // Only the dot is returned, because the caller later changes only its visibility; the
        // row's click listener is fixed here.
        return dot;
    }

    private void loadDots() {
        ServiceApi.messageService.getDots((response, e) -> {
            // On a failed or empty answer the dots keep their current visibility, which is GONE
            // until a good answer has arrived.
            if (response == null || !response.isSucess() || response.dots == null) return;
            showDot(noticeDot, response.dots, eDotType.inst_notice);
            showDot(momentDot, response.dots, eDotType.inst_moment);
        });
    }

    private static void showDot(View dot, List<String> dots, eDotType type) {
        // Matching is by the enum constant's exact name, so the notice dot shows only when the
        // list holds the string "inst_notice".
        dot.setVisibility(dots.contains(type.name()) ? View.VISIBLE : View.GONE);
    }
}
