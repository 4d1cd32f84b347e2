/*
 * Hosts a form for adding a user. The static start method puts the applicant and the optional
 * department in the intent, but hands the AddToQPInst item over through ObjectCache under
 * "user_key", and onCreate reads it back from there. The form is a UserInfoQPView attached to the
 * content container. The confirm button in the extra header forwards to its submit method, and the
 * caller receives the outcome through the result callback.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ObjectCache;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

public class AddUserInfoQPActivity extends ViewBaseActivity {

    /**
     * The item is put in ObjectCache under "user_key" instead of the intent, and onCreate reads
     * the same key, so the two strings must stay identical.
     */
    public static void start(BaseActivity activity, AddToQPInst item, SInstApplicant applicant, Department department, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, AddUserInfoQPActivity.class);
        intent.putExtra("kInstApplicant", applicant);
        // A null department adds no extra, so IntentExtras.get in onCreate has nothing to return
        // for it.
        if (department != null) {
            IntentExtras.put(intent, department);
        }
        ObjectCache.getInstance().put("user_key", item);
        activity.startForResult(intent, callback);
    }

    TextView tipView;

    private UserInfoQPView userInfoController;
    private SInstApplicant applicant;
    private Department department;

    private AddToQPInst addToQPInst;
    private ColorFiltButton confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before initUserInfoView, which passes addToQPInst to the form.
        addToQPInst = (AddToQPInst) ObjectCache.getInstance().get("user_key");
        setHeader(new TitleHeader(h.c(R.string.button_tjyh), true));
        department = IntentExtras.get(getIntent(), Department.class);
        applicant = (SInstApplicant) getIntent().getSerializableExtra("kInstApplicant");
        initUserInfoView();
    }


    private void initUserInfoView() {
        userInfoController = new UserInfoQPView(getBaseActivity(), tipView, addToQPInst, applicant, department);
        userInfoController.attachTo(addContentContainer(b_2.a(32), 0, 0, 0));


        // The confirm button lives in an extra header holder added after the form, not inside the
        // form view.
        ExtraHeaderHolder holder = new ExtraHeaderHolder();
        addHeaderHolder(holder);

        confirmButton = holder.addButton(h.c(R.string.button_w_cheng));
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        userInfoController.submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
