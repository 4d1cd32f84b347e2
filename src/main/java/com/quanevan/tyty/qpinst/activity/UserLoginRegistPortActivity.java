/*
 * Portrait login/register screen built on UserLoginRegistActivity. It supplies the portrait layout
 * and ties both the privacy requirement and the agreement display to
 * AppContext.isAgreementEnabled. After the parent applies the login mode, official builds relabel
 * the register button and hide forgot-password, the tencent login layout and quick login. When the
 * agreement is shown, the checkbox state is mirrored into privacyAgreed and the agreement text
 * gets two highlighted, clickable titles.
 */
package com.quanevan.tyty.qpinst.activity;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserLoginRegistActivity;

import solid.ren.skinlibrary.b.h;

public class UserLoginRegistPortActivity extends UserLoginRegistActivity {

    @Override
    public int getLayoutId() {
        return R.layout.user_enter_layout_portrait;
    }

    @Override
    protected boolean requirePrivacyAgreement() {
        return AppContext.isAgreementEnabled();
    }

    @Override
    protected void applyLoginMode(boolean loginMode) {
        super.applyLoginMode(loginMode);

        if (AccessGuard.isOfficialBuild()) {
            registerText.setText(h.c(R.string.button_regist));

            forgotPasswordText.setVisibility(View.GONE);

            findViewById(R.id.tencent_login_layout).setVisibility(View.GONE);
            quickLoginText.setVisibility(View.GONE);
        }

        if (showAgreement()) {
            // The two bracketed titles passed last must appear verbatim in the full sentence so
            // that they can be styled with the theme colour.
            SpannableStringBuilder summary = SpanHelper.buildAgreementSpan(this, isPlainAgreementText(), "我已阅读并同意《隐私政策》和《服务使用协议》。",
                    h.a(R.color.ls_color_theme), "《隐私政策》", "《服务使用协议》");
            agreementLayout.setVisibility(View.VISIBLE);
            agreementCheckBox.setOnCheckedChangeListener((this::onAgreementChecked));
            agreementText.setText(summary);
            // Deferred with post so gravity and LinkMovementMethod apply after the current pass;
            // without the movement method, the spans would not respond to taps.
            agreementText.post(this::enableAgreementLinks);
        }
    }

    private void onAgreementChecked(CompoundButton compoundButton, boolean checked) {
        // privacyAgreed follows the checkbox exactly, becoming false again when it is unchecked.
        if (checked)
            super.privacyAgreed = true;
        else
            super.privacyAgreed = false;
    }

    private void enableAgreementLinks() {
        agreementText.setGravity(Gravity.LEFT);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected boolean showAgreement() {
        return AppContext.isAgreementEnabled();
    }

    @Override
    public boolean isPlainAgreementText() {
        // Passed as the plain-text argument to buildAgreementSpan, so this screen always requests
        // the styled agreement text.
        return false;
    }
}
