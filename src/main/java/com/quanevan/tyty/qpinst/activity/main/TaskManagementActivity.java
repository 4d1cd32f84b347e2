/*
 * Hosts the portrait task management page. onCreate reads an optional group id, adds up to two tab
 * buttons chosen by AppConfig flags, adjusts margins and background, and then applies the page
 * layout. The title bar gets a more menu only when homework is enabled. That menu opens either the
 * statistics page or the model library, which is gated by AccessGuard and scoped to the group id.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.HorizontalScrollButtonsView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.TaskStatisticsActivity;
import com.quanevan.tyty.qpinst.ui.homework.GroupHomeworkTabs;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkTabs;

import solid.ren.skinlibrary.b.h;

/**
 * 管理任务，继承自活动页面中的SubviewSplitActivityPort类
 */
public class TaskManagementActivity extends SubviewSplitActivityPort {

    /**
     * No extras are added, so groupId is null for pages opened through this method.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskManagementActivity.class);
        context.startActivity(intent);
    }

    private String groupId;

    // 继承自父类的onCreate方法，用于初始化活动
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");

        String[] titles = new String[]{h.c(R.string.description_wsddrw),
                h.c(R.string.button_ybzzy)};
        showLeftButtonList();
        HorizontalScrollButtonsView view = findView(R.id.scrollview);

        // Each tab is added only when its feature flag is on, so with both flags off the strip
        // stays empty. Both tabs take their indicator mode from AppContext.
        if (AppConfig.isGroupHomeworkEnabled())
            addTextContent(view.addButton(this), titles[0], (new GroupHomeworkTabs(getBaseActivity())).withIndicatorMode(AppContext.getIndicatorMode()));
        if (AppConfig.isHomeworkEnabled())
            addTextContent(view.addButton(this), titles[1], (new HomeworkTabs(getBaseActivity())).withIndicatorMode(AppContext.getIndicatorMode()));

        removeTitlePaddingRight().setMargins(0, 0, 0, 0);

        setClientBackground(R.color.ls_new_color_bg);
        createIconLayoutParams(0);

        // The layout is applied last, after tabs, margins, background and icon parameters have
        // been set.
        pageLayout.apply();
    }

    // 设置标题栏
    @Override
    protected void initTitleBar() {
        // This checks the same flag as the second tab. With homework off, the default title bar is
        // used and titled with the group tab's string instead.
        if (AppConfig.isHomeworkEnabled()) {
            addTitleWithRightIcon(h.c(R.string.title_homewrok_manage), R.drawable.icon_more_vertical_portrait, this::onMoreClick);
        } else {
            super.initTitleBar();
            setTitle(h.c(R.string.description_wsddrw));
        }
    }

    private void onMoreClick(View view) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.addItem(h.c(R.string.button_mbk), this::openModelLib);
        builder.addItem(h.c(R.string.button_live_statistics), this::openStatistics);
        // The vertical offset goes through metrics.scale while the width 220 is passed unscaled.
        // The menu anchors to the tapped icon and opens toward the bottom right.
        builder.setYOffset(AppContext.ui.metrics.scale(5))
                .setWidth(220)
                .setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                .setAnchor(getBaseActivity(), view)
                .showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void openModelLib(View view) {
        // When the guard returns false, nothing is opened.
        if (!AccessGuard.requireProfileAccess(getBaseActivity())) {
            return;
        }
        HomeworkModelLibActivity.launch(getBaseActivity(), groupId);
    }

    private void openStatistics(View view) {
        TaskStatisticsActivity.start(getBaseActivity());
    }

    // 继承自父类的onDestroy方法，用于活动销毁时执行一些操作
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
