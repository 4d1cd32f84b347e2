/*
 * Lets the user pick a group role with radio buttons and reports the choice to optional listeners.
 * Callers set simpleMode, selectedRole, hideStudentRole, showSaler and title before the dialog is
 * shown, because onCreate reads them once while building the view. onCreate chooses one of three
 * sets of role bindings (simple, organisation manager, or full). RadioGroupBinder then writes each
 * tapped role into selectedRole, and confirm or cancel tells both listeners and dismisses.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ActivityDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * The radio field names do not match the roles they carry; the role bound in onCreate decides what
 * each button returns.
 */
public class SetUserRoleDialog extends ActivityDialog {

    Activity activity;

    /**
     * Mirrors the value last passed to setCancelable so onKeyDown can check it.
     */
    boolean cancelable = true;

    public SetUserRoleDialog(BaseActivity baseActivity) {
        super(baseActivity, R.style.DiscoverDialog);
        activity = baseActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // VersionSelector picks one of two layouts, and every branch below expects the ids from
        // either one.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.dialog_set_user_role, R.layout.dialog_set_user_role_port));
        ViewUtils.setupDialog(activity, this);

        mainLayout = findViewById(R.id.set_user_role_main_layout);
        titleText = (TextView) findViewById(R.id.set_user_role_title_tv);

        // Falls back to the default title string when no title was set.
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        else
            titleText.setText(solid.ren.skinlibrary.b.h.c(R.string.title_szyhw));

        line1Layout = (AutoLinearLayout) findViewById(R.id.line1_layout);
        line2Layout = (AutoLinearLayout) findViewById(R.id.line2_layout);
        line3Layout = (AutoLinearLayout) findViewById(R.id.line3_layout);
        RadioGroupBinder<eGroupRole> roleRadioGroupBinder = new RadioGroupBinder<>();

        managerRadio = (CustomLayoutRadioButton) findViewById(R.id.user_role_manager);
        jiaowuChargeRadio = (CustomLayoutRadioButton) findViewById(R.id.user_role_jiaowu_charge);
        teacherChargeRadio = (CustomLayoutRadioButton) findViewById(R.id.user_role_teacher_charge);
        teacherRadio = (CustomLayoutRadioButton) findViewById(R.id.user_role_teacher);
        studentRadio = (CustomLayoutRadioButton) findViewById(R.id.user_role_student);
        studentParentLayout = (AutoRelativeLayout) findViewById(R.id.user_role_student_parent);
        salerRadio = (CustomLayoutRadioButton) findViewById(R.id.user_role_saler);

        // Simple mode uses only the first two buttons, for groupTeacher and groupMember, and hides
        // rows 2 and 3. hideStudentRole hides the groupMember button.
        if (simpleMode) {
            roleRadioGroupBinder.bind(managerRadio, solid.ren.skinlibrary.b.h.c(R.string.button_l_shi), eGroupRole.groupTeacher);
            roleRadioGroupBinder.bind(jiaowuChargeRadio, solid.ren.skinlibrary.b.h.c(R.string.button_x_yuan), eGroupRole.groupMember);
            // A selectedRole that no button in the chosen mode carries (for example groupAdmin in
            // simple mode) checks nothing, but it stays in selectedRole and is still returned on
            // confirm.
            if (selectedRole == eGroupRole.groupTeacher)
                managerRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupMember)
                jiaowuChargeRadio.setChecked(true);

            line3Layout.setVisibility(View.GONE);
            line2Layout.setVisibility(View.GONE);
            jiaowuChargeRadio.setVisibility(hideStudentRole?View.GONE:View.VISIBLE);
        }
        // 机构管理员：教务 分馆管理员 老师 学员
        else if (AppContext.UserRole.isOrgManager()) {
            roleRadioGroupBinder.bind(managerRadio, solid.ren.skinlibrary.b.h.c(R.string.button_role_jiaowu), eGroupRole.groupEducator);
            roleRadioGroupBinder.bind(jiaowuChargeRadio, solid.ren.skinlibrary.b.h.c(R.string.button_fgly), eGroupRole.groupHeadTeacher);
            roleRadioGroupBinder.bind(teacherChargeRadio, solid.ren.skinlibrary.b.h.c(R.string.button_l_shi), eGroupRole.groupTeacher);
            roleRadioGroupBinder.bind(teacherRadio, solid.ren.skinlibrary.b.h.c(R.string.button_x_yuan), eGroupRole.groupMember);
            if (selectedRole == eGroupRole.groupHeadTeacher)
                jiaowuChargeRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupTeacher)
                teacherChargeRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupMember)
                teacherRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupEducator)
                managerRadio.setChecked(true);

            line3Layout.setVisibility(View.GONE);
            teacherRadio.setVisibility(hideStudentRole?View.GONE:View.VISIBLE);
        }
        // 管理员 教务 分馆管理员 老师 学员 销售
        else {
            roleRadioGroupBinder.bind(managerRadio, solid.ren.skinlibrary.b.h.c(R.string.button_gly), eGroupRole.groupAdmin);
            roleRadioGroupBinder.bind(jiaowuChargeRadio, solid.ren.skinlibrary.b.h.c(R.string.button_role_jiaowu), eGroupRole.groupEducator);
            roleRadioGroupBinder.bind(teacherChargeRadio, solid.ren.skinlibrary.b.h.c(R.string.button_fgly), eGroupRole.groupHeadTeacher);
            roleRadioGroupBinder.bind(teacherRadio, solid.ren.skinlibrary.b.h.c(R.string.button_l_shi), eGroupRole.groupTeacher);
            roleRadioGroupBinder.bind(studentRadio, solid.ren.skinlibrary.b.h.c(R.string.button_x_yuan), eGroupRole.groupMember);
            roleRadioGroupBinder.bind(salerRadio, solid.ren.skinlibrary.b.h.c(R.string.button_x_shou), eGroupRole.saler);
            if (selectedRole == eGroupRole.groupMember)
                studentRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupTeacher)
                teacherRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupHeadTeacher)
                teacherChargeRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupAdmin)
                managerRadio.setChecked(true);
            else if (selectedRole == eGroupRole.groupEducator)
                jiaowuChargeRadio.setChecked(true);
            else if (selectedRole == eGroupRole.saler)
                salerRadio.setChecked(true);

            studentParentLayout.setVisibility(hideStudentRole?View.GONE:View.VISIBLE);
            salerRadio.setVisibility(showSaler?View.VISIBLE:View.GONE);
            // Row 3 is hidden only when both of its parts are off. For example, hideStudentRole
            // true and showSaler false gives GONE, and either one flipped gives VISIBLE.
            line3Layout.setVisibility(hideStudentRole && !showSaler?View.GONE:View.VISIBLE);
        }
        // The listener is attached after the initial check, so selectedRole starts as the caller's
        // value and changes only from this callback or setSelectedRole.
        roleRadioGroupBinder.setOnTypeSelectedListener(this::onRoleSelected);

        cancelButton = findViewById(R.id.set_user_role_cancel_btn);
        cancelButton.setOnClickListener(this::onCancelClick);

        confirmButton = findViewById(R.id.set_user_role_confirm_btn);
        confirmButton.setOnClickListener(this::onConfirmClick);
        setCanceledOnTouchOutside(false);
    }

    private void onRoleSelected(eGroupRole role) {
        selectedRole = role;
    }

    /**
     * Both listeners can be set and both are called. The role listener gets a null role on cancel.
     */
    private void onCancelClick(View v) {
        if (null != choiceListener)
            choiceListener.onChoice(eChoice.cancel);
        if (null != roleListener)
            roleListener.onRoleChoice(eChoice.cancel, null);
        dismiss();
    }

    /**
     * Reports the current selectedRole, which is groupMember if neither the caller nor the user
     * chose another.
     */
    private void onConfirmClick(View v) {
        if (null != choiceListener)
            choiceListener.onChoice(eChoice.ok);
        if (null != roleListener)
            roleListener.onRoleChoice(eChoice.ok, selectedRole);
        dismiss();
    }

    /**
     * Also stores the flag, since onKeyDown reads this field.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /**
     * When cancelable, back calls hide() instead of dismiss(), so no listener is told, the
     * activity reference is kept and the method returns true. In every other case it returns false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                hide();
                return true;
            }
        }
        return false;
    }

    public interface ChoiceListener {
        void onChoice(eChoice choice);
    }

    public void setChoiceListener(ChoiceListener listener) {
        this.choiceListener = listener;
    }

    public interface RoleChoiceListener {
        void onRoleChoice(eChoice choice, eGroupRole role);
    }

    public void setRoleListener(RoleChoiceListener listener) {
        this.roleListener = listener;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setSelectedRole(eGroupRole role) {
        selectedRole = role;
    }

    public eGroupRole getSelectedRole() {
        return selectedRole;
    }

    /**
     * Drops the activity reference; hide() does not.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    public void setHideStudentRole(boolean hideStudentRole) {
        this.hideStudentRole = hideStudentRole;
    }

    public void setShowSaler(boolean saler) {
        this.showSaler = saler;
    }

    View mainLayout;
    TextView titleText;
    View cancelButton;
    View confirmButton;

    ChoiceListener choiceListener;
    RoleChoiceListener roleListener;

    private AutoLinearLayout line1Layout, line2Layout, line3Layout;
    private CustomLayoutRadioButton managerRadio, jiaowuChargeRadio, teacherChargeRadio, teacherRadio, studentRadio;
    private AutoRelativeLayout studentParentLayout;
    /**
     * Read only in onCreate, so it must be set before the dialog is shown.
     */
    String title;
    private boolean simpleMode;
    /**
     * Starts as groupMember, so confirming without any choice reports that role.
     */
    private eGroupRole selectedRole = eGroupRole.groupMember;

    private boolean hideStudentRole = false;
    private boolean showSaler = false;
    private CustomLayoutRadioButton salerRadio;
}
