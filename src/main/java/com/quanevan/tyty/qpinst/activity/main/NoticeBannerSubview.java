/*
 * Shows one notice title as a scrolling banner that opens the notice's detail page when tapped and
 * hides when closed. setNotice must run after initViews because it writes to the title view. It
 * must also run before any click, since both handlers read the stored notice.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MusicPlayer.MarqueeTextView;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeDetailActivity;

public class NoticeBannerSubview extends BaseSubview {

    private View noticeLayout;
    private Moment notice;
    private MarqueeTextView titleView;

    public NoticeBannerSubview(BaseActivity activity) {
        super(activity, R.layout.subview_home_training_notice);
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tv_notice_title);
        titleView.setFocused(true);
        titleView.setMarqueeRepeatLimit(-1);

        noticeLayout = findView(R.id.layout_notice);
        noticeLayout.setOnClickListener(this::onNoticeClick);

        ImageView closeView = findView(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClick);
    }

    private void onNoticeClick(View view) {
        openNoticeDetail();
    }

    private void onCloseClick(View view) {
        // save the notice id
        AppContext.settings.noticeId = notice.id;
        AppContext.settings.save();

        // GONE makes the banner give up its layout space, not just stop drawing.
        noticeLayout.setVisibility(View.GONE);
    }

    private void openNoticeDetail() {
        NoticeDetailActivity.start(getActivity().getLauncher(),
                new NoticeDetailActivity.DynamicDetailParameter(notice, eMomentType.inst_notice),
                this::onNoticeResult);
    }

    private void onNoticeResult(int resCode, Intent intent) {
        // Only RESULT_OK hides the banner, and any other result leaves it visible. Unlike closing,
        // this path saves nothing to settings.
        if (resCode == Activity.RESULT_OK) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    public void setNotice(Moment moment) {
        this.notice = moment;
        titleView.setText(moment.title);
    }

}
