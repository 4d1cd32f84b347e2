/*
 * Lets the user join a class by typing an invitation code. Submitting checks the field, shows a
 * loading state and calls classService.joinByCode with the profile's user id. On a passing
 * response that carries a group, it opens that group's main page, posts event 69 and closes. start
 * picks this class or the portrait variant, and the layout is chosen the same way.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.JoinClassResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.AppContext.AppModules;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.qpinst.activity.ClassCodePortActivity;

import solid.ren.skinlibrary.b.h;

public class ClassCodeActivity extends BaseActivity implements View.OnClickListener {

    private ColorFiltImageView closeButton;
    private EditText codeEdit;
    private Button submitButton;

    public static void start(BaseActivity from ) {
        Intent intent = new Intent(from,
                VersionSelector.chooseClassWhenL(ClassCodeActivity.class, ClassCodePortActivity.class));
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(VersionSelector
                .chooseIntWhenL(R.layout.activity_class_code, R.layout.activity_class_code_port));

        initViews();
    }

    /**
     * The "no code" link is hidden, so only the close and submit buttons respond to taps.
     */
    private void initViews() {
        ((TextView)findView(R.id.redcode_title)).setText(h.c(R.string.title_jrbj));
        ((TextView)findView(R.id.ask_code_for_teacher_tv)).setText(h.c(R.string.description_tip_of_class_invitation_code));
        ((TextView)findView(R.id.redcode_no_code_tv)).setVisibility(View.GONE);
        closeButton = (ColorFiltImageView) findView(R.id.user_regist_redcode_close);
        closeButton.setOnClickListener(this);
        submitButton  = (Button) findView(R.id.redcode_button);
        submitButton.setText(h.c(R.string.button_jrbj));
        submitButton.setOnClickListener(this);
        codeEdit = (EditText) findView(R.id.redcode_edit);
    }

    /**
     * Dispatches by view id, since one listener serves both the submit and close buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.redcode_button) {
            joinClass();

        } else if (id == R.id.user_regist_redcode_close) {
            finish();
        }
    }

    private void joinClass() {
        // The empty check returns before showLoading, so no loading state is left open. A code of
        // only spaces is not empty and still goes to the server.
        if (TextUtils.isEmpty(codeEdit.getText())) {
            showToast(h.c(R.string.message_bjyqmbnwk));
            return;
        }

        showLoading();
        ServiceApi.classService.joinByCode(AppContext.UserRole.profile.userId, codeEdit.getText().toString(), new ServiceCallback<JoinClassResponse>() {
            @Override
            public void onFinish(JoinClassResponse joinClassResponse, Exception e) {
                // hideLoading follows the if, so it runs on success, on failure and when the
                // response has no group. In that last case the screen stays open.
                if ( ResponseChecker.check(getActivity(), joinClassResponse, e, h.c(R.string.message_jrbj), false, true)) {
                    if ( joinClassResponse.group != null) {
                        GroupMainActivity.start(getActivity(), joinClassResponse.group);

                        AppModules.eventBus.post(69, null);

                        finish();
                    }
                }

                hideLoading();
            }
        });

    }


}
