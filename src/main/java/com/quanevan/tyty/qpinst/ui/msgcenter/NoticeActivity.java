package com.quanevan.tyty.qpinst.ui.msgcenter;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.content.MomentContentView;

import solid.ren.skinlibrary.b.h;

/**
 * The institution's notices: the notice feed of the current institution, so UserRole.institution
 * must be set before this screen opens. Those who may publish publish a notice from here.
 */
public class NoticeActivity extends ViewBaseActivity {

    private MomentContentView noticeContent;

    public static void launch(BaseActivity from) {
        from.startActivity(new Intent(from, NoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader(h.c(R.string.title_g_gao));
        setHeader(header);
        header.setBackVisible(true);
        noticeContent = new MomentContentView(this, AppContext.UserRole.institution.id, eMomentType.inst_notice, eTargetType.institution);
        noticeContent.attachTo(getContentLayout());
        // As the school moments do: those who may publish get the publish button.
        if (AppConfig.canPublish(eMomentType.inst_notice)) {
            header.addRightButton(R.string.button_f_bu).setOnClickListener(v -> noticeContent.createMoment());
        }
    }

    @Override
    protected void onDestroy() {
        if (noticeContent != null) {
            noticeContent.release();
        }
        super.onDestroy();
    }
}
