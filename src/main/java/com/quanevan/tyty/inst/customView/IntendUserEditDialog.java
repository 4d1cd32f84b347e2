/*
 * Builds its form in onCreate and checks and sends it in save. The form has two single-line
 * inputs, filled in from the SIntendUser, and a save button. save trims both entries and stops at
 * the first empty one, checking the name before the phone. Otherwise it sends the student's id
 * with the new name and phone. The shared SIntendUser is changed, and the dialog closed, only
 * inside the service callback and only when ResponseChecker.check returns true.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Edits the name and the phone of an intention student. Save sends them (intentionService.
 * editIntendUserInfo); on success the student object is updated and the dialog closes, so the
 * screen's dismiss listener can show the change.
 */
public class IntendUserEditDialog extends Dialog {

    /**
     * Kept apart from the dialog's own context because the toast and the response check take the
     * BaseActivity.
     */
    private final BaseActivity activity;
    private final SIntendUser intendUser;
    /**
     * Both inputs are only set in onCreate. save reads them and is reachable only from the button
     * made there.
     */
    private EditText nameInput;
    private EditText phoneInput;

    public IntendUserEditDialog(BaseActivity activity, SIntendUser intendUser) {
        super(activity);
        this.activity = activity;
        this.intendUser = intendUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(getContext());
        nameInput.setSingleLine(true);
        nameInput.setHint(h.c(R.string.description_comment_stu_name));
        nameInput.setText(intendUser.studentName);
        phoneInput = new EditText(getContext());
        phoneInput.setSingleLine(true);
        // The phone input type only picks the keyboard. The only check save makes on the phone is
        // that it is not empty.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint(h.c(R.string.description_qsrsjh));
        phoneInput.setText(intendUser.phone);
        Button saveButton = new Button(getContext());
        saveButton.setText(h.c(R.string.button_q_ding));
        saveButton.setOnClickListener(v -> save());
        layout.addView(nameInput);
        layout.addView(phoneInput);
        layout.addView(saveButton);
        setContentView(layout);
    }

    private void save() {
        // Trimming makes a blank-only entry count as empty. The trimmed values are the ones sent
        // and stored.
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // A missing name is flagged on the field itself and takes the focus, while a missing phone
        // only gets a toast.
        if (TextUtils.isEmpty(name)) {
            nameInput.requestFocus();
            nameInput.setError(h.c(R.string.description_comment_stu_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity, h.c(R.string.description_qsrsjh));
            return;
        }
        EditIntendUserInfoArgu argu = new EditIntendUserInfoArgu(intendUser.id, name, phone);
        ServiceApi.intentionService.editIntendUserInfo(argu, (response, e) -> {
            // When the check fails, the student object keeps its old values and the dialog stays
            // open, so the user can try again.
            if (ResponseChecker.check(activity, response, e, h.c(R.string.description_comment_stu_name), false)) {
                intendUser.studentName = name;
                intendUser.phone = phone;
                dismiss();
            }
        });
    }
}
