/*
 * Builds and runs the rows of a profile screen, either the user's personal details or the app
 * settings, chosen by infoType. onInitView reads the current user from AppContext.UserRole, fills
 * the items list in buildItems, and hands that list to a PagedListController, which asks for data
 * through onRequesterData and draws each row through bindCell. A click on a row is routed by its
 * title in handleItemClick to an editor, dialog or activity. After a server update succeeds, each
 * editor writes the new value into the shared profile or settings, saves it, and calls refreshList
 * so the rows are rebuilt from that saved state. A hidden tap sequence on the version row zips and
 * uploads log folders and reports the combined result once every upload has finished.
 */
package com.quanevan.tyty.qpinst.ui.user.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.storage.StorageClient;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.tyty.common.activity.PrivacyActivity;
import com.quanevan.tyty.common.activity.UserAgreementActivity;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.LogZipper;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.ActionSheetDialog;
import com.quanevan.tyty.common.customView.EyeCareModeDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.model.event.EventTypes;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.LanguageDialog;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.BindPhoneNumActivity;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.main.MainPaymentDialog;
import com.quanevan.tyty.inst.activity.main.ReadPointModeSettingActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.customView.TracerPicker;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.info.cell.InfoItem;
import com.quanevan.tyty.inst.ui.user.info.item.InfoItemCell;
import com.quanevan.tyty.inst.ui.user.mine.AddressDialog;
import com.quanevan.tyty.inst.ui.user.mine.MineSettingUtils;
import com.quanevan.tyty.inst.ui.user.mine.ProfileInfoItem;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class MyProfileSubviewNew extends BaseListFragment implements PagedRequester<ProfileInfoItem>, CellBinder<ProfileInfoItem> {

    /**
     * String resource ids for row titles. handleItemClick finds the clicked row by comparing its
     * title with these same ids, so a row is only handled if it is built here with the matching
     * id.
     */
    private static final int DESCRIPTION_T_XIANG = R.string.description_t_xiang;
    private static final int DESCRIPTION_X_MING = R.string.description_x_ming;
    private static final int DESCRIPTION_YHM = R.string.description_yhm;
    private static final int DESCRIPTION_SJH = R.string.description_sjh;
    private static final int DESCRIPTION_B_MENG = R.string.description_b_meng;
    private static final int DESCRIPTION_B_JI_BAN = R.string.description_b_ji_ban;
    private static final int DESCRIPTION_QYYX = R.string.description_qyyx;
    private static final int DESCRIPTION_S_RI = R.string.description_s_ri;
    private static final int DESCRIPTION_X_BIE = R.string.description_x_bie;
    private static final int TITLE_SHDZ = R.string.title_shdz;
    private static final int DESCRIPTION_M_MA = R.string.description_m_ma;
    private static final int DESCRIPTION_YXQ = R.string.description_yxq;
    private static final int DESCRIPTION_N_LING = R.string.description_n_ling;
    private static final int DESCRIPTION_C_SHI = R.string.description_c_shi;
    private static final int BUTTON_JZXX = R.string.button_jzxx;
    private static final int BUTTON_JTZZ = R.string.button_jtzz;
    private static final int DESCRIPTION_HYMS = R.string.description_hyms;
    private static final int DESCRIPTION_SWITCH_ROLE = R.string.description_switch_role;
    private static final int DESCRIPTION_Y_YAN = R.string.description_y_yan;
    private static final int DESCRIPTION_QCHC = R.string.description_qchc;
    private static final int DESCRIPTION_LTXXMDR = R.string.description_ltxxmdr;
    private static final int DESCRIPTION_LEVEL = R.string.description_level;
    private static final int TITLE_OPERATING_SOUND = R.string.title_operating_sound;
    private static final int DESCRIPTION_CHANGE_APP_ACCOUNT = R.string.description_change_app_account;

    private PullToRefreshListView listView;
    /**
     * Rows shown by the list. buildItems clears and refills it in place, and onRequesterData
     * always passes the whole list, so the list view holds no separate copy.
     */
    private List<ProfileInfoItem> items = new ArrayList<>();

    /**
     * Key and value of the latest updateProfile call. The response handler reads them back, so if
     * two updates overlap, the handler applies whichever pair was stored last.
     */
    private UserService.eUpdateProfileKey updateKey;
    private String updateValue;

    private UserSession session;

    private PagedListController<ProfileInfoItem, ListView> pagedList;
    private boolean profileChanged = false;
    /**
     * Selects which rows buildItems produces: the personal rows for person, the settings rows for
     * system. person is used unless the two-argument constructor says otherwise.
     */
    private eInfoType infoType = eInfoType.person;
    /**
     * Time of the last tap and the count of quick taps on the version row, used by
     * handleLogUploadTap. A count of -1 means an upload is running and further taps are ignored.
     */
    private long lastTapTime;
    private int tapCount = 0;
    private LoadingDialog loadingDialog;
    private String birthday;
    /**
     * Title of the version row as last built. It changes with whether a new version exists, so
     * handleItemClick compares against this field rather than a fixed resource.
     */
    private String reportButtonTitle;
    private ActionSheetDialog actionSheet;
    /**
     * Home address parts parsed from profile.homeAddress, or last chosen in TracerPicker. They
     * seed the picker and are copied into the profile after a successful homeAddress update.
     */
    private String detailAddress = "";
    /**
     * Joined department names shown in the department row. It stays empty until loadDepartments
     * gets a non-empty list back.
     */
    private String departmentNames = "";
    private String city;



    private String province;
    private String district;

    /**
     * person selects the personal-information rows and system selects the app-setting rows, as
     * branched on in buildItems.
     */
    public enum eInfoType {
        person, system,
    }

    public MyProfileSubviewNew(BaseActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Same as the one-argument constructor, but picks the row set before onInitView builds it.
     */
    public MyProfileSubviewNew(BaseActivity fragmentActivity, eInfoType infoType) {
        this(fragmentActivity);
        this.infoType = infoType;
    }

    @Override
    protected void onInitView() {
        // The order matters: loadUserInfo sets session and the address fields that buildItems
        // reads, and initListView creates pagedList, which every later refreshList call needs.
        super.onInitView();
        loadUserInfo();
        buildItems();
        initListView();
    }

    private void initListView() {
        listView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.eSimpleList);
        // A transparent selector and zero divider height leave row backgrounds and separators
        // entirely to bindCell.
        listView.getRefreshableView().setSelector(new ColorDrawable(0));
        listView.setDividerHeight(0);
        // This fragment is passed twice because it serves both as the data requester and as the
        // cell binder.
        pagedList = new PagedListController<>(getActivity(), this, this, listView, -1);
        pagedList.init();
        // Rows marked not clickable ignore taps. For the others, a row's own listener runs first
        // and the title-based dispatch runs after it, so a row can trigger both.
        pagedList.setOnItemClickListener((int position, ProfileInfoItem object) -> {
            if (object.clickable) {
                if (object.listener != null) {
                    object.listener.onItemClick();
                }
                handleItemClick(object.title, position);
            }
            return false;
        });
        // The first reload makes the controller call onRequesterData and draw the items built just
        // before.
        pagedList.reload();
    }

    ////////////////////////////////////////////////////////////


    private void loadUserInfo() {
        // The profile is read from the shared AppContext.UserRole, so changes made here are
        // visible wherever else that session is used.
        session = AppContext.UserRole;
        String homeAddress = session.profile.homeAddress;
        if (!TextUtils.isEmpty(homeAddress)) {
            // homeAddress is stored as dash-joined parts. For example, "P-C-D-X" gives province P,
            // city C, district D and detail X. Fewer than three parts leaves all fields untouched,
            // and a fifth part or more is ignored.
            String[] arr = homeAddress.split("-");
            if (arr.length >= 3) {
                province = arr[0];
                city = arr[1];
                district = arr[2];
                if (arr.length == 4) {
                    detailAddress = arr[3];
                }
            }
        }
        // The fetch runs in the background. The department row shows an empty value until its
        // callback rebuilds the list.
        loadDepartments();
    }

    public void loadDepartments() {
        // The callback rebuilds the list only when at least one department comes back. On a failed
        // response it clears the names but does not redraw.
        ServiceApi.socialService.getDepartments(session.profile.userId, (s, e) -> {
            if (ResponseChecker.checkResponse(getActivity(), s, e, h.c(R.string.message_tst_get_data))) {
                if (s.departments != null && s.departments.size() > 0) {
                    departmentNames = departmentString(s.departments);
                    refreshList();
                }
            } else {
                departmentNames = "";
            }
        });
    }

    /**
     * Joins at most the first two department names with "、" and counts the rest. For example,
     * three departments A, B and C give "A、B等3个部门", and one department A gives "A".
     */
    private String departmentString(List<Department> departments) {
        StringBuffer buf = new StringBuffer();
        int n = 0;
        for (Department dept : departments) {
            buf.append(dept.name);
            buf.append("、");
            n++;
            // Stopping after two names keeps the row short. The total still comes from
            // departments.size() below.
            if (n == 2) {
                break;
            }
        }
        // Removes the trailing "、" added after the last joined name. Callers pass a non-empty
        // list, so at least one character is there to delete.
        buf.deleteCharAt(buf.length() - 1);
        return departments.size() > 2 ? buf.toString() + "等" + departments.size() + "个部门" : buf.toString();
    }

    private boolean isSalerUser() {
        return AppContext.UserRole.isSaler();
    }

    private boolean isWaterMelonStyle() {
        return AppContext.PermissionConfig.isWaterMelonStyle();
    }

    private boolean isAttainmentStyle() {
        return AppContext.PermissionConfig.isAttainmentStyle();
    }

    /**
     * Rebuilds every row from the current session and settings. Each row's visibility is tested
     * again on every call, so a row can appear or vanish after a refresh when permissions, style
     * flags or module state change.
     */
    private void buildItems() {
        session = AppContext.UserRole;
        // Clearing first makes repeated calls replace the rows instead of adding to them.
        items.clear();

        if (infoType == eInfoType.person) {

            // The photo row comes first. bindCell gives position 0 the top background in the
            // person list.
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_T_XIANG), session.profile.photourl, true, false).asPhoto().setShowName(session.profile.getShowName()));
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_X_MING), session.profile.nickname, true, false));
            if (AccessGuard.isListenAllowed()) {
                items.add(new ProfileInfoItem(h.c(DESCRIPTION_YHM), session.profile.username, false, false));
            }
            if (AccessGuard.isSpeakAllowed()) {
                // The phone row shows the mobile only when IntentExtras.isPhoneNumber accepts it,
                // and otherwise shows an empty value.
                items.add(new ProfileInfoItem(h.c(DESCRIPTION_SJH), IntentExtras.isPhoneNumber(session.profile.mobile) ? session.profile.mobile : "", true, false));
            }
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_B_MENG), departmentNames, false, false));

            // The join-class row is hidden for saler users, for either special style, and when
            // AppContext hides class joining.
            if (!isSalerUser() && !isWaterMelonStyle() && !isAttainmentStyle() && !AppContext.isJoinClassHidden()) {
                items.add(new ProfileInfoItem(h.c(DESCRIPTION_B_JI_BAN), h.c(R.string.button_jrbj), true, false));
            }

            items.add(new ProfileInfoItem(h.c(DESCRIPTION_QYYX), orDash(session.profile.email), true, false));
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_S_RI), orDash(session.profile.birthday), true, false));
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_X_BIE), genderText(session.profile.gender), true, false));
            items.add(new ProfileInfoItem(h.c(TITLE_SHDZ), addressText(), true, false));
            if (AccessGuard.isRecordAllowed()) {
                items.add(new ProfileInfoItem(h.c(DESCRIPTION_M_MA), h.c(R.string.description_xgmm), true, false, AppContext.AppModules.redPoints.password.needShow()));
            }

            //用户等级
            if (!AppContext.isLiteMode() && !isSalerUser() && AppContext.UserRole.profile.userAchievement != null
                    && AppContext.UserRole.profile.userAchievement.userLevel != null
                    && !isWaterMelonStyle() && !isAttainmentStyle() && AppContext.PermissionConfig.isHasAchievement()) {
                // This row needs a non-null userLevel, and showLevelTip reads that level without
                // checking it again.
                items.add(new ProfileInfoItem(h.c(R.string.description_level), "", true));
            }

            // 年度报告入口
            if (!AppContext.isLiteMode() && !isSalerUser() && !isWaterMelonStyle() && !isAttainmentStyle()
                    && !TextUtils.isEmpty(AppContext.UserRole.userFlags.homePageUrl)
                    && AppContext.PermissionConfig.isHasAchievement()) {
                // The annual-report row carries its own listener. It marks the red point as shown
                // for this user, opens the home page URL, and rebuilds the rows so the red point
                // goes away.
                items.add(new ProfileInfoItem(h.c(R.string.description_annual_report),
                        h.c(R.string.button_c_kan), true, AppContext.AppModules.redPoints.annualReport.needShowFor(AppContext.UserRole.profile.userId), () -> {
                    AppContext.AppModules.redPoints.annualReport.markShown(AppContext.UserRole.profile.userId);
                    HomePageActivity.startWithUserId(getActivity(), AppContext.UserRole.userFlags.homePageUrl,
                            AppContext.UserRole.profile.userId);
                    refreshList();
                }));
            }

            if (AppConfig.isShowValidity()) {
                String validityMsg = AppContext.UserRole.profile.getValidityMessage();
                // The last argument is 1 when the profile reports an expiry reminder is due, and 0
                // otherwise.
                items.add(new ProfileInfoItem(h.c(DESCRIPTION_YXQ), validityMsg, false, AppContext.UserRole.profile.needRemindUserExpire() ? 1 : 0));
            }

            // 家长通信入口
            if (!AppContext.isLiteMode() && !TextUtils.isEmpty(AppContext.UserRole.institution.wechatProgUrl)
                    && !TextUtils.isEmpty(AppContext.UserRole.institution.wechatProgTitle)
                    && AppContext.PermissionConfig.isHasAchievement()
                    && !isWaterMelonStyle()) {
                // The parent-communication row only opens MainPaymentDialog through its listener,
                // because handleItemClick has no branch for this title.
                items.add(new ProfileInfoItem(h.c(R.string.button_parent_communication_small_routine),
                        h.c(R.string.description_c_kan), true, () -> {
                    new MainPaymentDialog(getActivity()).show();
                }));
            }
        }

        if (infoType == eInfoType.system) {
            // The settings rows start with the account switch row, which shows the current
            // username.
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_CHANGE_APP_ACCOUNT), AppContext.UserRole.profile.username, true, true));

            // The role-switch row appears only with a stored admin token and after the main screen
            // has been entered successfully. Its click passes that token on.
            if (!TextUtils.isEmpty(AppContext.settings.adminToken) && AppContext.settings.enterMainSuccess) {
                items.add(new ProfileInfoItem(h.c(DESCRIPTION_SWITCH_ROLE), roleText(AppContext.UserRole.profile.role), true, true));
            }

            if (AppContext.PermissionConfig.isEnglishSubject()) {
                // The point-read row's value follows settings.isNewReadPoint. Its listener opens
                // the setting screen, which rebuilds the rows on return.
                String value = h.c(AppContext.settings.isNewReadPoint ? R.string.button_pointread_sentence : R.string.button_pointread_chapter);
                items.add(new ProfileInfoItem(h.c(R.string.title_pointread_set), value, true, new InfoItem.InfoItemListener() {
                    @Override
                    public void onItemClick() {
                        openPointReadSetting();
                    }
                }));
            }

            int lanCount = (AppContext.UserRole.institution.lans == null) ? 0 : AppContext.UserRole.institution.lans.length;
            if ((AppContext.UserRole.institution.lans == null || AppContext.UserRole.institution.lans.length == 1)
                    && AppContext.settings.language != null) {
                //机构只有一个语言的情况
                eLan lan = AppContext.settings.language;
                AppContext.settings.getDefaultLan();

            }
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_Y_YAN), AppContext.settings.getCurLanguageDesc(), true, true));

            String status = h.c(AppContext.noDisturb.isEnabled() ? R.string.button_k_qi : R.string.button_g_bi);
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_LTXXMDR), status, true, true));

            // Eye-care modes 1, 2 and 3 each have their own label, and any other value, 0
            // included, shows the default label.
            int eyeCareMode = AppContext.settings.eyeCareMode;
            String eyeCareStatus;
            switch (eyeCareMode) {
                case 1:
                    eyeCareStatus = h.c(R.string.description_swfz);
                    break;
                case 2:
                    eyeCareStatus = h.c(R.string.description_ssfz);
                    break;
                case 3:
                    eyeCareStatus = h.c(R.string.description_sswfz);
                    break;
                default:
                    eyeCareStatus = h.c(R.string.description_wxz);
                    break;
            }
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_HYMS), eyeCareStatus, true, true));

            String clickVoiceStatus = h.c(AppContext.settings.click_voice ? R.string.button_k_qi : R.string.button_g_bi);
            items.add(new ProfileInfoItem(h.c(TITLE_OPERATING_SOUND), clickVoiceStatus, true, true));

            // These two rows use literal titles, and handleItemClick compares against the same
            // literals.
            if(AppContext.needPrivacyEntry(getActivity())){
                items.add(new ProfileInfoItem("隐私政策","",true));
                items.add(new ProfileInfoItem("服务使用协议","",true));
            }

            //清除缓存
            String cacheText = "";
            if (AppContext.AppModules.showCacheSize) {
                // The cache size is divided by 1024 twice before formatting. For example,
                // 5,242,880 gives 5.0.
                cacheText = String.format(h.c(R.string.button_dqyyM), AppContext.cacheManager.getCacheSize() / 1024.0 / 1024);
            }
            items.add(new ProfileInfoItem(h.c(DESCRIPTION_QCHC), cacheText, true));

            if (AppContext.AppModules.hasNewVersion()) {
                // The new version's name is appended to the title. That makes reportButtonTitle
                // differ from the plain title used when no update exists.
                reportButtonTitle = String.format(h.c(R.string.description_fxxbb_sub) + "%s", AppContext.AppModules.getNewVersion().versionName);
                items.add(new ProfileInfoItem(reportButtonTitle, h.c(R.string.description_djsj), true, true, 1));
            } else {
                reportButtonTitle = h.c(R.string.description_dqbb);
                // With no new version, the row shows the current version name followed by a suffix
                // string. Taps on it feed handleLogUploadTap.
                items.add(new ProfileInfoItem(reportButtonTitle, AppContext.AppModules.currentVersion.versionName + h.c(R.string.description_yszxbb) , true, true, 0));
            }
        }

    }

    /**
     * Shows "-" for a null or empty value, so empty email or birthday rows are not blank.
     */
    private String orDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * Only the exact string "0" maps to description_nan. Null, empty, "1" or any other value maps
     * to description_nv.
     */
    private String genderText(String gender) {
        if (TextUtils.equals(gender, "0")) {
            return h.c(R.string.description_nan);
        }

        else {
            return h.c(R.string.description_nv);
        }

    }

    /**
     * Builds "province-city-district address" from the receive-address fields. For example, P, C,
     * D and X give "P-C-D X". The literal string "null" is treated as missing.
     */
    private String addressText() {
        MyProfile p = session.profile;
        String address = "";
        if(p.receiveAddress != null && !p.receiveAddress.equals("null")){
            address = p.receiveAddress;
        }
        String provinceText="";
        if(p.province != null && !p.province.equals("null")){
            provinceText = p.province;
        }
        String cityText = "";
        if(p.city != null && !p.city.equals("null")){
            cityText = p.city;
        }
        String districtText = "";
        if(p.district != null && !p.district.equals("null")){
            districtText = p.district;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("" + provinceText+"-");
        sb.append("" + cityText+"-");
        sb.append("" + districtText+" ");
        sb.append(""+address);
        // A missing street address shows description_wtx even when province, city or district are
        // set.
        if(TextUtils.isEmpty(address)){
            return h.c(R.string.description_wtx);
        }
        return sb.toString();
    }


    /**
     * A null role shows "-", the three known roles map to their labels, and any other role shows
     * an empty value.
     */
    private String roleText(eGroupRole role) {
        if (role == null) {
            return "-";
        }

        switch (role) {
            case groupTeacher:
                return h.c(R.string.description_teacher_experience);
            case groupMember:
                return h.c(R.string.description_student);
            case groupAdmin:
                return h.c(R.string.description_school_master);
            default:
                return "";
        }
    }

    /**
     * The list is rebuilt on return whatever the result code is, so the point-read row picks up
     * any change.
     */
    private void openPointReadSetting() {
        ReadPointModeSettingActivity.start(getActivity(), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                refreshList();
            }
        });
    }

    /**
     * The receiver name and mobile fall back to the nickname and the account mobile when no
     * receiver values are stored yet.
     */
    private void showAddressDialog() {
        new AddressDialog.Builder()
                .setTitle(h.c(R.string.title_wdshdz)) //标题
                .setName(TextUtils.isEmpty(session.profile.receiveName) ? session.profile.nickname : session.profile.receiveName) //默认姓名
                .setMobile(TextUtils.isEmpty(session.profile.receiveMobile) ? session.profile.mobile : session.profile.receiveMobile) //默认手机
                .setAddress(session.profile.receiveAddress) //默认详细地址
                .setProvince(session.profile.province) //默认省份
                .setCity(session.profile.city) //默认城市
                .setDistrict(session.profile.district) //默认区
                .setShowRegion(true) //是否需要省市区，false 不展示省市区
                .setListener(new AddressDialog.AddressDialogListener() {
                    @Override
                    public void onConfirm(String name, String mobile, String address, String province, String city, String district, FinishCallback callback) {
                        saveAddress(name, mobile, address, province, city, district, callback);
                    }
                })
                .build(getActivity()).show();
    }

    /**
     * Sends only the fields that are non-null, so a null argument leaves that server field
     * unchanged.
     */
    private void saveAddress(String name, String mobile, String address, String province, String city, String district, FinishCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (name != null) {
            params.put("receiveName", name);
        }
        if (mobile != null) {
            params.put("receiveMobile", mobile);
        }
        if (address != null) {
            // Newlines are removed from the street address before sending. For example, "a\nb" is
            // sent as "ab".
            if (address.contains("\n")) {
                String replace = address.replaceAll("\n", "");
                params.put("receiveAddress", replace);
            } else {
                params.put("receiveAddress", address);
            }

        }
        if (province != null) {
            params.put("province", province);
        }
        if (city != null) {
            params.put("city", city);
        }

        if (district != null) {
            params.put("district", district);
        }
        // The FinishCallback from the dialog is invoked only when the response checks out.
        ServiceApi.userService.updateProfile(params, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                if (ResponseChecker.checkSuccess(getActivity(), serviceResponse, e)) {
                    // After success, the same non-null fields are copied into the shared profile,
                    // with the same newline removal, so the local copy matches what was sent.
                    callback.onFinish(true);
                    if (name != null) {
                        AppContext.UserRole.profile.receiveName = name;
                    }
                    if (mobile != null) {
                        AppContext.UserRole.profile.receiveMobile = mobile;
                    }
                    if (address != null) {
                        if (address.contains("\n")) {
                            String replace = address.replaceAll("\n", "");
                            AppContext.UserRole.profile.receiveAddress = replace;
                        } else {
                            AppContext.UserRole.profile.receiveAddress = address;
                        }
                    }
                    if (province != null) {
                        AppContext.UserRole.profile.province = province;
                    }
                    if (city != null) {
                        AppContext.UserRole.profile.city = city;
                    }
                    if (district != null) {
                        AppContext.UserRole.profile.district = district;
                    }
                    // Saving before refreshList means buildItems and addressText read the new
                    // values.
                    AppContext.UserRole.profile.save();
                    refreshList();
                }
            }
        });
    }


    /**
     * Opens the date picker preset to the stored birthday, or with no preset when there is none.
     * Either way, a chosen date is sent only if it differs from the stored one.
     */
    private void pickBirthday(int index) {
        birthday = session.profile.birthday;
        if (TextUtils.isEmpty(birthday)) {
            DatePickerDialog.show(getActivity(), "", new DatePickerListeners.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String dateTxt = DateUtils.instance.format(date, "yyyy-MM-dd");
                    // 如果没有修改生日，则不修改
                    if (session.profile.birthday == null || !session.profile.birthday.equals(dateTxt)) {
                        updateProfile(UserService.eUpdateProfileKey.birthday, dateTxt, index);
                    }
                }
            });
        } else {
            String dateString = birthday;
            // A stored birthday shorter than 10 characters gets "-01" appended. For example,
            // "1990-05" becomes "1990-05-01" before parsing.
            if (dateString.length() < 10) {
                dateString += "-01";
            }
            Calendar selectedDate = Calendar.getInstance();
            Date date = DateUtils.instance.parse(dateString);
            selectedDate.setTime(date);
            // The month comes from Calendar.MONTH, which counts from 0, so May gives 4.
            DatePickerDialog.show(getActivity(), "", selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH),
                    new DatePickerListeners.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            String dateTxt = DateUtils.instance.format(date, "yyyy-MM-dd");
                            // 如果没有修改生日，则不修改
                            if (session.profile.birthday == null || !session.profile.birthday.equals(dateTxt)) {
                                updateProfile(UserService.eUpdateProfileKey.birthday, dateTxt, index);
                            }
                        }
                    });
        }
    }


    /**
     * The picker starts from the address parts already held here, and the chosen parts go to
     * saveHomeAddress.
     */
    private void pickHomeAddress(int index) {
        new TracerPicker(getActivity(), province, city, district, detailAddress, (province, city, district, detailAddress) -> {
            saveHomeAddress(index, province, city, district, detailAddress);
        }).show();
    }

    /**
     * Stores the picked parts in the fields before sending, because onProfileUpdated later copies
     * those fields into the profile.
     */
    private void saveHomeAddress(int index, String province, String city, String district, String detailAddress) {
        StringBuilder stringBuilder = new StringBuilder();
        // The fields are overwritten even if the server update later fails.
        this.province = province;
        this.city = city;
        this.district = district;
        this.detailAddress = detailAddress;
        String address = this.province + "-" + this.city + "-" + this.district;
        // The three-part prefix is kept only when a province is set. For example, P, C, D and X
        // give "P-C-D-X", while an empty province with detail X gives "X".
        if (!TextUtils.isEmpty(this.province)) {
            stringBuilder.append(address);
        }
        if (!TextUtils.isEmpty(this.detailAddress)) {
            if (TextUtils.isEmpty(this.province)) {
                stringBuilder.append(this.detailAddress);
            } else {
                stringBuilder.append("-");
                stringBuilder.append(this.detailAddress);
            }
        }
        updateProfile(UserService.eUpdateProfileKey.homeAddress, stringBuilder.toString(), index);
    }


    ////////////////////////////////////////////////////////////////////

    private void refreshList() {
        // The rows are rebuilt before the controller is refreshed, so the controller reads the new
        // items.
        buildItems();
        pagedList.refresh();
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<ProfileInfoItem> receiver) {
        // Every request gets the full items list regardless of position or page count.
        receiver.receiveArray(items, null);
    }

    @Override
    public Class<?> getCellClass() {
        return InfoItemCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return InfoItemCell.create(getContext(), parent);
    }

    @Override
    public void bindCell(int position, View cell, ProfileInfoItem data) {
        InfoItemCell holder = (InfoItemCell) cell.getTag();
        // Row views are reused, so the photo height setting is applied again on every bind.
        holder.photoView.setSourcePercentHeight(1);
        holder.bind(position, data);

        // When a user level exists, every bound row receives it, not just the level row.
        if (AppContext.UserRole.profile.userAchievement != null
                && AppContext.UserRole.profile.userAchievement.userLevel != null) {
            holder.setUserLevel(AppContext.UserRole.profile.userAchievement.userLevel);
        }
        // In the person list, the first row gets the top background, the last row the bottom
        // background, and the rows between a plain color. A one-row list takes the top background.
        if (infoType == eInfoType.person) {
            if (AppContext.isTransparentList()) {
                holder.rootView.setBackground(new ColorDrawable(0));
            } else {
                // Position is checked before the last-row test, so with a single row, position 0
                // gets the top background.
                if (position == 0) {
                    holder.rootView.setBackground(h.b(R.drawable.top_user_info_qing));
                } else if (pagedList.getCount() - 1 == position) {
                    holder.rootView.setBackground(h.b(R.drawable.bottom_user_info_qing));
                } else {
                    holder.rootView.setBackgroundColor(h.a(VersionSelector.chooseIntWhenLAlt(R.color.list_separate_line_color, R.color.ls_new_color_line)));
                }

            }
        } else {
            holder.rootView.setBackground(new ColorDrawable(0));
        }
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
    }

    /**
     * Matches the clicked row's title against the same expressions buildItems used for the titles,
     * and checks them in order. Titles that match no branch do nothing.
     */
    private void handleItemClick(String title, int index) {
        if (title.equals(h.c(DESCRIPTION_T_XIANG))) {
            openAvatarPicker();
        }

        else if (title.equals(h.c(DESCRIPTION_M_MA))) {
            openChangePassword();
        }

        else if (title.equals(h.c(DESCRIPTION_X_MING))) {
            editNickname(index);
        }

        else if (title.equals(h.c(DESCRIPTION_SJH))) {
            bindPhone();
        } else if (title.equals(h.c(DESCRIPTION_YXQ))) {
            openHomePage();
        }

        else if (title.equals(h.c(DESCRIPTION_X_BIE))) {
            editGender(index);
        } else if (title.equals(h.c(DESCRIPTION_QYYX))) {
            editEmail(index);
        } else if (title.equals(h.c(DESCRIPTION_S_RI))) {
            pickBirthday(index);
        } else if (title.equals(h.c(BUTTON_JZXX))) {
            editSchool(index);
        } else if (title.equals(h.c(BUTTON_JTZZ))) {
            pickHomeAddress(index);
        } else if (title.equals(h.c(TITLE_SHDZ))) {
            showAddressDialog();
        }
        else if (title.equals(h.c(DESCRIPTION_C_SHI))) {
            pickLocationFor(index);
        } else if (title.equals(h.c(DESCRIPTION_QCHC))) {
            // This branch calls openLocationPicker, which calls MineSettingUtils.clearCache and
            // then rebuilds the list.
            openLocationPicker();
        } else if (title.equals(h.c(DESCRIPTION_LTXXMDR))) {
            showNoDisturbDialog();
        } else if (title.equals(reportButtonTitle)) {
            if (AppContext.AppModules.hasNewVersion()) {
                showLogUploadHint();
            } else {
                handleLogUploadTap();
            }
        } else if (title.equals(h.c(DESCRIPTION_Y_YAN))) {
            switchLanguage();
        } else if (title.equals(h.c(DESCRIPTION_HYMS))) {
            switchEyeCareMode();
        } else if (title.equals(h.c(DESCRIPTION_SWITCH_ROLE))) {
            SelectRoleBySuperManagerActivity.start(getActivity(), null, AppContext.settings.adminToken, AppContext.UserRole.profile.role, false, true);
        } else if (title.equals(h.c(DESCRIPTION_LEVEL))) {
            showLevelTip();
        } else if (title.equals(h.c(TITLE_OPERATING_SOUND))) {
            showSoundSettingDialog();
        } else if (title.equals(h.c(DESCRIPTION_B_JI_BAN))) {
            ClassCodeActivity.start(getActivity());
        }else if(title.equals("隐私政策")){
            PrivacyActivity.startForCurrentMode(getActivity());
        }else if(title.equals("服务使用协议")){
            UserAgreementActivity.startFromActivity(getActivity());
        }else if(title.equals(h.c(DESCRIPTION_CHANGE_APP_ACCOUNT))){
            SelectAccountActivity.start(getActivity());
        }
    }

    /**
     * The option order is fixed, with index 0 for the first option and 1 for the second, and the
     * current click_voice setting preselects one of them.
     */
    private void showSoundSettingDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(h.c(R.string.title_operating_sound_settings));
        confirmDialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        if (AppContext.settings.click_voice) {
            confirmDialog.setSelected(0);
        } else {
            confirmDialog.setSelected(1);
        }
        confirmDialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> {
        });
        confirmDialog.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            // Index 0 sets sound mode 1 and click_voice true, and any other index sets mode 0 and
            // false. Both paths save the settings and rebuild the rows.
            if (confirmDialog.getSelected() == 0) {
                AppContext.soundSettings.setMode(1);
                AppContext.settings.click_voice = true;
                AppContext.settings.save();
                refreshList();

            } else {
                AppContext.soundSettings.setMode(0);
                AppContext.settings.click_voice = false;
                AppContext.settings.save();
                refreshList();
            }
        });
        confirmDialog.show();

    }

    /**
     * 弹出用户账号等级的说明弹窗
     */
    private void showLevelTip() {
        // Callers reach this only from the level row, which buildItems adds only when the level is
        // non-null.
        UserLevel userLevel = AppContext.UserRole.profile.userAchievement.userLevel;

        // The remaining experience is endExp minus currentExp, both parsed from strings. For
        // example, 200 and 120 give 80, which is formatted after the current value.
        int a = Integer.valueOf(userLevel.endExp) - Integer.valueOf(userLevel.currentExp);
        String descFormat = h.c(R.string.description_user_level_tip_enq_s);
        String desc = String.format(descFormat, Integer.valueOf(AppContext.UserRole.profile.userAchievement.userLevel.currentExp), a);
        TipDialog.showTip(getActivity(), desc, h.c(R.string.button_wzdl_le), () -> {
        });
    }

    /**
     * The eye-care dialog opens only when the permission request returns RESULT_OK. Any other
     * result does nothing.
     */
    private void switchEyeCareMode() {
        AppContext.managers.permission.request(getActivity(), h.c(R.string.title_wqbnsjzqxh), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // The chosen mode is handled through applyEyeCareMode. The dialog hands over its
                // result, and the rows are then rebuilt from settings.eyeCareMode.
                if (resultCode == Activity.RESULT_OK) {
                    EyeCareModeDialog dialog = new EyeCareModeDialog(getActivity());
                    dialog.setResultListener(eyeCareMode -> {
                        applyEyeCareMode(eyeCareMode);
                    });
                    dialog.show();
                }
            }

            private void applyEyeCareMode(int eyeCareMode) {
                buildItems();
                if (pagedList != null) {
                    pagedList.refresh();
                    // A result of -1 still rebuilds the rows but shows no toast.
                    if (eyeCareMode != -1) {
                        showToast(String.format(h.c(R.string.message_tst_set_eye_care_mode_enq_s), h.c(R.string.message_tst_success)));
                    }
                }
            }
        });
    }

    /**
     * After any finish, the method marks the language as changed, saves the settings, posts event
     * 39 and closes the host activity. The callback's flag only picks the toast text.
     */
    private void switchLanguage() {
        LanguageDialog.show(getActivity(), new FinishCallback() {
            @Override
            public void onFinish(boolean b) {
                AppContext.settings.languageModified = true;
                AppContext.settings.save();
                AppContext.AppModules.eventBus.post(39, null);

                showToast(String.format(h.c(R.string.message_tst_change_language_enq_s), h.c(b ? R.string.message_tst_success : R.string.message_tst_fail)));
                // The activity is finished on failure too.
                getActivity().finish();
            }
        });
    }

    /**
     * The rows are rebuilt on return whatever the result code is, which also refreshes the
     * password row's red point.
     */
    private void openChangePassword() {
        UserChangePwdActivity.start(getActivity(), (resultCode, data) -> {
            refreshList();
        });
    }

    private void openAvatarPicker() {
        showAvatarSheet();
    }

    /**
     * One sheet is created lazily and reused. Its title, texts and listeners are set again on each
     * show.
     */
    private void showAvatarSheet() {
        if(actionSheet == null){
            actionSheet = new ActionSheetDialog(getActivity());
        }

        actionSheet.setTitle(h.c(R.string.description_select));

        actionSheet.setFirstButtonText(R.string.button_p_zhao);
        actionSheet.setSecondButtonText(R.string.button_bdtp);

        // 按钮字体
        actionSheet.setButtonTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));

        actionSheet.setFirstButtonListener((MessageDialog.DialogClickListener) view -> {
            onTakePhotoClick(view);
        });
        actionSheet.setSecondButtonListener(view -> {
            onPickPhotoClick(view);
        });
        actionSheet.show();
    }

    /**
     * The sheet is dismissed right after the permission request starts. The photo result arrives
     * later through MediaPicker.
     */
    private void onTakePhotoClick(View view) {
        requestCameraPermission();
        actionSheet.dismiss();
    }

    private void onPickPhotoClick(View view) {
        pickImageFromGallery();
        actionSheet.dismiss();
    }

    /**
     * The camera opens only when the CAMERA permission is granted. On refusal nothing happens.
     */
    private void requestCameraPermission() {
        NetworkUtils.instance.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                success -> onCameraPermissionResult(success)
        );
    }

    private void onCameraPermissionResult(boolean success) {
        if (success) {
            MediaPicker.getInstance().setOptions(MediaPicker.photoOptions()).takePhoto(getActivity(), path -> uploadAvatar(path));
        }
    }

    private void pickImageFromGallery() {
        MediaPicker.getInstance().setOptions(MediaPicker.photoOptions())
                .pickPhoto(getActivity(), path -> uploadAvatar(path));
    }

    /**
     * A null path means the picker returned nothing, and it shows a toast instead of uploading.
     */
    private void uploadAvatar(String filePath) {
        if (filePath != null) {
            final LoadingDialog progressDialog = new LoadingDialog(getActivity());
            progressDialog.showProgress();

            ServiceApi.uploadService.uploadImage(filePath, progressDialog.getProgressListener(),
                    (success, fid) -> onAvatarUploaded(progressDialog, filePath, success, fid));

        } else {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_upload_pic_already_cancel));
        }
    }

    /**
     * The progress dialog is hidden first in both outcomes. On success, the uploaded file id is
     * sent as the new photo.
     */
    private void onAvatarUploaded(LoadingDialog progressDialog, String filePath, boolean success, String fid) {
        progressDialog.hideProgress();
        if (success) {
            ServiceApi.userService.updatePhoto(session.profile.userId, fid, FileUploadOption.eUploadImage.photo,
                    (rsp, e) -> onAvatarSaved(fid, rsp, e));

        } else {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_pic_upload_fail_try_later));
        }
        // The local image file is deleted whether or not the upload succeeded, before the photo
        // update's reply comes back.
        FileUtils.delete(new File(filePath), true);
    }

    /**
     * The avatar is applied locally only after the server accepts the photo update.
     */
    private void onAvatarSaved(String fid, ServiceResponse rsp, Exception e) {
        if (ResponseChecker.checkResponse(getActivity(), rsp, e, h.c(R.string.message_tst_upload_picture))) {
            updateAvatarUrl(fid);
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_upload_success));
        }
    }

    /**
     * The dialog is prefilled with the current nickname, and its result goes to saveNickname.
     */
    private void editNickname(int position) {
        new InputDialog(getActivity(), AppContext.UserRole.profile.nickname, h.c(R.string.description_qscndxm_hint),
                nickName -> {
                    saveNickname(position, nickName);
                }).show();
    }

    /**
     * The name is trimmed before comparing, so input that differs only by surrounding spaces sends
     * no update.
     */
    private void saveNickname(int position, String nickName) {
        nickName = nickName.trim();
        if (!AppContext.UserRole.profile.nickname.equals(nickName)) {
            updateProfile(UserService.eUpdateProfileKey.nickname, nickName, position);
        }
    }

    /**
     * A stored "-" opens the dialog empty. Input is capped at 50 characters, and the tip is
     * formatted with that same 50.
     */
    private void editSchool(int position) {
        String defSchool = TextUtils.equals("-", AppContext.UserRole.profile.school) ? "" :
                AppContext.UserRole.profile.school.trim();

        new InputDialog(getActivity(), defSchool, h.c(R.string.button_txjzxx),
                cityName -> {
                    saveSchool(position, cityName);
                }).setMaxLength(50).setTip(String.format(h.c(R.string.description_qkzz_enqs), 50)).show();

    }

    private void saveSchool(int position, String cityName) {
        cityName = cityName.trim();
        if (!AppContext.UserRole.profile.school.equals(cityName)) {
            updateProfile(UserService.eUpdateProfileKey.school, cityName, position);
        }
    }

    /**
     * Stores the key and value for the response handler, shows the loading dialog, and sends a
     * single-field update. The position is the row the response handler updates.
     */
    private void updateProfile(UserService.eUpdateProfileKey key, String value, int position) {
        updateKey = key;
        updateValue = value;
        showLoading();
        ServiceApi.userService.updateProfileKey(key, value, (rsp, e) -> {
            onProfileUpdated(position, rsp, e);
        });
    }

    /**
     * The loading dialog is hidden before the response is checked, so it closes on failure too.
     */
    private void onProfileUpdated(int position, ServiceResponse rsp, Exception e) {
        hideLoading();
        if (ResponseChecker.checkResponse(getActivity(), rsp, e, h.c(R.string.message_tst_alert_user_info))) {
            if (updateKey == UserService.eUpdateProfileKey.birthday) {
                session.profile.birthday = updateValue;
            } else if (updateKey == UserService.eUpdateProfileKey.gender) {
                session.profile.gender = updateValue;
                // The stored gender keeps the raw index string, while updateValue becomes a
                // display label: "1" gives button_nv and anything else button_nan.
                updateValue = h.c(updateValue.equals("1") ? R.string.button_nv : R.string.button_nan);
            } else if (updateKey == UserService.eUpdateProfileKey.nickname) {
                session.profile.nickname = updateValue;
            } else if (updateKey == UserService.eUpdateProfileKey.wxUsername) {
                session.profile.wxUsername = updateValue;
            } else if (updateKey == UserService.eUpdateProfileKey.wxTip) {
                session.profile.wxTip = updateValue;
            } else if (updateKey == UserService.eUpdateProfileKey.grade) {
                session.profile.grade = updateValue;
            } else if (updateKey == UserService.eUpdateProfileKey.school) {
                session.profile.school = updateValue;
            } else if (updateKey == UserService.eUpdateProfileKey.homeAddress) {
                // The province, city and district come from the fields saveHomeAddress set just
                // before the request.
                session.profile.homeAddress = updateValue;
                session.profile.city = city;
                session.profile.province = province;
                session.profile.district = district;
            } else if (updateKey == UserService.eUpdateProfileKey.email) {
                session.profile.email = updateValue;
            }

            // refreshList then rebuilds all rows from the saved profile, so the displayed values
            // come from the profile fields set above.
            items.get(position).value = updateValue;
            session.profile.save();
            refreshList();
            profileChanged = true;

            // Other listeners get a UserInfoUpdated event after every successful single-field
            // update.
            AppContext.AppModules.eventBus.post(EventTypes.UserInfoUpdated, null);
        }
    }

    /**
     * A non-OK result shows a failure toast. An OK result with a null intent changes nothing.
     */
    private void bindPhone() {
        BindPhoneNumActivity.start(getActivity(), (result, intent) -> {
            if (result == Activity.RESULT_OK) {
                if (intent != null) {
                    AppContext.UserRole.profile.mobile = intent.getStringExtra("mobile");
                    AppContext.UserRole.profile.save();
                    refreshList();
                }
            } else {
                ToastUtils.show(getActivity(), h.c(R.string.description_timer_czsb_qcs));
            }
        });
    }

    /**
     * Nothing happens when the institution has no payment URL. Otherwise the page class is picked
     * by VersionSelector and given the payment URL.
     */
    private void openHomePage() {
        if (AppContext.UserRole.institution.hasPaymentUrl()) {
            Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class)
            );
            intent.putExtra("url", AppContext.UserRole.institution.tytyPaymentAdUrl);
            startActivity(intent);

        }
    }

    /**
     * Options are ordered button_nan then button_nv, so the selected index sent as the new gender
     * is "0" or "1", which matches genderText.
     */
    private void editGender(int position) {
        ConfirmDialog dlg = ConfirmDialog.create(getActivity());
        dlg.setTitle(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dlg.setOptions(h.c(R.string.button_nan), h.c(R.string.button_nv));

        if (!TextUtils.isEmpty(session.profile.gender)) {
            // The stored gender string is used directly as the option index, so "1" preselects the
            // second option.
            dlg.setSelected(Integer.parseInt(session.profile.gender));
        }
        dlg.setNegativeButton(h.c(R.string.button_q_xiao), v -> {
        });
        dlg.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            updateProfile(UserService.eUpdateProfileKey.gender, "" + dlg.getSelected(), position);
        });
        dlg.show();
    }

    private void editEmail(int position) {
        new InputDialog(getActivity(), TextUtils.isEmpty(session.profile.email) ? "" : session.profile.email, h.c(R.string.description_qsrqyyx_hint),
                email -> {
                    // Input is limited to 30 characters.
                    saveEmail(position, email);
                }).setInputType(InputType.TYPE_CLASS_TEXT).setMaxLength(30)
                .setTip(String.format(h.c(R.string.description_qsrzyn_enq_s), 30)).show();
    }

    /**
     * An empty entry is ignored, so the email cannot be cleared from this dialog.
     */
    private void saveEmail(int position, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        updateProfile(UserService.eUpdateProfileKey.email, email, position);
    }

    /**
     * Writes the chosen city into the row and then rebuilds the rows. A failed pick, a null
     * location or a null city changes nothing.
     */
    private void pickLocationFor(int index) {
        MineSettingUtils.pickLocation(getActivity(), ((aBoolean, location) -> {
            if (aBoolean && location != null && location.city != null) {
                this.items.get(index).value = location.city;
                refreshList();
            }
        }));
    }

    /**
     * One loading dialog is created lazily and reused for later updates.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Expects showLoading to have run first, because the dialog is only created there.
     */
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * The rows are rebuilt when clearCache reports back, which updates the cache-size text in the
     * settings list.
     */
    public void openLocationPicker() {

        MineSettingUtils.clearCache(getActivity(), (s -> {
            this.refreshList();
        }));
    }

    /**
     * The preselected option follows settings.enableNoDusturb. Confirming updates both noDisturb
     * and that flag, saves the settings, and rebuilds the rows.
     */
    private void showNoDisturbDialog() {
        ConfirmDialog dlg = new ConfirmDialog(getActivity());
        dlg.setTitle(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dlg.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        dlg.setOptionDescriptions(h.c(R.string.message_dig_when_close_start_chat_message_send_setting_on),
                h.c(R.string.message_dig_when_close_start_chat_message_send_setting_off));

        if (AppContext.settings.enableNoDusturb) {
            dlg.setSelected(0);
        } else {
            dlg.setSelected(1);
        }
        dlg.setNegativeButton(h.c(R.string.button_q_xiao), v -> {
        });
        dlg.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            if (dlg.getSelected() == 0) {
                AppContext.noDisturb.setEnabled(true);
                AppContext.settings.enableNoDusturb = true;
                AppContext.settings.save();
                refreshList();

            } else {
                AppContext.noDisturb.setEnabled(false);
                AppContext.settings.enableNoDusturb = false;
                AppContext.settings.save();
                refreshList();
            }
        });
        dlg.show();
    }

    /**
     * Passes the new version, its description and its download URL to IntentExtras.checkUpdate.
     * The result callback is empty.
     */
    private void showLogUploadHint() {
        IntentExtras.checkUpdate(activity, false, AppContext.AppModules.getNewVersion(), AppContext.AppModules.updateDescription, AppContext.AppModules.updateUrl,
                success -> {
                });
    }

    /**
     * The new photo id goes first to the IM client and then into the saved profile. The rows are
     * rebuilt and UserInfoUpdated is posted so other listeners reload.
     */
    public void updateAvatarUrl(String photourl) {
        AppContext.imClient.updateUser(AppContext.UserRole.profile.username, "", photourl);
        AppContext.UserRole.profile.photourl = photourl;
        AppContext.UserRole.profile.save();
        refreshList();
        AppContext.AppModules.eventBus.post(EventTypes.UserInfoUpdated, null);
    }

    /**
     * A showing sheet is dismissed and its reference dropped before the fragment is destroyed. A
     * sheet that is not showing is kept.
     */
    @Override
    public void onDestroy() {
        if(actionSheet != null && actionSheet.isShowing()){
            actionSheet.dismiss();
            actionSheet = null;
        }
        super.onDestroy();
    }

    //region 上传日志文件

    // 连续快速点击版本号达到次数后上传日志，上传期间不再计数
    private void handleLogUploadTap() {
        // While an upload runs, the count stays -1 until onLogUploaded resets it to 0.
        if(tapCount == -1){
            return;
        }

        // Trace from a count of 0: five further taps, each within 500 ms of the previous one,
        // raise the count to 5, and the next tap starts the upload. A slower gap resets the count
        // to 0.
        if (tapCount == 5) {
            tapCount = -1;
        } else {
            // lastTapTime starts at 0, so the first tap always counts as slow and sets the count
            // to 0.
            if (System.currentTimeMillis() - lastTapTime < 500) {
                tapCount++;
            } else {
                tapCount = 0;
            }
            lastTapTime = System.currentTimeMillis();
            return;
        }

        ToastUtils.show(getActivity(), "开始上传");
        // Each log source found on disk registers its own callback in this batch, and the combined
        // result is read only after every source has reported.
        CallbackBatch batch = new CallbackBatch("uploadLog");
        StorageClient fileStorage = new StorageClient();

        // 上传IM日志
        String imLogPath = AppContext.AppModules.rootPath + "thirdparty" + File.separator + "tim";
        LogZipper zipper = new LogZipper();
        // The live zip path is fixed here on the calling thread and handed to the background task,
        // which zips into it.
        String livePart = AppContext.AppModules.rootPath + "live_" + LectureTimeUtils.timestamp() + ".zip";
        if (new File(imLogPath).exists()) {
            // The imZip callback is registered now and finished only after the background task has
            // zipped and started its upload.
            FinishCallback imZipCallback = batch.newCallback("imZip");
            AppContext.AppModules.executor.execute(() -> {
                uploadImLog(zipper, imLogPath, batch, fileStorage);
                imZipCallback.onFinish(true);
            });
        }

        // 上传直播日志
        String liveLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator +
                "data" + File.separator + getActivity().getPackageName() + File.separator + "files" + File.separator + "log" + File.separator + "liteav";

        // The live log folder sits under the app's files directory on external storage. Without
        // that folder, no live callback is registered.
        if (new File(liveLogPath).exists()) {
            FinishCallback liveZipCallback = batch.newCallback("liveZip");
            AppContext.AppModules.executor.execute(() -> {
                uploadLiveLog(zipper, liveLogPath, livePart, batch, fileStorage);
                liveZipCallback.onFinish(true);
            });
        }

        // 上传项目日志
        String appLogPath = AppContext.AppModules.logPath;
        // The app log goes through MineSettingUtils.zipAndUpload, which receives the batch
        // callback and its own timestamped zip path.
        if (new File(appLogPath).exists()) {
            FinishCallback callback = batch.newCallback("uploadLog");
            MineSettingUtils.zipAndUpload(fileStorage, zipper, appLogPath,
                    AppContext.AppModules.rootPath + "logger_" + LectureTimeUtils.timestamp() + ".zip", callback);
        }

        // The IM and live zip tasks and the app-log callback are registered before this line runs.
        batch.setOnAllFinished(success -> AppContext.AppModules.mainHandler.post(() -> onLogUploaded(success)));
    }

    /**
     * Zips the IM log folder into a timestamped file under rootPath and uploads it, registering
     * the "im" callback before the upload starts.
     */
    private static void uploadImLog(LogZipper zipper, String imLogPath, CallbackBatch batch, StorageClient fileStorage) {
        String imPart = AppContext.AppModules.rootPath + "im_" + LectureTimeUtils.timestamp() + ".zip";
        try {
            zipper.zip(imLogPath, imPart);
            // This callback is added while the calling task's imZip callback is still unfinished,
            // because imZip is finished only after this method returns.
            FinishCallback callback = batch.newCallback("im");
            fileStorage.upload("log", imPart, (success, result) -> {
                // The zip file is deleted before the result is reported, whatever the upload
                // outcome.
                PasswordValidator.deleteFile(imPart);
                callback.onFinish(success ? true : false);
            });
        } catch (IOException ex) {
            ex.printStackTrace();
            // When zipping fails, a fresh "im" callback is registered and finished with false, so
            // the batch sees the failure.
            batch.newCallback("im").onFinish(false);
        }
    }

    /**
     * Zips the live log folder into the path chosen by the caller and uploads it. On upload it
     * reports the result first and then deletes the zip.
     */
    private void uploadLiveLog(LogZipper zipper, String liveLogPath, String livePart, CallbackBatch batch, StorageClient fileStorage) {
        try {
            zipper.zip(liveLogPath, livePart);
            FinishCallback callback = batch.newCallback("live");
            fileStorage.upload("log", livePart, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean success, String result) {
                    // The upload's success value is passed on unchanged, and the zip is deleted
                    // afterwards.
                    callback.onFinish(success ? true : false);
                    PasswordValidator.deleteFile(livePart);
                }
            });
        } catch (IOException ex) {
            ex.printStackTrace();
            batch.newCallback("live").onFinish(false);
        }

    }

    /**
     * Runs on the main handler. It shows a toast only on overall success, and it resets the tap
     * counter in both outcomes so taps can start a new upload.
     */
    private void onLogUploaded(boolean b) {
        if (b) {
            ToastUtils.show(getActivity(), "上传成功");
        }
        tapCount = 0;
    }
    //endregion



}
