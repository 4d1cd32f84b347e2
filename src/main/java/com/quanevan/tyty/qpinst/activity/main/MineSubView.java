/*
 * Builds the personal page of the main screen: a header with avatar, nickname, subject or campus
 * label, level bar and score counters, above a RecyclerView menu of user-center entries.
 * onInitView reads the global AppContext user and permission state, fills personalItems and
 * commonItems, groups them into sections, hands them to MineAdapter, and registers notification
 * listeners that later refresh the header and the achievement data. Menu and record clicks come
 * back through the adapter's listener and either open an activity or pass an access check first.
 * Tapping the subject label can switch to a seller subject through the user service, then re-run
 * login handling, the organization check and the custom-config update before restarting the main
 * activity.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.BuildFlags;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.eMineItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.QrCodeScanHelper;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.inst.activity.SelectSubjectActivity;
import com.quanevan.tyty.inst.activity.SwitchCampusActivity;
import com.quanevan.tyty.inst.activity.data.DataStatisticsWebActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.BooksMenu;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.ngbook.NgBookLoader;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;
import com.quanevan.tyty.qpinst.activity.DIMActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.activity.main.adapter.MineAdapter;
import com.quanevan.tyty.qpinst.activity.main.mode.Refreshable;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterGroup;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import com.quanevan.tyty.qpinst.ui.attainment.IntoBookActivityPort;
import com.quanevan.tyty.qpinst.ui.books.SelfMadeActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaActivity;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Subview for the personal tab. Most of its state is read from the global AppContext rather than
 * passed in, so the user role must already be set when the view is initialised.
 */
public class MineSubView extends BaseSubview {

    /**
     * Guide overlay shown in sale mode until the user taps the subject label once; while it is
     * visible the menu adapter is disabled.
     */
    private Group guideGroup;
    private ColorFiltImageView shiftIconView;
    private ColorFiltImageView scanCodeView;
    private ColorFilterTextView subjectView;
    private HomeDisguiseImageView userHeadView;
    private TextView nickNameView;
    private TextView starScoreView;
    private TextView flowerScoreView;
    private TextView thumbScoreView;
    private TextView levelView;
    private TextView levelNameView;
    private ProgressBar levelProgress;
    private RecyclerView functionList;

    /**
     * Computed once by updateFriendFlags before the menu is built; it decides whether the friends
     * entry is added and is passed on to UserCenterPortActivity for unmatched items.
     */
    private boolean showFriends;
    /**
     * Filled by addMenuItem; each item's number equals its position in this list.
     */
    private List<UserCenterItem> personalItems = new ArrayList<>();
    /**
     * Wrapped into its own section only when it holds at least one item.
     */
    private List<UserCenterItem> dimItems = new ArrayList<>();
    /**
     * Footer entries filled by addGroupItem. They are given to the adapter separately from
     * sections.
     */
    private List<UserCenterItem> commonItems = new ArrayList<UserCenterItem>();
    /**
     * The same list instance is handed to the adapter, so buildMenuItems clears and refills it and
     * refreshAdapter pushes the new contents.
     */
    List<UserCenterGroup> sections = new ArrayList<UserCenterGroup>();

    private QrCodeScanHelper scanHelper;
    /**
     * Holds at most the three most recent usage records, as trimmed in onUsageRecordsLoaded.
     */
    private List<SUserUsageRecord> usageRecords;
    private BooksMenu bookActions;
    private MineAdapter menuAdapter;
    /**
     * Batch used after a subject switch: it hands out a callback for the custom-config update and
     * runs the handler given to setOnAllFinished, which enters the main page.
     */
    private CallbackBatch loginSuccessEvent = new CallbackBatch("logInSuccess");

    /**
     * Notified after the guide is dismissed so the hosting screen can refresh. It stays null when
     * the one-argument constructor is used.
     */
    Refreshable mainListener;

    /**
     * Leaves mainListener null, so dismissing the guide does not trigger an outer refresh.
     */
    public MineSubView(BaseActivity context) {
        super(context, R.layout.subview_mine_port);
    }

    public MineSubView(BaseActivity context, Refreshable mainListener) {
        super(context, R.layout.subview_mine_port);
        this.mainListener = mainListener;
    }

    /**
     * Order matters: the friend flag must be known before buildMenuItems decides on the friends
     * entry, and setupFunctionList must create menuAdapter before initViews calls setEnabled on
     * it.
     */
    @Override
    protected void onInitView() {
        updateFriendFlags();
        functionList = (RecyclerView) findView(R.id.function_list);

        starScoreView = (TextView) findView(R.id.main_star_score);
        flowerScoreView = (TextView) findView(R.id.main_flower_score);
        thumbScoreView = (TextView) findView(R.id.main_thumb_score);

        bookActions = new BooksMenu(getActivity());
        scanHelper = new QrCodeScanHelper(getActivity());

        setupFunctionList();
        initViews();
        buildMenuItems();
        bindEvents();
    }

    /**
     * Creates the adapter and routes its callbacks. The special entries check access through
     * AccessGuard first, and a failed check simply returns without opening anything.
     */
    private void setupFunctionList() {
        menuAdapter = new MineAdapter(getActivity(), new MineAdapter.MineActionListener() {
            @Override
            public void onCreationCourseClick() {
                if (!AccessGuard.requireHomeAccess(getActivity())) {
                    return;
                }
                bookActions.openCreation();
            }

            @Override
            public void onCourseClick() {
                if (!AccessGuard.requireMessageAccess(getActivity())) {
                    return;
                }
                SelfMadeActivityPort.start(getActivity());
            }

            @Override
            public void onExamClick() {
                if (!AccessGuard.requireSearchAccess(getActivity())) {
                    return;
                }
                bookActions.openExamPapers();
            }

            @Override
            public void onMoreRecordClick() {
                // The "more" link opens the user center directly on its study-record tab.
                UserCenterPortActivity.start(getActivity(), UserCenterPortActivity.eOpenTag.studyRecord);
            }

            @Override
            public boolean onRecordClick(int index, SUserUsageRecord record) {
                // The boolean comes from openUsageRecord: true when a special book branch handled
                // the record, false for the default book opener.
                return openUsageRecord(record);
            }

            @Override
            public boolean onUserItemClick(int index, UserCenterItem item) {
                // onItemAction returns false for every action type, so this callback always
                // reports false to the adapter.
                return MineSubView.this.onItemAction(item);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        functionList.setLayoutManager(layoutManager);
        functionList.setAdapter(menuAdapter);
        // The lists are still empty here; buildMenuItems fills them later and pushes them again
        // through refreshAdapter.
        menuAdapter.updateData(sections, commonItems);
    }

    /**
     * Chooses how to open a record from its paidBookType and openType. The branches are tested in
     * order and the first match wins, so a type found in the attainment set opens the attainment
     * page whatever its openType. Every branch except the last requires openType open_2.
     */
    private boolean openUsageRecord(SUserUsageRecord record) {
        // The attainment type set is checked for null before contains is called, so an unset set
        // falls through to the later branches.
        if (!TextUtils.isEmpty(record.paidBookType) && PaidBookTypeConstant.attainmentBookType != null && PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            // 达成点击使用记录打开达成页面
            IntoBookActivityPort.start(getActivity(), record.mediaId, record.mediaTitle);
        } else if (record.openType == eOpenType.open_2 && ("NationalGeographic".equals(record.paidBookType) || "ClownReadingHouse".equals(record.paidBookType))) {//国家地理绘本
            // These four NGMainActivity branches differ only in the type string they pass. Each
            // one forwards the record's lesson id and marks the origin as a bookmark.
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "NationalGeographic", null);
        } else if (record.openType == eOpenType.open_2 && "Big_Cat_Grading".equals(record.paidBookType)) {//分级读物
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Grading", null);
        } else if (record.openType == eOpenType.open_2 && "Big_Cat_Spelling".equals(record.paidBookType)) {//自然拼读
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Spelling", null);
        } else if (record.openType == eOpenType.open_2 && "HaiMaKnight".equals(record.paidBookType)) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "HaiMaKnight", null);
        } else if (record.openType == eOpenType.open_2 && ("Champion_Book".equals(record.paidBookType) || "Hulala_Book".equals(record.paidBookType))) {
            // Either permission is enough to open both bind-book types. For example, a record of
            // the second type still opens when only the first permission is granted; with neither
            // permission only a toast is shown.
            if (!AppContext.PermissionConfig.hasChampionBook() && !AppContext.PermissionConfig.isHasHulala()) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_open_fail_content_error), 1).show();
            } else {
                // The bind type passed at the end is the eBindType constant matching the record's
                // string, with the second type as the fallback. The finish callback does nothing.
                BookDownloader.openBindBook(getActivity(), record.mediaId, 0, eLoadStoryType.noRecord, null, null, true,
                        flag -> {
                        }, record.paidBookType, "Champion_Book".equals(record.paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
            }
        } else if (record.openType == eOpenType.open_2 && "Hmketang_Book".equals(record.paidBookType)) {
            // Builds a minimal Paper for the loader, using the record's mediaId as both the media
            // id and the content id.
            Paper paper = new Paper();
            paper.mediaId = record.mediaId;
            paper.contentId = record.mediaId;
            paper.contentType = eContentType.EduBook;
            paper.openType = eOpenType.open_2;
            // The loader reports whether the book is available. If it is, the book activity opens
            // with the paid-book origin; if not, a retry-download toast is shown.
            new NgBookLoader(getActivity()).load(paper, (available, book) -> {
                if (available) {
                    HaiMaBookActivity.start(activity, paper, eActiveOrigin.paidBook, a -> {
                    });
                } else {
                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_download_book_fail_again), 1).show();
                }
            });
        } else {
            // 播放绘本
            BookDownloader.openBook(getActivity(), record.mediaId, record.lessonCount, eLoadStoryType.noRecord, null, null, new FinishCallback() {
                @Override
                public void onFinish(boolean bSuccess) {
                    AppContext.UserRole.usageTracker.sync(getActivity());
                    if (bSuccess) {
                        loadUsageRecords();
                    }
                }
            });
            // This is the only branch that reports the click as not handled.
            return false;
        }
        return true;
    }

    /**
     * Listeners are registered on the hosting activity. A user-info change redraws the header
     * locally, while an achievement change fetches fresh data from the server.
     */
    private void bindEvents() {
        getActivity().addNotifyListener(NotifyCodes.USER_INFO_CHANGED, (eventCode, bundle) -> onUserInfoChanged(eventCode, bundle));
        getActivity().addNotifyListener(NotifyCodes.ACHIEVEMENT_CHANGED, (eventCode, bundle) -> onAchievementChanged(eventCode, bundle));
    }

    private void onUserInfoChanged(int eventCode, Object bundle) {
        refreshUserInfo();
    }

    private void onAchievementChanged(int eventCode, Object bundle) {
        loadAchievement();
    }

    /**
     * Redraws only the avatar, pendant and nickname. Subject label, guide and click handlers are
     * set once in initViews and are not touched here.
     */
    private void refreshUserInfo() {
        if (AppContext.UserRole != null && AppContext.UserRole.hasUser()) {
            String photoUrl = AppContext.UserRole.profile.photourl;
            // The avatar placeholder falls back to the username when there is no nickname, but the
            // nickname view below is given the nickname field as it is.
            String nickName = AppContext.UserRole.profile.nickname != null ? AppContext.UserRole.profile.nickname : AppContext.UserRole.profile.username;
            AppContext.imageLoader.displayAvatar(photoUrl, userHeadView.getSourceIv(), nickName);
            // The head pendant is shown only for students whose profile has both a dress and a
            // head pendant; in every other case the overlay is hidden.
            if (AppContext.UserRole.isStudent() && AppContext.UserRole.profile.dress != null && AppContext.UserRole.profile.dress.headPendant != null) {
                userHeadView.getDisguiseIv().setVisibility(View.VISIBLE);
                userHeadView.setDisguise(AppContext.UserRole.profile.dress.headPendant);
            } else {
                userHeadView.getDisguiseIv().setVisibility(View.GONE);
            }
            nickNameView.setText(AppContext.UserRole.profile.nickname);
        }
    }

    /**
     * 获取视图
     */
    public void initViews() {

        nickNameView = (TextView) findView(R.id.tvNickName);
        userHeadView = (HomeDisguiseImageView) findView(R.id.hdivUserHead);
        subjectView = (ColorFilterTextView) findView(R.id.cftvSubject);
        shiftIconView = (ColorFiltImageView) findView(R.id.shift_icon);
        scanCodeView = (ColorFiltImageView) findView(R.id.iv_scan_code);
        guideGroup = (Group) findView(R.id.guide_view);
        levelView = (TextView) findView(R.id.baseinfo_lv);
        levelNameView = (TextView) findView(R.id.baseinfo_lv_name);
        levelProgress = (ProgressBar) findView(R.id.level_progress);

        // These stay empty unless a user is present; the whole block below is skipped without a
        // user, which leaves layout defaults and no click handlers.
        String photoUrl = "";
        String nickName = "";

        if (AppContext.UserRole != null && AppContext.UserRole.hasUser()) {
            photoUrl = AppContext.UserRole.profile.photourl;
            nickName = AppContext.UserRole.profile.nickname != null ? AppContext.UserRole.profile.nickname : AppContext.UserRole.profile.username;
            AppContext.imageLoader.displayAvatar(photoUrl, userHeadView.getSourceIv(), nickName);
            if (AppContext.UserRole.isStudent() && AppContext.UserRole.profile.dress != null && AppContext.UserRole.profile.dress.headPendant != null) {
                userHeadView.getDisguiseIv().setVisibility(View.VISIBLE);
                userHeadView.setDisguise(AppContext.UserRole.profile.dress.headPendant);
            } else {
                userHeadView.getDisguiseIv().setVisibility(View.GONE);
            }
            userHeadView.setOnClickListener(v -> onHeadClick(v));
            nickNameView.setText(AppContext.UserRole.profile.nickname);
            // In campus mode the label shows the institution title, and the switch icon appears
            // only when the profile lists more than one school or course.
            if (AppContext.isCampusMode()) {
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setText(AppContext.UserRole.institution.title);
                if (AppContext.UserRole.profile.getSchoolsAndCourses().size() > 1) {
                    shiftIconView.setVisibility(View.VISIBLE);
                } else {
                    shiftIconView.setVisibility(View.GONE);
                }
            } else {
                // Outside campus mode, guests and profiles without a subject name get no label.
                // The switch icon follows subjectCountMoreThanOne.
                if (AppContext.UserRole.isGuest() || TextUtils.isEmpty(AppContext.UserRole.profile.getSubjectName())) {
                    subjectView.setVisibility(View.GONE);
                } else {
                    subjectView.setVisibility(View.VISIBLE);
                    subjectView.setText(AppContext.UserRole.profile.getSubjectName());
                }
                if (AppContext.UserRole.profile.subjectCountMoreThanOne()) {
                    shiftIconView.setVisibility(View.VISIBLE);
                } else {
                    shiftIconView.setVisibility(View.GONE);
                }
            }
            // The seller subject is looked up once here and captured by the listener, so a later
            // profile change is not seen until initViews runs again.
            SSubject saler = findSalerSubject();
            View.OnClickListener onSubjectClicked = v -> {
                onSubjectClick(saler, v);
            };
            shiftIconView.setOnClickListener(onSubjectClicked);
            // Guide rules: outside sale mode it is always hidden. For a seller with education
            // courses, it shows only when the switch flag is unset and there are several subjects;
            // for example, flag false with three subjects shows the guide and disables the menu.
            // For a non-seller, it shows when there are education subjects and the flag is unset.
            if (!AppContext.PermissionConfig.isSale()) {
                guideGroup.setVisibility(View.GONE);
                menuAdapter.setEnabled(true);
            } else {
                if (AppContext.UserRole.isSaler()) {
                    if (AppContext.UserRole.profile.getSchoolsAndCoursesEducation() != null && AppContext.UserRole.profile.getSchoolsAndCoursesEducation().size() > 0) {
                        if (AppContext.settings.isSwitchSubjectFlag || !AppContext.UserRole.profile.subjectCountMoreThanOne()) {
                            guideGroup.setVisibility(View.GONE);
                            menuAdapter.setEnabled(true);
                        } else {
                            guideGroup.setVisibility(View.VISIBLE);
                            // The menu stays disabled until onSubjectClick sets the switch flag
                            // and enables it again.
                            menuAdapter.setEnabled(false);
                        }
                    } else {
                        guideGroup.setVisibility(View.GONE);
                        menuAdapter.setEnabled(true);
                    }
                } else {
                    if (AppContext.UserRole.profile.hasEduSubjects() && !AppContext.settings.isSwitchSubjectFlag) {
                        guideGroup.setVisibility(View.VISIBLE);
                        menuAdapter.setEnabled(false);
                    } else {
                        guideGroup.setVisibility(View.GONE);
                        menuAdapter.setEnabled(true);
                    }
                }
            }
            subjectView.setOnClickListener(onSubjectClicked);
            // When scanning is hidden, the icon keeps its layout visibility and gets no click
            // handler.
            if (!AppContext.isScanHidden()) {
                scanCodeView.setVisibility(View.VISIBLE);
                scanCodeView.setOnClickListener(v -> onScanClick(v));
            }
        }
    }

    /**
     * Guests who are not logged in get no response from the avatar.
     */
    private void onHeadClick(View v) {
        if (AppContext.UserRole.isLoggedIn()) {
            UserCenterPortActivity.start(getActivity(), UserCenterPortActivity.eOpenTag.infoSetting);
        }
    }

    /**
     * The first tap ever saves the switch flag, hides the guide, re-enables the menu and asks the
     * outer screen to refresh; later taps skip that step. Then multi-role users get the campus
     * switch, and users with several subjects either confirm a switch to the seller subject or
     * pick from the subject list. Single-subject users get nothing further.
     */
    private void onSubjectClick(SSubject saler, View v) {
        if (!AppContext.settings.isSwitchSubjectFlag) {
            AppContext.settings.isSwitchSubjectFlag = true;
            AppContext.settings.save();
            guideGroup.setVisibility(View.GONE);
            menuAdapter.setEnabled(true);
            if (mainListener != null) {
                mainListener.refresh();
            }
        }
        if (isMultiRole()) {
            openCampusSwitch();
        } else if (AppContext.UserRole.profile.subjectCountMoreThanOne()) {
            if (saler != null) {
                ConfirmDialog dialog = ConfirmDialog.create(getActivity()).setMessageText(h.c(R.string.description_jjqwjymk)).setNegativeText(R.string.button_q_xiao);
                dialog.setPositiveButton(h.c(R.string.button_ljqw), (view) -> onSubjectSwitchConfirmed(saler, view)).show();
            } else {
                openSubjectSelect();
            }
        }
    }

    private void onSubjectSwitchConfirmed(SSubject saler, View v) {
        switchSubject(saler);
    }

    private void onScanClick(View v) {
        scanHelper.startQRCodeScan();
    }

    /**
     * Shows loading before the request; saler must be non-null because its domain, institution id
     * and server id are read straight away.
     */
    private void switchSubject(SSubject saler) {
        getActivity().showLoading();
        ServiceApi.userService.changeSubject(saler.domain, saler.instId, saler.serverId, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse authResponse, Exception e) {
                handleSwitchResult(authResponse, e);
            }

            public void handleSwitchResult(AuthResponse auth, Exception exception) {
                String message = h.c(R.string.message_tst_switch_subject);
                if (ResponseChecker.check(getActivity(), auth, exception, message)) {
                    // The admin token is replaced only when one is already stored, so an empty
                    // stored token stays empty.
                    if (!TextUtils.isEmpty(AppContext.settings.adminToken)) {
                        AppContext.settings.adminToken = auth.token;
                        AppContext.settings.save();
                    }
                    onSubjectAuthorized(auth, saler);
                }
                // Loading is hidden on both success and failure. On success onSubjectAuthorized
                // hides it again once login handling finishes.
                getActivity().hideLoading();
            }
        });
    }

    /**
     * Runs the shared login handling on the new auth response. Only on success does it continue to
     * the organization check, and it hides loading in either case.
     */
    private void onSubjectAuthorized(AuthResponse auth, SSubject saler) {
        IntentExtras.handleLoginResponse(getActivity(), auth, new FinishCallback() {
            @Override
            public void onFinish(boolean b) {
                if (b) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The icon URL is the module base plus the course type plus ".png";
                            // for a course type "x" that gives base + "x.png". It is loaded into
                            // an ImageView that is not part of the layout.
                            ImageView iv = new ImageView(getActivity());
                            String courseType = saler.courseType;
                            AppContext.imageLoader.displayImage(AppContext.AppModules.courseIconUrl + courseType + ".png", iv, 0);
                        }
                    }).start();
                    checkOrganization();
                }
                getActivity().hideLoading();
            }
        });
    }

    private void checkOrganization() {
        IntentExtras.checkOrganization((Activity) getActivity(), has -> onOrganizationChecked(has));
    }

    /**
     * The branch is chosen from AppContext.hasOrganization(). Without an organization a dialog is
     * shown whose only button returns to login.
     */
    private void onOrganizationChecked(boolean hasOrganization) {
        if (AppContext.hasOrganization()) {
            getActivity().showLoading();
            // Loading stays visible until onCustomConfigUpdated finishes or fails.
            AppContext.UserRole.updateCustomConfig((ServiceCallback) (serviceResponse, exception) -> onCustomConfigUpdated((ServiceResponse) serviceResponse, exception));
        } else {
            showDialog(h.c(R.string.title_dlsb), h.c(R.string.message_dia_no_organization), h.c(R.string.button_q_ding), view -> {
                onActionClick(view);
            });
        }
    }

    /**
     * On success, one callback is taken from the batch for the config update, and finishing the
     * batch hides loading and enters the main page. On failure only loading is hidden and the user
     * stays on this page.
     */
    private void onCustomConfigUpdated(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_gxjgxx))) {
            IntentExtras.updateCustomConfig(getActivity(), loginSuccessEvent.newCallback("mWaitUpdateCustomConfig"));
            loginSuccessEvent.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean b) {
                    getActivity().hideLoading();
                    enterMainPage();
                }
            });
        } else {
            getActivity().hideLoading();
        }
    }

    private void onActionClick(View v) {
        IntentExtras.backToLogin(getActivity());
    }

    /**
     * A null title or text leaves the dialog's default for that part. The dialog is registered
     * with the activity and untracked again on either the button or cancel.
     */
    public void showDialog(String title, String text, String btnText, MessageDialog.DialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (text != null) {
            dialog.setMessageText(text);
        }
        getActivity().registerDialog(dialog);
        dialog.setPositiveButton(btnText, (view) -> onDialogButtonClick(dialog, listener, view));
        dialog.setOnCancelListener(x -> onDialogCancel(x));
        dialog.show();
    }

    private void onDialogButtonClick(ConfirmDialog dialog, MessageDialog.DialogClickListener listener, View view) {
        getActivity().untrackDialog(dialog);
        if (listener != null) {
            listener.onClick(view);
        }
    }

    private void onDialogCancel(DialogInterface x) {
        getActivity().untrackDialog(x);
    }

    /**
     * Shows a login-success toast and restarts the main activity. The "action" extra is
     * "seriesCourses" in series-course mode and null otherwise.
     */
    private void enterMainPage() {
        ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_login_success), 0).show();

        Intent intent = new Intent(getActivity(), AppContext.activityRouter.getMainActivityClass());
        intent.putExtra("action", AppContext.isSeriesCourseMode() ? "seriesCourses" : null);
        // The no-animation flag together with overridePendingTransition(0, 0) suppresses the
        // transition on both sides.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);

        // Login listeners are notified only after the main activity has been started.
        AppContext.UserRole.loginEvents.dispatch();

    }

    /**
     * Returns the first course whose role parses to the seller role, or null when courses is null
     * or none match. A non-null role string that is not an eGroupRole constant makes valueOf throw
     * IllegalArgumentException.
     */
    private SSubject findSalerSubject() {
        List<SSubject> courses = AppContext.UserRole.profile.courses;
        if (courses != null) {
            for (SSubject subject : courses) {
                if (subject.role != null && eGroupRole.valueOf(subject.role) == eGroupRole.saler) {
                    return subject;
                }
            }
        }
        return null;
    }

    /**
     * Appends to personalItems and commonItems according to login state, role and permission
     * flags, then rebuilds sections from them. Only sections is cleared here; personalItems and
     * commonItems keep anything added by earlier calls.
     */
    private void buildMenuItems() {
        if (AppContext.UserRole.isLoggedIn()) { //登录状态
            // Attainment style gives a fixed short list: the info entry, and for non-guests the
            // collection and play history entries, plus read bookmarks when bookmarks are enabled.
            if (AppContext.PermissionConfig.isAttainmentStyle()) {
                if(AppContext.UserRole.isTeacher()){
                    addMenuItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.MyProfileHeaderSubview);
                }else {
                    addMenuItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.MyProfileHeaderSubview);
                }
                if (!AppContext.UserRole.isGuest()) {//非游客 进入主页后的Tab item
                    addMenuItem(R.string.button_scnr_shou, R.drawable.icon_mine_like_portrait, eMineItemActionType.CollectTabSubView);
                    addMenuItem(R.string.description_title_bfls, R.drawable.icon_hisplay_portrait, eMineItemActionType.PlayHistoryTabSubView);
                    if (AppContext.PermissionConfig.hasBookMark) {
                        addMenuItem(R.string.button_ydsq, R.drawable.icon_mine_tag_portrait, eMineItemActionType.ReadHistorySubview);
                    }
                }
            } else {
                //添加item
                if (!AppContext.isSimpleMode()) {
                    if(AppContext.UserRole.isTeacher()){
                        addMenuItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.TeacherInfoHeaderSubview);
                    }else {
                        addMenuItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.MyProfileHeaderSubview);
                    }
                }
                // The tab-style entries appear only after the main page has been entered
                // successfully and only for non-guests; watermelon style adds none of them.
                if( AppContext.settings.enterMainSuccess && !AppContext.UserRole.isGuest()) {//非游客 进入主页后的Tab item
                    if(!AppContext.PermissionConfig.isWaterMelonStyle()) {
                        //自制课程
                        if (!AppContext.isSimpleMode() && AppContext.UserRole.isTeacher() && !AppContext.isSelfMadeDisabled() && !AppContext.isBasicEdition()) {
                            // With hasMyContent set, the check below passes on hasMyContent alone;
                            // otherwise it depends on the user's authority flag.
                            boolean shaffAuth = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.authority.allowed;
                            if (AppContext.PermissionConfig.hasMyContent || shaffAuth) {
                                // An index of 1 adds the self-made entry near the top. The block
                                // further down adds the same entry later in the list when the
                                // index is -1.
                                if (AppContext.PermissionConfig.getIndexOfMyContent() == 1) {
                                    addMenuItem(R.string.button_zzjc, R.drawable.icon_coursediy_portrait, eMineItemActionType.HomemadeSubview);
                                }
                            }
                        }

                        if (AppContext.UserRole.isStudent() && !AppContext.isSimpleMode() ) {
                            // Same placement rule for the study-status entry: index 1 adds it
                            // here, and index -1 adds it after the quiz entries.
                            if (AppContext.PermissionConfig.getIndexOfLearnSattus() == 1) {
                                addMenuItem( R.string.button_xxcj, R.drawable.icon_awards_portrait, eMineItemActionType.StudyStatusSubview);
                            }
                        }

                        if (!AppContext.isSimpleMode() && !AppContext.isRestricted()) {
                            // With a material library, only students get the works entry. Without
                            // one every user gets it, and the label logic follows below.
                            if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                                if(AppContext.UserRole.isStudent()){
                                    addMenuItem(AppContext.PermissionConfig.hasSolutions && AppContext.UserRole.isTeacher()?R.string.button_jjzp:R.string.button_wdzp_work, R.drawable.icon_myworks_portrait, eMineItemActionType.MyProductSubview);
                                }
                            } else {
                                // Label choice, for example: a teacher with solutions, or a
                                // teacher without dubbing, gets the work-review label; any other
                                // user gets the my-works label.
                                boolean noDubbingTeacher = false;
                                if(!AppContext.PermissionConfig.hasDubbing()){
                                    if(AppContext.UserRole.isTeacher()) {
                                        noDubbingTeacher = true;
                                    }
                                }
                                addMenuItem(AppContext.PermissionConfig.hasSolutions && AppContext.UserRole.isTeacher()?R.string.button_jjzp:noDubbingTeacher?R.string.button_jjzp:R.string.button_wdzp_work, R.drawable.icon_myworks_portrait, eMineItemActionType.MyProductSubview);
                            }
                        }
                        //成长日记
                        if (!AppContext.isSimpleMode() && AppContext.UserRole.isStudent() && !AppContext.isBasicEdition() && !AppContext.isRestricted()) {
                            addMenuItem(R.string.description_czrj, R.drawable.icon_date_portrait, eMineItemActionType.MyGrowthDiarySubview);
                        }

                        if (!AppContext.isSimpleMode() && AppContext.UserRole.isStudent() && !AppContext.isBasicEdition() && !AppContext.isRestricted()) {//学生身份
                            // Merged quizzes give a single combined record entry; otherwise the
                            // paper and exercise entries are added independently, so there can be
                            // zero, one or two.
                            if (AppContext.PermissionConfig.hasMergePagerQuiz) {
                                addMenuItem(R.string.title_ztjl, R.drawable.icon_coursetest_portrait, eMineItemActionType.RecordOfQuizAndExamSubView);
                            } else {
                                if (AppContext.PermissionConfig.hasExaminationPaper()) {
                                    addMenuItem(R.string.title_my_paper, R.drawable.icon_mytest_portrait, eMineItemActionType.MyTasksSubview);
                                }
                                if (AppContext.PermissionConfig.hasQuiz) {//进入我的练习
                                    addMenuItem(R.string.button_to_my_exercises, R.drawable.icon_coursetest_portrait, eMineItemActionType.MyExerciseSubview);
                                }
                            }
                        }

                        if (AppContext.UserRole.isStudent() && !AppContext.isSimpleMode() && !AppContext.isRestricted()) {
                            if (AppContext.PermissionConfig.getIndexOfLearnSattus() == -1) {
                                addMenuItem(R.string.button_xxcj, R.drawable.icon_awards_portrait, eMineItemActionType.StudyStatusSubview);
                            }
                        }

                        if (!AppContext.isSimpleMode() && showFriends && !AppContext.isBasicEdition() && !AppContext.isRestricted()) {
                            addMenuItem(R.string.button_wdpy, R.drawable.icon_friends_portrait, eMineItemActionType.FriendsSubview);
                        }

                        // The entry is added when favourite content is on, or for students with a
                        // material library and sharing. The label is the favourites one when
                        // favourite content is on and the teacher-share one otherwise.
                        if (!AppContext.isSimpleMode() && (AppContext.PermissionConfig.hasFavContent || (AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.hasShareToOther && AppContext.UserRole.isStudent()))) {
                            //收藏的内容
                            if(!AppContext.isBasicEdition()) {
                                addMenuItem(AppContext.PermissionConfig.hasFavContent ? R.string.button_scnr_shou : R.string.button_teacher_share, R.drawable.icon_mine_like_portrait, eMineItemActionType.CollectTabSubView);
                            }
                        }

                        if (!AppContext.isSimpleMode() && AppContext.UserRole.isTeacher() && !AppContext.isSelfMadeDisabled() && !AppContext.isBasicEdition()) {//自制课程
                            boolean shaffAuth = AppContext.PermissionConfig.hasMyContent ? false : AppContext.UserRole.authority.allowed;
                            // Here restricted mode blocks the hasMyContent route but not the
                            // authority route.
                            if ((!AppContext.isRestricted() && AppContext.PermissionConfig.hasMyContent) || shaffAuth) {
                                if (AppContext.PermissionConfig.getIndexOfMyContent() == -1) {
                                    addMenuItem(R.string.button_zzjc, R.drawable.icon_coursediy_portrait, eMineItemActionType.HomemadeSubview);
                                }
                            }
                        }

                        if (!AppContext.isSimpleMode() && AppContext.PermissionConfig.hasBookMark && !AppContext.isBasicEdition()) {//阅读书签
                            addMenuItem(R.string.button_ydsq, R.drawable.icon_mine_tag_portrait, eMineItemActionType.ReadHistorySubview);
                        }
                    }
                }
            }
        } else {
            // Users who are not logged in get only the downloaded-content entry among the personal
            // items, and not even that in watermelon style.
            if(!AppContext.PermissionConfig.isWaterMelonStyle()){
                addMenuItem(R.string.button_yxznr, R.drawable.icon_download_port_portrait, eMineItemActionType.MyBooksTabSubview);
            }
        }

        // The moments entry is dropped only when the review build flag and the app-store loading
        // flag are both true.
        if(!(BuildFlags.isIOSReview() && AppContext.PermissionConfig.loadingAppStore())) {
            addMenuItem(R.string.title_qydt, R.drawable.icon_mine_moments_portrait, eMineItemActionType.MOMENT);
        }
        addMenuItem(R.string.title_g_gao, R.drawable.icon_mine_announcement_portrait, eMineItemActionType.notice);
        addMenuItem(R.string.title_jfsc, R.drawable.icon_mine_points_portrait, eMineItemActionType.Mall);
        if (AppConfig.isStatisticsEnabled()) {
            addMenuItem(R.string.title_sjtj, R.drawable.icon_mine_statistics_portrait, eMineItemActionType.STATISTICS);
        }

        // A section is created only for a non-empty list, so an empty personal list produces no
        // header group.
        sections.clear();
        if (personalItems.size() > 0) {
            sections.add(new UserCenterGroup(personalItems, "个人信息"));
        }
        if (dimItems.size() > 0) {
            sections.add(new UserCenterGroup(dimItems, "DIM"));
        }

        // Footer entries: class, an optional organization entry, suggestions and settings, all
        // collected in commonItems.
        addGroupItem(R.string.title_wdbj, R.drawable.icon_mine_class_portrait, eMineItemActionType.GROUP);
        if (AppContext.PermissionConfig.hasOrganizationSchema() || AppConfig.isOrganizationEnabled()) {
            addGroupItem(R.string.title_organization_schema, R.drawable.icon_mine_userma_portrait, eMineItemActionType.OrganizationSchema);
        }
        addGroupItem(R.string.description_yyfk, R.drawable.icon_mine_letter_portrait, eMineItemActionType.Suggestions);
        addGroupItem(R.string.title_xtsz, R.drawable.icon_mine_set_portrait, eMineItemActionType.SystemSetting);

        // The adapter receives the rebuilt lists first; the achievement request then fills the
        // header asynchronously.
        refreshAdapter();
        refreshAchievement();
    }

    private void refreshAchievement() {
        loadAchievement();
    }

    /**
     * In effect the flag is true for sellers or operators, when the institution has friends, when
     * the user has contacts, or on the online version when the institution has online users. It
     * reads UserRole and its institution without null checks.
     */
    private void updateFriendFlags() {
        boolean showFriend = false;
        boolean isSalerOrOperator = AppContext.UserRole.isSaler() || AppContext.UserRole.isOperator();
        if (isSalerOrOperator) {
            showFriend = true;
        } else {
            if (AppContext.UserRole.institution.hasFriend) {
                showFriend = true;
            } else {
                if (AppContext.UserRole.institution.hasFriend && AppContext.UserRole.canAddFriend()) {
                    showFriend = true;
                } else {
                    if (AppContext.UserRole.institution.hasFriend || AppContext.UserRole.hasContacts()) {
                        showFriend = true;
                    } else {
                        if (AppContext.isOnlineVersion() && AppContext.UserRole.institution.hasOnlineUsers) {
                            showFriend = true;
                        }
                    }
                }
            }
        }

        showFriends = showFriend;
    }

    private void addMenuItem(int actionName, int resIcon, eMineItemActionType actionType) {

        // Personal items are numbered from 0 in the order they are added, as the user center selects
        // its panels. With two items already in the list, the third one gets 2.
        personalItems.add(new UserCenterItem(personalItems.size(), h.c(actionName), resIcon, actionType));
    }

    /**
     * The number is personalItems.size() at the time of the call, not this list's size, so footer
     * items added after the personal list is complete share one number; with five personal items
     * each footer item gets 5.
     */
    private void addGroupItem(int actionName, int resIcon, eMineItemActionType actionType) {
        commonItems.add(new UserCenterItem(personalItems.size(), h.c(actionName), resIcon, actionType));
    }

    /**
     * Requests achievements for the current profile's user id; the result is handled in
     * onAchievementLoaded.
     */
    private void loadAchievement() {
        ServiceApi.socialService.getAchievement(AppContext.UserRole.profile.userId, (achievement, exception) -> onAchievementLoaded(achievement, exception));
    }

    /**
     * On failure nothing changes and the header keeps its earlier values. On success the response
     * is stored on the profile, and score counters are shown only for non-students.
     */
    private void onAchievementLoaded(GetAchievementResponse achievement, Exception exception) {
        if (achievement != null && exception == null) {
            AppContext.UserRole.profile.userAchievement = achievement;
            showLevel(achievement.userLevel);

            if (!AppContext.UserRole.isStudent()) {
                showScores(achievement.star, achievement.flower, achievement.thumb, achievement.totalPoints);
            }
        }
    }

    private void loadUsageRecords() {
        // Requests the first page of records with a page size of three.
        ServiceApi.socialService.getUserRecords(AppContext.UserRole.profile.userId, 0, 3, (ServiceCallback<UserRecordResponse>) (response, exception) -> onUsageRecordsLoaded(response, exception));
    }

    private void onUsageRecordsLoaded(UserRecordResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_hqydjl))) {
            // The list is trimmed to three even if the server returns more. The adapter is
            // refreshed whether or not the request succeeded.
            usageRecords = response.records.subList(0, Math.min(response.records.size(), 3));
        }
        refreshAdapter();
    }

    /**
     * Reads the adapter back from the list, so nothing happens before setupFunctionList has
     * attached it.
     */
    private void refreshAdapter() {
        MineAdapter adapter = (MineAdapter) functionList.getAdapter();
        if (adapter != null) {
            adapter.updateData(sections, commonItems);
        }
    }

    /**
     * Principals, managers and admins take the campus-switch path instead of subject selection.
     */
    private boolean isMultiRole() {
        return AppContext.UserRole.isPrincipal() || AppContext.UserRole.isManager() || AppContext.UserRole.isAdmin();
    }

    /**
     * Progress is currentExp * 100 / endExp in integer arithmetic; for example 45 and 120 give
     * 4500 / 120 = 37. Both values are strings parsed with Integer.valueOf.
     */
    private void showLevel(UserLevel level) {
        String text = "L%s";

        if (null != level) {
            int progress = Integer.valueOf(level.currentExp) * 100 / Integer.valueOf(level.endExp);
            levelProgress.setProgressDrawable(h.b(R.drawable.student_level_progress_port));
            levelProgress.setProgress(progress);
            // One-character levels get an "L" prefix and longer ones are shown as they are: "3"
            // becomes "L3", "12" stays "12", and an empty level shows "L-".
            if (!TextUtils.isEmpty(level.level) && level.level.length() >= 2) {
                text = "%s";
            }

            levelView.setText(String.format(text, TextUtils.isEmpty(level.level) ? "-" : level.level));
            levelNameView.setText(level.levelName);
        } else {
            // Without level data the bar switches to the alternative drawable and both texts show
            // placeholders.
            levelProgress.setProgressDrawable(h.b(R.drawable.student_level_progressbartwo));
            levelView.setText(String.format(text, "-"));
            levelNameView.setText("-");
        }
    }

    /**
     * A negative star count is shown as 0, while negative flower or thumb counts leave the
     * previous text in place.
     */
    private void showScores(int stars, int flower, int grapes, int points) {
        if (stars >= 0) {
            starScoreView.setText(String.valueOf(stars));
        } else {
            starScoreView.setText(String.valueOf(0));
        }

        if (flower >= 0) {
            flowerScoreView.setText(String.valueOf(flower));
        }

        if (grapes >= 0) {
            thumbScoreView.setText(String.valueOf(grapes));
        }
    }

    public void openCampusSwitch() {
        // A single-subject profile gets a tip instead of the switch screen, with the message
        // chosen by whether the user is a principal.
        if (AppContext.UserRole.profile.isSingleSubject()) {
            TipDialog.showTip(getActivity(), h.c(AppContext.UserRole.isPrincipal() ? R.string.message_alt_campus_subject_tip : R.string.message_alt_subject_tip), h.c(R.string.button_wzdl_le), null);
        } else {
            SwitchCampusActivity.start(getActivity(), null, (nResult, data) -> onCampusSwitched(nResult, data));
        }
    }

    private static void onCampusSwitched(int nResult, Intent data) {

    }

    public void openSubjectSelect() {
        // Passes the profile's courses and username to the selector; the two booleans are
        // forwarded unchanged.
        SelectSubjectActivity.launch(getActivity(), null, new SelectSubjectActivity.SubjectParameter(AppContext.UserRole.profile.courses, AppContext.UserRole.profile.username), false, true);
    }

    public void openSystemSetting() {
        SystemSettingActivity.start(getActivity());
    }
    /**
     * Maps each action type to a screen; any type not listed opens the user center with the item
     * and the friends flag. Every path returns false.
     */
    private boolean onItemAction(UserCenterItem tab) {
        switch (tab.actionType) {
            case DIM:
                DIMActivity.start(getActivity());
                break;
            case Suggestions:
                WebNoTitleActivity.start(getActivity(), "https://www.wjx.cn/vm/QG4pelN.aspx#", true);
                break;
            case SystemSetting:
                openSystemSetting();
                break;
            case CollectTabSubView:
                UserCenterPortActivity.start(getActivity(), UserCenterPortActivity.eOpenTag.starContent);
                break;
            case ReadHistorySubview:
                UserCenterPortActivity.start(getActivity(), UserCenterPortActivity.eOpenTag.studyRecord);
                break;
            case notice:
                NoticeActivity.launch(getActivity());
                break;
            case Mall:
                PrizeActivity.launch(getActivity());
                break;
            case OrganizationSchema:
                OrganizationSchemaActivity.start(getActivity());
                break;
            case MOMENT:
                SchoolMomentActivity.start(getActivity());
                break;
            case STATISTICS:
                // This case returns directly, with the same false result as every other case.
                DataStatisticsWebActivity.start(getActivity());
                return false;
            case GROUP:
                openGroupList();
                break;
            case MemberManagement:
                OrganizationSchemaActivity.startWithType(getActivity(), eQueryType.groupMember);
                break;
            case TeacherManagement:
                OrganizationSchemaActivity.startWithType(getActivity(), eQueryType.noSaleAndStudent);
                break;
            default:
                UserCenterPortActivity.startWithItem(getActivity(), showFriends, tab);
                break;
        }
        return false;
    }

    private void openGroupList() {
        // Configures the class list with sorting shown and the class title. The selection callback
        // does nothing with the result.
        SelectClassConfig config = new SelectClassConfig(true, false, true);
        config.setShowSort(true);
        config.setTitle(h.c(R.string.title_wdbj));
        GroupListActivityNewPort.startForSelect(getActivity(), config, MineSubView::onGroupSelected);
    }

    private static void onGroupSelected(int nResult, Intent data) {
    }
}
