/*
 * Drives a list-based profile and settings screen inside a BaseListFragment, acting as both the
 * paged data source and the cell binder for one PagedListController. In person mode it builds flat
 * rows under a header that shows avatar, nickname, level bar and achievement counts; in system
 * mode it builds three groups of settings rows and hides the header parts. Row rebuilds go through
 * refreshItems, which reads AppContext state and refills the shared items list, and
 * onRequesterData hands that list to the controller and rebinds the header, so refresh can only
 * run once the async layout inflation has created listAdapter and views. Row taps either run a
 * listener stored on the row or are dispatched by label text in handleItemClick to editors,
 * dialogs and other activities, and profile edits go to the user service and are then written back
 * to the cached profile. A rapid-tap gesture on the version row zips and uploads log folders
 * through a CallbackBatch.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.storage.StorageClient;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.PrivacyActivity;
import com.quanevan.tyty.common.activity.UserAgreementActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.ZipHelper;
import com.quanevan.tyty.common.customView.EyeCareModeDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.LanguageDialog;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.BindMobileActivity;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.UserNoteVerificationActivity;
import com.quanevan.tyty.inst.activity.main.ReadPointModeSettingActivity;
import com.quanevan.tyty.inst.customView.AvatarDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.user.ProfileInfoView;
import com.quanevan.tyty.inst.ui.user.info.cell.InfoItem;
import com.quanevan.tyty.inst.ui.user.info.cell.InfoItemCell;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The label resource ids below serve twice: refreshItems passes them through h.c to build row
 * labels, and handleItemClick compares a tapped row's label against h.c of the same id, so a row
 * is recognised only when both sides produce equal text.
 */
public class MyProfileSubview extends BaseListFragment implements PagedRequester<MyProfileSubview.ProfileItem>, CellBinder<MyProfileSubview.ProfileItem> {

    // 修改密码
    private static final int labelPassword = R.string.description_m_ma;
    // 昵称
    private static final int labelNickname = R.string.description_n_cheng;
    // 手机号
    private static final int labelPhone = R.string.description_sjh;
    // 有效期
    private static final int labelValidity = R.string.description_yxq;
    // 性别
    private static final int labelGender = R.string.description_x_bie;
    // 生日
    private static final int labelBirthday = R.string.description_birthday;
    // 城市
    private static final int labelCity = R.string.description_c_shi;
    // 护眼模式
    private static final int labelEyeCare = R.string.description_hyms;
    // 切换身份
    private static final int labelSwitchRole = R.string.description_switch_role;
    // 语言
    private static final int labelLanguage = R.string.description_y_yan;
    // 清除缓存
    private static final int labelCache = R.string.description_qchc;
    // 消息免打扰
    private static final int labelNoDisturb = R.string.description_ltxxmdr;
    // 级别
    private static final int labelLevel = R.string.description_level;
    // 操作音效
    private static final int labelOperatingSound = R.string.title_operating_sound;
    // 加入班级
    private static final int labelClass = R.string.description_b_ji_ban;

    // 更换账号（应用）
    private static final int labelAppAccount = R.string.description_change_app_account;

    // 年度报告
    private static final int labelAnnualReport = R.string.description_annual_report;

    // 家长号
    private static final int labelParentCommunication = R.string.button_parent_communication_small_routine;

    // 点读设置
    private static final int labelPointReadSet = R.string.title_pointread_set;


    // 帮助中心
    private static final int labelHelpCenter = R.string.button_bzzx;
    // 分享APP
    private static final int labelShareApp = R.string.button_fxapp;


    /**
     * Reassigned from AppContext.UserRole on every refreshItems; pickBirthday, editGender and
     * onProfileUpdated read it, so it must have been set by at least one rebuild before those run.
     */
    private UserSession currentUser;
    private MyProfile profile;
    /**
     * Null until the async inflation in onCreate finishes; bindProfileViews, showLevel and the
     * achievement callback all dereference it.
     */
    private ProfileInfoView views;
    private LoadingDialog loadingDialog;
    /**
     * Holds the current text of the version row, which changes with update availability, so
     * handleItemClick can match that row by equality rather than by a fixed resource id; it stays
     * null in person mode, where no version row exists.
     */
    private String versionLabel;
    private String birthdayText;

    /**
     * One list instance, cleared and refilled by refreshItems and handed whole to the list
     * controller; no page slicing is done.
     */
    private List<ProfileItem> items = new ArrayList<>();
    private MyProfileSubview parentSubview;
    private PagedListController<ProfileItem, ListView> listAdapter;
    /**
     * Becomes true after the first successful server-side profile edit and is never reset here;
     * read through isProfileChanged.
     */
    private boolean profileChanged = false;// 用户profile已改变
    /**
     * Defaults to person when the single-argument constructor is used.
     */
    private eInfoType infoType = eInfoType.person;

    /**
     * Counts quick successive taps on the version row; -1 marks a log upload in progress, during
     * which further taps are ignored.
     */
    private int logTapCount = 0;
    /**
     * Time of the previous version-row tap in milliseconds, compared against the next tap to
     * decide whether the run of quick taps continues.
     */
    private long lastTapTime;

    /**
     * Selects which row set refreshItems builds and whether onCreate keeps the left header layout
     * and photo visible.
     */
    public enum eInfoType {
        person, system
    }

    public MyProfileSubview(BaseActivity activity) {
        super(activity);
    }

    /**
     * Runs the base constructor first so infoType is set before onCreate reads it.
     */
    public MyProfileSubview(BaseActivity activity, eInfoType type) {
        this(activity);
        infoType = type;
    }

    public void setParentSubview(MyProfileSubview parentSubview) {
        this.parentSubview = parentSubview;
    }

    /**
     * Shows a loading state while subview_user_info inflates off the main thread; all list and
     * header setup waits for the inflate callback, so views and listAdapter stay null until then.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        startLoading();

        new AsyncLayoutInflater(getActivity())
                .inflate(R.layout.subview_user_info, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                    @Override
                    public void onInflateFinished(View view, int resid, ViewGroup parent) {
                        // The inflated view is attached to the content layout before bindViews,
                        // which looks up its child views through this fragment.
                        finishLoading();
                        getContentLayout().addView(view);
                        views = new ProfileInfoView();
                        views.bindViews(MyProfileSubview.this);

                        // The controller calls back into this class both for data
                        // (onRequesterData) and for cells (createCellView and bindCell); -1 is
                        // passed as its last argument.
                        listAdapter = new PagedListController<>(getActivity(), MyProfileSubview.this, MyProfileSubview.this, views.baseInfoListView, -1);

                        if (infoType != eInfoType.person) {
                            views.leftLayout.setVisibility(View.GONE);
                            views.photoView.setVisibility(View.GONE);
                        }

                        // init must precede reload; reload drives onRequesterData, which fills
                        // items and binds the header.
                        listAdapter.init();
                        listAdapter.reload();


                        // 非销售账号且开启成就时显示成就
                        if (AppContext.PermissionConfig.isHasAchievement() && !AppContext.UserRole.isSaler()) {
                            // Counts start at "0" and are overwritten only if loadAchievements
                            // gets a successful response.
                            views.achievementLayout.setVisibility(View.VISIBLE);
                            views.flowerView.setText("0");
                            views.starView.setText("0");
                            views.medalView.setText("0");

                            loadAchievements();
                        }

                    }
                });
    }

    /**
     * These three helpers only forward AppContext flags; they gate which rows and header parts
     * appear.
     */
    private boolean isSalesUser() {
        return AppContext.UserRole.isSaler();
    }

    private boolean usesWaterMelonStyle() {
        return AppContext.PermissionConfig.isWaterMelonStyle();
    }

    private boolean usesAttainmentStyle() {
        return AppContext.PermissionConfig.isAttainmentStyle();
    }

    /**
     * Rebuilds items from scratch on each call, so the rows always mirror current AppContext
     * settings; it does not touch the list view, and callers reload listAdapter afterwards.
     */
    private void refreshItems() {
        currentUser = AppContext.UserRole;
        items.clear();

        if (infoType == eInfoType.person) {

            if (!isSalesUser() && !usesWaterMelonStyle() && !usesAttainmentStyle() && !AppContext.isStudentOrTeacher()) { //销售   和  西瓜，成就样式  去掉
                // The join-class row is shown only when none of the four exclusions apply: sales
                // role, water-melon style, attainment style, or a student-or-teacher user.
                items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelClass), h.c(R.string.button_jrbj), true, true)));
            }


            // The password row carries a badge count taken from the password red-dot counter.
            items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelPassword), h.c(R.string.description_xgmm), true, true, AppContext.AppModules.RedDots.password.count())));

            // 年度报告
            if (!isSalesUser() && !usesWaterMelonStyle() && !usesAttainmentStyle()) {
                // The annual-report row additionally needs a non-empty home page URL, full
                // (non-lite) mode and achievements enabled; its badge is the annual-report red-dot
                // count for the current user id and its tap runs openClassHomePage.
                if (!TextUtils.isEmpty(AppContext.UserRole.userFlags.homePageUrl) && !AppContext.isLiteMode() && AppContext.PermissionConfig.isHasAchievement()) {
                    items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelAnnualReport), h.c(R.string.button_c_kan), true, AppContext.AppModules.RedDots.annualReport.count(AppContext.UserRole.profile.userId), () -> openClassHomePage())));
                }
            }

            boolean hasPayment = AppContext.UserRole.institution.hasPaymentUrl();
            String validity = AppContext.UserRole.profile.getValidityMessage();

            // 家长号
            if (!TextUtils.isEmpty(AppContext.UserRole.institution.wechatProgUrl)
                    && !TextUtils.isEmpty(AppContext.UserRole.institution.wechatProgTitle)
                    && AppContext.PermissionConfig.isHasAchievement()
                    && !usesWaterMelonStyle()) {
                // The parent-communication row needs both the WeChat program URL and title to be
                // non-empty, achievements enabled, and no water-melon style.
                items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelParentCommunication), h.c(R.string.description_c_kan), true, () -> openMall())));
            }


            if (!AppContext.isStudentOrTeacher() && !AppContext.isLiteMode()) {
                // 帮助中心
                items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelHelpCenter), h.c(R.string.description_c_kan), true, () -> openHelpPage())));
            }

            // 添加 分享APP
            if (AppContext.isShareEnabled()) {
                // Passing an empty value string leaves the share row without a value text; its tap
                // goes straight to openShare.
                items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelShareApp), "", true, () -> openShare())));
            }

            // In full mode the validity row always appears; its badge is 1 when the profile asks
            // for an expiry reminder and 0 otherwise.
            if (!AppContext.isLiteMode())
                items.add(ProfileItem.ofCell(new ProfileInfoItem(h.c(labelValidity), validity, hasPayment, AppContext.UserRole.profile.needRemindUserExpire() ? 1 : 0)));
        }

        if (infoType == eInfoType.system) {
            // All three groups are added up front in a fixed order; the rows below fill their
            // children, and each group ends up with at least one row.
            ProfileItem group1 = ProfileItem.ofGroup();
            ProfileItem group2 = ProfileItem.ofGroup();
            ProfileItem group3 = ProfileItem.ofGroup();
            items.add(group1);
            items.add(group2);
            items.add(group3);

            // The account row always leads group 1 and shows the username as its value.
            group1.children.add(new ProfileInfoItem(h.c(labelAppAccount), AppContext.UserRole.profile.username, true, true));

            // Role switching is offered only when an admin token is stored and the main screen was
            // entered successfully.
            if (!TextUtils.isEmpty(AppContext.settings.adminToken) && AppContext.settings.enterMainSuccess) {
                group1.children.add(new ProfileInfoItem(h.c(labelSwitchRole), getRoleLabel(AppContext.UserRole.profile.role), true, true));
            }

            // 点读模式
            if (AppContext.PermissionConfig.isEnglishSubject()) {
                // The point-read row value depends on isNewReadPoint: sentence mode when true,
                // chapter mode when false.
                String roleString = h.c(AppContext.settings.isNewReadPoint ? R.string.button_pointread_sentence : R.string.button_pointread_chapter);
                group2.children.add(new ProfileInfoItem(h.c(labelPointReadSet), roleString, true, new InfoItem.InfoItemListener() {
                    @Override
                    public void onItemClick() {
                        openReadPointSetting();
                    }
                }));
            }


            int lanSize = 0;
            if (AppContext.UserRole.institution.lans != null) {
                lanSize = AppContext.UserRole.institution.lans.length;
            }
            if ((AppContext.UserRole.institution.lans == null || AppContext.UserRole.institution.lans.length == 1) && AppContext.settings.language != null) {
                eLan language = AppContext.settings.language;
                AppContext.settings.getDefaultLan();
            }
            // The language row value is the current language description read after the
            // institution language check above.
            group2.children.add(new ProfileInfoItem(h.c(labelLanguage), AppContext.settings.getCurLanguageDesc(), true, true));


            // The do-not-disturb row value is read from AppContext.ChatNotice, while
            // showNoDisturbSetting reads its initial selection from settings.enableNoDusturb.
            String noDisturbValue = h.c(AppContext.ChatNotice.isNoDisturb() ? R.string.button_k_qi : R.string.button_g_bi);
            group2.children.add(new ProfileInfoItem(h.c(labelNoDisturb), noDisturbValue, true, true));

            String eyeCareValue = "";
            if (!AppContext.isLiteMode()) {
                // Modes 1, 2 and 3 each get their own description; any other value, including 0,
                // falls to the default text.
                int eyeCareMode = AppContext.settings.eyeCareMode;
                switch (eyeCareMode) {
                    default:
                        eyeCareValue = h.c(R.string.description_wxz);
                        break;
                    case 1:
                        eyeCareValue = h.c(R.string.description_swfz);
                        break;
                    case 2:
                        eyeCareValue = h.c(R.string.description_ssfz);
                        break;
                    case 3:
                        eyeCareValue = h.c(R.string.description_sswfz);
                        break;
                }
                group2.children.add(new ProfileInfoItem(h.c(labelEyeCare), eyeCareValue, true, true));
            }

            // 操作音效
            String roleString = h.c(AppContext.settings.click_voice ? R.string.button_k_qi : R.string.button_g_bi);
            group2.children.add(new ProfileInfoItem(h.c(labelOperatingSound), roleString, true, true));

            String cacheValue = "";
            if (AppContext.AppModules.cacheSizeEnabled) {
                // Bytes are divided twice by 1024 to give megabytes as a double, e.g. 5242880
                // bytes gives 5.0 before formatting; with cacheSizeEnabled off the value stays
                // empty.
                cacheValue = String.format(h.c(R.string.button_dqyyM), (double) (AppContext.cacheManager.getCacheSize()) / 1024 / 1024);
            }


            // The privacy rows use literal text labels, and handleItemClick matches them by the
            // same literals.
            if (AppContext.showPrivacyItems(getActivity())) {
                // 隐私政策
                group3.children.add(new ProfileInfoItem("隐私政策", "", true));
                // 服务使用协议
                group3.children.add(new ProfileInfoItem("服务使用协议", "", true));
            }

            // The cache row is added after the optional privacy rows, so its place in group 3
            // varies.
            group3.children.add(new ProfileInfoItem(h.c(labelCache), cacheValue, true));

            if (AppContext.AppModules.hasNewVersion()) {
                // When an update exists, the label becomes the new-version prefix followed by the
                // new versionName, and the row gets a badge of 1.
                versionLabel = String.format(h.c(R.string.description_fxxbb_sub) + "%s", AppContext.AppModules.getNewVersion().versionName);
                group3.children.add(new ProfileInfoItem(versionLabel, h.c(R.string.description_djsj), true, true, 1));
            } else {
                versionLabel = h.c(R.string.description_dqbb);
                // With no update, the label is fixed text and the value combines the current
                // versionName with a suffix; badge 0.
                group3.children.add(new ProfileInfoItem(versionLabel, AppContext.AppModules.currentVersion.versionName + h.c(R.string.description_yszxbb), true, true, 0));
            }
        }

    }

    /**
     * Clears the annual-report red dot for this user before opening the page, and refresh then
     * rebuilds the rows so the badge is re-read as cleared.
     */
    private void openClassHomePage() {
        String userId = AppContext.UserRole.profile.userId;
        AppContext.AppModules.RedDots.annualReport.clear(userId);

        HomePageActivity.startWithUserId(getActivity(), AppContext.UserRole.userFlags.homePageUrl, AppContext.UserRole.profile.userId);
        refresh();
    }

    private void openMall() { // 家长号
        String url = MallActivity.buildSchoolWechatUrl("index");
        // The result callback is empty; nothing here reacts to the mall page closing.
        MallActivity.openMallPage(getActivity(), h.c(labelParentCommunication), url, "index", new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {

            }
        });
    }

    private void openHelpPage() { // 帮助中心
        // The URL depends on the user's role; see getUsingHelpUrl.
        WebNoTitleActivity.start(getActivity(), getUsingHelpUrl());
    }

    private void openShare() { // 分享APP
        ShareHelper.shareApp(getActivity());
    }

    /**
     * Binds the header and the info list in ProfileInfoView from the session profile, and is rerun
     * on every controller reload because onRequesterData calls it.
     */
    private void bindProfileViews() {
        profile = AppContext.UserRole.profile;
        boolean isStudent = AppContext.UserRole.isStudent();
        views.nicknameView.setText(profile.nickname);
        views.setupList(getActivity(), profile, new ProfileInfoView.ProfileInfoListener() {
            @Override
            public void onMobileClick() {
                // After the mobile-binding screen returns, the session mobile is rechecked: if it
                // is not a phone number the row shows the bind prompt, otherwise the local profile
                // copy and the row both take the new number.
                BindMobileActivity.start(getActivity(), profile.username, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (!IntentExtras.isPhoneNumber(AppContext.UserRole.profile.mobile))
                            views.updateMobile(h.c(R.string.button_to_bind_a_mobile_nummber));
                        else {
                            profile.mobile = AppContext.UserRole.profile.mobile;
                            views.updateMobile(AppContext.UserRole.profile.mobile);
                        }
                    }
                });
            }
        });
        // The avatar fills the full source height with no background height.
        views.photoView.setSourceUrl(profile.photourl);
        views.photoView.setSourcePercentHeight(1.0f);
        views.photoView.setBackgroundPercentHeight(0f);
        // Only students get the head pendant overlay, and only when a dress object is present.
        if (isStudent) {
            if (AppContext.UserRole.profile.dress != null) {
                views.photoView.setDisguise(profile.dress.headPendant);
            }
        }
        views.editParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dismissal of the avatar dialog triggers refresh, so a changed avatar or
                // profile is rebound without checking what happened in the dialog.
                AvatarDialog avatarDialog = new AvatarDialog(getActivity());
                avatarDialog.show();
                avatarDialog.setOnDismissListener(dialog -> onDismissed(dialog));
            }

            // dismiss dialog
            private void onDismissed(DialogInterface dialog) {
                refresh();
            }
        });

        // The level bar needs all of these: non-sales role, an achievement with a user level,
        // neither special style, and full mode; otherwise the layout is made invisible but keeps
        // its space.
        if (!isSalesUser() && AppContext.UserRole.profile.userAchievement != null && AppContext.UserRole.profile.userAchievement.userLevel != null && !usesWaterMelonStyle() && !usesAttainmentStyle() && !AppContext.isLiteMode()) {

            // With the level data present but achievements disabled, neither branch changes the
            // layout's visibility, so it keeps its inflated state.
            if (AppContext.PermissionConfig.isHasAchievement()) {
                showLevel(AppContext.UserRole.profile.userAchievement.userLevel);

                views.levelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelTip();
                    }
                });
            }


        } else {
            views.levelLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Confirm handler for the level tip dialog; it does nothing.
     */
    private static void onLevelTipConfirm() {

    }

    /**
     * Role checks run in order, so a student who also matches a later test still gets the student
     * URL; anyone matching none of the three gets the management URL.
     */
    private String getUsingHelpUrl() {
        return AppContext.UserRole.isStudent() ? GlobalConfig.ServerUrlConfig.StudentUsingHelpUrl :
                AppContext.UserRole.isSaler() ? GlobalConfig.ServerUrlConfig.SalesUsingHelpUrl :
                        AppContext.UserRole.isPlainTeacher() ? GlobalConfig.ServerUrlConfig.TeacherUsingHelpUrl :
                                GlobalConfig.ServerUrlConfig.ManageUsingHelpUrl;
    }

    /**
     * Both experience strings are parsed with Integer.valueOf, so each must be numeric and endExp
     * nonzero; the ratio is truncated to a whole percent, e.g. currentExp "30" and endExp "200"
     * give 3000/200 = 15, which is above 12 and so selects the first drawable pair.
     */
    public void showLevel(UserLevel userLevel) {

        int level = Integer.valueOf(userLevel.currentExp) * 100 / Integer.valueOf(userLevel.endExp);

        if (level > 12) {
            // At 12 percent or less a second drawable set is used; VersionSelector picks between
            // the landscape and portrait variant of each.
            views.levelProgress.setProgressDrawable(h.b(VersionSelector.chooseIntWhenLAlt(R.drawable.student_level_processbar, R.drawable.student_level_processbar_port)));
        } else {
            views.levelProgress.setProgressDrawable(h.b(VersionSelector.chooseIntWhenLAlt(R.drawable.student_level_progressbartwo, R.drawable.student_level_progressbartwo_port)));
        }
        views.levelProgress.setProgress(level);
        views.empiricView.setText(String.format("%s/%s", userLevel.currentExp, userLevel.endExp));
        views.levelNumberView.setText(String.format("Lv%s", userLevel.level));
        views.levelNameView.setText(userLevel.levelName);
    }


    /**
     * A null role shows "-", and a role outside the three listed cases shows an empty string.
     */
    private String getRoleLabel(eGroupRole role) {
        if (role == null) {
            return "-";
        }
        switch (role) {
            case groupAdmin:
                return h.c(R.string.description_school_master);
            case groupTeacher:
                return h.c(R.string.description_teacher_experience);
            case groupMember:
                return h.c(R.string.description_student);
            default:
                return "";
        }
    }


    private void openReadPointSetting() {
        // Any result from the point-read settings screen triggers refresh so the row value shows
        // the new mode.
        ReadPointModeSettingActivity.start(getActivity(), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                refresh();
            }
        });
    }


    /**
     * Seeds the picker from the stored birthday when there is one; a value shorter than 10
     * characters gets "-01" appended before parsing, e.g. "2010-05" becomes "2010-05-01".
     */
    private void pickBirthday(final ProfileInfoItem profileItem) {
        birthdayText = currentUser.profile.birthday;
        if (!TextUtils.isEmpty(birthdayText)) {
            String text = birthdayText;
            if (text.length() < 10)
                text += "-01";

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.Formatter.parse(text));

            // Calendar.MONTH is zero-based, and it is passed to the picker as-is.
            DatePickerDialog.show(getActivity(), "", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePickerListeners.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String birthdayString = DateUtils.Formatter.format(date, "yyyy-MM-dd");
                    // The server update runs only when the picked date, formatted yyyy-MM-dd,
                    // differs from the stored birthday or no birthday is stored.
                    if (currentUser.profile.birthday == null || !currentUser.profile.birthday.equals(birthdayString))
                        updateProfile(UserService.eUpdateProfileKey.birthday, birthdayString, profileItem);
                }
            });
        } else {
            // With no stored birthday the picker opens at its own default date; the same change
            // check follows.
            DatePickerDialog.show(getActivity(), "", new DatePickerListeners.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String birthdayString = DateUtils.Formatter.format(date, "yyyy-MM-dd");
                    if (currentUser.profile.birthday == null || !currentUser.profile.birthday.equals(birthdayString))
                        updateProfile(UserService.eUpdateProfileKey.birthday, birthdayString, profileItem);
                }
            });
        }

    }

    // 获取成就
    private void loadAchievements() {
        // On success each count is shown through formatCount; on error or null data the "0"
        // placeholders set in onCreate remain.
        ServiceApi.socialService.getAchievement(AppContext.UserRole.profile.userId, new ServiceCallback<GetAchievementResponse>() {

            @Override
            public void onFinish(GetAchievementResponse data, Exception error) {
                if (data != null && error == null) {
                    views.flowerView.setText(TextUtils.isEmpty(String.valueOf(data.flower)) ? "0" : formatCount(data.flower));
                    views.starView.setText(TextUtils.isEmpty(String.valueOf(data.star)) ? "0" : formatCount(data.star));
                    views.medalView.setText(TextUtils.isEmpty(String.valueOf(data.thumb)) ? "0" : formatCount(data.thumb));
                }
            }
        });
    }

    /**
     * Caps the display at five digits, e.g. 99999 shows "99999" and 100000 shows "99999+".
     */
    private String formatCount(int count) {
        return String.valueOf(count > 99999 ? "99999+" : count);
    }


    /**
     * Needs listAdapter, which exists only after inflation; the rows are rebuilt here and rebuilt
     * again inside onRequesterData when reload runs.
     */
    @Override
    public void refresh() {
        refreshItems();
        listAdapter.reload();
    }

    /**
     * Paging arguments are ignored: every request rebuilds and returns the whole items list, and
     * the error argument is always null.
     */
    @Override
    public void onRequesterData(int nextPage, int pageSize, ArrayReceiver<ProfileItem> receiver) {
        refreshItems();

        bindProfileViews();

        receiver.receiveArray(items, null);
    }

    @Override
    public Class<?> getCellClass() {
        return InfoItemCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // The cell's tag holds its InfoItemCell, which this code uses to attach the click handler
        // and later to bind data.
        View view = InfoItemCell.create(getLayoutInflater(), parent);
        ((InfoItemCell) view.getTag()).setClickListener(new InfoItemCell.ClickListener() {
            @Override
            public void onClick(ProfileInfoItem profileItem) {
                // A row carrying its own listener never reaches the label dispatch in
                // handleItemClick.
                if (profileItem.listener != null) {
                    profileItem.listener.onItemClick();
                } else {
                    handleItemClick(profileItem);
                }

            }
        });
        return view;
    }

    @Override
    public void bindCell(int position, View cell, ProfileItem data) {
        // Views whose tag is not an InfoItemCell are left unbound.
        if (cell.getTag() instanceof InfoItemCell) {
            InfoItemCell infoItemCell = (InfoItemCell) cell.getTag();
            infoItemCell.bind(position, data, false);
        }
    }

    /**
     * Required by CellBinder; no visibility handling is done.
     */
    @Override
    public void setCellVisible(View cell, boolean isVisible) {
    }

    /**
     * Dispatches on label text, checked top to bottom with the first match winning; a label
     * matching no branch does nothing.
     */
    private void handleItemClick(ProfileInfoItem profileItem) {
        if (profileItem.label.equals(h.c(labelPassword))) { //修改密码
            openChangePassword();
        } else if (profileItem.label.equals(h.c(labelNickname))) { //昵称
            editNickname(profileItem);
        } else if (profileItem.label.equals(h.c(labelPhone))) { //手机号
            openMobileBound();
        } else if (profileItem.label.equals(h.c(labelValidity))) { //有效期
            openPaymentAd();
        } else if (profileItem.label.equals(h.c(labelGender))) { //性别
            editGender(profileItem);
        } else if (profileItem.label.equals(h.c(labelBirthday))) { //生日
            pickBirthday(profileItem);
        } else if (profileItem.label.equals(h.c(labelCity))) { //城市
            pickLocation(profileItem);
        } else if (profileItem.label.equals(h.c(labelCache))) { //清除缓存
            checkStoragePermission();
        } else if (profileItem.label.equals(h.c(labelNoDisturb))) { //消息免打扰
            showNoDisturbSetting();
        } else if (profileItem.label.equals(versionLabel)) { //版本信息
            if (AppContext.AppModules.hasNewVersion()) {
                uploadFile();
            } else {
                uploadLogs();
            }
        } else if (profileItem.label.equals(h.c(labelLanguage))) { //多语言
            showLanguageSetting();
        } else if (profileItem.label.equals(h.c(labelEyeCare))) { //护眼模式
            showEyeCareSetting();
        } else if (profileItem.label.equals(h.c(labelSwitchRole))) { //切换身份
            // Opens role selection with the stored admin token and the current role.
            SelectRoleBySuperManagerActivity.start(getActivity(), null, AppContext.settings.adminToken, AppContext.UserRole.profile.role, false, true);
        } else if (profileItem.label.equals(h.c(labelOperatingSound))) { //操作音效
            showSoundSetting();
        } else if (profileItem.label.equals(h.c(labelClass))) { //加入班级
            ClassCodeActivity.start(getActivity());
        } else if (profileItem.label.equals("隐私政策")) {
            PrivacyActivity.startForCurrentMode(getActivity());
        } else if (profileItem.label.equals("服务使用协议")) {
            UserAgreementActivity.startFromActivity(getActivity());
        } else if (profileItem.label.equals(h.c(labelAppAccount))) { //更换账号（应用）： APP
            SelectAccountActivity.start(getActivity());
        } else if (profileItem.label.equals(h.c(labelPointReadSet))) { //点读模式
            openReadPointSetting();
        } else if (profileItem.label.equals(h.c(labelAnnualReport))) {
            // Same steps as openClassHomePage: clear this user's annual-report dot, open the page,
            // then refresh to re-read the badge.
            String userId = AppContext.UserRole.profile.userId;
            AppContext.AppModules.RedDots.annualReport.clear(userId);

            HomePageActivity.startWithUserId(getActivity(), AppContext.UserRole.userFlags.homePageUrl, AppContext.UserRole.profile.userId);

            refresh();
        } else if (profileItem.label.equals(h.c(labelParentCommunication))) {

            String url = MallActivity.buildSchoolWechatUrl("index");
            MallActivity.openMallPage(getActivity(), h.c(labelParentCommunication), url, "index", new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        }
    }

    /**
     * Cancel handler for the do-not-disturb dialog; it does nothing.
     */
    private static void onCancelClick(View v) {

    }

    // 操作音效
    private void showSoundSetting() {
        // Option index 0 means on and 1 means off; the dialog opens with the current click_voice
        // state selected.
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle(h.c(R.string.title_operating_sound_settings));
        dialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        if (AppContext.settings.click_voice) {
            dialog.setSelected(0);
        } else {
            dialog.setSelected(1);
        }
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> onSoundCancel(v));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> saveSoundSetting(dialog, v));
        dialog.show();
    }

    private static void onSoundCancel(View v) {

    }

    /**
     * Index 0 switches clickSound to mode 1 and saves click_voice true; any other index uses mode
     * 0 and false; both branches persist settings and rebuild the rows.
     */
    private void saveSoundSetting(MessageDialog dialog, View v) {

        if (dialog.getSelected() == 0) {
            AppContext.clickSound.setMode(1);
            AppContext.settings.click_voice = true;
            AppContext.settings.save();
            refresh();
        } else {
            AppContext.clickSound.setMode(0);
            AppContext.settings.click_voice = false;
            AppContext.settings.save();
            refresh();
        }
    }


    /**
     * The gap is the experience still needed, e.g. currentExp "30" and endExp "200" give 170; both
     * numbers fill the tip text.
     */
    private void showLevelTip() {
        UserLevel userLevel = AppContext.UserRole.profile.userAchievement.userLevel;
        int gap = Integer.valueOf(userLevel.endExp) - Integer.valueOf(userLevel.currentExp);
        String message = String.format(h.c(R.string.description_user_level_tip_enq_s), Integer.valueOf(AppContext.UserRole.profile.userAchievement.userLevel.currentExp), gap);
        TipDialog.show(getActivity(), message, h.c(R.string.button_zdl), () -> onLevelTipConfirm());
    }

    /**
     * The eye-care picker opens only after the confirm dialog returns RESULT_OK.
     */
    private void showEyeCareSetting() {
        AppContext.dialogs.confirm.show(getActivity(), h.c(R.string.title_wqbnsjzqxh), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    EyeCareModeDialog dialog = new EyeCareModeDialog(getActivity());
                    dialog.setResultListener(mode -> {
                        onEyeCareModeChanged(mode);
                    });
                    dialog.show();
                }
            }

            // Rows are rebuilt even when listAdapter is null, but the reload and the success toast
            // need it; a mode of -1 skips the toast.
            private void onEyeCareModeChanged(int mode) {
                refreshItems();
                if (listAdapter != null) {
                    listAdapter.reload();

                    if (mode != -1) {
                        showToast(String.format(h.c(R.string.message_tst_set_eye_care_mode_enq_s), h.c(R.string.message_tst_success)));
                    }
                }
            }
        });
    }

    /**
     * Whatever the outcome, the language flag is saved, the change is posted, a success or failure
     * toast is shown, and the host activity finishes.
     */
    private void showLanguageSetting() {
        LanguageDialog.show(getActivity(), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                AppContext.settings.languageModified = true;
                AppContext.settings.save();

                // 通知改变了界面语言
                AppContext.AppModules.Notifier.post(39, null);

                showToast(String.format(h.c(R.string.message_tst_change_language_enq_s), h.c(success ? R.string.message_tst_success : R.string.message_tst_fail)));

                getActivity().finish();
            }
        });
    }

    /**
     * Without a valid phone number the plain change-password screen opens and refresh runs on
     * return; with one, SMS verification starts with request code 0 through the host activity,
     * with the number passed as the "mobile" extra.
     */
    private void openChangePassword() { //修改密码
        if (!IntentExtras.isPhoneNumber(profile.mobile)) {
            UserChangePwdActivity.start(getActivity(), (resultCode, data) -> onPasswordChanged(resultCode, data));
        } else {
            Intent intent = new Intent(getActivity(), UserNoteVerificationActivity.class);
            intent.putExtra("mobile", profile.mobile);
            getActivity().startActivityForResult(intent, 0);
        }
    }

    private void onPasswordChanged(int resultCode, Intent data) {
        refresh();
    }

    private void editNickname(ProfileInfoItem profileControl) { // 修改昵称
        // Pre-fills the dialog with the current nickname; input is capped at 50 characters.
        InputDialog dialog = new InputDialog(getActivity(), AppContext.UserRole.profile.nickname, h.c(R.string.description_set_nickname_num_limit), text -> {
            saveNickname(profileControl, text);
        });
        dialog.setMaxLength(50).setMessage(h.c(R.string.description_ncgcqkzzzy)).show();
    }

    /**
     * Surrounding whitespace is trimmed, and the server is called only when the trimmed text
     * differs from the stored nickname.
     */
    private void saveNickname(final ProfileInfoItem profileControl, String text) {
        String input = text.trim();
        if (!AppContext.UserRole.profile.nickname.equals(input)) {
            updateProfile(UserService.eUpdateProfileKey.nickname, input, profileControl);
        }
    }

    /**
     * Only one pending edit is held: each updateProfile call overwrites these, and
     * onProfileUpdated applies whatever key and value were stored last.
     */
    private UserService.eUpdateProfileKey pendingKey;
    private String pendingValue;

    /**
     * Shows the loading dialog before the request; onProfileUpdated hides it whether the request
     * succeeds or fails.
     */
    private void updateProfile(UserService.eUpdateProfileKey key, String value, final ProfileInfoItem profileControl) {
        pendingKey = key;
        pendingValue = value;
        showLoading();
        ServiceApi.userService.updateProfile(key, value, (response, e) -> onProfileUpdated(profileControl, response, e));
    }

    private void onProfileUpdated(ProfileInfoItem profileControl, ServiceResponse response, Exception exception) {
        hideLoading();
        // Local state changes only when ResponseChecker accepts the response and error.
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_alert_user_info))) {

            if (pendingKey == UserService.eUpdateProfileKey.birthday) {
                currentUser.profile.birthday = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.gender) {
                // Gender is stored as the raw index string, then pendingValue is replaced with
                // display text: "1" shows the second option's text, anything else the first.
                currentUser.profile.gender = pendingValue;
                pendingValue = h.c(pendingValue.equals("1") ? R.string.button_nv : R.string.button_nan);
            } else if (pendingKey == UserService.eUpdateProfileKey.nickname) {
                currentUser.profile.nickname = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.wxUsername) {
                currentUser.profile.wxUsername = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.wxTip) {
                currentUser.profile.wxTip = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.grade) {
                currentUser.profile.grade = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.school) {
                currentUser.profile.school = pendingValue;
            } else if (pendingKey == UserService.eUpdateProfileKey.homeAddress) {
                currentUser.profile.homeAddress = pendingValue;
            }

            // The row gets the display value, so for gender it shows text rather than the stored
            // index.
            profileControl.setValue(pendingValue);

            // Persisting the profile, rebuilding the rows, setting profileChanged and posting the
            // profile event all follow each successful edit.
            currentUser.profile.save();
            refresh();

            profileChanged = true;
            AppContext.AppModules.Notifier.post(NotifyCodes.EventTypes.personProfile, null);
        }
    }

    private void openMobileBound() {
        IntentExtras.isPhoneNumber(AppContext.UserRole.profile.mobile);
    }

    /**
     * Does nothing unless the institution has a payment URL; the target activity class is chosen
     * by VersionSelector and receives the ad URL as "url".
     */
    private void openPaymentAd() {
        if (AppContext.UserRole.institution.hasPaymentUrl()) {
            Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
            intent.putExtra("url", AppContext.UserRole.institution.tytyPaymentAdUrl);
            startActivity(intent);
        }
    }

    private void editGender(final ProfileInfoItem profileItem) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        // Option order sets the stored value: index 0 is the first option and index 1 the second,
        // matching the "1" check in onProfileUpdated.
        dialog.setOptions(h.c(R.string.button_nan), h.c(R.string.button_nv));
        if (!TextUtils.isEmpty(currentUser.profile.gender)) {
            // The stored gender string must parse as an integer, since it is used directly as the
            // selected index.
            dialog.setSelected(Integer.parseInt(currentUser.profile.gender));
        }
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> onGenderCancel(v));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> saveGender(dialog, profileItem, v));
        dialog.show();
    }

    private static void onGenderCancel(View v) {

    }

    private void saveGender(MessageDialog dialog, final ProfileInfoItem profileItem, View v) {
        // The selected index is sent as a string, e.g. index 1 becomes "1".
        updateProfile(UserService.eUpdateProfileKey.gender, "" + dialog.getSelected(), profileItem);
    }

    private void pickLocation(final ProfileInfoItem item) {
        MineSettingUtils.pickCity(getActivity(), (granted, location) -> onLocationPicked(item, granted, location));
    }

    /**
     * Only a granted result with a non-null city updates the row text and refreshes; no server
     * update is made here.
     */
    private void onLocationPicked(ProfileInfoItem item, Boolean granted, SLocation location) {
        if (granted) {
            if (location != null && location.city != null) {
                item.setValue(location.city);
                refresh();
            }
        }
    }

    /**
     * The loading dialog is created lazily on first use and reused afterwards.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Assumes showLoading already created the dialog.
        loadingDialog.dismiss();
    }

    private void onPermissionResult(boolean granted) {
        refresh();
    }

    /**
     * refresh runs after the cache-clear call whether or not permission was granted, so the cache
     * row shows the new size.
     */
    public void checkStoragePermission() {
        MineSettingUtils.clearCache(getActivity(), granted -> onPermissionResult(granted));
    }


    // 消息免打扰开关
    private void showNoDisturbSetting() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        dialog.setOptionDescriptions(new String[]{h.c(R.string.message_dig_when_close_start_chat_message_send_setting_on),
                h.c(R.string.message_dig_when_close_start_chat_message_send_setting_off)});
        // The initial selection reads settings.enableNoDusturb; index 0 means on.
        if (AppContext.settings.enableNoDusturb) {
            dialog.setSelected(0);
        } else {
            dialog.setSelected(1);
        }
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> onCancelClick(v));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> saveNoDisturbSetting(dialog, v));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Updates ChatNotice and the stored flag together so both sources of the do-not-disturb state
     * agree, then saves and rebuilds the rows.
     */
    private void saveNoDisturbSetting(MessageDialog dialog, View v) {

        if (dialog.getSelected() == 0) {
            AppContext.ChatNotice.setNoDisturb(true);
            AppContext.settings.enableNoDusturb = true;
            AppContext.settings.save();
            refresh();
        } else {
            AppContext.ChatNotice.setNoDisturb(false);
            AppContext.settings.enableNoDusturb = false;
            AppContext.settings.save();
            refresh();
        }
    }

    /**
     * Result handler for the update check; it does nothing.
     */
    private static void onUploadDone(boolean success) {

    }

    /**
     * Runs IntentExtras.checkUpdate with the new version info, upgrade channel and source; the
     * result goes to onUploadDone.
     */
    private void uploadFile() {
        IntentExtras.checkUpdate(activity, false, AppContext.AppModules.getNewVersion(), AppContext.AppModules.upgradeChannel, AppContext.AppModules.upgradeSource, success -> onUploadDone(success));
    }

    //用户是否刚刚修改过Profile
    public boolean isProfileChanged() {
        return profileChanged;
    }


    // 连续快速点击后上传日志
    private void uploadLogs() {
        // While a previous upload batch is running, taps are ignored until onLogUploaded resets
        // the counter.
        if (logTapCount == -1) {
            return;
        }
        // Upload starts on the tap after the counter reaches 5: the first tap resets it to 0, and
        // each of the next five taps within 500 ms of the one before adds 1, so the seventh tap
        // begins the upload.
        if (logTapCount == 5) {
            logTapCount = -1;
            ToastUtils.show(getActivity(), "开始上传");

            CallbackBatch batch = new CallbackBatch("uploadLog");
            // Holds the batch open until the completion handler below is set.
            final FinishCallback setupCallback = batch.newCallback("setup");
            StorageClient storageClient = new StorageClient();
            // The IM log folder is under the storage root; only folders that exist get a callback,
            // so missing ones do not hold the batch open.
            String tempSubFolder = "thirdparty" + File.separator + "tim";
            String imUploadFolder = AppContext.AppModules.storageRoot + tempSubFolder;
            ZipHelper zipHelper = new ZipHelper();
            // The live zip name is fixed here, before the executor task runs, and that task
            // deletes the file after its upload.
            String liveFolder = AppContext.AppModules.storageRoot + "live_" + LectureTimeUtils.timestamp() + ".zip";
            if ((new File(imUploadFolder)).exists()) {
                // Zipping the IM folder runs on the executor. Its upload callback is only made
                // there, after the zip succeeds.
                final FinishCallback imZipCallback = batch.newCallback("imZip");
                AppContext.AppModules.executor.execute(() -> {
                    uploadImLog(zipHelper, imUploadFolder, batch, storageClient);
                    imZipCallback.onFinish(true);
                });
            }
            // Live logs are read from the app's files/log/liteav directory on external storage.
            String liveUploadFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + getActivity().getPackageName() + File.separator + "files" + File.separator + "log" + File.separator + "liteav";
            if ((new File(liveUploadFolder)).exists()) {
                final FinishCallback liveZipCallback = batch.newCallback("liveZip");
                AppContext.AppModules.executor.execute(() -> {
                    uploadLiveLog(zipHelper, liveUploadFolder, liveFolder, batch, storageClient);
                    liveZipCallback.onFinish(true);
                });
            }
            String loggerUploadFolder = AppContext.AppModules.logDir;
            if ((new File(loggerUploadFolder)).exists()) {
                final FinishCallback callback = batch.newCallback("uploadLog");
                // Each zip name carries LectureTimeUtils.timestamp(), so different timestamps give
                // distinct file names.
                String loggerFolder = AppContext.AppModules.storageRoot + "logger_" + LectureTimeUtils.timestamp() + ".zip";
                // Logger logs are zipped and uploaded through MineSettingUtils, not on the executor.
                MineSettingUtils.zipAndUpload(storageClient, zipHelper, loggerUploadFolder, loggerFolder, callback);
            }
            // Completion is posted through mainHandler because the last callbacks may arrive on
            // executor or upload threads, and onLogUploaded shows a toast and resets the counter.
            batch.setOnAllFinished(success -> AppContext.AppModules.mainHandler.post(() -> onLogUploaded(success)));
            setupCallback.onFinish(true);
        } else {
            // A tap more than 500 ms after the previous one restarts the count at 0.
            if (System.currentTimeMillis() - lastTapTime < 500) {
                ++logTapCount;
            } else {
                logTapCount = 0;
            }
            lastTapTime = System.currentTimeMillis();
        }
    }

    /**
     * The zip file is deleted before the batch callback is told the upload result.
     */
    private static void onImLogUploaded(String imFolder, final FinishCallback callback, boolean success, String message) {
        PasswordValidator.deleteFile(imFolder);
        if (success) {
            callback.onFinish(true);
        } else {
            callback.onFinish(false);
        }
    }

    /**
     * Runs on the executor: zips the IM folder into a timestamped file, then uploads it under
     * "log"; the "im" callback is created only after zipping succeeds.
     */
    private static void uploadImLog(ZipHelper zipHelper, String imUploadFolder, CallbackBatch batch, StorageClient storageClient) {
        String imFolder = AppContext.AppModules.storageRoot + "im_" + LectureTimeUtils.timestamp() + ".zip";
        try {
            // If zip throws, the "im" entry reports failure.
            zipHelper.zip(imUploadFolder, imFolder);
            final FinishCallback callback = batch.newCallback("im");
            storageClient.upload("log", imFolder, (success, message) -> onImLogUploaded(imFolder, callback, success, message));
        } catch (IOException e) {
            e.printStackTrace();
            // On a zip failure a fresh "im" callback is created and failed at once, so the batch
            // still completes with a failure.
            batch.newCallback("im").onFinish(false);
        }
    }

    /**
     * Same zip-then-upload flow as uploadImLog but for the live folder, with the target zip path
     * passed in; here the zip is deleted after the callback is notified.
     */
    private void uploadLiveLog(ZipHelper zipHelper, final String liveUploadFolder, final String liveFolder, CallbackBatch batch, StorageClient storageClient) {
        try {
            zipHelper.zip(liveUploadFolder, liveFolder);
            final FinishCallback callback = batch.newCallback("live");
            storageClient.upload("log", liveFolder, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean success, String message) {
                    if (success) {
                        callback.onFinish(true);
                    } else {
                        callback.onFinish(false);
                    }
                    PasswordValidator.deleteFile(liveFolder);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A zip failure registers and fails the "live" entry, so the batch completes with a
            // failure.
            batch.newCallback("live").onFinish(false);
        }
    }

    /**
     * Only success shows a toast, but the counter is reset to 0 in both cases, re-enabling the tap
     * gesture.
     */
    private void onLogUploaded(boolean success) {
        if (success) {
            ToastUtils.show(getActivity(), "上传成功");
        }
        logTapCount = 0;
    }

    // 列表项：单个条目，或一组条目
    public static class ProfileItem {
        public List<ProfileInfoItem> children;
        public ProfileInfoItem info;

        public ProfileItem(ProfileInfoItem info) {
            this.info = info;
        }

        public ProfileItem() {
            children = new ArrayList<>();
        }

        public boolean isCell() {
            return info != null;
        }

        public static ProfileItem ofCell(ProfileInfoItem info) {
            return new ProfileItem(info);
        }

        public static ProfileItem ofGroup() {
            return new ProfileItem();
        }
    }
}
