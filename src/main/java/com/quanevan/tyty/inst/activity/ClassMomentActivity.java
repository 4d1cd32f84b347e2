/*
 * Shows a class's moments feed for the group id passed as the "KGroupInfoID" extra. After the
 * class permission check passes, it builds the header and a MomentContentView for class moments.
 * That view goes into the new-style or the old content layout, depending on AppContext.isNewStyle.
 * A create button is added only when AppConfig enables class moments, and it hands off to
 * momentContent.createMoment. onDestroy releases the content view if it was created.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.content.MomentContentView;

import solid.ren.skinlibrary.b.h;

/**
 * 班级圈
 */
public class ClassMomentActivity extends ViewBaseActivity {

    /**
     * The extra key must match the one read in onCreate; without it groupId is null.
     */
    public static void start(BaseActivity from, String groupId) {
        Intent intent = new Intent(from, ClassMomentActivity.class);
        intent.putExtra("KGroupInfoID", groupId);
        from.startActivity(intent);
    }

    private String groupId;
    private MomentContentView momentContent;
    private View createButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupId = getIntent().getStringExtra("KGroupInfoID");

        // finish() only requests closing, so onCreate returns here. momentContent then stays null,
        // and onDestroy skips it.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }

        TitleHeader header = new TitleHeader(h.c(R.string.title_class_moment), AppContext.isNewStyle());
        setHeader(header);
        header.setBackVisible(true);
        momentContent = new MomentContentView(getActivity(), groupId, eMomentType.class_moment, eTargetType.inst_class);
        FrameLayout fl_layout = null;
        // The style flag picks both the container and, for the new style only, its background
        // color.
        if (AppContext.isNewStyle()) {
            fl_layout = getNewStyleContentLayout();
        } else {
            fl_layout = getContentLayout();
        }
        if (AppContext.isNewStyle()) {
            fl_layout.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        }
        momentContent.attachTo(fl_layout);
        // When class moments are disabled no create button exists and createButton stays null;
        // nothing else here reads it.
        if (AppConfig.isMomentEnabled(eMomentType.class_moment)) {
            // 添加创建按钮
            if (AppContext.isNewStyle()) {
                ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
                addExtraHeader(extraHeaderHolder);
                createButton = extraHeaderHolder.getView();
            } else {
                createButton = header.addRightText(R.string.button_create_moment);
            }
            createButton.setOnClickListener(v -> onCreateMomentClick(v));
        }
    }


    private void onCreateMomentClick(View v) {
        momentContent.createMoment();
    }


    /**
     * Adds nothing beyond the base refresh.
     */
    @Override
    protected void refreshView() {
        super.refreshView();
    }

    @Override
    protected void onDestroy() {
        if (momentContent != null) {
            momentContent.release();
        }
        super.onDestroy();
    }
}
