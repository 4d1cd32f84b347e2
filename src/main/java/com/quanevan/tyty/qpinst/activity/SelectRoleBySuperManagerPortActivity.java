/*
 * A portrait screen where a super manager picks the role to switch into: admin, teacher or
 * student. onCreate inflates the layout and reads the "kIsLogin" flag. initRole finds and wires
 * the role cards, the confirm button and the back button, and initViews turns the "kUserRole"
 * extra into a starting role and highlights it. A card click clears AppContext.UserRole, records
 * the new choice and redraws the highlight. Every click path except back outside the login flow
 * ends by passing selectedRole to the base class, and confirm calls the inherited switchRole.
 */
package com.quanevan.tyty.qpinst.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.eSuperSwitchRole;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;

import solid.ren.skinlibrary.b.h;

public class SelectRoleBySuperManagerPortActivity extends SelectRoleBySuperManagerActivity {

    private TextView schoolMasterDesc;
    private TextView studentDesc;
    private TextView teacherDesc;
    /**
     * The role that is highlighted now; it starts equal to initialRole and changes on each card
     * click.
     */
    private eSuperSwitchRole selectedRole;

    private AutoShadowLayout headerMasterShadow, studentShadow, teacherShadow;
    private ColorFiltButton sureSwitchBtn;

    private TextView titleTv, warningTv;
    private ConstraintLayout headerMasterBtn, teacherBtn, studentBtn;

    private eSuperSwitchRole initialRole;
    /**
     * Defaults to true, and so does the "kIsLogin" extra when it is absent; it decides whether
     * back closes this screen or returns to login.
     */
    private boolean isLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_manager_select_role_port);
        isLogin = getIntent().getBooleanExtra("kIsLogin", true);
        // initRole must run before initViews, because initViews calls updateRoleButtons, which
        // dereferences the shadow views that initRole assigns.
        initRole();
        initViews();
    }


    private void initRole() {
        titleTv = (TextView) findView(R.id.admin_switch_title_tv);
        headerMasterBtn = (ConstraintLayout) findView(R.id.select_header_master_btn);
        studentBtn = (ConstraintLayout) findView(R.id.select_student_btn);
        teacherBtn = (ConstraintLayout) findView(R.id.select_teacher_btn);

        headerMasterShadow = (AutoShadowLayout) findView(R.id.select_header_master_shadow);
        studentShadow = (AutoShadowLayout) findView(R.id.select_student_shadow);
        teacherShadow = (AutoShadowLayout) findView(R.id.select_teacher_shadow);

        schoolMasterDesc = (TextView) findView(R.id.select_role_school_master_btn);
        studentDesc = (TextView) findView(R.id.select_role_student_btn);
        teacherDesc = (TextView) findView(R.id.select_role_teacher_btn);
        sureSwitchBtn = (ColorFiltButton) findView(R.id.super_manager_sure_switch_role);
        // The activity itself listens to all three cards, the confirm button and the back button,
        // and onClick tells them apart by view id.
        sureSwitchBtn.setOnClickListener(this);
        studentBtn.setOnClickListener(this);
        headerMasterBtn.setOnClickListener(this);
        teacherBtn.setOnClickListener(this);
        warningTv = (TextView) findView(R.id.select_role_warning_tv);
        h.a(warningTv, R.string.description_admin_switch_role_desc);
        h.a(titleTv, R.string.title_select_role);
        h.a(schoolMasterDesc, R.string.description_school_master);
        h.a(studentDesc, R.string.description_student);
        // The teacher card is made visible only for business schools; otherwise its visibility
        // stays as the layout sets it.
        if (AppContext.PermissionConfig.isBusinessSchool()) {
            teacherShadow.setVisibility(View.VISIBLE);
            h.a(teacherDesc, R.string.description_teacher_experience);
        }
        findView(R.id.back_btn).setOnClickListener(this);
    }

    private void initViews() {
        String userRole = getIntent().getStringExtra("kUserRole");
        // A value equal to eGroupRole.groupTeacher's string form selects teacher, and
        // groupMember's selects student; an empty, missing or any other value falls back to admin.
        if (!TextUtils.isEmpty(userRole)) {
            if (eGroupRole.groupTeacher.toString().equals(userRole)) {
                // 老师
                this.initialRole = eSuperSwitchRole.teacher;
            } else if (eGroupRole.groupMember.toString().equals(userRole)) {
                // 学生
                this.initialRole = eSuperSwitchRole.student;
            } else {
                // 管理员
                this.initialRole = eSuperSwitchRole.admin;
            }
        } else {
            this.initialRole = eSuperSwitchRole.admin;
        }
        this.selectedRole = this.initialRole;
        updateRoleButtons(this.selectedRole);
    }


    @Override
    public void onClick(View v) {
        // Each card branch clears AppContext.UserRole before it records the choice, so cached role
        // data does not survive a change of selection.
        if (v.getId() == R.id.select_header_master_btn) {
            AppContext.UserRole.clear();
            selectedRole = eSuperSwitchRole.admin;
            updateRoleButtons(eSuperSwitchRole.admin);
        } else if (v.getId() == R.id.select_teacher_btn) {
            AppContext.UserRole.clear();
            selectedRole = eSuperSwitchRole.teacher;
            updateRoleButtons(eSuperSwitchRole.teacher);
        } else if (v.getId() == R.id.super_manager_sure_switch_role) {
            switchRole();
        } else if (v.getId() == R.id.select_student_btn) {
            AppContext.UserRole.clear();
            selectedRole = eSuperSwitchRole.student;
            updateRoleButtons(eSuperSwitchRole.student);
        } else if (v.getId() == R.id.back_btn) {
            // Outside the login flow, back just closes this screen and returns before
            // setSelectedRole; in the login flow it goes to login and still falls through to
            // setSelectedRole.
            if (!isLogin) {
                finish();
                return;
            }
            IntentExtras.backToLogin(getActivity());
        }
        // This runs after every branch except back with isLogin false, which returns early. It
        // passes the latest choice to the base class.
        setSelectedRole(selectedRole);
    }


    /**
     * Exactly one shadow ends up selected with stroke width 2, and the other two are unselected
     * with width 0. Any role value outside these three cases leaves the views unchanged.
     */
    private void updateRoleButtons(eSuperSwitchRole role) {
        switch (role) {
            case admin:
                headerMasterShadow.setSelected(true);
                headerMasterShadow.setStrokeWidth(2);
                teacherShadow.setSelected(false);
                teacherShadow.setStrokeWidth(0);
                studentShadow.setSelected(false);
                studentShadow.setStrokeWidth(0);
                break;
            case teacher:
                headerMasterShadow.setSelected(false);
                headerMasterShadow.setStrokeWidth(0);
                teacherShadow.setSelected(true);
                teacherShadow.setStrokeWidth(2);
                studentShadow.setSelected(false);
                studentShadow.setStrokeWidth(0);
                break;
            case student:
                headerMasterShadow.setSelected(false);
                headerMasterShadow.setStrokeWidth(0);
                teacherShadow.setSelected(false);
                teacherShadow.setStrokeWidth(0);
                studentShadow.setSelected(true);
                studentShadow.setStrokeWidth(2);
                break;
        }
    }
}
