/*
 * Builds a user-centre screen from a vertical list of buttons, each paired through addTab with a
 * panel and a string key. onCreate decides once, from global AppContext state (online state, role,
 * permission flags, limited and hidden-record modes), which tabs exist and in what order. Offline,
 * at most a downloaded-content tab is added. After the tabs are built, a posted runnable selects
 * either the first tab or the tab whose key matches the optional identity extra, and scrolls its
 * button into view. The production page is wrapped in a ContentSubview kept in a field, so
 * closeSubview can close it when the page asks.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.VerticalScrollButtonsView;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.AttainmentCollectPanel;
import com.quanevan.tyty.inst.ui.attainment.AttainmentSubview;
import com.quanevan.tyty.inst.ui.friends.FriendsTabFragment;
import com.quanevan.tyty.inst.ui.mine.BookmarkListPage;
import com.quanevan.tyty.inst.ui.mine.ExamRecordPage;
import com.quanevan.tyty.inst.ui.mine.ExamResultPage;
import com.quanevan.tyty.inst.ui.mine.ExaminationPaperSubview;
import com.quanevan.tyty.inst.ui.mine.GrowthDiaryPage;
import com.quanevan.tyty.inst.ui.mine.MinePage;
import com.quanevan.tyty.inst.ui.mine.MyProductionPage;
import com.quanevan.tyty.inst.ui.mine.TeacherShareFragment;
import com.quanevan.tyty.inst.ui.user.MyInfoFragment;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.inst.ui.user.info.opus2.LearnStatusSubview;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.mine.ProfilePage;

import solid.ren.skinlibrary.b.h;

/**
 * Tabs go into the SubviewSplitActivity base through addTab; selectTab and
 * getSubviewPanel().indexOfTab read the same list. The runnable at the end uses one index for both
 * selectTab and the button child of the scroll layout, so tabs and buttons must be added together,
 * one button per addTab.
 */
public class UserCenterActivity extends SubviewSplitActivity implements SubviewCloser {
    /**
     * Keys shared by both start overloads and onCreate; any caller building its own Intent has to
     * use these exact keys.
     */
    private static String EXTRA_HAS_FRIENDS = ".HasFriends";
    private static String EXTRA_INDENTITY = ".indentity";

    /**
     * No target tab is passed, so onCreate falls into the empty-identity case and selects tab 0.
     */
    public static void start(Activity context, boolean hasFriends) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(EXTRA_HAS_FRIENDS, hasFriends);
        context.startActivity(intent);
    }

    /**
     * indentity is a tab key, the fourth argument of an addTab call such as "my_info", "diary" or
     * "collection"; onCreate looks it up to pick the first selected tab. A null or empty value
     * behaves like the two-argument overload.
     */
    public static void start(Activity context, boolean hasFriends, String indentity) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(EXTRA_HAS_FRIENDS, hasFriends);
        intent.putExtra(EXTRA_INDENTITY, indentity);
        context.startActivity(intent);
    }

    private VerticalScrollButtonsView scrollButtonsView;
    /**
     * Set only in the two teacher self-made branches, which exclude each other by
     * getIndexOfMyContent() == 1 versus != 1, so at most one container is created per launch. It
     * stays null for other users, which closeSubview checks.
     */
    private ContentSubview subview_popup;
    /**
     * Kept as a field so the COLLECTION_CHANGED listener can refresh it. Only one of its two
     * assignments runs, the online collection tab or the offline downloaded tab.
     */
    private TeacherShareFragment teacherShareView;// 我下载的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The friends tab needs both the caller's request and profile.hasFriend; for example
        // start(ctx, true) for a user without friends still gives false.
        boolean hasFriends = getIntent().getBooleanExtra(EXTRA_HAS_FRIENDS, false) && AppContext.UserRole.profile.hasFriend;
        String indentity = getIntent().getStringExtra(EXTRA_INDENTITY);

        initLayout();

        scrollButtonsView = (VerticalScrollButtonsView) findView(R.id.scrollview);

        // 添加按钮和面板
        if (AppContext.onlineState.isOnline()) {
            // Attainment style gets its own short list: the info tab, then collection, play
            // history and optional bookmarks for non-visitors. None of the tab logic in the else
            // branch runs here.
            if (AppContext.PermissionConfig.isAttainmentStyle()) {
                if (AppContext.UserRole.isTeacher()) {
                    MyInfoFragment subview = new MyInfoFragment(baseActivity);
                    // Teachers and other roles get different pages under the same key "my_info",
                    // so an identity extra of "my_info" works for either role.
                    addTab(scrollButtonsView.addButton(this), R.string.button_wdxx, subview, "my_info");
                } else {
                    ProfilePage subview = new ProfilePage(baseActivity);
                    addTab(scrollButtonsView.addButton(this), R.string.button_wdxx, subview, "my_info");
                }
                if (!AppContext.UserRole.isVisitor()) {
                    AttainmentCollectPanel subview = new AttainmentCollectPanel(baseActivity);
                    addTab(scrollButtonsView.addButton(this), h.c(R.string.button_scnr_shou), subview, "collection");
                    AttainmentSubview playHistorySubview = new AttainmentSubview(baseActivity);
                    addTab(scrollButtonsView.addButton(this), h.c(R.string.description_title_bfls), playHistorySubview, "history_play");

                    if (AppContext.PermissionConfig.hasBookMark) {
                        addTab(scrollButtonsView.addButton(this), R.string.button_ydsq, new BookmarkListPage(UserCenterActivity.this), "history_read");
                    }
                }
            } else {

                // myInfo
                if (AppContext.UserRole.isTeacher()) {
                    MyInfoFragment subview = new MyInfoFragment(baseActivity);
                    addTab(scrollButtonsView.addButton(this), R.string.button_wdxx, subview, "my_info");
                } else {
                    ProfilePage subview = new ProfilePage(baseActivity);
                    addTab(scrollButtonsView.addButton(this), R.string.button_wdxx, subview, "my_info");
                }

                // Until enterMainSuccess is set, only the info tab exists. Visitors and watermelon
                // style also stop at the info tab.
                if (AppContext.settings.enterMainSuccess) {
                    if (!AppContext.UserRole.isVisitor() && !AppContext.PermissionConfig.isWaterMelonStyle()) {

                        // The self-made tab has two possible slots. It goes here, right after the
                        // info tab, when getIndexOfMyContent() is 1, and near the end at the
                        // matching block below when it is -1. hasMyContent enables it outright;
                        // otherwise institution.allowSelfMade decides. With any other index value
                        // the page is built but no tab is added.
                        if (AppContext.UserRole.isTeacher() && !AppContext.isSelfMadeDisabled() && !AppContext.isLimitedMode()) {
                            boolean selfMadeAllowed = false;
                            if (!AppContext.PermissionConfig.hasMyContent) {
                                selfMadeAllowed = AppContext.UserRole.institution.allowSelfMade;
                            }
                            if (AppContext.PermissionConfig.hasMyContent || selfMadeAllowed) {
                                subview_popup = new ContentSubview(this);
                                // The page receives its own container and this activity as
                                // SubviewCloser, so it can close the container through
                                // closeSubview.
                                MyProductionPage subview = new MyProductionPage(this, subview_popup, this);
                                subview_popup.setContent(subview);
                                if (AppContext.PermissionConfig.getIndexOfMyContent() == 1)
                                    addTab(scrollButtonsView.addButton(this), R.string.button_zzjc, subview_popup, "make_by_self");
                            }
                        }

                        // The learning-status tab follows the same two-slot pattern: it is added
                        // here when getIndexOfLearnSattus() is 1 and in the later student block
                        // when it is -1; any other value adds it nowhere.
                        if (AppContext.UserRole.isStudent() && !AppContext.isRecordHidden()) {
                            LearnStatusSubview learnStatusSubview = new LearnStatusSubview(UserCenterActivity.this,
                                    new UserProvider() {
                                @Override
                                public SUser getUser() {
                                    // The provider reads AppContext.UserRole.profile on each
                                    // getUser call instead of capturing the user once, so the
                                    // panel sees the profile as it is when it asks.
                                    return AppContext.UserRole.profile.toSUser();
                                }
                            });
                            if (AppContext.PermissionConfig.getIndexOfLearnSattus() == 1)
                                addTab(scrollButtonsView.addButton(this), R.string.button_xxcj, learnStatusSubview, "study_status");
                        }

                        if (!AppContext.isRecordHidden()) {

                            // With a material library, the works tab is added only for students.
                            // Without one, it is added for every role that reaches this point.
                            if (null != AppContext.PermissionConfig.myMaterialLibrary) {
                                if (AppContext.UserRole.isStudent()) {
                                    MinePage subview = new MinePage(this);
                                    ButtonHolder sbuttonHoddler = scrollButtonsView.addButton(this);
                                    int titleResId = R.string.button_wdzp_work;
                                    if (AppContext.PermissionConfig.hasSolutions && AppContext.UserRole.isTeacher()) {
                                        titleResId = R.string.button_jjzp;
                                    }
                                    addTab(sbuttonHoddler, titleResId, subview, "my_product");
                                    if (AppContext.UserRole.isStudent()) {
                                        // Several red-dot sources are bound to one button's
                                        // reddotView: own works always, and comments and likes
                                        // only when solutions are off.
                                        AppContext.AppModules.reddot.myWorkReddot.bind(sbuttonHoddler.reddotView);
                                        if (!AppContext.PermissionConfig.hasSolutions) {
                                            AppContext.AppModules.reddot.workCommentReddot.bind(sbuttonHoddler.reddotView);
                                            AppContext.AppModules.reddot.workLikeReddot.bind(sbuttonHoddler.reddotView);
                                        }
                                    }
                                }
                            } else {
                                MinePage subview = new MinePage(this);
                                ButtonHolder sbuttonHoddler = scrollButtonsView.addButton(this);
                                int titleResId = R.string.button_wdzp_work;
                                // Without a material library, a teacher's title becomes
                                // button_jjzp when dubbing is absent or solutions are on. For
                                // example, a teacher with dubbing and no solutions keeps
                                // button_wdzp_work.
                                if (!AppContext.PermissionConfig.hasDubbing() && AppContext.UserRole.isTeacher()) {
                                    titleResId = R.string.button_jjzp;
                                }
                                if (AppContext.PermissionConfig.hasSolutions && AppContext.UserRole.isTeacher()) {
                                    titleResId = R.string.button_jjzp;
                                }
                                addTab(sbuttonHoddler, titleResId, subview, "my_product");
                                if (AppContext.UserRole.isStudent()) {
                                    AppContext.AppModules.reddot.myWorkReddot.bind(sbuttonHoddler.reddotView);
                                    if (!AppContext.PermissionConfig.hasSolutions) {
                                        AppContext.AppModules.reddot.workCommentReddot.bind(sbuttonHoddler.reddotView);
                                        AppContext.AppModules.reddot.workLikeReddot.bind(sbuttonHoddler.reddotView);
                                    }
                                }
                            }
                        }

                        // The growth diary is shown only to students, and only when neither
                        // limited mode nor hidden records apply.
                        if (AppContext.UserRole.isStudent() && !AppContext.isLimitedMode() && !AppContext.isRecordHidden()) {
                            addTab(scrollButtonsView.addButton(this), R.string.description_czrj, new GrowthDiaryPage(getHostActivity()), "diary");
                        }

                        if (AppContext.UserRole.isStudent() && !AppContext.isLimitedMode()) {
                            // Merged paper and quiz records collapse into one record tab.
                            // Otherwise zero, one or two tabs follow, depending on
                            // hasExaminationPaper and hasQuiz.
                            if (AppContext.PermissionConfig.hasMergePagerQuiz) {
                                addTab(scrollButtonsView.addButton(this), R.string.title_ztjl, new ExamRecordPage(getHostActivity()), "history_exercise");
                            } else {
                                if (AppContext.PermissionConfig.hasExaminationPaper())//是否支持试卷功能
                                {
                                    addTab(scrollButtonsView.addButton(this), R.string.title_my_paper, new ExaminationPaperSubview(getHostActivity()), "my_task");
                                }

                                if (AppContext.PermissionConfig.hasQuiz) {
                                    addTab(scrollButtonsView.addButton(this), R.string.button_to_my_exercises, new ExamResultPage(getHostActivity()), "my_exercise");
                                }
                            }
                        }

                        if (AppContext.UserRole.isStudent() && !AppContext.isRecordHidden()) {
                            LearnStatusSubview learnStatusSubview = new LearnStatusSubview(UserCenterActivity.this,
                                    new UserProvider() {
                                @Override
                                public SUser getUser() {
                                    return AppContext.UserRole.profile.toSUser();
                                }
                            });
                            if (AppContext.PermissionConfig.getIndexOfLearnSattus() == -1)
                                addTab(scrollButtonsView.addButton(this), R.string.button_xxcj, learnStatusSubview, "study_status");
                        }

                        // myFriends
                        if (hasFriends) {
                            if (!AppContext.isLimitedMode()) {
                                // The friends button uses its own layout with an arrow and a large
                                // count badge, and it is wrapped in a ButtonHolder by hand instead
                                // of through addButton. It still counts as one button child for
                                // the index used at the end.
                                View friendsPermissionView = scrollButtonsView.addCustomButton(this,
                                        R.layout.container_category_manage);
                                final ImageView arrowView = (ImageView) friendsPermissionView
                                        .findViewById(R.id.category_manage_arrow);
                                ButtonHolder buttonHolder = new ButtonHolder(friendsPermissionView);
                                int titleResId = R.string.button_wdpy;
                                FriendsTabFragment tabFragment = new FriendsTabFragment(
                                        getHostActivity());
                                addTab(buttonHolder, titleResId, tabFragment, "my_friends");
                                tabFragment
                                        .setVisibilityListener(new FriendsTabFragment.VisibilityListener() {
                                            @Override
                                            public void onVisibilityChanged(boolean visible) {
                                                // The arrow follows the fragment's visibility: the
                                                // white arrow while the friends panel is visible,
                                                // the black one while it is hidden.
                                                h.a(arrowView, visible
                                                        ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows);
                                            }
                                        });
                                tabFragment.setAnchorView(friendsPermissionView);

                                final TextView groupNewMsgCount = (TextView) friendsPermissionView.findViewById(R.id.tab_reddot_big);
                                // Group message counts are bound only while the group tab is
                                // visible, once per cached group, all onto the same badge view. An
                                // empty cache binds nothing. Friend chat counts are added to the
                                // same badge when friend chat is enabled.
                                if (FriendsTabFragment.isGroupTabVisible()) {
                                    for (SGroupInfo groupInfo : AppContext.AppModules.groupCache
                                            .getGroups()) {
                                        AppContext.AppModules.reddot.chatReddot.bindGroupMessages(groupNewMsgCount, groupInfo.hxGroupId, false, true);
                                    }
                                }

                                if (AppContext.UserRole.hasFriendChat()) {
                                    AppContext.AppModules.reddot.chatReddot.bindFriendMessages(groupNewMsgCount);
                                }
                            }
                        }

                        // The collection tab appears with favourites enabled, or for students who
                        // have a material library and share permission. Its title is
                        // button_scnr_shou when favourites are on, otherwise button_teacher_share,
                        // and its key is "collection" in both cases.
                        if (AppContext.PermissionConfig.hasFavContent || (null != AppContext.PermissionConfig.myMaterialLibrary && AppContext.PermissionConfig.hasShareToOther &&
                                AppContext.UserRole.isStudent())) {
                            if (!AppContext.isLimitedMode()) {
                                teacherShareView = new TeacherShareFragment(baseActivity);
                                ButtonHolder buttonHolder = scrollButtonsView.addButton(this);
                                addTab(buttonHolder, AppContext.PermissionConfig.hasFavContent ? R.string.button_scnr_shou : R.string.button_teacher_share, teacherShareView, "collection");
                                AppContext.AppModules.reddot.collectionReddot.bind(buttonHolder.reddotView);
                                // The shared panel reloads whenever a COLLECTION_CHANGED
                                // notification arrives, so changes made elsewhere show up without
                                // reopening the screen.
                                addNotifyListener(NotifyCodes.EventTypes.COLLECTION_CHANGED, new NotifyListener() {
                                    @Override
                                    public void onNotifyMessage(int m_type, Object extra) {
                                        if (null != teacherShareView)
                                            teacherShareView.refresh();
                                    }
                                });
                            }
                        }

                        if (AppContext.UserRole.isTeacher() && !AppContext.isSelfMadeDisabled() && !AppContext.isLimitedMode()) {
                            boolean selfMadeAllowed = false;
                            if (!AppContext.PermissionConfig.hasMyContent) {
                                selfMadeAllowed = AppContext.UserRole.institution.allowSelfMade;
                            }
                            // The != 1 test keeps this block from building a second production
                            // page when the early slot already did. The tab is added here only for
                            // index -1.
                            if ((AppContext.PermissionConfig.hasMyContent || selfMadeAllowed) && AppContext.PermissionConfig.getIndexOfMyContent() != 1) {
                                subview_popup = new ContentSubview(this);
                                MyProductionPage subview = new MyProductionPage(this, subview_popup, this);
                                subview_popup.setContent(subview);
                                if (AppContext.PermissionConfig.getIndexOfMyContent() == -1)
                                    addTab(scrollButtonsView.addButton(this), R.string.button_zzjc, subview_popup, "make_by_self");
                            }
                        }

                        // The key here is "read_book_marks", while the attainment-style bookmark
                        // tab uses "history_read", so an identity extra has to match the style in
                        // use.
                        if (AppContext.PermissionConfig.hasBookMark) {
                            if (!AppContext.isLimitedMode())
                                addTab(scrollButtonsView.addButton(this), R.string.button_ydsq, new BookmarkListPage(UserCenterActivity.this), "read_book_marks");
                        }
                    }
                }
            }
        } else {
            // Offline, only downloaded content is offered. With watermelon style nothing is added
            // at all.
            if (!AppContext.PermissionConfig.isWaterMelonStyle()) {
                teacherShareView = new TeacherShareFragment(baseActivity);
                addTab(scrollButtonsView.addButton(this), h.c(R.string.button_yxznr), teacherShareView, "has_download");
            }
        }

        // Selection is deferred with post so it runs after onCreate has returned and the buttons
        // have been added to the scroll layout.
        if (TextUtils.isEmpty(indentity)) {
            scrollButtonsView.post(new Runnable() {
                @Override
                public void run() {
                    selectTab(0);
                }
            });
        } else {
            // indexOfTab maps the key to its position in addTab order. For example, with info,
            // self-made and diary tabs in that order, "diary" gives 2.
            final int index = 0 + getSubviewPanel().indexOfTab(indentity);
            scrollButtonsView.post(new Runnable() {
                @Override
                public void run() {
                    selectTab(index);
                    int top = scrollButtonsView.getLayout().getChildAt(index).getTop();
                    // The view scrolls only when the button starts below the visible height. For
                    // example, with a height of 800, a top of 1000 scrolls to 1000, while a top of
                    // 300 leaves the list where it is.
                    if (top > scrollButtonsView.getMeasuredHeight())
                        scrollButtonsView.smoothScrollTo(0, top);
                }
            });
        }
    }

    /**
     * Closes the production container if one was created; does nothing for users who never got
     * one.
     */
    @Override
    public void closeSubview() {
        if (null != subview_popup)
            subview_popup.close();
    }
}
