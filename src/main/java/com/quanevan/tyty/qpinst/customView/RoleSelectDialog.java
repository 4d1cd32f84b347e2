/*
 * A full-screen dialog for choosing a group role (admin, teacher or member) and confirming or
 * cancelling. A caller may call setRole before the dialog is shown to choose which option starts
 * checked. onCreate picks a layout through VersionSelector and sets the title, using the default
 * string when no title is set. It registers three radio options, each tied to an eGroupRole, then
 * shows rows 1 and 3 and hides row 2. Checking an option only updates the role field. Confirm and
 * cancel each notify whichever listeners are set, then dismiss.
 */
package com.quanevan.tyty.qpinst.customView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class RoleSelectDialog extends ActivityDialog {

    public RoleSelectDialog(BaseActivity activity) {
        super(activity, R.style.DiscoverDialog);
        // Kept separately for ViewUtils.setupDialog in onCreate; dismiss clears it.
        this.activity = activity;
    }

    Activity activity;

    View mainLayout;
    TextView titleView;
    private CustomLayoutRadioButton adminButton, jiaowuChargeButton, teacherChargeButton,
            teacherButton, studentButton, salerButton;
    View cancelButton;
    View confirmButton;

    /**
     * Mirrors setCancelable so that onKeyDown knows whether the back key may close the dialog.
     */
    boolean cancelable = true;
    RoleResultListener resultListener;
    RoleChoiceListener choiceListener;

    /**
     * The default of groupMember makes the student option start checked unless setRole is called
     * before onCreate.
     */
    private eGroupRole role = eGroupRole.groupMember;
    private boolean pending = false;

    private AutoLinearLayout line1Layout, line2Layout, line3Layout;
    private AutoRelativeLayout studentParentLayout;

    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        setContentView(VersionSelector.chooseIntWhenL(R.layout.dialog_set_user_role, R.layout.dialog_set_user_role_qp_port));
        ViewUtils.setupDialog(activity,this);

        mainLayout = findViewById(R.id.set_user_role_main_layout);
        titleView = (TextView) findViewById(R.id.set_user_role_title_tv);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(h.c(R.string.title_szyhw));
        }

        line1Layout = (AutoLinearLayout) findViewById(R.id.line1_layout);
        line2Layout = (AutoLinearLayout) findViewById(R.id.line2_layout);
        line3Layout = (AutoLinearLayout) findViewById(R.id.line3_layout);


        RadioGroupBinder<eGroupRole> radioGroupBinder = new RadioGroupBinder<>();
        adminButton = findViewById(R.id.user_role_manager);
        jiaowuChargeButton = findViewById(R.id.user_role_jiaowu_charge);
        teacherChargeButton = findViewById(R.id.user_role_teacher_charge);
        teacherButton = findViewById(R.id.user_role_teacher);
        studentButton = findViewById(R.id.user_role_student);
        studentParentLayout = findViewById(R.id.user_role_student_parent);
        salerButton = findViewById(R.id.user_role_saler);
        radioGroupBinder.addOptionWithValue(adminButton, h.c(R.string.button_gly), eGroupRole.groupAdmin);
        radioGroupBinder.addOptionWithValue(teacherButton, h.c(R.string.button_l_shi), eGroupRole.groupTeacher);
        radioGroupBinder.addOptionWithValue(studentButton, h.c(R.string.button_x_yuan), eGroupRole.groupMember);

        // Only the three registered roles get a checked option. Any other role leaves nothing
        // checked, yet confirm still reports that role unchanged.
        if (role == eGroupRole.groupAdmin) {
            adminButton.setChecked(true);
        } else if (role == eGroupRole.groupTeacher) {
            teacherButton.setChecked(true);
        }  else if (role == eGroupRole.groupMember) {
            studentButton.setChecked(true);
        }

        line1Layout.setVisibility(View.VISIBLE);
        line2Layout.setVisibility(View.GONE);
        line3Layout.setVisibility(View.VISIBLE);

        // A selection is only stored here; nothing reaches the listeners until confirm is pressed.
        radioGroupBinder.setOnCheckedListener(this::applyRole);

        cancelButton = findViewById(R.id.set_user_role_cancel_btn);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton = findViewById(R.id.set_user_role_confirm_btn);
        confirmButton.setOnClickListener(this::onConfirmClick);

        // Touches outside are ignored, so the dialog closes only through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
    }

    private void applyRole(eGroupRole role) {
        this.role = role;
    }

    private void onCancelClick(View v) {
        if (null != resultListener) {
            resultListener.onResult(eChoice.cancel);
        }
        if (null != choiceListener) {
            // Cancel passes null as the role, so choice listeners must not rely on the type
            // argument in the cancel case.
            choiceListener.onChoice(eChoice.cancel, null);
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (null != resultListener) {
            resultListener.onResult(eChoice.ok);
        }
        if (null != choiceListener) {
            // Reports the last checked option, or the value from setRole if the user never changed
            // the selection.
            choiceListener.onChoice(eChoice.ok, role);
        }
        dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When cancelable, back hides the dialog instead of dismissing it. Neither listener fires
        // and the activity reference is kept. When not cancelable, false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                hide();
                return true;
            }
        }
        return false;
    }

    public interface RoleChoiceListener {
        void onChoice(eChoice result, eGroupRole type);
    }

    public interface RoleResultListener {
        void onResult(eChoice result);
    }

    public void setResultListener(RoleResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setRole(eGroupRole role) {
        this.role = role;
    }

    public eGroupRole getRole() {
        return role;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The activity reference is dropped only on a real dismiss; the hide() call in onKeyDown
        // does not reach this.
        this.activity = null;
    }
}
