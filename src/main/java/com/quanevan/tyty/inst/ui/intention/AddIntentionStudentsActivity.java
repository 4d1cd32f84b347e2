/*
 * Collects a name and phone number for a new intention student and submits them to the intention
 * service. onCreate builds the header, a vertical form with two inputs and a header button that
 * calls submit. submit checks the name first and then the phone, and stops at the first one that
 * fails. Only a successful response posts event 94 and closes the screen.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * 添加意向学员: the name and phone number of a new intention student; completing adds the student
 * and tells the intention lists (notification 94) to load again.
 */
public class AddIntentionStudentsActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, AddIntentionStudentsActivity.class));
    }

    /**
     * Same as start; both names open the screen the same way.
     */
    public static void launch(BaseActivity activity) {
        start(activity);
    }

    /**
     * Both inputs are created in onCreate and read only in submit, which can run only after
     * onCreate has wired the confirm button.
     */
    private EditText nameView;
    private EditText phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.title_yxxy), true));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setHint(h.c(R.string.description_qsrzsxm));
        phoneView = new EditText(this);
        phoneView.setHint(h.c(R.string.description_qsrsjh));
        // The phone input type only changes the keyboard; the text is still checked in submit.
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        form.addView(nameView);
        form.addView(phoneView);
        addContentContainer(0, 0, 0, 0).addView(form);

        ExtraHeaderHolder holder = new ExtraHeaderHolder();
        addHeaderHolder(holder);
        ColorFiltButton confirmButton = holder.addButton(h.c(R.string.button_w_cheng));
        confirmButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        String phone = phoneView.getText().toString().trim();
        // The text is trimmed first, so a name of only spaces counts as empty and the toast
        // repeats the name hint.
        if (TextUtils.isEmpty(name)) {
            showToast(h.c(R.string.description_qsrzsxm));
            return;
        }
        // checkPhone decides whether the phone is valid; on false submit returns without sending
        // any request.
        if (!IntentExtras.checkPhone(this, phone)) {
            return;
        }
        // The id argument is null because the student is new; FollowInfoPanel uses the same
        // argument type with an existing id to edit a student.
        ServiceApi.intentionService.addIntendUser(new EditIntendUserInfoArgu(null, name, phone), (response, e) -> {
            // If the check fails nothing more happens, so the screen stays open with the typed
            // input for another try.
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.button_t_jia))) {
                AppContext.AppModules.eventBus.post(94, null);
                finish();
            }
        });
    }
}
