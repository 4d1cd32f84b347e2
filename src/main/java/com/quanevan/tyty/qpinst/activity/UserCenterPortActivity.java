/*
 * Builds a personal-center screen as a column of tab buttons in a ScrollContainer, each bound to a
 * subview through addTab. onCreate reads three intent extras. An open tag switches to a single-tab
 * mode via openSubview and returns early. Otherwise the tab list is assembled from the user role,
 * the permission config and the app modes, with badges and notify listeners attached along the
 * way. The passed UserCenterItem decides which tab opens first and whether that happens at the end
 * of onCreate or in onWindowFocusChanged; subviewLoaded makes the selection happen only once.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.apppages.model.eMineItemActionType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.attainment.AttainmentSubview;
import com.quanevan.tyty.inst.ui.friends.FriendsTabFragment;
import com.quanevan.tyty.inst.ui.mine.ExamRecordPage;
import com.quanevan.tyty.inst.ui.mine.ExamResultPage;
import com.quanevan.tyty.inst.ui.mine.ExaminationPaperSubview;
import com.quanevan.tyty.inst.ui.mine.GrowthDiaryPage;
import com.quanevan.tyty.inst.ui.mine.MinePage;
import com.quanevan.tyty.inst.ui.mine.MyProductionPage;
import com.quanevan.tyty.inst.ui.user.MyInfoFragment;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.inst.ui.user.info.opus2.LearnStatusSubview;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import com.quanevan.tyty.qpinst.ui.attainment.CollectContentPanel;
import com.quanevan.tyty.qpinst.ui.mine.BookmarkListPage;
import com.quanevan.tyty.qpinst.ui.mine.MyBooksSubviewPort;
import com.quanevan.tyty.qpinst.ui.mine.MyCollectionSubview;
import com.quanevan.tyty.qpinst.ui.user.mine.MineInfoSubview;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class UserCenterPortActivity extends SubviewSplitActivity implements SubviewCloser {

    /**
     * Selects the single-tab mode handled by openSubview; the value travels as a serializable
     * intent extra.
     */
    public enum eOpenTag
    {
        infoSetting,
        starContent,
        studyRecord
    }

    /**
     * Keys shared by the static start helpers and onCreate; the leading dot is part of the key, so
     * writers and readers must both use these fields.
     */
    private static String OPEN_TAG_EXTRA = ".OpenTag";
    private static String HAS_FRIENDS_EXTRA = ".HasFriends";
    private static String ITEM_EXTRA = "item";

    private MyCollectionSubview favContentSubview;
    private ContentSubview myContentSubview;
    /**
     * Set only through startWithItem; when null the first tab is selected, otherwise its index and
     * actionType decide which tab opens and when.
     */
    private UserCenterItem userCenterItem;

    private ScrollContainer scrollContainer;

    /**
     * Carries only the open tag, so onCreate takes the single-tab path and no item is set.
     */
    public static void start(Context context, eOpenTag openTag) {
        Intent intent = new Intent(context, UserCenterPortActivity.class);
        intent.putExtra(OPEN_TAG_EXTRA, openTag);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but launched through startForResult so the callback runs when this
     * screen returns.
     */
    public static void startWithCallback(BaseActivity activity, eOpenTag openTag, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, UserCenterPortActivity.class);
        intent.putExtra(OPEN_TAG_EXTRA, openTag);
        activity.startForResult(intent, callback);
    }

    /**
     * Carries no open tag, so the full tab list is built; hasFriend gates the friends tab.
     */
    public static void startWithItem(Activity activity, boolean hasFriend, UserCenterItem item) {
        Intent intent = new Intent(activity, UserCenterPortActivity.class);
        intent.putExtra(HAS_FRIENDS_EXTRA, hasFriend);
        intent.putExtra(ITEM_EXTRA, item);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras give false for hasFriend and null for the item and the tag, which selects
        // the full tab list with tab 0 opened.
        boolean hasFriend = getIntent().getBooleanExtra(HAS_FRIENDS_EXTRA, false);
        userCenterItem = (UserCenterItem) getIntent().getSerializableExtra(ITEM_EXTRA);
        eOpenTag tag = (eOpenTag) getIntent().getSerializableExtra(OPEN_TAG_EXTRA);

        initLayout();
        // Every tab button below is added to this container, so it must be resolved after
        // initLayout and before any addTab call.
        scrollContainer = (ScrollContainer) findView(R.id.scrollview);

        // In single-tab mode onCreate returns before any tab is selected; with no item passed,
        // onWindowFocusChanged later selects tab 0.
        if (tag != null) {
            openSubview(tag);
            return;
        }

        setTitleText(h.c(R.string.description_personal_center));
        // Active users get the role-dependent tab list; everyone else falls to the else branch at
        // the end, which adds at most one collection tab.
        if (AppContext.UserRole.isActive()) {
            // Attainment style is the short list: info first, then for non-guests collection,
            // attainment and, if enabled, bookmarks.
            if (AppContext.PermissionConfig.isAttainmentStyle()) {
                // Inst users get MyInfoFragment and other users get MineInfoSubview, both under
                // the same button label.
                if (AppContext.UserRole.isInstUser()) {
                    MyInfoFragment myInfoFragment = new MyInfoFragment(activity);
                    addTab(scrollContainer.addButton(this), R.string.button_wdxx, myInfoFragment);
                }else {
                    MineInfoSubview mineInfoSubview = new MineInfoSubview(activity);
                    addTab(scrollContainer.addButton(this), R.string.button_wdxx, mineInfoSubview);
                }

                if (!AppContext.UserRole.isGuest()) {
                    CollectContentPanel collectContentSubview = new CollectContentPanel(activity);
                    addTab(scrollContainer.addButton(this), h.c(R.string.button_scnr_shou), collectContentSubview);

                    AttainmentSubview attainmentSubview = new AttainmentSubview(activity);
                    addTab(scrollContainer.addButton(this), h.c(R.string.description_title_bfls), attainmentSubview);

                    if (AppContext.PermissionConfig.hasBookMark) {
                        BookmarkListPage presenter = new BookmarkListPage(this);
                        addTab(scrollContainer.addButton(this), R.string.button_ydsq, presenter);
                    }
                }
            } else {

                // 个人信息
                if (AppContext.UserRole.isInstUser()) {
                    MyInfoFragment myInfoFragment = new MyInfoFragment(activity);
                    addTab(scrollContainer.addButton(this), R.string.button_wdxx, myInfoFragment);
                }else {
                    MineInfoSubview mineInfoSubview = new MineInfoSubview(activity);
                    addTab(scrollContainer.addButton(this), R.string.button_wdxx, mineInfoSubview);
                }

                // All remaining tabs need a successful main entry, a non-guest role and a
                // non-watermelon style; without these only the info tab exists.
                if (AppContext.settings.enterMainSuccess && !AppContext.UserRole.isGuest() && !AppContext.PermissionConfig.isWaterMelonStyle()) {

                    if (!AppContext.isRestricted() && AppContext.UserRole.isInstUser() && !AppContext.isSimpleMode() && !AppContext.isReviewMode()) {
                        // hasSupport is false whenever hasMyContent is on, so the next test
                        // reduces to hasMyContent || canContribute; for example hasMyContent=false
                        // with canContribute=true gives true.
                        boolean hasSupport = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.profile.canContribute;
                        if (AppContext.PermissionConfig.hasMyContent || hasSupport) {
                            myContentSubview = new ContentSubview(this);
                            MyProductionPage myProductionPage = new MyProductionPage(this, myContentSubview, this);
                            myContentSubview.setPage(myProductionPage);
                            // Index 1 places the content tab right after the info tab. The later
                            // block handles index -1 and skips itself when the index is 1, so the
                            // tab is not added twice. For other index values the subview is built
                            // but no tab is shown.
                            if (AppContext.PermissionConfig.getIndexOfMyContent() == 1) {
                                addTab(scrollContainer.addButton(this), R.string.button_zzjc, myContentSubview);
                            }
                        }
                    }
                    // 学习成绩
                    if (AppContext.UserRole.canStudy() && !AppContext.isRestricted()) {
                        // Built here but added only when its index is 1; the copy further down
                        // adds it when the index is -1, which fixes where it sits in the tab
                        // order.
                        LearnStatusSubview learnStatusSubview = new LearnStatusSubview(this, AppContext.UserRole.profile.userId, new UserProvider() {
                            @Override
                            public SUser getUser() {
                                return AppContext.UserRole.profile.toSUser();
                            }
                        });
                        if (AppContext.PermissionConfig.getIndexOfLearnSattus() == 1) {
                            addTab(scrollContainer.addButton(this), R.string.button_xxcj, learnStatusSubview);
                        }
                    }

                    if (!AppContext.isRestricted()) {
                        // The works tab has two variants: with a material library it needs study
                        // rights, while without one it is added unconditionally, with a label that
                        // also depends on dubbing.
                        if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                            // 我的制作
                            if (AppContext.UserRole.canStudy()) {
                                MinePage verificationSubview = new MinePage(this);
                                ButtonHolder buttonHolder = scrollContainer.addButton(this);
                                // The label is the alternate one when solutions are on for an inst
                                // user, otherwise the plain works label.
                                addTab(buttonHolder, AppContext.PermissionConfig.hasSolutions && AppContext.UserRole.isInstUser() ? R.string.button_jjzp : R.string.button_wdzp_work, verificationSubview);
                                if (AppContext.UserRole.canStudy()) {
                                    // Works badges attach to this tab's button; the review and
                                    // comment badges are added only when solutions are off.
                                    AppContext.AppModules.badges.worksBadge.attach(buttonHolder.buttonView);
                                    if (!AppContext.PermissionConfig.hasSolutions) {
                                        AppContext.AppModules.badges.worksReviewBadge.attach(buttonHolder.buttonView);
                                        AppContext.AppModules.badges.worksCommentBadge.attach(buttonHolder.buttonView);
                                    }
                                }
                            }
                        } else {
                            // 我的制作
                            MinePage verificationSubview = new MinePage(this);
                            ButtonHolder buttonHolder = scrollContainer.addButton(this);
                            // Worked case: no dubbing and an inst user picks the alternate label
                            // even when hasSolutions is false, while hasSolutions with an inst
                            // user picks it regardless of dubbing.
                            int stringId = R.string.button_wdzp_work;
                            if (!AppContext.PermissionConfig.hasDubbing() && AppContext.UserRole.isInstUser()) {
                                stringId = R.string.button_jjzp;
                            }
                            addTab(buttonHolder, AppContext.PermissionConfig.hasSolutions && AppContext.UserRole.isInstUser() ? R.string.button_jjzp : stringId, verificationSubview);

                            if (AppContext.UserRole.canStudy()) {
                                AppContext.AppModules.badges.worksBadge.attach(buttonHolder.buttonView);
                                if (!AppContext.PermissionConfig.hasSolutions) {
                                    AppContext.AppModules.badges.worksReviewBadge.attach(buttonHolder.buttonView);
                                    AppContext.AppModules.badges.worksCommentBadge.attach(buttonHolder.buttonView);
                                }
                            }
                        }
                        // The growth diary needs study rights and is hidden in review mode.
                        if (AppContext.UserRole.canStudy() && !AppContext.isReviewMode()) {
                            // 成长日记
                            addTab(scrollContainer.addButton(this), R.string.description_czrj, new GrowthDiaryPage(getActivity()));
                        }
                    }

                    if (!AppContext.isRestricted() && AppContext.UserRole.canStudy() && !AppContext.isReviewMode()) {
                        // Merged quiz mode shows one record tab; otherwise the paper and exercise
                        // tabs are checked independently, so zero, one or both may appear.
                        if (AppContext.PermissionConfig.hasMergePagerQuiz) {
                            addTab(scrollContainer.addButton(this), R.string.title_ztjl, new ExamRecordPage(getActivity()));
                        }else {

                            if (AppContext.PermissionConfig.hasExaminationPaper()) {
                                //我的试卷
                                addTab(scrollContainer.addButton(this), R.string.title_my_paper, new ExaminationPaperSubview(getActivity()));
                            }
                            if (AppContext.PermissionConfig.hasQuiz) {
                                //我的习题集
                                addTab(scrollContainer.addButton(this), R.string.button_to_my_exercises, new ExamResultPage(getActivity()));
                            }
                        }
                    }

                    // 学习成绩
                    if (AppContext.UserRole.canStudy() && !AppContext.isRestricted()) {
                        LearnStatusSubview learnStatusSubview = new LearnStatusSubview(this, AppContext.UserRole.profile.userId, new UserProvider() {
                            @Override
                            public SUser getUser() {
                                return AppContext.UserRole.profile.toSUser();
                            }
                        });
                        if (AppContext.PermissionConfig.getIndexOfLearnSattus() == -1) {
                            addTab(scrollContainer.addButton(this), R.string.button_xxcj, learnStatusSubview);
                        }
                    }

                    // The friends tab uses a custom button layout holding an arrow and a red-dot
                    // view, and is added only when the caller passed hasFriend=true.
                    if (!AppContext.isRestricted() && hasFriend && !AppContext.isReviewMode()) {
                        View view = scrollContainer.addCustomButton(this, R.layout.container_category_manage_port);
                        ImageView arrow = view.findViewById(R.id.category_manage_arrow);
                        ButtonHolder buttonHolder = new ButtonHolder(view);
                        FriendsTabFragment friendsTabFragment = new FriendsTabFragment(getActivity());
                        addTab(buttonHolder, R.string.button_wdpy, friendsTabFragment);
                        // The arrow switches between the white and black drawables as the friends
                        // panel is shown or hidden.
                        friendsTabFragment.setVisibilityListener(new FriendsTabFragment.VisibilityListener() {
                            @Override
                            public void onVisibilityChanged(boolean visible) {
                                h.a(arrow, visible? R.drawable.ls_sort_right_white_arrows: R.drawable.ls_sort_right_black_arrows);
                            }
                        });
                        // The custom button view is handed to the fragment as its anchor.
                        friendsTabFragment.setAnchorView(view);

                        TextView learnProgressTv = view.findViewById(R.id.tab_reddot_big);
                        // When the group tab is visible, each group's badge is attached to the
                        // same red-dot view, so every group feeds one indicator on this button.
                        if (FriendsTabFragment.isGroupTabVisible()) {
                            List<SGroupInfo> groups = AppContext.AppModules.groups.getAll();
                            for (SGroupInfo groupInfo : groups) {
                                AppContext.AppModules.badges.friendsBadge.attachGroup(learnProgressTv, groupInfo.hxGroupId, false, true);
                            }
                        }
                        if (AppContext.UserRole.hasFriendNotice()) {
                            AppContext.AppModules.badges.friendsBadge.attach(learnProgressTv);
                        }
                    }

                    // 收藏内容
                    if (AppContext.PermissionConfig.hasFavContent || (AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.hasShareToOther && AppContext.UserRole.canStudy())) {
                        // The tab appears either with favourite content enabled, or for study
                        // users who have a material library and sharing; the label follows which
                        // condition enabled it, and review mode hides it.
                        if (!AppContext.isReviewMode()) {
                            ButtonHolder buttonHolder;
                            favContentSubview = new MyCollectionSubview(activity);
                            buttonHolder = scrollContainer.addButton(this);
                            addTab(buttonHolder, AppContext.PermissionConfig.hasFavContent ? R.string.button_scnr_shou : R.string.button_teacher_share, favContentSubview);
                            AppContext.AppModules.badges.collectionBadge.attach(buttonHolder.buttonView);

                            // Each collectionChanged notice reloads the books shown in this tab.
                            addNotifyListener(NotifyCodes.EventTypes.collectionChanged, new NotifyListener() {
                                @Override
                                public void onNotifyMessage(int type, Object message) {
                                    if (favContentSubview != null) {
                                        favContentSubview.refreshBooks();
                                    }
                                }
                            });
                        }
                    }


                    // 我的内容
                    if (AppContext.UserRole.isInstUser() && !AppContext.isSimpleMode() && !AppContext.isReviewMode()) {
                        boolean hasSupport = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.profile.canContribute;
                        // This block builds the content tab only when the index is not 1, since
                        // the earlier block owns that case. Restricted users reach it only through
                        // canContribute, because the hasMyContent path requires an unrestricted
                        // user.
                        if (AppContext.PermissionConfig.getIndexOfMyContent() != 1 && ((!AppContext.isRestricted() && AppContext.PermissionConfig.hasMyContent) || hasSupport)) {
                            myContentSubview = new ContentSubview(this);
                            MyProductionPage myProductionPage = new MyProductionPage(this, myContentSubview, this);
                            myContentSubview.setPage(myProductionPage);
                            if (AppContext.PermissionConfig.getIndexOfMyContent() == -1) {
                                addTab(scrollContainer.addButton(this), R.string.button_zzjc, myContentSubview);
                            }
                        }
                    }
                    // Bookmarks come last in the full list and are hidden in review mode.
                    if (AppContext.PermissionConfig.hasBookMark && !AppContext.isReviewMode()) {
                        BookmarkListPage presenter = new BookmarkListPage(this);
                        addTab(scrollContainer.addButton(this), R.string.button_ydsq, presenter);
                    }
                }
            }
        }
        else {
            // Inactive users get a single collection tab, except in watermelon style, where no tab
            // is added.
            if (!AppContext.PermissionConfig.isWaterMelonStyle()) {
                favContentSubview = new MyCollectionSubview(activity);
                addTab(scrollContainer.addButton(this), h.c(R.string.button_yxznr), favContentSubview);
            }
        }
        // The tab is selected now unless the item targets the friends subview; that case leaves
        // subviewLoaded false, so onWindowFocusChanged selects it on the first focus.
        if (userCenterItem == null) {
            selectTab(0);
            subviewLoaded = true;
        }else {
            eMineItemActionType actionType = userCenterItem.actionType;
            if (actionType != eMineItemActionType.FriendsSubview) {
                selectTab(userCenterItem.index);
                subviewLoaded = true;
            }
        }
    }

    /**
     * Each tag yields a one-tab screen with its own title and panel padding: a left padding of 32
     * for info and study record, and none for the collection.
     */
    private void openSubview(eOpenTag tag) {
        switch (tag) {
            case infoSetting: {
                setTitleText(h.c(R.string.button_wdxx));
                getSubviewPanel().setPadding(32, 0, 0, 0);
                MineInfoSubview mineInfoSubview = new MineInfoSubview(activity);
                addTab(scrollContainer.addButton(this), R.string.button_wdxx, mineInfoSubview);
                break;
            }
            case starContent: {
                setTitleText(h.c(R.string.title_my_collection));
                getSubviewPanel().setPadding(0, 0, 0, 0);
                MyBooksSubviewPort myBooksSubviewPort = new MyBooksSubviewPort(this);
                ButtonHolder buttonHolder = scrollContainer.addButton(this);
                addTab(buttonHolder, R.string.title_my_collection, myBooksSubviewPort);
                AppContext.AppModules.badges.collectionBadge.attach(buttonHolder.buttonView);
                // The lambda forwards to a static helper that ignores type and message and just
                // refreshes the collection view.
                addNotifyListener(NotifyCodes.EventTypes.collectionChanged, (type, message) -> { refreshStarContent(myBooksSubviewPort, type, message); });
                break;
            }
            case studyRecord: {
                setTitleText(h.c(R.string.title_zjxx));
                getSubviewPanel().setPadding(32, 0, 0, 0);
                // The icon added to the title bar is passed to the bookmark page so that page can
                // use it.
                ImageView icon =  addTitleIcon(R.drawable.icon_clean_portrait);
                addTab(scrollContainer.addButton(this), R.string.button_ydsq, new BookmarkListPage(this, icon));
                break;
            }
        }
    }

    private static void refreshStarContent(MyBooksSubviewPort sender, int type, Object message) {
        sender.refresh();
    }

    /**
     * Stays false until a tab has been selected, so that focus regained later, such as when
     * returning from another screen, does not reset the chosen tab.
     */
    boolean subviewLoaded = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Example: start(context, starContent) sets no item, so the first focus event selects tab
        // 0 and sets the flag. An item of a non-friends type never reaches this branch, because
        // onCreate already set the flag.
        if (hasFocus && !subviewLoaded) {
            if (userCenterItem == null) {
                selectTab(0);
                subviewLoaded = true;
            }else {
                eMineItemActionType actionType = userCenterItem.actionType;
                if (actionType == eMineItemActionType.FriendsSubview) {
                    selectTab(userCenterItem.index);
                    subviewLoaded = true;
                }
            }
        }
    }


    @Override
    public void closeSubview() {
        if (myContentSubview != null) {
            myContentSubview.close();
        }
    }
}
