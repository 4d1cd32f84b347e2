/*
 * Shows the system settings screen as a list of SettingItem rows inside a host BaseActivity and
 * carries out the action behind each row. loadSettingItems rebuilds the shared settingItems list
 * from AppContext state, and refreshAdapter pushes that list into the SystemSettingAdapter;
 * reloadSettings does both and is called after each change that alters a row's text. A row tap
 * goes from a view holder through ItemClickListener to handleItemAction, which switches on the
 * item key to open an activity, a dialog or a helper, and each dialog writes its choice to
 * AppContext.settings. Third-party platform results arrive through PlatformActionListener and are
 * turned into messages for handleMessage or into a bind request. Rapid taps on the current-version
 * row zip and upload log folders, tracked by a CallbackBatch.
 */
package com.quanevan.tyty.qpinst.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.storage.StorageClient;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.activity.PrivacyActivity;
import com.quanevan.tyty.common.activity.UserAgreementActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.LogZipper;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.EyeCareModeDialog;
import com.quanevan.tyty.common.model.UserSession;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.common.ui.LanguageDialog;
import com.quanevan.tyty.common.ui.LectureTimeUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExitSchoolHelper;
import com.quanevan.tyty.inst.activity.ChangeCoverActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.main.ReadPointModeSettingActivity;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.user.TeacherInfoSubview;
import com.quanevan.tyty.inst.ui.user.mine.MineSettingUtils;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

public class SystemSettingSubview extends BaseListFragment implements Handler.Callback, PlatformActionListener {

    /**
     * Callback from the adapter's rows back to the fragment; the fragment passes
     * onSettingItemClicked, so every plain row tap ends in handleItemAction with the item's key.
     */
    public interface ItemClickListener {
        void onSystemSettingItemClick(TeacherInfoSubview.SettingItem settingItem);
    }
    private RecyclerView recyclerView;
    /**
     * Taken from AppContext.UserRole at construction and taken again in loadSettingItems and after
     * a successful bind, so it follows the latest session object.
     */
    UserSession currentUser = AppContext.UserRole;
    /**
     * Built only by loadSettingItems, which clears it first, so each rebuild replaces every row
     * rather than appending; updateEyeModeItem edits one entry in place.
     */
    ArrayList<TeacherInfoSubview.SettingItem> settingItems = new ArrayList<>();
    /**
     * Title resource of the operating sound row, whose key "voice_switch" makes the adapter use
     * the switch layout.
     */
    private static final int operatingSoundTitleRes = R.string.title_operating_sound;

    public SystemSettingSubview(BaseActivity activity) {
        super(activity, R.layout.subview_system_setting_port);
    }

    @Override
    protected void onInit() {
        super.onInit();

        // The adapter must be attached before reloadSettings runs, because refreshAdapter silently
        // does nothing while the RecyclerView has no adapter.
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        ((ColorFiltButton) findView(R.id.btn_logout)).setOnClickListener(this::onLogoutClicked);

        setupRecyclerView();
        reloadSettings();
    }

    private void onLogoutClicked(View view)
    {
        showLogoutDialog();
    }

    private void onSettingItemClicked(TeacherInfoSubview.SettingItem settingItem)
    {
        handleItemAction(settingItem.getKey());
    }

    private void setupRecyclerView() {
        // Row taps reach onSettingItemClicked through the ItemClickListener passed here.
        SystemSettingAdapter adapter = new SystemSettingAdapter(this::onSettingItemClicked);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        DefDividerItemDecoration decoration = new DefDividerItemDecoration(getHostActivity(), LinearLayoutManager.VERTICAL, h.a(R.color.ls_new_color_line),
                1, true);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Hands the current settingItems list to the adapter; with no adapter attached yet it is a
     * no-op, so calling it early loses nothing but also shows nothing.
     */
    public void refreshAdapter() {
        SystemSettingAdapter adapter = (SystemSettingAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setData(settingItems);
        }
    }

    /**
     * Dispatches on the string key given to each SettingItem in loadSettingItems; a key with no
     * case here, or a null-free but unknown key, does nothing.
     */
    private void handleItemAction(String action) {
        switch (action) {
            case "switchAccount":
                SelectAccountActivity.start(getHostActivity());
                break;

            case "cache":// 清除缓存
                openCacheManager();
                break;

            case "setcover":
                ChangeCoverActivity.start(getHostActivity());
                break;

            case "superRole":
                // Reopens role selection with the stored admin token and the current role, the
                // same pair that made the superRole row appear.
                SelectRoleBySuperManagerActivity.start(getHostActivity(), null, AppContext.settings.adminToken, AppContext.UserRole.profile.role, false, true);
                break;

            case "readpoint_mode":
                openReadPointSetting();
                break;

            case "skin":
                showLanguageDialog();
                break;

            case "eyemode":
                onEyeModeClicked();
                break;

            case "chat":
                showChatSettingDialog();
                break;

            case "voice_switch":
                showVoiceSwitchDialog();
                break;

            case "exitSchool": {
                // getHostActivity is typed as BaseActivity, so the instanceof test only rules out
                // a null host before the exit-school helper runs.
                BaseActivity activity = getHostActivity();
                if (activity instanceof BaseActivity) {
                    ExitSchoolHelper.exitSchool(activity, h.c(R.string.message_tst_exit_school), null);
                }
            }
            break;

            case "update":
                // Passes the version and notes already held by AppContext.app; onUpdateResult
                // ignores the result, so the list is not rebuilt here.
                IntentExtras.checkUpdate(hostActivity, false, AppContext.app.getNewVersion(), AppContext.app.updateUrl, AppContext.app.updateNotes, SystemSettingSubview::onUpdateResult);
                break;
            case "latestVersion":
                // Each tap on the current-version row feeds the rapid-tap counter in uploadLogs;
                // one tap alone uploads nothing.
                uploadLogs();
                break;
            case "privacy":
                PrivacyActivity.startForCurrentMode(getHostActivity());
                break;
            case "user_agreement":
                UserAgreementActivity.startFromActivity(getHostActivity());
                break;
        }
    }


    /**
     * Only the positive button acts; it runs logout, which returns to the login screen.
     */
    private void showLogoutDialog() {
        new ConfirmDialog(getHostActivity())
                .setTitleText(h.c(R.string.title_tcdl))
                .setMessage(h.c(R.string.message_dig_confirm_exit_current_login))
                .setCancelText(h.c(R.string.button_q_xiao))
                .setPositiveButton(h.c(R.string.button_q_ding), this::logout)
                .show();
    }

    @SuppressLint("CheckResult")
    private void logout(View v) {
        IntentExtras.backToLogin(getHostActivity());
    }

    /**
     * The language dialog needs the network, so with no connection a toast is shown and the dialog
     * never opens.
     */
    @SuppressLint("CheckResult")
    private void showLanguageDialog() {
        if (!NetworkUtils.instance.check(getHostActivity())) {
            ToastUtils.makeText(getHostActivity(), h.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
            return;
        }
        LanguageDialog.show(getHostActivity(), this::onLanguageChanged);
    }

    /**
     * Runs for both outcomes: the modified flag is saved and event 39 posted either way, the
     * toast's wording depends on success, and the host activity is finished in both cases.
     */
    private void onLanguageChanged(boolean success)
    {
        AppContext.settings.languageModified = true;
        AppContext.settings.save();
        AppContext.app.eventBus.post(39, null);

        showToast(String.format(h.c(R.string.message_tst_change_language_enq_s), h.c(success ? R.string.message_tst_success : R.string.message_tst_fail)));
        getHostActivity().finish();
    }

    /**
     * Option 0 stands for enabled and option 1 for disabled, and the preselected option mirrors
     * enableNoDusturb so the dialog opens on the current state.
     */
    @SuppressLint("CheckResult")
    private void showChatSettingDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
        dialog.setTitleText(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        dialog.setOptionMessages(h.c(R.string.message_dig_when_close_start_chat_message_send_setting_on), h.c(R.string.message_dig_when_close_start_chat_message_send_setting_off));
        if (AppContext.settings.enableNoDusturb) {
            dialog.setSelectedOption(0);
        } else {
            dialog.setSelectedOption(1);
        }
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), SystemSettingSubview::onChatDialogCancel);
        dialog.setPositiveButton(h.c(R.string.button_q_ding), (v) -> onChatSettingConfirmed(dialog, v));
        dialog.show();
    }

    /**
     * Option 0 turns the no-disturb feature on and stores the flag; reloadSettings follows so the
     * chat row's value, read from AppContext.noDisturb.isEnabled(), matches the new state.
     */
    private void onChatSettingConfirmed(ConfirmDialog dialog, View v)
    {
        if (dialog.getSelectedOption() == 0) {

            AppContext.noDisturb.setEnabled(true);
            AppContext.settings.enableNoDusturb = true;
            AppContext.settings.save();
            reloadSettings();
        } else {
            AppContext.noDisturb.setEnabled(false);
            AppContext.settings.enableNoDusturb = false;
            AppContext.settings.save();
            reloadSettings();
        }

    }

    /**
     * In simple mode the dialog opens at once; in any other mode the verifier must return
     * RESULT_OK first, and any other result code leaves the dialog closed.
     */
    private void onEyeModeClicked()
    {
        if(AppContext.isSimpleMode()){
            showEyeModeDialog();
        }else {
            // 先通过验证再打开护眼模式设置
            AppContext.AppModules.verifier.verify(getHostActivity(), h.c(R.string.title_wqbnsjzqxh), new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        showEyeModeDialog();
                    }
                }
            });
        }
    }
    private void showEyeModeDialog() {
        EyeCareModeDialog dialog = new EyeCareModeDialog(getHostActivity());
        dialog.setResultListener(this::onEyeModeSelected);
        dialog.show();
    }

    /**
     * A mode of -1 still rewrites the eyemode row, through getEyeModeDesc's default text, but
     * shows no success toast.
     */
    private void onEyeModeSelected(int mode)
    {
        updateEyeModeItem(mode);
        refreshAdapter();
        if(mode!=-1){
            showToast(String.format(h.c(R.string.message_tst_set_eye_care_mode_enq_s), h.c(R.string.message_tst_success)));
        }
    }

    /**
     * Edits only the first row keyed "eyemode" and stops; when the row was never added (simple
     * mode or staff) the list is left unchanged.
     */
    private void updateEyeModeItem(int mode)
    {
        if(settingItems==null || settingItems.isEmpty())return;
        for (int i = 0; i < settingItems.size(); i++) {
            TeacherInfoSubview.SettingItem item = settingItems.get(i);
            if("eyemode".equals(item.getKey())) {
                item.setValue(getEyeModeDesc(mode));
                return;
            }
        }
    }

    /**
     * Row order is fixed by the order of these adds: optional exit-school, account, optional role
     * and cover rows, read-point, language, chat, eye mode, sound, optional agreements, cache,
     * then either the update row or the current-version row.
     */
    private void loadSettingItems() {
        currentUser = AppContext.UserRole;
        settingItems.clear();
        // The exit-school row appears only for a trial user in institution mode.
        if (AppContext.isInstitution() && AppContext.UserRole.isTrial()) {
            settingItems.add(new TeacherInfoSubview.SettingItem("exitSchool", h.c(R.string.message_tst_exit_school), "", true));
        }
        settingItems.add(new TeacherInfoSubview.SettingItem("switchAccount",  h.c(R.string.description_change_app_account), AppContext.UserRole.profile.username, true, false));
        // The role-switch row needs both a non-empty admin token and a successful entry into the
        // main screen.
        if(!TextUtils.isEmpty(AppContext.settings.adminToken) && AppContext.settings.enterMainSuccess) {
            settingItems.add(new TeacherInfoSubview.SettingItem("superRole",  h.c(R.string.description_switch_role), getRoleDesc(AppContext.UserRole.profile.role), true, false));
        }
        if ((AppContext.UserRole.isGroupAdmin() || AppContext.UserRole.isEducator()) && AppContext.settings.enterMainSuccess) {
            if(!AppContext.isCustomEdition() && !AppContext.appConfig.isAttainmentStyle() && !AppContext.isLiteMode()) {
                settingItems.add(new TeacherInfoSubview.SettingItem("setcover", h.c(R.string.description_homepage_cover_setting), "", true));
            }
        }

        if(!AppContext.isSimpleMode() && AppContext.appConfig.isEnglishSubject()) {
            String lanName ;
            // The read-point row's value names the current mode taken from isNewReadPoint, so
            // reloading after the read-point screen refreshes it.
            if(AppContext.settings.isNewReadPoint) {
                lanName = h.c(R.string.button_pointread_sentence);
            }else {
                lanName = h.c(R.string.button_pointread_chapter);
            }
            settingItems.add(new TeacherInfoSubview.SettingItem("readpoint_mode", h.c(R.string.title_pointread_set), lanName, true, true));
        }

        // The language row appears when the institution offers more than one language, e.g. a lans
        // array of length 3, or when it offers none or one but a language other than
        // getDefaultLan() is set.
        boolean isOpenLanguage = (AppContext.UserRole.institution.lans != null && AppContext.UserRole.institution.lans.length > 1);
        boolean isSingleLanguage = ((AppContext.UserRole.institution.lans == null || AppContext.UserRole.institution.lans.length == 1) && AppContext.settings.language != null && AppContext.settings.language != AppContext.settings.getDefaultLan());
        if (isOpenLanguage || isSingleLanguage) {
            settingItems.add(new TeacherInfoSubview.SettingItem("skin", h.c(R.string.description_y_yan), AppContext.settings.getCurLanguageDesc(), true, true));
        }


        if(!AppContext.isSimpleMode()) {
            String lanName = h.c(AppContext.noDisturb.isEnabled() ? R.string.description_k_qi : R.string.description_g_bi);
            settingItems.add(new TeacherInfoSubview.SettingItem("chat", h.c(R.string.description_ltxxmdr), lanName, true, true));
        }

        addEyeModeItem();
        String soundLanName = h.c(AppContext.settings.click_voice ? R.string.button_k_qi : R.string.button_g_bi);
        settingItems.add(new TeacherInfoSubview.SettingItem("voice_switch", h.c(operatingSoundTitleRes), soundLanName, true, false));

        // These two rows use literal titles rather than string resources and appear only when
        // shouldShowAgreements allows it.
        if(AppContext.shouldShowAgreements(getHostActivity())) {
            settingItems.add(new TeacherInfoSubview.SettingItem("privacy", "隐私政策", "", true));
            settingItems.add(new TeacherInfoSubview.SettingItem("user_agreement", "服务使用协议", "", true));
        }

        String content = h.c(R.string.description_qchc);
        // The raw cache size is divided by 1024 twice before formatting, so 3,145,728 becomes 3.0
        // in the formatted text.
        if (AppContext.app.showCacheSize) {
            content = String.format(h.c(R.string.description_qchcdqyy_enq_s), AppContext.cacheManager.getCacheSize() / 1024.0 / 1024.0);
        }

        settingItems.add(new TeacherInfoSubview.SettingItem("cache", content, "", true));
        // Exactly one of the two version rows is added: "update" when a newer version exists,
        // otherwise "latestVersion", which carries the rapid-tap log upload. The last argument is
        // 1 for the update row and 0 for the current-version row.
        if(AppContext.app.hasNewVersion()) {
            String updateName = String.format(h.c(R.string.description_fxxbb_sub) + "%s", AppContext.app.getNewVersion().versionName);
            settingItems.add(new TeacherInfoSubview.SettingItem("update", updateName, h.c(R.string.description_djsj), true, false, 1));
        }else{
            settingItems.add(new TeacherInfoSubview.SettingItem("latestVersion", h.c(R.string.description_dqbb), AppContext.app.currentVersion.versionName + h.c(R.string.description_yszxbb), true, false, 0));
        }
    }

    /**
     * Adds the eye-mode row except in simple mode or for staff users; its value text comes from
     * the saved eyeCareMode.
     */
    private void addEyeModeItem()
    {
        if(AppContext.isSimpleMode()){
            return;
        }
        if(AppContext.UserRole.isStaff()){
            return;
        }
        String lanName = getEyeModeDesc(AppContext.settings.eyeCareMode);
        settingItems.add(new TeacherInfoSubview.SettingItem("eyemode", h.c(R.string.description_hyms), lanName, true, true));
    }

    /**
     * Modes 1, 2 and 3 each map to their own text; any other value, including 0 and -1, keeps the
     * default text set first.
     */
    private String getEyeModeDesc(int eyeCareMode)
    {
        String eyeModeDesc = h.c(R.string.description_wxz);
        switch (eyeCareMode) {
            case 1:
                eyeModeDesc = h.c(R.string.description_swfz);
                break;
            case 2:
                eyeModeDesc = h.c(R.string.description_ssfz);
                break;
            case 3:
                eyeModeDesc = h.c(R.string.description_sswfz);
                break;
        }
        return eyeModeDesc;
    }

    /**
     * A null role gives "-", while a role outside the three listed gives an empty string, which
     * the row's value view then hides.
     */
    private String getRoleDesc(eGroupRole role) {
        if(role == null) return "-";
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
        ReadPointModeSettingActivity.start(getHostActivity(), this::onReadPointResult);
    }

    /**
     * The result code is ignored; the list is always rebuilt so the read-point row shows the mode
     * saved by that screen.
     */
    private void onReadPointResult(int resultCode, Intent data)
    {
        reloadSettings();
    }

    private void onSettingsChanged(boolean result) {
        reloadSettings();
    }

    /**
     * The cache helper calls back through onSettingsChanged, which rebuilds the list so the cache
     * row's size text is recomputed.
     */
    public void openCacheManager() {
        MineSettingUtils.clearCache(getHostActivity(), this::onSettingsChanged);
    }


    /**
     * Turns the codes posted from the platform callbacks into toasts: 3 from onCancel, 4 from
     * onError and 5 from onComplete. Other codes show nothing, and false is returned in every
     * case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3: {

                ToastUtils.makeText(getHostActivity(), h.c(R.string.message_tst_author_operation_alrady_cancel), Toast.LENGTH_SHORT).show();
            }
            break;
            case 4: {

                ToastUtils.makeText(getHostActivity(), h.c(R.string.message_tst_author_operation_wrong), Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");

            }
            break;
            case 5: {

                ToastUtils.makeText(getHostActivity(), h.c(R.string.message_tst_author_success), Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");

            }
            break;
        }
        return false;
    }


    /**
     * A user-info action posts the success toast and a code-2 message, and after that a bind is
     * requested for any action using the platform's stored name, token and user id.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(5, this);
            sendAuthMessage(platform.getName(), platform.getDb().getUserId(), hashMap);
        }
        bindThirdParty(platform.getDb().getPlatformNname(), platform.getDb().getToken(), platform.getDb().getUserId(), true);
    }

    /**
     * Only the platform name travels in the message; the user id and result map are not put into
     * it.
     */
    private void sendAuthMessage(String platformName, String userId, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = platformName;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Names are matched ignoring case, so "QZone" becomes "QQ" and "WeChat" becomes "Weixin"; any
     * other name is sent unchanged.
     */
    private void bindThirdParty(String platformName, String token, String userId, boolean isBind) {
        // 统一第三方平台名称
        if (platformName.equalsIgnoreCase("qzone")) {
            platformName = "QQ";
        } else if (platformName.equalsIgnoreCase("wechat")) {
            platformName = "Weixin";
        }
        // A final copy is needed because the anonymous callback below captures it and platformName
        // is reassigned above.
        final String resolvedName = platformName;
        ServiceApi.userService.bindThirdParty(resolvedName, token, userId, false, new ServiceCallback<AuthResponse>() {

            // A success stores the auth, marks the matching QQ or Weixin flag on the profile,
            // saves it and rebuilds the list. A non-success with code -1005 shows the server's
            // message, other non-success codes show nothing, and an exception or null response
            // shows the bind-failed toast.
            @Override
            public void onFinish(AuthResponse r, Exception e) {
                if (e == null && r != null) {
                    if (r.isSucess()) {

                        AppContext.setAuth(r);
                        AppContext.setAuth(r);

                        ToastUtils.makeText(getHostActivity(), h.c(R.string.message_tst_bind_success), Toast.LENGTH_LONG).show();
                        currentUser = AppContext.UserRole;

                        if (resolvedName.equals("QQ")) {
                            currentUser.profile.hasQQ = true;
                        } else if (resolvedName.equals("Weixin")) {
                            currentUser.profile.hasWeixin = true;

                        }
                        AppContext.UserRole.profile.save();

                        reloadSettings();

                    } else if (r.code == -1005) {
                        ToastUtils.makeText(getHostActivity(), r.message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    ToastUtils.makeText(getHostActivity(), h.c(R.string.message_tst_bind_fail), Toast.LENGTH_LONG).show();
                }


            }

        });
    }

    /**
     * Only a user-info action posts the error toast, but the stack trace is printed for every
     * action.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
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
     * Rebuilds the rows from AppContext and then pushes them to the adapter; used after any change
     * that alters a row's value text.
     */
    private void reloadSettings()
    {
        loadSettingItems();
        refreshAdapter();
    }

    /**
     * Cancel buttons get these empty handlers, so cancelling changes no setting.
     */
    private static void onVoiceDialogCancel(View v)
    {}

    private static void onChatDialogCancel(View v)
    {}

    private static void onUpdateResult(boolean result)
    {}

    /**
     * Option 0 means sound on and option 1 off, and the preselection mirrors click_voice.
     */
    @SuppressLint("CheckResult")
    private void showVoiceSwitchDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
        dialog.setTitleText(h.c(R.string.title_operating_sound_settings));
        dialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        if (AppContext.settings.click_voice) {
            dialog.setSelectedOption(0);
        } else {
            dialog.setSelectedOption(1);
        }
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), SystemSettingSubview::onVoiceDialogCancel);
        dialog.setPositiveButton(h.c(R.string.button_q_ding), (v) -> onVoiceSwitchConfirmed(dialog, v));
        dialog.show();
    }

    /**
     * Only refreshAdapter runs here, without a rebuild; the sound row's switch reads click_voice
     * directly when bound, so a redraw shows the new state.
     */
    private void onVoiceSwitchConfirmed(ConfirmDialog dialog, View v)
    {
        if (dialog.getSelectedOption() == 0) {
            AppContext.clickSound.setState(1);
            AppContext.settings.click_voice = true;
            AppContext.settings.save();
            refreshAdapter();
        } else {
            AppContext.clickSound.setState(0);
            AppContext.settings.click_voice = false;
            AppContext.settings.save();
            refreshAdapter();
        }
    }

    /**
     * Uses two row layouts: the "voice_switch" row gets a switch, every other row gets a plain
     * item with a value, an arrow icon and a red dot.
     */
    public class SystemSettingAdapter extends BaseRecyclerAdapter<TeacherInfoSubview.SettingItem, RecyclerView.ViewHolder> {
        private final SystemSettingSubview.ItemClickListener itemClickListener;

        public SystemSettingAdapter(SystemSettingSubview.ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * View type 1 comes from getItemViewType for the sound row; every other type falls back to
         * the plain item holder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new SystemSettingAdapter.SwitchViewHolder(parent);
            }

            return new SystemSettingAdapter.ItemViewHolder(parent);
        }

        /**
         * Picks the bind method by holder class, so each row binds with the holder chosen in
         * onCreateViewHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SystemSettingAdapter.ItemViewHolder) {
                ((SystemSettingAdapter.ItemViewHolder) holder).bind(getItem(position));
                return;
            }
            if (holder instanceof SwitchViewHolder) {
                ((SwitchViewHolder) holder).bind(getItem(position));
                return;
            }
        }

        /**
         * Only the key "voice_switch" yields type 1; all other keys yield 0.
         */
        @Override
        public int getItemViewType(int position) {

            TeacherInfoSubview.SettingItem settingItem = getItem(position);
            if (settingItem.getKey().equals("voice_switch")) {
                return 1;
            }

            return 0;
        }


        /**
         * Holder for plain rows, which pass their taps to the fragment's listener.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView valueView;
            private ImageView iconView;
            private TextView redDotView;

            /**
             * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
             */
            public ItemViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_info_list_item_port, parent, false));
            }

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.user_info_items_name);
                valueView = itemView.findViewById(R.id.user_info_items_value);
                iconView = itemView.findViewById(R.id.user_info_items_icon);
                redDotView = itemView.findViewById(R.id.user_info_item_red_dot);

            }

            private void onItemClicked(TeacherInfoSubview.SettingItem settingItem, View v)
            {
                itemClickListener.onSystemSettingItemClick(settingItem);
            }

            /**
             * The click listener is set again on every bind, so a recycled view always reports the
             * item it shows now.
             */
            public void bind(TeacherInfoSubview.SettingItem settingItem) {

                itemView.setOnClickListener((v) -> onItemClicked(settingItem, v));
                // A title of one character or less hides the name view instead of showing it.
                if (settingItem.getTitle().length() > 1) {
                    nameView.setText(settingItem.getTitle());
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }

                // The arrow icon shows for toggleable rows except the two version rows, which keep
                // their value text without an arrow.
                if (settingItem.isToggleable() && !isUpdateItem(settingItem)) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                if (!settingItem.isVisible()) {
                    valueView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(settingItem.getValue())) {
                        valueView.setText(settingItem.getValue());
                        valueView.setVisibility(View.VISIBLE);
                    } else {
                        valueView.setVisibility(View.GONE);
                    }
                }

                // Checked rows use the theme color for their value text and unchecked rows the
                // assist color; this is set even when the value view is hidden.
                if (settingItem.isChecked()) {
                    valueView.setTextColor(h.a(R.color.ls_color_theme));
                } else {
                    valueView.setTextColor(h.a(R.color.ls_new_color_assist));
                }

                // Without a reminder the dot is GONE in compact mode, freeing its space, and
                // INVISIBLE otherwise, which keeps the row layout aligned.
                if (settingItem.getRemindFlag() > 0) {
                    redDotView.setVisibility(View.VISIBLE);
                    redDotView.setText("");
                } else {
                    boolean compact = AppContext.isCompactMode();
                    redDotView.setVisibility(compact ? View.GONE : View.INVISIBLE);
                }
            }

            private boolean isUpdateItem(TeacherInfoSubview.SettingItem item)
            {
                return "update".equals(item.getKey()) || "latestVersion".equals(item.getKey());
            }
        }

        /**
         * Holder for the sound row; it sets no row click listener, so the row acts only through
         * its switch.
         */
        class SwitchViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView valueView;
            private TextView redDotView;
            private SwitchButton switchView;

            public SwitchViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.system_setting_item_switch_port, parent, false));
            }

            public SwitchViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.user_info_items_name);
                valueView = itemView.findViewById(R.id.user_info_items_value);
                redDotView = itemView.findViewById(R.id.user_info_item_red_dot);
                switchView = itemView.findViewById(R.id.voice_switch);

            }

            /**
             * Saves the switch state straight away: on gives clickSound state 1, off gives state
             * 0, and click_voice is stored to match.
             */
            private static void onSwitchChanged(CompoundButton buttonView, boolean isChecked)
            {
                AppContext.clickSound.setState(isChecked ? 1:0);
                AppContext.settings.click_voice = isChecked;
                AppContext.settings.save();
            }

            /**
             * The listener is removed before setChecked and put back after, so showing the saved
             * state while binding does not fire onSwitchChanged and save again.
             */
            public void bind(TeacherInfoSubview.SettingItem settingItem) {
                if (settingItem.getTitle().length() > 1) {
                    nameView.setText(settingItem.getTitle());
                    nameView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setVisibility(View.GONE);
                }
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(AppContext.settings.click_voice);
                switchView.setOnCheckedChangeListener(SwitchViewHolder::onSwitchChanged);

            }

        }



    }

    /**
     * Time of the previous counted tap on the current-version row; starts at 0, so the first tap
     * is always treated as a slow one.
     */
    private long lastClickTime;
    /**
     * Number of quick taps in a row; -1 marks an upload in progress, during which taps are ignored
     * until onUploadFinished sets it back to 0.
     */
    private int clickCount=0;
    //连续快速点击后上传日志文件
    private void uploadLogs()
    {
        //正在上传
        if(clickCount==-1)
            return;
        // Tap counting example: tap one resets the count to 0, taps two to six, each under 500 ms
        // after the previous one, raise it to 5, and tap seven starts the upload. Up to three
        // parts are zipped and uploaded: the im folder and the live folder on the executor, and
        // the logger folder through MineSettingUtils. Each part that exists adds one callback to
        // the batch.
        if(clickCount==5) {
            clickCount=-1;
            ToastUtils.show(getHostActivity(), "开始上传");
            CallbackBatch batch = new CallbackBatch("uploadLog");
            StorageClient storageClient = new StorageClient();

            String tim = AppContext.app.rootPath+"thirdparty"+File.separator+"tim";
            LogZipper logZipper = new LogZipper();
            // Zip names carry a timestamp, so repeated uploads do not overwrite earlier archives.
            String outFilePathLive = AppContext.app.rootPath+"live_"+ LectureTimeUtils.timestamp() +".zip";
            if(new File(tim).exists()) {
                // The im and live parts zip on the executor and register their batch callbacks
                // there. An IOException while zipping registers a failed callback for that part.
                AppContext.app.executor.execute(()->uploadImLog(logZipper,tim ,batch,storageClient));
            }
            // The live log folder sits under the app's own directory in external storage, built
            // from the host package name.
            String liveFile = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android"+File.separator+"data"+File.separator+getHostActivity().getPackageName()+File.separator+"files"+ File.separator + "log"+File.separator + "liteav";
            if(new File(liveFile).exists()) {
                AppContext.app.executor.execute(()->uploadLiveLog(logZipper, liveFile,outFilePathLive ,batch,storageClient));
            }
            String loggerFilePath = AppContext.app.loggerPath;
            if(new File(loggerFilePath).exists()) {
                FinishCallback loggerCallback = batch.newCallback("uploadLog");
                String loggerOutFilePath = AppContext.app.rootPath+"logger_"+ LectureTimeUtils.timestamp() +".zip";
                MineSettingUtils.zipAndUpload(storageClient, logZipper, loggerFilePath, loggerOutFilePath, loggerCallback);
            }
            // The finish listener fires once the batch's callbacks have all reported, and it then
            // unblocks the tap counter.
            batch.setOnAllFinished(this::onUploadFinished);

        }else{
            // A tap 500 ms or more after the previous one starts the count again at 0 rather than
            // 1.
            long currentTime = System.currentTimeMillis();
            if(currentTime - lastClickTime < 500){
                //两次点击间隔小于500ms，点击次数+1
                clickCount++;
            }else{
                //间隔过长，重新计数
                clickCount = 0;
            }
            //记录本次点击的时间
            lastClickTime = currentTime;
        }

    }

    /**
     * The batch callback is created only after zipping succeeds; if zipping throws IOException, a
     * fresh callback reports failure so the batch still hears from this part.
     */
    private void uploadImLog(LogZipper logZipper, String tim, CallbackBatch batch, StorageClient storageClient) {
        String outFilePathIm = AppContext.app.rootPath+"im_"+ LectureTimeUtils.timestamp() +".zip";
        try {
            logZipper.zip(tim,outFilePathIm);
            FinishCallback im = batch.newCallback("im");
            storageClient.upload("log", outFilePathIm, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean isSuccess, String path) {
                    // The temporary zip is deleted before the result is reported, on success and
                    // on failure alike.
                    PasswordValidator.deleteFile(outFilePathIm);
                    if(isSuccess) {
                        im.onFinish(true);
                    }else{
                        im.onFinish(false);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            batch.newCallback("im").onFinish(false);
        }
    }
    /**
     * Works like uploadImLog, but the output path is chosen by the caller and the zip is deleted
     * after the result is reported.
     */
    private void uploadLiveLog(LogZipper logZipper, String liveFile, String outFilePathLive, CallbackBatch batch, StorageClient storageClient) {
        try {
            logZipper.zip(liveFile,outFilePathLive);
            FinishCallback live = batch.newCallback("live");
            storageClient.upload("log", outFilePathLive, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean isSuccess, String path) {
                    if(isSuccess) {
                        live.onFinish(true);
                    }else{
                        live.onFinish(false);
                    }
                    PasswordValidator.deleteFile(outFilePathLive);

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            batch.newCallback("live").onFinish(false);
        }
    }

    /**
     * The success toast appears only when the batch reports success, but the counter is reset in
     * both cases so the upload can be started again.
     */
    private void onUploadFinished(boolean success)
    {
        if(success)
            ToastUtils.show(getHostActivity(), "上传成功");
        clickCount=0;
    }



}
