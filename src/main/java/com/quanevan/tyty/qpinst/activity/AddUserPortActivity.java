/*
 * Portrait screen for adding members to the current institution, with three paths driven by its
 * buttons. The share button opens an invite-code dialog for the current institution, unless the
 * profile's token type is username2. The copy button puts on the clipboard an address cut from the
 * configured OSS domain just after its first "com", which initViews computes into ossUrl before
 * any click can read it. The mobile button lets AddToQPInst pick a user, checks that user with the
 * service, and opens AddUserInfoQPActivity with a prefilled applicant.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CodeShareDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserQPUtils;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.BackPressedListener;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.ui.organizationSchema.AddUserInfoQPActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solid.ren.skinlibrary.b.h;

public class AddUserPortActivity extends ViewBaseActivity implements View.OnClickListener, BackPressedListener {


    /**
     * Opens the screen with no extras; everything it shows comes from global config and
     * AppContext.
     */
    public static void start(final BaseActivity context) {
        Intent intent = new Intent(context, AddUserPortActivity.class);
        context.startActivity(intent);
    }

    private TextView shareBtn;
    private TextView copyOssBtn;
    private TextView addUserByMobileBtn;
    private TextView codeTitleTv;
    private TextView ossTitleTv;
    private TextView ossUrlTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content layout must be set before initViews, because its findView lookups read views
        // from this layout.
        setContentLayout(R.layout.activity_add_user_port);

        this.setBackgroundImage(R.drawable.img_bg_addusers_portrait);

        TitleHeader header = new TitleHeader(h.c(R.string.title_tjcy), true);
        this.setHeader(header);

        initViews();
    }

    private void initViews() {
        shareBtn = (TextView) findView(R.id.share_btn);
        copyOssBtn = (TextView) findView(R.id.copy_oss_btn);
        addUserByMobileBtn = (TextView) findView(R.id.addUserByMobile);
        codeTitleTv = (TextView) findView(R.id.code_title_tv);
        ossTitleTv = (TextView) findView(R.id.oss_title_tv);
        ossUrlTv = (TextView) findView(R.id.oss_url_tv);

        shareBtn.setOnClickListener(this);
        copyOssBtn.setOnClickListener(this);
        addUserByMobileBtn.setOnClickListener(this);

        // Each title passes a full description, the grass-green color and a shorter phrase to
        // SpanHelper.highlight, and the result goes straight to its TextView.
        CharSequence codeTitle = SpanHelper.highlight(h.c(R.string.description_fxyqmjr), h.a(R.color.ls_qipei_grass_green_color), h.c(R.string.description_yqm));
        codeTitleTv.setText(codeTitle);

        CharSequence ossTitle = SpanHelper.highlight(h.c(R.string.description_tgglhtyjdrsycy), h.a(R.color.ls_qipei_grass_green_color), h.c(R.string.description_glht));
        ossTitleTv.setText(ossTitle);

        // For a source "abcomxy", the first "com" starts at index 2, so the end is 5 and the kept
        // text is "abcom"; with no match the whole domain is kept.
        ossUrl = substringUpToMatch(GlobalConfig.ServerUrlConfig.OssBaseDomain, "com");
        ossUrlTv.setText(String.format("地址:%s", ossUrl));

    }

    /**
     * Keeps the prefix of source that ends where findMatchEnd says; with no match that end is
     * source.length(), so the whole string comes back.
     */
    public String substringUpToMatch(String source, String regexPattern) {
        int endIndex = findMatchEnd(source, regexPattern);
        return source.substring(0, endIndex);
    }

    /**
     * Only the first match counts, since find() is called once. The end is the match start plus
     * the pattern's own character count, which equals the matched length for a literal pattern
     * such as "com".
     */
    public int findMatchEnd(String source, String regexPattern) {
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher matcher = pattern.matcher(source);

        if (matcher.find()) {
            return matcher.start() + regexPattern.length();
        }
        return source.length(); // 如果没有匹配项，返回整个字符串的长度
    }

    /**
     * A back press in the header just closes the screen; nothing is returned to the caller.
     */
    @Override
    public void backPressed() {
        finish();
    }

    /**
     * One listener serves all three buttons and routes by view id; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_btn) {
            showShareDialog();
        } else if (v.getId() == R.id.copy_oss_btn) {
            copyOssUrl();
        } else if (v.getId() == R.id.addUserByMobile) {
            addUserByMobile();
        }
    }

    /**
     * Set once in initViews and read by copyOssUrl, so the copied text is the displayed address
     * without its label prefix.
     */
    private String ossUrl;

    private void copyOssUrl() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通文本ClipData对象
        ClipData clipData = ClipData.newPlainText("url", ossUrl);
        // 将ClipData内容放到系统剪贴板中
        cm.setPrimaryClip(clipData);
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_copy_success));
    }

    /**
     * Control runs through two async callbacks: AddToQPInst.addUser hands back the entered user
     * string and any account info found, then checkApplicant decides the outcome. The checks run
     * in order, other institution first and then this one, so a user flagged for both gets only
     * the other-institution tip.
     */
    public void addUserByMobile() {
        AddToQPInst addToInst = new AddToQPInst(eManageType.employee);
        addToInst.addUser(getActivity(), new AddUserQPUtils.AddUserCallback() {
            @Override
            public void callabck(String user, UserInfoResponse response, Exception e) {
                ServiceApi.userService.checkApplicant(user, new ServiceCallback<ApplicantResponse>() {
                    @Override
                    public void onFinish(ApplicantResponse result, Exception e) {
                        if (result != null && result.inOtherInst()) {//他学校已经有该用户
                            TipDialog.showTip(getActivity(), h.c(R.string.message_alt_account_invailable_for_using_in_other_inst_comfirm_please), h.c(R.string.button_q_ding), null);
                            return;
                        }
                        if (result != null && result.inMyInst()) {//本学校已经有该用户
                            showToast(h.c(R.string.message_tst_the_user_is_already_in_the_school));
                            return;
                        }
                        // Only a successful check builds an applicant; a null result or any other
                        // failure goes to ResponseChecker with an empty message.
                        if (result != null && result.isSucess()) {
                            SInstApplicant applicant = new SInstApplicant();
                            String last4Phone = IntentExtras.formatPhone(user);
                            // With an existing account, the applicant copies that profile; name
                            // keeps the raw entered string in every branch.
                            if (response != null && response.user != null) {//该用户有账号
                                applicant.name = user;
                                applicant.niceName = UserNameFormatter.format(response.user);
                                applicant.gender = response.user.gender;
                                applicant.grade = response.user.grade;
                                applicant.school = response.user.school;
                                applicant.homeAddress = response.user.homeAddress;
                                applicant.birthday = response.user.birthday;
                            } else {
                                // Without an account, a phone-number entry also fills phone and
                                // gets a nickname made of the institution role's title followed by
                                // formatPhone's output; any other entry becomes its own nickname.
                                if (IntentExtras.isPhoneNumber(user)) {
                                    applicant.name = user;
                                    applicant.phone = user;
                                    applicant.niceName = AppContext.UserRole.institution.title + last4Phone;
                                } else {
                                    applicant.name = user;
                                    applicant.niceName = user;
                                }
                            }
                            // The result callback is empty, so nothing on this screen changes when
                            // the info screen finishes.
                            AddUserInfoQPActivity.start(getActivity(), addToInst, applicant, AppContext.currentInst, (resultCode, data) -> {

                            });
                        } else {
                            ResponseChecker.check(result, e, "");
                        }
                    }
                });
            }
        });
    }


    public void showShareDialog() {
        // A missing profile returns silently with no toast; the permission toast below is shown
        // only for username2 tokens.
        if (AppContext.UserRole.profile == null)
            return;
        if (AppContext.UserRole.profile.tokenType != eTokenType.username2) {
            CodeShareDialog codeDialog = new CodeShareDialog(getActivity(), AppContext.currentInst);
            codeDialog.setCallback(new CodeShareDialog.Callback() {
                @Override
                public void onCopySuccess() {
                    showToast(h.c(R.string.message_tst_copy_success));
                }

                @Override
                public void onResetSuccess() {
                    showToast(h.c(R.string.message_tst_department_request_code_reset_success));
                }

                // The loaded school code is ignored; only copy and reset results produce toasts
                // here.
                @Override
                public void onCodeLoaded(String schoolCode) {

                }
            });
            codeDialog.show();
        } else {
            showToast(h.c(R.string.message_tst_visitors_without_permission));//游客没有这个权限
        }
    }
}
