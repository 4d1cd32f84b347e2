/*
 * Drives a settings screen whose rows come from the current user, institution and app settings and
 * appear in a paged list, with personal rows and a profile header for the person type, and grouped
 * app rows for the system type. onSubviewCreate inflates the layout off the main thread, binds the
 * view holder, then creates a PagedListController that uses this class as both requester and cell
 * binder; onRequesterData rebuilds settingGroups with buildItems and fills the header with
 * bindProfile. Each tapped row reaches handleItemClick through its cell listener and is dispatched
 * on its key to dialogs, activities, profile updates, third-party binding, cache clearing or log
 * upload. Afterwards either reloadItems rebuilds every row, or a single item's value is changed
 * followed by notifyDataChanged. listController stays null until inflation finishes, and userData
 * is re-read from AppContext.UserRole on each rebuild.
 */
package com.quanevan.tyty.inst.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.storage.StorageClient;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.InstitutionResponse;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.PrivacyActivity;
import com.quanevan.tyty.common.activity.UserAgreementActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.ZipHelper;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.LanguageDialog;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExitSchoolHelper;
import com.quanevan.tyty.inst.activity.BindMobileActivity;
import com.quanevan.tyty.inst.activity.ChangeCoverActivity;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.UserBandAccountActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.UserNoteVerificationActivity;
import com.quanevan.tyty.inst.activity.main.ReadPointModeSettingActivity;
import com.quanevan.tyty.inst.customView.EditProfileDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerListeners;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.user.cell.SettingCell;
import com.quanevan.tyty.inst.ui.user.mine.MineSettingUtils;
import com.quanevan.tyty.inst.ui.user.mine.WebNoTitleActivity;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;
import com.quanevan.tyty.qpinst.customView.EditProfilePortDialog;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Also acts as the Handler.Callback for UIHandler messages and as the PlatformActionListener that
 * receives third-party login results, so all of these flows end back in this instance.
 */
public class TeacherInfoSubview extends BaseListFragment implements Handler.Callback, PlatformActionListener,
        PagedRequester<TeacherInfoSubview.SettingGroup>, CellBinder<TeacherInfoSubview.SettingGroup> {

    /**
     * Title of the voice_switch row in buildItems; openSoundSettings uses a different title for
     * its own dialog.
     */
    public static final int titleResId = R.string.title_operating_sound;
    /**
     * Captured at construction and re-read at the start of buildItems and after a successful
     * third-party bind, so profile edits write into whatever AppContext.UserRole held at the last
     * rebuild.
     */
    UserSession userData = AppContext.UserRole;
    private ProfileInfoView viewHolder;
    /**
     * Created only inside the inflation callback; refreshList checks for null, while the other
     * callers run from rows or dialogs that exist only after that callback.
     */
    private PagedListController<SettingGroup, ListView> listController;
    /**
     * One list instance that buildItems clears and refills, and onRequesterData hands to the
     * receiver each time.
     */
    ArrayList<SettingGroup> settingGroups = new ArrayList<>();
    /**
     * Set by bindProfile from AppContext.UserRole.profile; the password row reads its mobile field
     * to choose which flow to start.
     */
    private MyProfile profile;
    private TeacherInfoSubview parentSubview;

    /**
     * person selects the personal rows, the profile header and the achievement counters, while
     * system selects the three groups of app-level rows and hides the header.
     */
    public enum eTeacherInfoType{
        person,  //个人相关
        system  //系统相关
    }

    public TeacherInfoSubview(BaseActivity activity) {
        super(activity);
    }

    /**
     * Calls the one-argument constructor first, so the field initializer that sets person has
     * already run before this assignment overrides it.
     */
    public TeacherInfoSubview(BaseActivity activity, eTeacherInfoType infoType){
        this(activity);
        this.infoType = infoType;
    }

    @Override
    protected void onSubviewCreate() {
        super.onSubviewCreate();
        // The progress indicator stays up until onInflateFinished; AsyncLayoutInflater inflates
        // off the main thread and calls back on it, so the view work below is safe to do there.
        showProgress();
        new AsyncLayoutInflater(getBaseActivity()).inflate(R.layout.subview_user_info, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                hideProgress();
                getContentLayout().addView(view);
                viewHolder = new ProfileInfoView();
                // Views must be bound before the controller is created, because the controller
                // needs viewHolder.baseInfoListView.
                viewHolder.bindViews(TeacherInfoSubview.this);

                // This fragment is passed twice, once as the PagedRequester that supplies data and
                // once as the CellBinder that creates and fills rows.
                listController = new PagedListController<>(getBaseActivity(), TeacherInfoSubview.this, TeacherInfoSubview.this, viewHolder.baseInfoListView, -1);
                // For the system type the header's left block and the photo are hidden, so only
                // the list remains visible.
                if(infoType != eTeacherInfoType.person){
                    viewHolder.leftLayout.setVisibility(View.GONE);
                    viewHolder.photoView.setVisibility(View.GONE);
                }
                // init comes before reload; the rows are delivered through onRequesterData, this
                // class's requester method.
                listController.init();
                listController.reload();

                // Counters start at "0" and become visible before the request, so a slow or failed
                // loadAchievements still leaves readable values rather than stale ones.
                if(AppContext.PermissionConfig.isHasAchievement() && !AppContext.UserRole.isSaler()) {
                    viewHolder.achievementLayout.setVisibility(View.VISIBLE);
                    viewHolder.flowerView.setText("0");
                    viewHolder.starView.setText("0");
                    viewHolder.medalView.setText("0");
                    loadAchievements();
                }
            }
        });
    }

    public void setParentSubview(TeacherInfoSubview subview){
        this.parentSubview = subview;
    }

    /**
     * Asks the controller to refresh without calling buildItems first; reloadItems is the variant
     * that rebuilds settingGroups.
     */
    public void refreshList(){
        if(listController != null) {
            listController.refresh();
        }
    }

    private String birthday;
    /**
     * Time of the previous latestVersion tap, used by uploadLogs to decide whether taps are close
     * enough to count.
     */
    private long lastClickTime;

    /**
     * Keys come from the SettingItem instances built in buildItems; a key with no case is ignored,
     * and the qq, wechat and exitSchool cases can return before doing anything.
     */
    private void handleItemClick(final SettingItem item) {
        switch (item.getKey()) {
            case "skin":

                // The language dialog is not opened offline; a short toast is shown instead.
                if(!NetworkUtils.INSTANCE.isConnected(getBaseActivity())){
                    ToastUtils.makeText(getBaseActivity(), h.c(com.quanevan.tyty.inst.R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                    return ;
                }
                LanguageDialog.show(getBaseActivity(), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // Whatever the outcome, the change is recorded and saved, event 39 is
                        // posted, a message naming success or failure is shown, and the hosting
                        // activity finishes.
                        AppContext.settings.languageModified = true;
                        AppContext.settings.save();
                        AppContext.AppModules.Events.post(39, null);


                        showMessage(String.format(h.c(R.string.message_tst_change_language_enq_s)
                                ,success
                                ?h.c(R.string.message_tst_success)
                                :h.c(R.string.message_tst_fail)));
                        getBaseActivity().finish();
                    }
                });

                break;
            case "account":
                // The list is rebuilt only when the bind-account screen reports RESULT_OK.
                startForResult(new Intent(getBaseActivity(), UserBandAccountActivity.class), new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if(resultCode == Activity.RESULT_OK) {
                            reloadItems();
                        }
                    }
                });
                break;
            case "mobile":

                String phoneNum = AppContext.UserRole.profile.mobile;

                IntentExtras.isPhoneNumber(phoneNum);

                break;
            case "password":

                // Without a valid phone number the user changes the password directly and the list
                // reloads through onPasswordChanged; with one, the SMS verification screen is
                // opened with request code 0 and nothing here reloads the rows afterwards.
                if(!IntentExtras.isPhoneNumber(profile.mobile)) {
                    UserChangePwdActivity.start(getBaseActivity(), (int resultCode, Intent data) -> this.onPasswordChanged(resultCode, data));
                }else{

                    Intent intent = new Intent(getBaseActivity(), UserNoteVerificationActivity.class);
                    intent.putExtra("mobile", profile.mobile);
                    getBaseActivity().startActivityForResult(intent, 0);
                }

                break;
            case "nickname":

                new InputDialog(getBaseActivity(), item.getValue(), h.c(R.string.description_set_nickname_num_limit), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String nickname) {
                        // Trimming happens before the comparison, so " Ann " against a stored
                        // "Ann" counts as unchanged and sends no request; input is capped at 50
                        // characters.
                        nickname = nickname.trim();
                        if (!userData.profile.nickname.equals(nickname)) {
                            updateProfile(UserService.eUpdateProfileKey.nickname, nickname, item);
                        }
                    }
                })
                        .setMaxLength(50)
                        .setLimitTip(h.c(R.string.description_ncgcqkzzzy))
                        .show();
                break;
            case "class":
                ClassCodeActivity.start(getBaseActivity());
                break;
            case "gender":

                final MessageDialog dialog = new MessageDialog(getBaseActivity());
                dialog.setTitleText(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
                dialog.setOptions(h.c(R.string.button_nan), h.c(R.string.button_nv));
                // A stored "0" preselects option 0; any other non-empty value such as "1"
                // preselects option 1, and an empty gender leaves the dialog's default.
                if (!TextUtils.isEmpty(userData.profile.gender)) {
                    dialog.setCheckedIndex(!"0".equals(userData.profile.gender)?1:0);
                }

                dialog.setNegativeButton(h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked index is sent as text, so choosing the second option sends
                        // "1", which updateProfile later turns back into display text.
                        updateProfile(UserService.eUpdateProfileKey.gender, dialog.getCheckedIndex()+"", item);
                    }
                });

                dialog.show();
                break;
            case "birthday":
                pickBirthday(item);
                break;
            case "organization":

                new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrjgdm), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String value) {
                        // The entered code is sent as typed, with no trim or empty check, and
                        // updateInstitution decides what the row shows.
                        updateInstitution(value, item);
                    }
                }).show();
                break;
            case "city":
                pickCity(item);
                break;
            case "qq":
                // Already-bound accounts do nothing on tap; otherwise QQ goes through authorize
                // and WeChat through handlePlatformAuth.
                if (userData.profile.hasQQ) {
                    return;
                }
                authorizeQq();
                break;
            case "wechat":
                if (userData.profile.hasWeixin) {
                    return;
                }
                Wechat weChat = new Wechat();
                handlePlatformAuth(weChat);
                break;
            case "cache":
                clearCache();
                break;

            case "chat":
                MessageDialog dialog1 = new MessageDialog(getBaseActivity());
                dialog1.setTitleText(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
                dialog1.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
                String[] s = {
                        h.c(R.string.message_dig_when_close_start_chat_message_send_setting_on),
                        h.c(R.string.message_dig_when_close_start_chat_message_send_setting_off)
                };
                dialog1.setOptionDescriptions(s);

                // Option 0 stands for enabled no-disturb, so the preselection mirrors
                // settings.enableNoDusturb.
                if(AppContext.settings.enableNoDusturb){
                    dialog1.setCheckedIndex(0);
                }else{
                    dialog1.setCheckedIndex(1);
                }

                dialog1.setNegativeButton(h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                dialog1.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches update ChatNotice, persist the setting and rebuild, so the
                        // row text, which buildItems reads from ChatNotice, matches the saved
                        // choice.
                        if(dialog1.getCheckedIndex() == 0) {
                            AppContext.ChatNotice.setNoDisturb(true);
                            AppContext.settings.enableNoDusturb = true;
                            AppContext.settings.save();

                            reloadItems();
                        }else{
                            AppContext.ChatNotice.setNoDisturb(false);
                            AppContext.settings.enableNoDusturb = false;
                            AppContext.settings.save();

                            reloadItems();
                        }
                    }
                });

                dialog1.show();
                break;
            case "exitSchool":
                BaseActivity activity = getBaseActivity();
                // getBaseActivity is typed as BaseActivity, so this check only fails when it
                // returns null.
                if (!(activity instanceof BaseActivity))
                    return;

                ExitSchoolHelper.exitSchool(activity, h.c(com.quanevan.tyty.inst.R.string.message_tst_exit_school), null);
                break;
            case "payment":
                // Nothing happens unless the institution has a payment URL; the page class is
                // picked by VersionSelector from two home page classes and receives the URL as the
                // "url" extra.
                if (AppContext.UserRole.institution.hasPaymentUrl()) {
                    Intent intent = new Intent(getBaseActivity(), VersionSelector.chooseClassWhenL(HomePageActivity.class, HomePagePortActivity.class));
                    intent.putExtra("url", AppContext.UserRole.institution.tytyPaymentAdUrl);
                    launchActivity(intent);

                }
                break;
            case "update":

                // The result of the update check is not used, so the list is not rebuilt here.
                IntentExtras.checkUpdate(hostActivity, false, AppContext.AppModules.getLatestVersion(), AppContext.AppModules.UpdateDir, AppContext.AppModules.UpdateFileName, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                    }
                });

                break;
            case "superRole":
                SelectRoleBySuperManagerActivity.start(getBaseActivity(), null, AppContext.settings.adminToken, AppContext.UserRole.profile.role, false, true);
                break;
            case "miniprogram":
                String url = MallActivity.buildSchoolWechatUrl("index");
                MallActivity.openMallPage(getBaseActivity(), h.c(R.string.button_parent_communication_small_routine), url, "index", new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                    }
                });
                break;
            case "nb":
                HomePageActivity.startWithUserId(getBaseActivity(), AppContext.UserRole.userFlags.homePageUrl, AppContext.UserRole.profile.userId);
                break;
            case "setcover":
                ChangeCoverActivity.start(getBaseActivity());
                break;
            case "voice_switch":
                openSoundSettings();
                break;
            case "privacy":
                PrivacyActivity.startForCurrentMode(getBaseActivity());
                break;
            case "user_agreement":
                UserAgreementActivity.startFromActivity(getBaseActivity());
                break;
            case "latestVersion":
                // The version row has no visible action; repeated fast taps on it start the hidden
                // log upload in uploadLogs.
                uploadLogs();
                break;
            case "switchAccount":
                SelectAccountActivity.start(getBaseActivity());
                break;
            case "readpoint_mode":
                openReadPointSetting();
                break;
            case "helpcenter":
                WebNoTitleActivity.start(getBaseActivity(), getHelpUrl());
                break;
            case "bill":
                ShowBillActivity.start(getBaseActivity());
                break;
            case "shareapp":
                ShareHelper.shareApp(getBaseActivity());
                break;
        }
    }


    /**
     * Both arguments are ignored, so the rows are rebuilt after any result, including a cancelled
     * change.
     */
    private void onPasswordChanged(int result, Intent data) {
        reloadItems();
    }

    @Override
    public Class<?> getCellClass() {
        return SettingCell.class;
    }

    /**
     * The SettingCell kept in the view's tag receives a listener that sends every tapped item to
     * handleItemClick, which is the only route from a row to an action.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        View cell = SettingCell.create(getInflater(), parent);
        ((SettingCell) cell.getTag()).setOnItemClickListener(new SettingCell.OnItemClickListener() {
            @Override
            public void onItemClick(SettingItem item) {
                handleItemClick(item);
            }
        });
        return cell;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public void bindCell(int index, View cell, SettingGroup data) {
        // Views whose tag is not a SettingCell are left unbound.
        if (cell.getTag() instanceof SettingCell) {
            ((SettingCell) cell.getTag()).bind(index, data, false);
        }
    }

    /**
     * Holds either one row in item, with items null, or a block of rows in items, with item null;
     * hasItem tells the two apart, and the cell binder depends on that.
     */
    public static class SettingGroup {
        public List<SettingItem> items;
        public SettingItem item;

        public SettingGroup(SettingItem item) {
            this.item = item;
        }

        public SettingGroup() {
            this.items = new ArrayList<>();
        }

        public boolean hasItem() {
            return item != null;
        }

        public static SettingGroup ofItem(SettingItem item) {
            return new SettingGroup(item);
        }

        public static SettingGroup createEmpty() {
            return new SettingGroup();
        }
    }

    /**
     * Holds one row; key selects the action in handleItemClick, value is the right-hand text that
     * updateProfile, updateInstitution and pickCity overwrite, and remindFlag 1 marks rows such as
     * update that need attention.
     */
    public static class SettingItem {
        int remindFlag = 0;
        String title = "";
        String value = "";
        boolean checked = false;
        String key = "";
        boolean toggleable = false;
        boolean visible;

        /**
         * Null arguments keep the "" defaults, so the shareapp row, built with a null value, shows
         * an empty string.
         */
        public SettingItem(String key, String title, String value, boolean visible) {
            if (key != null) {
                this.key = key;
            }
            if (title != null) {
                this.title = title;
            }
            if (value != null) {
                this.value = value;
            }
            this.visible = visible;
        }

        /**
         * Assigns its arguments without null checks, so a null passed here stays null, unlike the
         * four-argument constructor.
         */
        public SettingItem(String key, String title, String value, boolean visible, int remindFlag) {
            this.key = key;
            this.title = title;
            this.value = value;
            this.visible = visible;
            this.remindFlag = remindFlag;
        }


        /**
         * Goes through the null-safe constructor, while the six-argument form below goes through
         * the one without checks.
         */
        public SettingItem(String key, String title, String value, boolean visible, boolean toggleable) {
            this(key, title, value, visible);
            this.toggleable = toggleable;
        }

        public SettingItem(String key, String title, String value, boolean visible, boolean toggleable, int remindFlag) {
            this(key, title, value, visible, remindFlag);
            this.toggleable = toggleable;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isToggleable() {
            return toggleable;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getRemindFlag() {
            return remindFlag;
        }

        public String getKey() {
            return key;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /**
     * Rebuilds every row from current state in display order; the exitSchool row is added for both
     * types, between the personal rows and the system groups.
     */
    private void buildItems() {
        userData = AppContext.UserRole;
        settingGroups.clear();
        if (infoType == eTeacherInfoType.person) {
            // A guest account gets only the nickname row and the account-binding row; the null
            // check comes first because registerType may be unset.
            if (userData.profile.registerType != null && userData.profile.registerType.equals(eRegisterType.Guest)) {
                settingGroups.add(SettingGroup.ofItem(new SettingItem("nickname", h.c(R.string.description_n_cheng),
                        userData.profile.nickname, true, true)));
                settingGroups.add(SettingGroup.ofItem(new SettingItem("account", "",
                        h.c(R.string.description_djszyhm), true)));
            } else {

                // The join-class row is only for plain teachers, and is left out in the attainment
                // style, watermelon style and limited mode.
                if (userData.isPlainTeacher() && !AppContext.PermissionConfig.isAttainmentStyle() && !AppContext.PermissionConfig.isWaterMelonStyle() && !AppContext.isLimitedMode()) {
                    settingGroups.add(SettingGroup.ofItem(new SettingItem("class", h.c(R.string.description_b_ji_ban), h.c(R.string.button_jrbj), true, true)));
                }
                // The password row's reminder flag comes from the stored password tip.
                settingGroups.add(SettingGroup.ofItem(new SettingItem("password", h.c(R.string.description_m_ma)
                        , h.c(R.string.description_xgmm), true, true , AppContext.AppModules.Prefs.passwordTip.getRemindFlag())));


                //管理员可以查看账单
                boolean hasBill = AppContext.UserRole.isAdminAccount() && !AppContext.UserRole.institution.hasHiddenBill &&!AppContext.isLimitedMode()&&!AppContext.isReviewMode();
                // The bill row needs an admin account, a bill that the institution has not hidden,
                // and neither limited nor review mode.
                if(hasBill) {
                    settingGroups.add(SettingGroup.ofItem(new SettingItem("bill", h.c(R.string.button_z_dan), h.c(R.string.description_c_kan), true, true)));
                }

                /**
                 * 小程序
                 */
                if (!AppContext.isReviewMode() && !TextUtils.isEmpty(AppContext.UserRole.institution.wechatProgUrl)
                        && !TextUtils.isEmpty(AppContext.UserRole.institution.wechatProgTitle)
                        && AppContext.PermissionConfig.isHasAchievement()
                        &&AppContext.settings.enterMainSuccess) {
                    // The mini-program row needs both the program URL and title, the achievement
                    // permission, a completed main entry, and no review mode.
                    settingGroups.add(SettingGroup.ofItem(new SettingItem("miniprogram", h.c(R.string.button_parent_communication_small_routine),
                            h.c(R.string.description_c_kan), true, true)));
                }

                if(!AppContext.isLimitedMode() && !AppContext.isReviewMode()) {
                    settingGroups.add(SettingGroup.ofItem(new SettingItem("helpcenter", h.c(R.string.button_bzzx),
                            h.c(R.string.description_c_kan), true, true)));
                }
                if(AppContext.canShare()) {
                    settingGroups.add(SettingGroup.ofItem(new SettingItem("shareapp",
                            h.c(R.string.button_fxapp), null, true, true)));
                }


                boolean hasSub = AppContext.UserRole.institution.hasPaymentUrl();
                String vaildity = AppContext.UserRole.profile.getValidityMessage();
                // The payment row is always built but marked visible only when a payment URL
                // exists; its remind flag becomes 1 when the profile says expiry needs a reminder.
                settingGroups.add(SettingGroup.ofItem(new SettingItem("payment",
                        h.c(R.string.description_yxq), vaildity, hasSub , AppContext.UserRole.profile.needRemindUserExpire()?1:0)));
            }
        }
        if(AppContext.canExitSchool() && AppContext.UserRole.isTrial()) {
            settingGroups.add(SettingGroup.ofItem(new SettingItem("exitSchool", h.c(R.string.message_tst_exit_school), "", true)));
        }

        if (infoType == eTeacherInfoType.system) {


            // The groups are added before they are filled; because the list holds the same
            // objects, rows added below still appear, and each group always gets at least one row.
            SettingGroup group1 = SettingGroup.createEmpty();
            SettingGroup group2 = SettingGroup.createEmpty();
            SettingGroup group3 = SettingGroup.createEmpty();

            settingGroups.add(group1);
            settingGroups.add(group2);
            settingGroups.add(group3);


            {

                group1.items.add(new SettingItem("switchAccount", h.c(R.string.description_change_app_account), AppContext.UserRole.profile.username, true, true));

                // The role switch needs both an admin token and a completed main entry; otherwise
                // only whether the token is empty and the flag's value are logged, not the token
                // itself.
                if (!TextUtils.isEmpty(AppContext.settings.adminToken) && AppContext.settings.enterMainSuccess)
                    group1.items.add(new SettingItem("superRole", h.c(R.string.description_switch_role), roleName(AppContext.UserRole.profile.role), true, true));
                else{
                    LSLogUtils.dAli("adminToken" + (TextUtils.isEmpty(AppContext.settings.adminToken) ? " empty" : " set") + "  enterMainSuccess " +  AppContext.settings.enterMainSuccess);
                }



                // The cover row is for group admins or educators after main entry, and is left out
                // when covers are disabled, in the attainment style or in limited mode.
                if ((AppContext.UserRole.isGroupAdmin() || AppContext.UserRole.isEducator())
                        && AppContext.settings.enterMainSuccess
                        &&!AppContext.isCoverDisabled()
                        &&!AppContext.PermissionConfig.isAttainmentStyle() && !AppContext.isLimitedMode())
                    group2.items.add(new SettingItem("setcover", h.c(R.string.description_homepage_cover_setting), "", true));

                if (AppContext.PermissionConfig.isEnglishSubject()) {
                    // The description follows settings.isNewReadPoint: sentence mode when true,
                    // chapter mode when false.
                    String desc = h.c(AppContext.settings.isNewReadPoint ? R.string.button_pointread_sentence : R.string.button_pointread_chapter);
                    group2.items.add(new SettingItem("readpoint_mode", h.c(R.string.title_pointread_set), desc, true, true));
                }
                if (AppContext.UserRole.institution.lans != null && AppContext.UserRole.institution.lans.length > 1) {

                }
                if (AppContext.UserRole.institution.lans == null || AppContext.UserRole.institution.lans.length == 1) {
                    if (AppContext.settings.language != null) {
                        eLan lan = AppContext.settings.language;
                        eLan defaultLan = AppContext.settings.getDefaultLan();
                    }
                }

                group2.items.add(new SettingItem("skin", h.c(R.string.description_y_yan), AppContext.settings.getCurLanguageDesc(), true, true));

                // The chat row reads ChatNotice rather than settings.enableNoDusturb, so the text
                // shows what the notice module reports.
                String chatSetting = AppContext.ChatNotice.isNoDisturb() ? h.c(R.string.description_k_qi) : h.c(R.string.description_g_bi);
                group2.items.add(new SettingItem("chat", h.c(R.string.description_ltxxmdr)
                        , chatSetting, true, true));


                // The voice row follows settings.click_voice, which openSoundSettings writes.
                String voiceSetting = AppContext.settings.click_voice ? h.c(R.string.button_k_qi) : h.c(R.string.button_g_bi);
                group2.items.add(new SettingItem("voice_switch", h.c(titleResId)
                        , voiceSetting, true, true));

                if(AppContext.showPrivacyItems(getBaseActivity())) {
                    group3.items.add(new SettingItem("privacy", "隐私政策", "", true));
                    group3.items.add(new SettingItem("user_agreement", "服务使用协议", "", true));
                }

                String clearCacheDesc = h.c(R.string.description_qchc);
                if(AppContext.AppModules.ShowCacheSize){
                    // The cache size in bytes is divided by 1024 twice as a double, so 5,242,880
                    // bytes is passed to the format string as 5.0.
                    clearCacheDesc = String.format(h.c(R.string.description_qchcdqyy_enq_s), AppContext.cacheManager.getCacheSize()/1024.d/1024.d);
                }
                group3.items.add(new SettingItem("cache", clearCacheDesc, "", true));


                // With a newer version, the row is labeled with that version name, keyed update
                // and flagged 1; otherwise it shows the current version, is keyed latestVersion
                // and is flagged 0.
                if(AppContext.AppModules.hasNewVersion()) {
                    // "%s" is appended so that String.format inserts the latest versionName at the
                    // end of the label.
                    String version$ = h.c(R.string.description_fxxbb_sub) + "%s";
                    group3.items.add(new SettingItem("update", String.format(version$, AppContext.AppModules.getLatestVersion().versionName),
                            h.c(R.string.description_djsj), true, true, 1));
                }else{
                    group3.items.add(new SettingItem("latestVersion", h.c(R.string.description_dqbb),
                            AppContext.AppModules.CurrentVersion.versionName + h.c(R.string.description_yszxbb), true, true , 0));
                }
            }
        }
    }



    /**
     * Gives "-" for a null role and an empty string for any role not listed, so the superRole row
     * never shows null.
     */
    private String roleName(eGroupRole role) {
        if (role == null) return "-";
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

    /**
     * The manage URL is the default; the checks run student, then saler, then plain teacher, and
     * the first match wins.
     */
    private String getHelpUrl() {
        String url = GlobalConfig.ServerUrlConfig.ManageUsingHelpUrl;
        if(AppContext.UserRole.isStudent()){
            url = GlobalConfig.ServerUrlConfig.StudentUsingHelpUrl;
        } else if(AppContext.UserRole.isSaler()){
            url = GlobalConfig.ServerUrlConfig.SalesUsingHelpUrl;
        } else if(AppContext.UserRole.isPlainTeacher()) {
            url = GlobalConfig.ServerUrlConfig.TeacherUsingHelpUrl;
        }
        return url;
    }

    /**
     * Fills the header from AppContext.UserRole.profile and stores it in profile, so the password
     * row and the mobile callback use the same object that was bound.
     */
    private void bindProfile() {
        profile = AppContext.UserRole.profile;
        boolean isStudent = AppContext.UserRole.isStudent();

        viewHolder.nicknameView.setText(profile.nickname);
        viewHolder.setupList(getBaseActivity(), profile, new ProfileInfoView.ProfileInfoListener() {
            @Override
            public void onMobileClick() {
                BindMobileActivity.start(getBaseActivity(), profile.username, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                        // After the bind screen closes, the header shows either the prompt to bind
                        // a mobile or the new number, depending on whether the stored mobile is
                        // now a valid phone number.
                        if(!IntentExtras.isPhoneNumber(AppContext.UserRole.profile.mobile)){
                            viewHolder.updateMobile(h.c(R.string.button_to_bind_a_mobile_nummber));
                        }
                        else{
                            profile.mobile = AppContext.UserRole.profile.mobile;
                            viewHolder.updateMobile(AppContext.UserRole.profile.mobile);
                        }
                    }
                });
            }
        });

        // INVISIBLE rather than GONE, so the level area keeps its space in the layout.
        viewHolder.levelLayout.setVisibility(View.INVISIBLE);
        viewHolder.photoView.setSourceUrl(profile.photourl);
        viewHolder.photoView.setSourcePercentHeight(1f);
        viewHolder.photoView.setBackgroundPercentHeight(0f);

        // The head pendant is drawn only for students whose profile has dress data.
        if (isStudent && AppContext.UserRole.profile.dress != null)
            viewHolder.photoView.setDisguise(profile.dress.headPendant);

        viewHolder.editParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog;

                // The portrait or landscape edit dialog is chosen at tap time; the dismiss
                // listener is attached after show and still fires on dismiss, refreshing the list.
                if(AppContext.isPortrait()){
                    dialog = new EditProfilePortDialog(getBaseActivity());
                }
                else{
                    dialog = new EditProfileDialog(getBaseActivity());
                }

                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshList();
                    }
                });

            }
        });
    }

    /**
     * The rows are rebuilt whatever the result, so the read-point description follows any change
     * made on that screen.
     */
    private void openReadPointSetting() {
        ReadPointModeSettingActivity.start(getBaseActivity(), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                reloadItems();
            }
        });
    }

    /**
     * With no stored birthday string, the picker opens without an initial date; both branches
     * update only when the picked yyyy-MM-dd date differs from profile.birthday, and a null stored
     * birthday counts as different.
     */
    private void pickBirthday(final SettingItem item) {
        if (!TextUtils.isEmpty(birthday)) {
            String dateString = birthday;
            // A month-only value is padded to a full date, so "2010-05" becomes "2010-05-01"
            // before parsing.
            if (dateString.length() < 10) {
                dateString += "-01";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.INSTANCE.parse(dateString));
            // Calendar.MONTH is zero-based and is passed to the picker unchanged.
            DatePickerDialog.show(getBaseActivity(), "", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePickerListeners.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            final String dateString = DateUtils.INSTANCE.format(date, "yyyy-MM-dd");
                            if (userData.profile.birthday == null || !userData.profile.birthday.equals(dateString)) {
                                updateProfile(UserService.eUpdateProfileKey.birthday, dateString, item);
                            }
                        }
                    });
        } else {
            DatePickerDialog.show(getBaseActivity(), "", new DatePickerListeners.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    final String dateString = DateUtils.INSTANCE.format(date, "yyyy-MM-dd");
                    if (userData.profile.birthday == null || !userData.profile.birthday.equals(dateString)) {
                        updateProfile(UserService.eUpdateProfileKey.birthday, dateString, item);
                    }
                }
            });
        }
    }

    /**
     * The response handler in updateProfile reads its own arguments, not these fields. They always
     * describe the most recent updateProfile call.
     */
    private UserService.eUpdateProfileKey pendingProfileKey;
    private String pendingValue;

    /**
     * On a response that ResponseChecker accepts, the value goes into the profile field for its
     * key, then the item text, the saved profile, a list notification and a PROFILE_UPDATED event
     * follow in that order; keys not listed still change the item and save.
     */
    private void updateProfile(UserService.eUpdateProfileKey key, final String value, final SettingItem item) {
        this.pendingProfileKey = key;
        this.pendingValue = value;
        showProgress();
        ServiceApi.userService.updateProfile(key, value, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception exception) {
                handleResult((ServiceResponse) result, exception);
            }

            public void handleResult(ServiceResponse response, Exception exception) {
                UserService.eUpdateProfileKey pendingProfileKey = key;
                String pendingValue = value;
                hideProgress();
                if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.message_tst_alert_user_info))) {
                    if (pendingProfileKey == UserService.eUpdateProfileKey.birthday) {
                        userData.profile.birthday = pendingValue;
                    } else if (pendingProfileKey == UserService.eUpdateProfileKey.gender) {
                        userData.profile.gender = pendingValue;
                        // The stored gender stays "0" or "1", while the row shows text: "1" shows
                        // the nv option and any other value shows nan.
                        pendingValue = h.c(pendingValue.equals("1") ? R.string.button_nv : R.string.button_nan);
                    } else if (pendingProfileKey == UserService.eUpdateProfileKey.nickname) {
                        userData.profile.nickname = pendingValue;
                    } else if (pendingProfileKey == UserService.eUpdateProfileKey.wxUsername) {
                        userData.profile.wxUsername = pendingValue;
                    }else if (pendingProfileKey == UserService.eUpdateProfileKey.wxTip) {
                        userData.profile.wxTip = pendingValue;
                    }

                    item.setValue(pendingValue);
                    userData.profile.save();
                    listController.notifyDataChanged();
                    AppContext.AppModules.Events.post(NotifyCodes.EventTypes.PROFILE_UPDATED, null);
                }
            }
        });
    }

    private void updateInstitution(String code, final SettingItem item) {
        showProgress();
        ServiceApi.institutionService.joinByCode(code, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception exception) {
                handleResult((InstitutionResponse) result, exception);
            }

            public void handleResult(InstitutionResponse response, Exception exception) {
                // The progress indicator is hidden before the response is checked, so it is
                // cleared on failure too, and a failed response leaves the row unchanged with no
                // message.
                hideProgress();
                // On success the item shows the institution title. If the response has no
                // institution, it shows the fallback string, and UserRole.institution keeps its
                // previous value.
                if (response != null && response.isSucess()) {
                    String title = response.institution == null ? h.c(R.string.description_lsdjsz) : response.institution.title;
                    item.setValue(title);
                    listController.notifyDataChanged();
                    if (response.institution != null) {
                        AppContext.UserRole.institution = response.institution;
                    }
                }
            }
        });
    }

    /**
     * Only the displayed row changes here; the success flag is ignored, and a null location or
     * city leaves the row as it was.
     */
    private void pickCity(final SettingItem item) {

        MineSettingUtils.pickCity(getBaseActivity(), new ResultCallback2() {
            @Override
            public void onFinish(Object result1, Object result2) {
                handleResult((Boolean) result1, (SLocation) result2);
            }

            public void handleResult(Boolean success, SLocation location) {
                if (location != null && location.city != null) {
                    item.setValue(location.city);
                    listController.notifyDataChanged();
                }
            }
        });
    }

    private void loadAchievements() {


        ServiceApi.socialService.getAchievement(AppContext.UserRole.profile.userId, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                handleResult((GetAchievementResponse) o, e);
            }

            public void handleResult(GetAchievementResponse response, Exception e){
                // A null response or any exception keeps the "0" values set in onSubviewCreate;
                // String.valueOf of an int is never empty, so each count goes through formatCount.
                if(response != null && e == null){
                    viewHolder.flowerView.setText(TextUtils.isEmpty(String.valueOf(response.flower))?"0":formatCount(response.flower));
                    viewHolder.starView.setText(TextUtils.isEmpty(String.valueOf(response.star))?"0":formatCount(response.star));
                    viewHolder.medalView.setText(TextUtils.isEmpty(String.valueOf(response.thumb))?"0":formatCount(response.thumb));
                }
            }
        });
    }

    /**
     * Caps the displayed number: 123456 gives "99999+", while 99999 stays "99999".
     */
    private String formatCount(int c){
        return String.valueOf((c > 99999) ? "99999+" : c);
    }

    /**
     * When the platform already holds a valid session with a user id, it binds straight away with
     * the stored token; otherwise it registers this listener, enables SSO and calls showUser, so
     * the outcome arrives in onComplete, onError or onCancel.
     */
    private void handlePlatformAuth(Platform platform) {
        if (platform.isAuthValid()) {
            String userId = platform.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // Message code 1 is posted to this instance's handleMessage, followed by the code
                // 2 progress message from sendAuthProgress.
                UIHandler.sendEmptyMessage(1, this);
                sendAuthProgress(platform.getName(), userId, null);
                bindAccount(platform.getName(), platform.getDb().getToken(), platform.getDb().getUserId(), true);
                return;
            }
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.showUser(null);
    }

    /**
     * The rows are rebuilt after clearing so that the cache row's size text is recomputed.
     */
    public void clearCache() {
        MineSettingUtils.clearCache(getBaseActivity(), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                reloadItems();
            }
        });
    }

    /**
     * Uses authorize rather than showUser, so onComplete receives a different action than
     * ACTION_USER_INFOR, skips its toast branch, and goes straight to bindAccount.
     */
    private void authorizeQq() {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    /**
     * Codes 3, 4 and 5 map to the cancel, error and success toasts; the other codes sent here, 1
     * and 2, match no case, and false is returned in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {
                ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_author_operation_alrady_cancel), Toast.LENGTH_SHORT).show();
            }
            break;
            case 4: {
                //失败消息
                ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_author_operation_wrong), Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case 5: {
                //完成消息
                ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_author_success), Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");

            }
            break;
        }
        return false;
    }

    /**
     * UI feedback goes through UIHandler messages to handleMessage instead of being shown here,
     * and binding runs for every action, not only user-info requests.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(5, this);
            //处理成功得到授权的和用户信息
            sendAuthProgress(platform.getName(), platform.getDb().getUserId(), res);
        }
        //根据sdk返回的参数在服务器绑定账号
        bindAccount(platform.getDb().getPlatformNname(), platform.getDb().getToken(), platform.getDb().getUserId(), true);
    }

    /**
     * Sends message code 2 with only the platform name as obj; userId and res are not placed in
     * the message.
     */
    private void sendAuthProgress(String name, String userId, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = name;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Platform names are compared without case, so "QZone" becomes "QQ" and "Wechat" becomes
     * "Weixin"; any other name is sent unchanged.
     */
    private void bindAccount(String platform, String token, String uuid, boolean isfist) {
        if (platform.toLowerCase().equals("qzone")) {
            platform = "QQ";
        } else if (platform.toLowerCase().equals("wechat")) {
            platform = "Weixin";
        }
        final String platformCode = platform;
        ServiceApi.userService.bindThirdParty(platformCode, token, uuid, false, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception exception) {
                handleResult((AuthResponse) result, exception);
            }

            public void handleResult(AuthResponse response, Exception exception) {
                // Success stores the auth, marks the bound platform on the re-read profile, saves
                // it and rebuilds the rows; code -1005 shows the server's message; another failure
                // code shows nothing; an exception or null response shows the bind-failed toast.
                if (exception == null && response != null) {

                    if (response.isSucess()) {
                        AppContext.setAuth(response);
                        AppContext.setAuth(response);
                        ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_bind_success), Toast.LENGTH_LONG).show();
                        // Re-read after setAuth so that the hasQQ or hasWeixin flag is set on the
                        // profile AppContext now holds, which is the same profile saved just
                        // below.
                        userData = AppContext.UserRole;
                        if (platformCode.equals("QQ")) {
                            userData.profile.hasQQ = true;
                        } else if (platformCode.equals("Weixin")) {
                            userData.profile.hasWeixin = true;
                        }
                        AppContext.UserRole.profile.save();
                        reloadItems();

                    }else if(response.code == -1005){

                        ToastUtils.makeText(getBaseActivity(), response.message, Toast.LENGTH_LONG).show();

                    }
                } else {
                    ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_bind_fail), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The error toast is limited to user-info requests, but the stack trace is printed for
        // every action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
        throwable.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }

    }

    /**
     * Paging arguments are ignored: every row is rebuilt and the header is rebound, then the whole
     * list is delivered in one call with a null second argument.
     */
    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<SettingGroup> arrayReceiver) {
        buildItems();
        bindProfile();

        arrayReceiver.receiveArray(settingGroups, null);
    }

    /**
     * Rebuilding must come before refresh, because refresh only redraws the rows already in
     * settingGroups.
     */
    private void reloadItems() {
        buildItems();
        listController.refresh();
    }

    //音效设置
    private void openSoundSettings() {


        // The choice takes effect as soon as an option is selected: option 0 sets click-sound mode
        // 1 and click_voice true, option 1 sets mode 0 and false, and each saves and refreshes.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(h.c(R.string.title_operating_sound_settings));
        dialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));


        if(AppContext.settings.click_voice){
            dialog.setCheckedIndex(0);
        }else{
            dialog.setCheckedIndex(1);
        }
        dialog.setOnOptionSelectedListener(new MessageDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int selectedIndex) {
                switch (selectedIndex) {
                    case 0: {
                        AppContext.clickSound.setMode(1);
                        AppContext.settings.click_voice = true;
                        AppContext.settings.save();
                        refreshList();
                    }
                    break;
                    case 1: {
                        AppContext.clickSound.setMode(0);
                        AppContext.settings.click_voice = false;
                        AppContext.settings.save();
                        refreshList();
                    }
                    break;
                }
            }
        });

        dialog.setNegativeButton(h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getCheckedIndex();
            }
        });

        dialog.show();
    }

    /**
     * Declared here but initialized during construction, so the one-argument constructor leaves
     * person and the two-argument one overwrites it.
     */
    private TeacherInfoSubview.eTeacherInfoType infoType = eTeacherInfoType.person;
    /**
     * Counts fast consecutive taps from 0 to 5; -1 blocks new taps while an upload runs, until the
     * all-finished callback puts it back to 0.
     */
    private int clickCount = 0;

    //500毫秒内连续点击达到五次后打包并上传日志
    private void uploadLogs() {

        // Further taps during an upload are ignored.
        if(clickCount == -1){
            return ;
        }

        // The count reaches 5 on the sixth fast tap, and the next tap starts the upload whatever
        // its timing: the first tap resets to 0, and taps two to six count 1 to 5.
        if(clickCount == 5){
            clickCount = -1;

            ToastUtils.show(getBaseActivity(), "开始上传");

            // Each part registers a callback on this batch before its work starts, and the
            // all-finished listener is set only after every part has registered.
            CallbackBatch batch = new CallbackBatch("uploadLog");

            StorageClient storage = new StorageClient();
            String imDir = AppContext.AppModules.RootPath + "thirdparty" + File.separator +"tim";
            ZipHelper zipper = new ZipHelper();

            // The live zip path is fixed on the calling thread, while the IM zip path is created
            // inside its background task.
            String liveZip = AppContext.AppModules.RootPath + "live_" + LectureTimeUtils.timestamp() + ".zip";

            // The IM log directory is zipped and uploaded on the executor only when it exists. If
            // zipping throws an IOException, the exception is printed and no upload callback is
            // created for this part.
            if(new File(imDir).exists()){
                // imZipCb is registered before the background task, and the im upload callback is
                // registered inside it before imZipCb finishes, so the batch cannot end between
                // zipping and uploading; an IOException still reports imZipCb as true.
                FinishCallback imZipCb = batch.newCallback("imZip");
                AppContext.AppModules.Executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String timZip = AppContext.AppModules.RootPath + "im_" + LectureTimeUtils.timestamp() + ".zip";
                        try {
                            zipper.zip(imDir,timZip);

                            FinishCallback cb = batch.newCallback("im");
                            storage.upload("log", timZip, new DownloadCallback(){
                                @Override
                                public void onFinish(boolean success, Object result) {
                                    handleResult(success, (String) result);
                                }

                                public void handleResult(boolean success, String result) {
                                    // The temporary zip is deleted after the upload whatever its
                                    // result, then the outcome is passed to the batch.
                                    PasswordValidator.deleteFile(timZip);
                                    if(success) {
                                        cb.onFinish(true);
                                    }else{
                                        cb.onFinish(false);
                                    }
                                }
                            });
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        imZipCb.onFinish(true);
                    }});
            }

            // Points to the liteav folder under the app's log directory inside its external files
            // directory; this part is skipped when that folder does not exist.
            String liveSource = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "Android" + File.separator
                    + "data" + File.separator
                    + getBaseActivity().getPackageName() + File.separator
                    + "files" + File.separator
                    + "log" + File.separator + "liteav";
            if(new File(liveSource).exists()){
                FinishCallback liveZipCb = batch.newCallback("liveZip");
                AppContext.AppModules.Executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            zipper.zip(liveSource,liveZip);
                            FinishCallback cb = batch.newCallback("live");
                            storage.upload("log", liveZip, new DownloadCallback(){
                                @Override
                                public void onFinish(boolean success, Object result) {
                                    handleResult(success, (String) result);
                                }

                                public void handleResult(boolean success, String result) {
                                    if(success) {
                                        cb.onFinish(true);
                                    }else{
                                        cb.onFinish(false);
                                    }
                                    PasswordValidator.deleteFile(liveZip);
                                }
                            });
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        // Reported as finished whether zipping succeeded or threw, and reported
                        // after the live upload callback has already been registered.
                        liveZipCb.onFinish(true);
                    }});
            }


            String logDir = AppContext.AppModules.LogPath;
            if(new File(logDir).exists()) {

                // The general log directory is zipped and uploaded by MineSettingUtils, which
                // completes this callback.
                FinishCallback cb = batch.newCallback("uploadLog");
                MineSettingUtils.zipAndUpload(storage, zipper, logDir, AppContext.AppModules.RootPath + "logger_" + LectureTimeUtils.timestamp() + ".zip", cb);
            }



            batch.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    // The batch can finish on the executor thread, so the toast and the reset of
                    // clickCount are posted to the main handler; the reset happens even when an
                    // upload failed.
                    AppContext.AppModules.mainHandler.post(() -> {
                        if (success) {
                            ToastUtils.show(getBaseActivity(), "上传成功");
                        }
                        clickCount = 0;
                    });
                }
            });
        }
        else{
            // A tap within 500 ms of the previous one adds to the count, a slower tap sets it back
            // to 0, and the time is recorded in both cases.
            if(System.currentTimeMillis() - lastClickTime < 500){
                clickCount++;
            }
            else{
                clickCount = 0;
            }
            lastClickTime = System.currentTimeMillis();
        }
    }
}
