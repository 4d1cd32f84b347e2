/*
 * A subview form that collects a member's details before the member is added to an organization
 * through AddToQPInst. The form acts as that object's UserInfoViewHelper: qpInst fills in name,
 * phone, class, department and role through the setters, and reads birthday, gender type and email
 * through the getters. One onClick routes row taps to input dialogs or to qpInst's class and
 * department pickers. submit takes the new-member or existing-member path, and both finish the
 * host activity with a result code that depends on whether an intent came back.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.ui.manage.helper.UserInfoViewHelper;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.customView.GenderSelectDialog;
import com.quanevan.tyty.qpinst.customView.RoleSelectDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class UserInfoQPView extends BaseSubview implements View.OnClickListener, UserInfoViewHelper {

    private AddToQPInst qpInst;
    /**
     * Starts as qpInst's user role and changes through setRole or the role picker.
     */
    private eGroupRole role;

    private ViewGroup nameRow;
    private ViewGroup emailRow;
    private ViewGroup genderRow;
    private ViewGroup birthdayRow;
    private ViewGroup classRow;
    private ViewGroup departmentRow;
    private View dividerBelowDepartment;
    private ViewGroup roleRow;
    private View dividerBelowRole;

    private TextView nameView;
    private TextView phoneView;
    private TextView departmentView;
    private TextView classView;
    private TextView emailView;
    private TextView birthdayView;
    private TextView genderView;
    private TextView roleView;

    /**
     * Either null or a yyyy-MM-dd string made by setBirthday; qpInst reads it through getBirthday.
     */
    private String birthday;
    private String email;
    /**
     * The default gender label and genderType 0 are shown until the user picks a gender;
     * onGenderSelected always updates both together.
     */
    private String gender = h.c(R.string.button_nan);
    private int genderType = 0;
    private SInstApplicant applicant;
    private Department department;

    TextView headerView;

    /**
     * Only stores its arguments; the views and the wiring to qpInst are set up later, in
     * onInitView.
     */
    public UserInfoQPView(BaseActivity context, TextView headerView, AddToQPInst queue, SInstApplicant item, Department department) {
        super(context, R.layout.subview_user_info_port);

        this.headerView = headerView;
        this.qpInst = queue;
        this.applicant = item;
        this.department = department;
    }

    @Override
    protected void onInitView() {

        // group role
        role = this.qpInst.getUserRole();

        // rows
        nameRow = findView(R.id.name_rl);
        emailRow = findView(R.id.email_rl);
        genderRow = findView(R.id.gender_rl);
        birthdayRow = findView(R.id.birthday_rl);
        classRow = findView(R.id.class_rl);
        departmentRow = findView(R.id.depment_rl);
        dividerBelowDepartment = findView(R.id.divider_below_department);
        roleRow = findView(R.id.role_rl);
        dividerBelowRole = findView(R.id.divider_below_role);

        // The role row is hidden when the organization-schema permission is on, and its divider
        // follows the row's visibility.
        roleRow.setVisibility(AppContext.PermissionConfig.hasOrganizationSchema() ? View.GONE : View.VISIBLE);
        dividerBelowRole.setVisibility(roleRow.getVisibility());

        nameView = findView(R.id.baseinfo_name);
        phoneView = findView(R.id.baseinfo_phone);
        departmentView = findView(R.id.baseinfo_depment);
        classView = findView(R.id.baseinfo_class);
        emailView = findView(R.id.baseinfo_email);
        birthdayView = findView(R.id.baseinfo_birthday);
        genderView = findView(R.id.baseinfo_gender);
        roleView = findView(R.id.baseinfo_role);

        nameRow.setOnClickListener(this);
        emailRow.setOnClickListener(this);
        classRow.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        departmentRow.setOnClickListener(this);

        roleRow.setOnClickListener(this);

        // The views are all looked up before this object is handed to qpInst as its helper, so the
        // setters that qpInst calls have targets.
        qpInst.setApplicantData(applicant);
        qpInst.setViewHelper(this);
        qpInst.selectDefaultDepment(department);

        // Shows the default gender label, because no picker has run yet.
        genderView.setText(gender);
    }


    @Override
    public void release() {
        super.release();
    }

    // event handler
    @Override
    public void onClick(View v) {
        // Any clicked view that is not one of the rows falls through to submit, so any other view
        // using this listener acts as the submit button.
        if (v.getId() == R.id.name_rl) {
            showNameInput();
        } else if (v.getId() == R.id.email_rl) {
            showEmailInput();
        } else if (v.getId() == R.id.birthday_rl) {
            showBirthdayPicker(birthday);
        } else if (v.getId() == R.id.gender_rl) {
            showGenderPicker();
        } else if (v.getId() == R.id.class_rl) {
            selectClass();
        } else if (v.getId() == R.id.depment_rl) {
            selectDepartment();
        } else if (v.getId() == R.id.role_rl) {
            showRolePicker();
        } else {
            submit();
        }
    }

    private void selectDepartment() {
        qpInst.selectDepment();
    }

    private void selectClass() {
        // The current name text is passed to the class picker.
        String name = nameView.getText().toString().trim();
        qpInst.selectClass(name);
    }

    // email
    private void showEmailInput() {
        // Plain text input, limited to 30 characters.
        new InputDialog(getActivity(), "", h.c(R.string.description_qsrqyyx_hint), text->setEmail(text))
                .setInputType(InputType.TYPE_CLASS_TEXT).setMaxLength(30)
                .setLimitHint(String.format(h.c(R.string.description_qsrzyn_enq_s), 30)).show();
    }

    private void setEmail(String text) {
        // Empty input is ignored, so this dialog cannot clear an email once it is set.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        this.email = text;
        emailView.setText(text);
    }

    private void showBirthdayPicker(String birthday) {
        int year;
        int month;
        int day;
        if (!TextUtils.isEmpty(birthday)) {

            // A birthday shorter than 10 characters gets "-01" appended, so "1990-05" is parsed as
            // "1990-05-01".
            if (birthday.length() < 10) {
                birthday += "-01";
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.formatter.parse(birthday));

            year = calendar.get(Calendar.YEAR);
            // Calendar months start at zero, which is the month form the picker receives here.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // With no stored birthday, the picker starts on the date parts from getDateParts(-1),
            // with the month shifted down by one to match the zero-based month used in the branch
            // above.
            year = DateUtils.getDateParts(-1)[0];
            month = DateUtils.getDateParts(-1)[1] - 1;
            day = DateUtils.getDateParts(-1)[2];
        }

        // The same getDateParts(-1) values, with the same month shift, are also passed as the
        // picker's second set of year, month and day.
        DatePickerDialog.show(getActivity(), "",
                year, month, day,
                DateUtils.getDateParts(-1)[0],
                DateUtils.getDateParts(-1)[1] - 1,
                DateUtils.getDateParts(-1)[2],
                (date, v) -> onBirthdayPicked(date, v));
    }

    private void onBirthdayPicked(final Date date, final View v) {
        setBirthday(date);
    }

    private void setBirthday(final Date date) {
        // The date is stored as yyyy-MM-dd and shown with slashes, so "1990-05-01" displays as
        // "1990/05/01"; an empty result shows "-".
        String dateString = DateUtils.formatter.format(date, "yyyy-MM-dd");
        this.birthday = dateString;

        if (TextUtils.isEmpty(dateString)) {
            birthdayView.setText("-");
        } else {
            String newString = dateString.replace("-", "/");
            birthdayView.setText(newString);
        }
    }

    /*
     *  submit information
     * */
    public void submit() {
        // qpInst decides which path runs. New members send phone, name and nickname, while
        // existing members send only the phone.
        if (qpInst.isNewMember()) {
            addNewMember();
        } else {
            addExistingMember();
        }
    }

    private void addNewMember() {

        String phone = phoneView.getText().toString().trim();
        String nickname = nameView.getText().toString().trim();
        // The nickname comes from the name row's text, while the name comes from the applicant
        // data.
        String name = applicant.name;

        qpInst.addNewUserWithTime(getActivity(), phone, name, nickname,
                intent -> finishWithNewMemberResult(intent));
    }

    // finishes with the result of adding a new member
    private void finishWithNewMemberResult(Intent intent) {
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, so a null intent from qpInst
        // finishes as cancelled.
        getActivity().setResult(intent != null ? -1 : 0, intent);
        getActivity().finish();
    }

    private void addExistingMember() {
        String phone = phoneView.getText().toString().trim();

        qpInst.addExistUserWithTime(getActivity(), phone, intent -> finishWithResult(intent));
    }

    private void finishWithResult(Intent intent) {
        getActivity().setResult(intent != null ? -1 : 0, intent);
        getActivity().finish();
    }

    // nickname input
    private void setName(String text) {
        // The name is kept only in the view; addNewMember and selectClass read it back from there.
        nameView.setText(text);
    }

    protected void showNameInput() {
        // Same dialog pattern as the email input, but the limit is 50 characters.
        new InputDialog(getActivity(), "", h.c(R.string.description_qscndxm_hint), name->setName(name))
                .setInputType(InputType.TYPE_CLASS_TEXT).setMaxLength(50)
                .setLimitHint(h.c(R.string.description_set_nickname_num_limit)).show();
    }

    // interface implements
    @Override
    public void setUserName(String name) {
        // Empty values from qpInst are ignored, so whatever text was shown before stays.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
    }

    @Override
    public void setPhone(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }
    }

    @Override
    public void setClassText(final String className) {
        if (!TextUtils.isEmpty(className)) {
            classView.setText(className);
        }
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public int getGenderType() {
        return genderType;
    }

    @Override
    public void setClasses(List<SGroupInfo> groups) {
        if (groups != null && groups.size() > 0) {

            // Shows the first class title with the total count; for example, classes [Math, Art]
            // give "Math" and 2 to the format string. A null or empty list leaves the text as it
            // was.
            String groupStr = String.format(h.c(R.string.description_allclass_abbreviations), groups.get(0).title, groups.size());
            classView.setText(groupStr);
        }
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public void setDepartments(List<Department> departList) {
        if (departList != null && departList.size() > 0) {

            // Uses the same pattern as setClasses: the first department's name and the list size
            // go into the format string.
            String departStr = String.format(h.c(R.string.description_department_abbreviations), departList.get(0).name, departList.size());
            departmentView.setText(departStr);
        }
    }

    @Override
    public void setDepartment(Department depart) {
        if (depart != null) {
            departmentView.setText(depart.name);
        }
    }

    @Override
    public void setRole(eGroupRole userRole) {
        // The field takes even a null role, but the label changes only for a non-null one.
        this.role = userRole;
        if (userRole != null) {
            roleView.setText(AddToQPInst.getRoleText(userRole));
        }
    }

    // gender
    private void showGenderPicker() {
        // The current label is passed in as the dialog's starting choice.
        new GenderSelectDialog(getActivity(), gender, (index, s) -> onGenderSelected(index, s)).show();

    }

    private void onGenderSelected(final int index, final String s) {
        this.genderType = index;
        this.gender = s;
        genderView.setText(s);
    }

    private void showRolePicker() {
        RoleSelectDialog dlg = new RoleSelectDialog(getActivity());
        dlg.setRole(this.role);
        // The listener keeps the dialog so the chosen role can be read from it.
        dlg.setResultListener(choice -> onRoleChosen(dlg, choice));
        dlg.show();
    }

    private void onRoleChosen(RoleSelectDialog dlg, eChoice choice) {
        // Only an OK choice applies: the role is given to qpInst first, then the field and label
        // are updated.
        if (choice == eChoice.ok) {
            this.role = dlg.getRole();
            qpInst.setAddingUserRole(role);
            setRole(role);
        }
    }
}
