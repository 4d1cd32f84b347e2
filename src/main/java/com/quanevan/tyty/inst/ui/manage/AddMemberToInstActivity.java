/*
 * Shows an applicant's name and phone, with a confirm button in an extra header; confirming
 * finishes with RESULT_OK and the applicant, whose name is replaced by the trimmed edited text
 * when that text is not empty. start packs the title, the applicant and three flags into the
 * intent, stores the adding helper in ObjectCache and launches for a result; onCreate reads these
 * back.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.Utils.ObjectCache;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * The details of a user about to be added to the institution (from the applicant record found
 * for the phone number): the name can be edited when editableInfo is set and the user is new.
 * Completing returns RESULT_OK with the applicant under "kInstApplicant". The adding helper
 * travels through ObjectCache, not in the intent.
 */
public class AddMemberToInstActivity extends ViewBaseActivity {

    /**
     * One fixed key, so each start overwrites the helper stored by the one before.
     */
    private static final String HELPER_KEY = "add_member_helper";

    public static void start(BaseActivity activity, String title, SInstApplicant applicant, AddUserUtils helper,
                             boolean forEmployee, boolean editableInfo, boolean waterMelonMember,
                             ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, AddMemberToInstActivity.class);
        intent.putExtra("kTitle", title);
        intent.putExtra("kInstApplicant", applicant);
        intent.putExtra("kForEmployee", forEmployee);
        intent.putExtra("kEditableInfo", editableInfo);
        intent.putExtra("kWaterMelonMember", waterMelonMember);
        ObjectCache.getInstance().put(HELPER_KEY, helper);
        // The callback hears the result that onConfirmClick sets.
        activity.startForResult(intent, callback);
    }

    public static void launch(BaseActivity activity, String title, SInstApplicant applicant, AddUserUtils helper,
                              boolean forEmployee, boolean editableInfo, boolean waterMelonMember,
                              ActivityLauncher.ActivityResultCallback callback) {
        start(activity, title, applicant, helper, forEmployee, editableInfo, waterMelonMember, callback);
    }

    private SInstApplicant applicant;
    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("kTitle");
        applicant = (SInstApplicant) getIntent().getSerializableExtra("kInstApplicant");
        // With no applicant extra an empty SInstApplicant is used, so the fields show no text and
        // the result still carries an object.
        if (applicant == null) {
            applicant = new SInstApplicant();
        }
        AddUserUtils helper = (AddUserUtils) ObjectCache.getInstance().get(HELPER_KEY);
        // The name is editable only when the flag is set and there is either no cached helper or
        // one that reports a new member; e.g. the flag set with a helper for an existing member
        // leaves the name locked.
        boolean editable = getIntent().getBooleanExtra("kEditableInfo", false) && (helper == null || helper.isNewMember());

        // An empty or missing title falls back to a fixed string resource.
        setHeader(new TitleHeader(TextUtils.isEmpty(title) ? h.c(R.string.title_tjyh) : title, true));

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setText(applicant.name);
        nameView.setEnabled(editable);
        form.addView(nameView);
        TextView phoneView = new TextView(this);
        phoneView.setText(applicant.phone);
        form.addView(phoneView);
        addContentContainer(0, 0, 0, 0).addView(form);

        ExtraHeaderHolder holder = new ExtraHeaderHolder();
        addHeaderHolder(holder);
        ColorFiltButton confirmButton = holder.addButton(h.c(R.string.button_w_cheng));
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Reads the field even when it is disabled; it then still holds the applicant's own name.
        String name = nameView.getText().toString().trim();
        // A blank entry keeps the applicant's old name, e.g. "  " trims to empty and changes
        // nothing.
        if (!TextUtils.isEmpty(name)) {
            applicant.name = name;
        }
        Intent data = new Intent();
        // Returned under the same key the intent used to pass it in.
        data.putExtra("kInstApplicant", applicant);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
