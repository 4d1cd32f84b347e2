/*
 * Builds the school share screen: a tab bar whose tabs depend on app config, and one
 * ShareGridController page per tab. Each page has its own MediaSource, but all share a single
 * ShareCellBinder and use this fragment as click handler. Tabs and pages are added in the same
 * config-driven order, so tab index i maps to page i. Clicks are routed by share kind to
 * CustomeHomeworkReviewActivity, ExamTaskActivity or UserRecordActivity, and switching pages stops
 * the global player and syncs the selected tab.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.PageSwitcher;
import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.activity.ActivityResultHandler;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.common.BaseRightView;
import com.quanevan.tyty.inst.ui.common.TabTitleBar;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;
import solid.ren.skinlibrary.b.h;

public class SchoolRecordsFragment extends BaseRightView implements ItemClickListener<SShare>{
    private PageSwitcher pageSwitcher;
    /**
     * May be null; it is used only when the user can switch subject.
     */
    private SwitchSubjectControl switchSubjectControl;

    public SchoolRecordsFragment(BaseActivity baseActivity, SwitchSubjectControl switchSubjectControl) {
        super(baseActivity);
        this.switchSubjectControl = switchSubjectControl;
    }

    @Override
    protected void initView() {
        super.initView();

        // tabs
        final TabTitleBar banner = new TabTitleBar();
        this.setTitleBar(banner);
        // The subject text view is added to the banner only for users who can switch subject, and
        // is bound only when a control was passed in.
        if (AppContext.UserRole.canSwitchSubject()) {
            TextView classTextView = banner.addTextView(0, 0,
                    R.drawable.ls_sort_right_white_arrows, 0);
            if (switchSubjectControl != null) {
                switchSubjectControl.bindTitleView(classTextView);
            }
        }
        final TabMenu tabMenu = banner.getTabMenu();
        // 课件分享 剧集展播
        if (AppContext.PermissionConfig.hasSongLibrary ||
                (AppContext.PermissionConfig.myMaterialLibrary != null&& AppContext.PermissionConfig.myMaterialLibrary.isEnabled())) {
            tabMenu.addTab(h.c(R.string.title_creation_courseware));
        } else if (AppContext.PermissionConfig.isCreationFirst) {
            tabMenu.addTab(h.c(R.string.title_creation_courseware));
            tabMenu.addTab(h.c(R.string.title_jjzp));
        } else {
            tabMenu.addTab(h.c(R.string.title_jjzp));
            tabMenu.addTab(h.c(R.string.title_creation_courseware));
        }

        // The dubbing tab is always appended last, after the one or two tabs above.
        if (AppContext.PermissionConfig.hasDubbing()) {
            tabMenu.addTab(h.c(R.string.title_dubbing_work));
        }

        ViewGroup container = this.getContentContainer();
        pageSwitcher = new PageSwitcher(container);

        // One binder instance serves every page built below.
        ShareCellBinder userDataFactory = new ShareCellBinder(getBaseActivity(), true);
        // These branches must mirror the tab branches above. The page for tab 0 uses the product
        // source in the first two cases and the show source in the last, so each page matches the
        // title at its index.
        if ( AppContext.PermissionConfig.hasSongLibrary ||
                (AppContext.PermissionConfig.myMaterialLibrary != null&& AppContext.PermissionConfig.myMaterialLibrary.isEnabled())) {
            ShareSources.MediaSource courseFactory = new ShareSources.MediaSource(getBaseActivity(), h.c(R.string.message_tst_pic_book),  eQueryMeidaType.product);
            ShareGridController courseShareFragment = new ShareGridController.Builder(getBaseActivity()).withSources(courseFactory, userDataFactory, this).withMediaType(eQueryMeidaType.product).withTeacherView(true).build();
            pageSwitcher.addPage(tabMenu.getTab(0), courseShareFragment);
        } else if (AppContext.PermissionConfig.isCreationFirst){
            // 课件
            ShareSources.MediaSource courseFactory = new ShareSources.MediaSource(getBaseActivity(), h.c(R.string.message_tst_pic_book),     eQueryMeidaType.product);
            ShareGridController courseShareFragment = new ShareGridController.Builder(getBaseActivity()).withSources(courseFactory, userDataFactory, this).withMediaType(eQueryMeidaType.product).withTeacherView(true).build();

            // 剧集展播
            ShareSources.MediaSource liveFactory = new ShareSources.MediaSource(getBaseActivity(), h.c(R.string.message_tst_courseshow),      eQueryMeidaType.show);
            ShareGridController liveShowFragment = new ShareGridController.Builder(getBaseActivity()).withSources(liveFactory, userDataFactory, this).withMediaType(eQueryMeidaType.show).withTeacherView(true).build();

            pageSwitcher.addPage(tabMenu.getTab(0), courseShareFragment);
            pageSwitcher.addPage(tabMenu.getTab(1), liveShowFragment);
        } else {
            ShareSources.MediaSource courseFactory = new ShareSources.MediaSource(getBaseActivity(), h.c(R.string.message_tst_courseshow),      eQueryMeidaType.show);
            ShareGridController courseShareFragment = new ShareGridController.Builder(getBaseActivity()).withSources(courseFactory, userDataFactory, this).withMediaType(eQueryMeidaType.show).withTeacherView(true).build();

            ShareSources.MediaSource liveFactory = new ShareSources.MediaSource(getBaseActivity(), h.c(R.string.message_tst_pic_book),     eQueryMeidaType.product);
            ShareGridController liveShowFragment = new ShareGridController.Builder(getBaseActivity()).withSources(liveFactory, userDataFactory, this).withMediaType(eQueryMeidaType.product).withTeacherView(true).build();

            pageSwitcher.addPage(tabMenu.getTab(0), courseShareFragment);
            pageSwitcher.addPage(tabMenu.getTab(1), liveShowFragment);
        }


        // 配音秀
        if (AppContext.PermissionConfig.hasDubbing()) {
            // For example, with a song library the tabs are courseware and dubbing, so dubbing
            // sits at index 1; in both two-tab layouts it sits at index 2.
            ShareSources.MediaSource dubbingFactory = new ShareSources.MediaSource(getBaseActivity(), h.c(R.string.button_dub),     eQueryMeidaType.dubbing);
            ShareGridController liveShowFragment = new ShareGridController.Builder(getBaseActivity()).withSources(dubbingFactory, userDataFactory, this).withMediaType(eQueryMeidaType.dubbing).withTeacherView(true).build();
            // the dubbing tab follows one or two tabs added above
            pageSwitcher.addPage(tabMenu.getTab((AppContext.PermissionConfig.hasSongLibrary ||
                    (AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.myMaterialLibrary.isEnabled())) ? 1 : 2), liveShowFragment);
        }

        // The listener is attached after showPage(0), so showing the first page does not go
        // through it.
        pageSwitcher.showPage(0);
        pageSwitcher.setOnPageChangeListener(new PageSwitcher.OnPageChangeListener() {
            @Override
            public void onPageChanged(int index, SubView fragment, String tab) {
                // Playback is stopped on every page change, then the tab highlight is moved to the
                // new page index.
                AppContext.player.stop();
                tabMenu.selectTab(index);
            }
        });
    }

    @Override
    public boolean onClickItem(int position, SShare item) {
        if (ShareKinds.isHomework(item)){
            //老师批改作业
            CustomeHomeworkReviewActivity.start(activity, item, false, true, false, new ActivityResultHandler.OnResultListener() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {}
            });
        }
        else if (item.contentType == eContentType.Dubbing) {
            //配音秀
            ExamTaskActivity.start(getBaseActivity(), item, false, false, new ActivityResultHandler.OnResultListener() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        }
        else {
            UserRecordActivity.start(activity.asActivity(),item,null,true,true,null);
        }
        return false;
    }
}
