/*
 * Shows one user's profile in an editable subview and sends each edit to the user, department,
 * role and upload services. The constructor stores the SUser, initView looks up the row views, and
 * bindUserInfo fills the rows, then starts the department and group loads. The permission checks
 * in initView and bindUserInfo decide which rows get edit icons and click listeners. onClick
 * routes each tapped row to a dialog or picker, and the service callbacks update the shared user
 * model and the matching text only after the response check passes. Departments and groups arrive
 * asynchronously, so those rows fill in after the rest.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.gson_UpdateUserInfoArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ActionSheetDialog;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.assign.ClassAssigner;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.customView.GenderSelectDialog;
import com.quanevan.tyty.qpinst.customView.RoleSelectDialog;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.ModifyPhoneDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Every edit row and both operation buttons share this class as their click listener, so onClick
 * must handle each view id that bindUserInfo registers.
 */
public class UserInfoEditView extends BaseSubview implements View.OnClickListener {
    /**
     * Holds the profile being shown; applyUser replaces it with the server's copy after a
     * successful email, gender or birthday update.
     */
    private SUser user;

    private CircleImageView headPhoto;
    private TextView nameText, emailText, genderText, birthdayText, phoneText, classText, roleText, usernameText,departmentText;
    private TextView resetPasswordButton, dimissionButton;
    private LinearLayout operationLayout;
    private ImageView headEditIcon,
            nameEditIcon,
            phoneEditIcon,
            departmentEditIcon,
            classEditIcon,
            emailEditIcon,
            birthdayEditIcon,
            genderEditIcon,
            roleEditIcon;

    private View headLayout,
            nameLayout,
            groupLayout,
            roleLayout,phoneLayout,departmentLayout,
            roleDivider,departmentDivider,
            emailLayout,
            birthdayLayout,
            genderLayout,
            dimissionDivider;

    /**
     * Created on first use and reused for later photo prompts; release dismisses it and clears it.
     */
    private ActionSheetDialog photoDialog;

    /**
     * Closes a still-open photo sheet before the base release so the dialog does not outlive this
     * subview.
     */
    @Override
    public void release() {
        if(photoDialog != null && photoDialog.isShowing()){
            photoDialog.dismiss();
            photoDialog = null;
        }
        super.release();
    }

    @Override
    protected void initView() {
        headPhoto = (CircleImageView) findView(R.id.baseinfo_head_photo);
        headEditIcon = findView(R.id.head_photo_edit_icon);
        headLayout = findView(R.id.layout_head);

        nameText = findView(R.id.baseinfo_name);
        nameEditIcon = findView(R.id.name_edit_icon);
        nameLayout = findView(R.id.layout_name);

        usernameText = findView(R.id.baseinfo_username);

        phoneText = findView(R.id.baseinfo_phone);
        phoneEditIcon = findView(R.id.phone_edit_icon);
        phoneLayout = findView(R.id.layout_phone);

        departmentText = findView(R.id.baseinfo_depment);
        departmentEditIcon = findView(R.id.depment_edit_icon);
        departmentLayout = findView(R.id.layout_department);
        departmentDivider = findView(R.id.divider_department);

        roleText = findView(R.id.baseinfo_role);
        roleEditIcon = findView(R.id.role_edit_icon);
        roleLayout = findView(R.id.layout_role);
        roleDivider = findView(R.id.divider_role);

        classText = findView(R.id.baseinfo_class);
        classEditIcon = findView(R.id.class_edit_icon);
        groupLayout = findView(R.id.layout_group);

        emailText = findView(R.id.baseinfo_email);
        emailEditIcon = findView(R.id.email_edit_icon);
        emailLayout = findView(R.id.layout_email);

        birthdayText = findView(R.id.baseinfo_birthday);
        birthdayEditIcon = findView(R.id.birthday_edit_icon);
        birthdayLayout = findView(R.id.layout_birthday);

        genderText = findView(R.id.baseinfo_gender);
        genderEditIcon = findView(R.id.gender_edit_icon);
        genderLayout = findView(R.id.layout_gender);

        operationLayout = findView(R.id.layout_operation);
        resetPasswordButton = findView(R.id.button_reset_password);
        dimissionButton = findView(R.id.button_handle_dimission);
        dimissionDivider = findView(R.id.divider_dimission);
        // With an organization schema the role row is hidden, and the dimission button is shown
        // only for users who are neither sample accounts nor admins; without a schema the role row
        // shows and dimission is hidden.
        if(AppContext.PermissionConfig.hasOrganizationSchema()){
            roleLayout.setVisibility(View.GONE);
            dimissionButton.setVisibility(user.isSampleStudentOrTeacher() || user.isAdmin() ? View.GONE : View.VISIBLE);
        }else{
            roleLayout.setVisibility(View.VISIBLE);
            dimissionButton.setVisibility(View.GONE);
        }
        // Each divider copies its row's final visibility, so this must run after both branches
        // above.
        roleDivider.setVisibility(roleLayout.getVisibility());
        dimissionDivider.setVisibility(dimissionButton.getVisibility());

        bindUserInfo();
    }

    public UserInfoEditView(BaseActivity context, SUser user) {
        super(context, R.layout.subview_user_info_check_edit);
        this.user = user;
    }

    /**
     * Fills every field from the user model, starts the asynchronous department and group loads,
     * then wires edit listeners according to the viewer's permissions.
     */
    private void bindUserInfo() {
        AppContext.imageLoader.displayAvatar(user.photourl, headPhoto, user.nickname);

        nameText.setText(user.nickname);
        usernameText.setText(textOrDefault(user.username));
        phoneText.setText(textOrDefault(user.mobile));
        loadDepartments();
        roleText.setText(AddToQPInst.getRoleText(user.role));
        loadGroups();
        emailText.setText(!TextUtils.isEmpty(user.email) ? user.email : h.c(R.string.description_wsz));
        // Dashes become slashes for display, so a stored "1990-05-01" shows as "1990/05/01".
        birthdayText.setText(!TextUtils.isEmpty(user.birthday) ? user.birthday.replace("-", "/") : h.c(R.string.description_wsz));
        // Gender "0" maps to the description_nan text; any other value maps to description_nv.
        if (user.gender.equals("0")) {
            genderText.setText(h.c(R.string.description_nan));
        } else {
            genderText.setText(h.c(R.string.description_nv));
        }

        // Only managers get the edit icons, the operation buttons and the row listeners; for
        // everyone else the rows stay inert.
        if (AppContext.UserRole.canManageUsers()) {
            setEditIconsVisibility(View.VISIBLE);

            operationLayout.setVisibility(View.VISIBLE);
            resetPasswordButton.setOnClickListener(this);
            dimissionButton.setOnClickListener(this);

            headLayout.setOnClickListener(this);
            nameLayout.setOnClickListener(this);
            departmentLayout.setOnClickListener(this);
            groupLayout.setOnClickListener(this);
            emailLayout.setOnClickListener(this);
            birthdayLayout.setOnClickListener(this);
            genderLayout.setOnClickListener(this);
            // Sample students or teachers keep a visible role value but cannot open the role
            // dialog, and their role edit icon is hidden.
            if (!user.isSampleStudentOrTeacher()) {
                roleLayout.setOnClickListener(this);
            } else {
                roleEditIcon.setVisibility(View.GONE);
            }
        } else {
            setEditIconsVisibility(View.GONE);
        }


        // This block runs after the manager block so it has the final say on the phone icon, which
        // setEditIconsVisibility also touches; mobile editing follows its own rule, independent of
        // canManageUsers.
        if (AppContext.UserRole.canEditMobile(user)) {
            phoneEditIcon.setVisibility(View.VISIBLE);
            phoneLayout.setOnClickListener(this);
        } else {
            phoneEditIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Applies one visibility to all nine edit icons; the phone and role icons may be changed again
     * afterwards in bindUserInfo.
     */
    private void setEditIconsVisibility(int visibility) {
        headEditIcon.setVisibility(visibility);
        nameEditIcon.setVisibility(visibility);
        phoneEditIcon.setVisibility(visibility);
        departmentEditIcon.setVisibility(visibility);
        classEditIcon.setVisibility(visibility);
        emailEditIcon.setVisibility(visibility);
        birthdayEditIcon.setVisibility(visibility);
        genderEditIcon.setVisibility(visibility);
        roleEditIcon.setVisibility(visibility);
    }

    /**
     * Departments the user belongs to; null until a load returns at least one, then extended in
     * place by onDepartmentsSelected.
     */
    private List<Department> departments;

    // Departments added locally by the request whose result is being handled.
    private List<Department> pendingDepartments = new ArrayList<>();

    /**
     * Null and empty strings both fall back to the description_wsz text.
     */
    private String textOrDefault(String str) {
        return !TextUtils.isEmpty(str) ? str : h.c(R.string.description_wsz);
    }
    /**
     * The result arrives in onDepartmentsLoaded.
     */
    public void loadDepartments() {
        ServiceApi.departmentService.getUserDepartments(user.userId, this::onDepartmentsLoaded);
    }

    /**
     * On a failed check the row shows the description_bmxhwcy text; on an empty result the row
     * keeps whatever text it had and departments stays unchanged.
     */
    private void onDepartmentsLoaded(DepartmentsResponse response, Exception e){
        if(!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_data))) {
            departmentText.setText(h.c(R.string.description_bmxhwcy));
            return;
        }

        if(response.departments == null || response.departments.size() <= 0){
            return;
        }

        departments = response.departments;

        showDepartmentNames(response.departments);
    }

    // Shows at most two department names, followed by the total count when there are more.
    private void showDepartmentNames(List<Department> departmentList){
        // Callers pass a non-empty list, because the trailing separator is removed unconditionally
        // below. For example, [A, B, C] builds "A、B、", trims it to "A、B", and shows "A、B等3个部门".
        StringBuffer departmentName = new StringBuffer();
        int count = 0;
        for(Department department : departmentList){
            departmentName.append(department.name);

            departmentName.append("、");
            count ++;
            // Stops after two names; the full size is still used for the suffix.
            if(count == 2){
                break;
            }
        }
        departmentName.deleteCharAt(departmentName.length() - 1);
        String nameStr = departmentList.size() > 2 ?  departmentName.toString() + "等" + departmentList.size() + "个部门" : departmentName.toString();

        departmentText.setText(nameStr);

    }

    /**
     * Results go to onGroupsLoaded.
     */
    public void loadGroups(){
        ServiceApi.groupService.getUserGroups(user.userId, 0, 19, this::onGroupsLoaded);
    }

    /**
     * Works like showDepartmentNames but lists up to three names. For example, five groups give
     * "G1、G2、G3等5个小组". A null or empty list shows the fixed literal instead.
     */
    private void onGroupsLoaded(GroupsResponse response,Exception e){
        if(!ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqszbj)))
            return;
        if(response.groups == null || response.groups.size() <= 0){
            classText.setText("暂未加入小组");
            return;
        }
        StringBuffer groupName = new StringBuffer();
        int count = 0;
        for(SGroupInfo groupInfo : response.groups){
            groupName.append(groupInfo.title);
            groupName.append("、");
            count ++;
            if(count == 3){
                break;
            }
        }
        // Drops the separator appended after the last listed name.
        groupName.deleteCharAt(groupName.length() - 1);
        String nameStr = groupName.toString();
        if(response.groups.size() > 3){
            nameStr += "等" + response.groups.size() + "个小组";

        }
        classText.setText(nameStr);
    }


    /**
     * Dispatches on view id. Only the listeners registered in bindUserInfo can reach here, so a
     * row without a listener never opens its dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_head) {
            onHeadPhotoClick();
        } else if (v.getId() == R.id.layout_name) {
            showNicknameDialog();
        } else if (v.getId() == R.id.layout_phone) {
            showPhoneDialog();
        } else if (v.getId() == R.id.layout_department){
            showDepartmentSelector();
        }else if (v.getId() == R.id.layout_role) {
            showRoleDialog();
        } else if (v.getId() == R.id.layout_group) {
            showGroupList();
        } else if (v.getId() == R.id.layout_email) {
            showEmailDialog();
        } else if (v.getId() == R.id.layout_birthday) {
            showBirthdayPicker(user.birthday);
        } else if (v.getId() == R.id.layout_gender) {
            showGenderDialog(h.c(user.gender.equals("0") ? R.string.description_nan : R.string.description_nv));
        } else if (v.getId() == R.id.button_reset_password) {
            // Resets to the fixed password literal, which the confirmation dialog also shows to
            // the operator.
            confirmResetPassword(user.userId, "888888");
        } else if (v.getId() == R.id.button_handle_dimission) {
            showDimissionConfirm();
        }
    }

    /**
     * The reset request is sent only from the confirm button; cancel does nothing.
     */
    private void confirmResetPassword(final String userId, final String password) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText(h.c(R.string.title_t_shi))
                .setMessage(String.format(h.c(R.string.message_dig_reset_password_confirm), password))
                .setCancelButton(R.string.button_q_xiao)
                .setConfirmButton(R.string.button_q_ding, v -> doResetPassword(userId,password,v)).show();

    }

    private void doResetPassword(final String userId, final String password, final View view) {
        ServiceApi.userService.resetPassword(userId, password, this::onPasswordReset);
    }

    /**
     * Shows the success toast only when the response check passes.
     */
    private void onPasswordReset(ServiceResponse response, Exception e) {
        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_czmm), true))
            return;
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_reset_password_successfully));
    }


    /**
     * Asks for confirmation; only the confirm button leads to the deleteStudent request.
     */
    private void showDimissionConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitleText(h.c(R.string.title_t_shi));
        confirmDialog.setMessage(h.c(R.string.description_course_delete_yhjcappzcdsc));
        confirmDialog.setCancelButtonText(h.c(R.string.button_q_xiao), null);
        confirmDialog.setConfirmButtonText(h.c(R.string.button_q_ding), v -> onDimissionConfirmed(v));
        confirmDialog.show();
    }

    private void onDimissionConfirmed(View view) {
        requestDimission();
    }

    private void requestDimission() {
        ServiceApi.userService.deleteStudent(user.userId, this::onDimissionResult);
    }

    /**
     * A non-empty studentMessageList means the deletion was refused, and only the first entry's
     * failMessage is shown. Otherwise the code posts event 127 with true, shows a toast, and
     * closes the activity.
     */
    private void onDimissionResult(DeleteStudentMessage deleteStudentMessage, Exception e) {
        if (!ResponseChecker.check(getActivity(), deleteStudentMessage, e))
            return;
        if (deleteStudentMessage.studentMessageList != null && deleteStudentMessage.studentMessageList.size() > 0) {
            showDimissionFailure(deleteStudentMessage.studentMessageList.get(0).failMessage);
        } else {
            AppContext.AppModules.Events.post(127, true);
            ToastUtils.show(getActivity(), h.c(R.string.tst_s_chu) + h.c(R.string.message_tst_success));
            getActivity().finish();
        }
    }

    private void showDimissionFailure(String message) {
        MessageDialog.showMessage(getActivity(), h.c(R.string.title_t_shi), message, h.c(R.string.button_zdl), UserInfoEditView::ignoreClick, Gravity.CENTER);
    }

    private void onHeadPhotoClick() {
        showPhotoSourceDialog();
    }

    /**
     * The sheet is configured again on every call, so the same instance always carries the current
     * labels and listeners.
     */
    private void showPhotoSourceDialog() {
        if (photoDialog == null) {
            photoDialog = new ActionSheetDialog(getActivity());
        }
        photoDialog.setHeaderText(h.c(R.string.description_select));
        photoDialog.setFirstButton(R.string.button_p_zhao);
        photoDialog.setSecondButton(R.string.button_bdtp);
        photoDialog.setButtonTextSize(ViewUtils.getDimension(getActivity(), com.quanevan.tyty.common.R.dimen.font_text_t5));
        // The cast gives the method reference its target type, MessageDialog.DialogClickListener.
        photoDialog.setFirstButtonListener((MessageDialog.DialogClickListener) this::onTakePhotoSelected);
        photoDialog.setSecondButtonListener(this::onPickPhotoSelected);
        photoDialog.show();
    }

    /**
     * Starts the capture flow, then closes the sheet; the gallery handler below follows the same
     * order.
     */
    private void onTakePhotoSelected(View view) {
        takePhoto();
        photoDialog.dismiss();
    }

    private void onPickPhotoSelected(View view) {
        pickFromGallery();
        photoDialog.dismiss();
    }

    /**
     * The camera opens only from the permission callback, and a denied request ends the flow
     * silently.
     */
    private void takePhoto() {
        NetworkUtils.instance.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, this::openCamera);
    }

    private void openCamera(boolean granted) {
        if (granted) {
            MediaPicker.getInstance().withOptions(MediaPicker.defaultOptions()).takePhoto(getActivity(), this::uploadPhoto);
        }
    }

    private void pickFromGallery() {
        MediaPicker.getInstance().withOptions(MediaPicker.defaultOptions())
                .pickImage(getActivity(), this::uploadPhoto);
    }

    /**
     * A null path means the picker returned nothing, so only a cancellation toast is shown.
     * Otherwise a loading dialog tracks upload progress until onPhotoUploaded.
     */
    private void uploadPhoto(String photoPath) {
        if (photoPath != null) {
            LoadingDialog loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.showDialog();
            ServiceApi.uploadService.uploadFile(photoPath, loadingDialog.getProgressListener(), (finished, url) -> onPhotoUploaded(loadingDialog, photoPath, finished, url));
        } else {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_upload_pic_already_cancel));
        }
    }

    /**
     * Whether or not the upload finished, the loading dialog is closed and the local file is
     * deleted. On success the uploaded URL is saved to the user's profile.
     */
    private void onPhotoUploaded(LoadingDialog loadingDialog, String photoPath, boolean finished, String url) {
        loadingDialog.dismissDialog();
        if (finished) {
            // The local model and avatar change only in onPhotoSaved, after the profile update
            // succeeds.
            ServiceApi.userService.updatePhoto(user.userId, url, FileUploadOption.eUploadImage.photo, (r, e) -> {
                onPhotoSaved(url, r, e);

            });
        } else {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_pic_upload_fail_try_later));
        }
        FileUtils.delete(new File(photoPath), true);
    }

    private void onPhotoSaved(String url, ServiceResponse response, Exception e) {
        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_upload_picture)))
            return;
        updatePhotoUrl(url);
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_upload_success));
    }

    /**
     * Updates the user cache, the model and the displayed avatar together so they all carry the
     * new URL.
     */
    public void updatePhotoUrl(String photoUrl) {
        AppContext.userCache.updateUser(user.username, "", photoUrl);
        user.photourl = photoUrl;
        AppContext.imageLoader.displayAvatar(user.photourl, headPhoto, user.nickname);
    }
    private void onNicknameInput(String nickname) {
        updateNickname(nickname);
    }

    /**
     * Opens pre-filled with the current nickname and limits input to 50 characters.
     */
    protected void showNicknameDialog() {
        new InputDialog(getActivity(),
                user.nickname,
                h.c(R.string.description_qscndxm_hint),
                this::onNicknameInput)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setMaxLength(50)
                .show();
    }

    /**
     * Sends the existing nicknameNote and remark along with the new nickname.
     */
    public void updateNickname(String nickname) {
        ServiceApi.userService.updateNickname(user.userId, nickname, user.nicknameNote, user.remark, (r, e) -> onNicknameUpdated(nickname, r, e));
    }

    /**
     * The model and label take the new nickname only after the server accepts it.
     */
    private void onNicknameUpdated(String nickname, GetUserResponse response, Exception e) {
        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_modify)))
            return;
        user.nickname = nickname;
        nameText.setText(nickname);
    }

    private void showPhoneDialog() {
        new ModifyPhoneDialog(getActivity(), this::refreshPhoneText).show();
    }

    /**
     * Ignores the success flag and re-reads the mobile from AppContext.UserRole.profile, not from
     * this view's user.
     */
    private void refreshPhoneText(boolean mSuccess) {
        phoneText.setText(textOrDefault(AppContext.UserRole.profile.mobile));
    }


    /**
     * Opens the organization picker in department mode with the held departments preselected; the
     * result goes to onDepartmentsSelected for this single user id.
     */
    private void showDepartmentSelector(){
        List<String> userList = new ArrayList<>(1);
        userList.add(user.userId);

        OrganizationSchemaSelectConfig organizationSchemaSelectConfig = new OrganizationSchemaSelectConfig();
        organizationSchemaSelectConfig.defaultSelectedDepartments = new AddToQPInst.DepartmentItems();

        // Passes 2 when the app is not in portrait and 1 when it is.
        organizationSchemaSelectConfig.exitPortraitConfig = !AppContext.isPortraitScreen() ? 2 : 1;

        organizationSchemaSelectConfig.defaultSelectedDepartments.departmentList = departments;
        organizationSchemaSelectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
        organizationSchemaSelectConfig.canCancelDefaultSelected = false;

        SelectOrganizationSchemaActivity.start(getActivity(),organizationSchemaSelectConfig, (ok, data) -> {
            onDepartmentsSelected(userList, ok, data);
        });
    }

    /**
     * Merges the picked departments into the held list, skipping any id already held, so this path
     * only adds memberships. For example, if A and B are held and A, B and C are picked, only C is
     * added and sent.
     */
    private void onDepartmentsSelected(List<String> userList, int ok, Intent data) {
        if (ok != Activity.RESULT_OK || data == null)
            return;

        AddToQPInst.DepartmentItems departmentInfo = (AddToQPInst.DepartmentItems)data.getSerializableExtra("kDepartmentInfo");
        // A user who had no departments starts from an empty list, so the merge below can append.
        if (departments == null) {
            departments = new ArrayList<>();
        }
        List<String> departmentIds = new ArrayList<>();
        List<Department> added = new ArrayList<>();
        for(int i = 0; i < departmentInfo.departmentList.size(); i++){
            Department department = departmentInfo.departmentList.get(i);
            boolean hasThisDepartment = false;
            for(Department heldDepartment : departments){
                if(heldDepartment.id.equals(department.id)){
                    hasThisDepartment = true;
                    break;
                }
            }
            // Held departments are matched by id, so a picked department is counted as held even
            // if it is a different object.
            if(hasThisDepartment)continue;

            departments.add(department);
            added.add(department);
            departmentIds.add(department.id);
        }

        // Nothing new was picked, so no request is sent and no loading is shown.
        if(departmentIds.isEmpty())return;

        showLoading();

        // The appended departments are recorded as pending just before the shared handler runs, so
        // a failure can take back exactly those.
        ServiceApi.departmentService.addUsersToDepartments(departmentIds, userList, (response,exception) -> {
            pendingDepartments = added;
            onDepartmentsAdded(response,exception);
        });

    }

    /**
     * On failure, the departments appended by this request are removed so the held list matches
     * the server again; on success the row is rebuilt from the merged list.
     */
    private void onDepartmentsAdded(ServiceResponse response,Exception exception){
        hideLoading();

        if(!ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu))) {
            departments.removeAll(pendingDepartments);
            return;
        }

        showDepartmentNames(departments);
    }


    /**
     * The dialog opens with the current role selected; the choice is handled in onRoleChoice.
     */
    private void showRoleDialog() {
        RoleSelectDialog dialog = new RoleSelectDialog(getActivity());
        dialog.setRole(user.role);
        dialog.setResultListener(choice -> onRoleChoice(dialog, choice));
        dialog.show();
    }

    private void onRoleChoice(RoleSelectDialog dialog, eChoice choice) {
        if (choice == eChoice.ok) {
            eGroupRole role = dialog.getRole();
            showLoading();
            // The role is sent as its String.valueOf form, and the loading dialog stays open until
            // onRoleSet.
            ServiceApi.roleApi.setRole(user.userId, String.valueOf(role), (response, exception) -> onRoleSet(role, response, exception));
        }
    }

    /**
     * Updates the model and label only after success, then posts event 127 with true, the same
     * event sent after a successful dimission.
     */
    private void onRoleSet(eGroupRole role, ServiceResponse response, Exception exception) {
        hideLoading();
        if (!ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_s_zhi)))
            return;
        user.role = role;
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_setting_success));
        roleText.setText(AddToQPInst.getRoleText(role));
        AppContext.AppModules.Events.post(127, true);
    }

    private ClassAssigner groupSelector;

    private void showGroupList() {
        openGroupSelector(user);

    }

    /**
     * Non-finance builds open the group list activity, and this view handles no result from it.
     * Other builds use a ClassAssigner that is created once and reused, with its result handled in
     * onGroupSelected.
     */
    private void openGroupSelector(SUser user) {
        if(AppContext.isNonFinance()){
            NFGroupListActivityNew.start(getActivity(), user);
        }else{
            showLoading();
            if (groupSelector == null)
                groupSelector = new ClassAssigner(getActivity());
            groupSelector.chooseClassForResult(user, s -> {
                onGroupSelected(s);

            });
        }
    }

    /**
     * Hides the loading started in openGroupSelector; an empty result leaves the current group
     * text unchanged.
     */
    private void onGroupSelected(String groupStr) {
        hideLoading();
        if (TextUtils.isEmpty(groupStr))
            return;
        classText.setText(TextUtils.isEmpty(groupStr) ? "暂未加入小组" : groupStr);
    }

    /**
     * Starts blank rather than showing the current email, and limits input to 30 characters, the
     * same number used in the tip.
     */
    private void showEmailDialog() {
        new InputDialog(getActivity(), "", h.c(R.string.description_qsrqyyx_hint), this::updateEmail)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setMaxLength(30)
                .setTip(String.format(h.c(R.string.description_qsrzyn_enq_s), 30))
                .show();
    }

    /**
     * An empty entry is dropped here, so updateUserInfo is never called with no field set from
     * this path.
     */
    private void updateEmail(String email) {
        if (TextUtils.isEmpty(email))
            return;
        updateUserInfo(user.userId, email, null, null);
    }


    /**
     * A stored birthday shorter than ten characters gets "-01" appended before parsing, so
     * "1990-05" becomes "1990-05-01". With no birthday stored, the picker starts at the date parts
     * from getDateParts(-1).
     */
    private void showBirthdayPicker(String birthday) {
        int year, month, day;
        if (!TextUtils.isEmpty(birthday)) {
            if (birthday.length() < 10) {
                birthday += "-01";
            }
            Calendar oldBirthday = Calendar.getInstance();
            oldBirthday.setTime(DateUtils.Formatter.parse(birthday));
            year = oldBirthday.get(Calendar.YEAR);
            // Calendar months are zero-based, so "1990-05-01" yields month 4, which is the form
            // the picker receives.
            month = oldBirthday.get(Calendar.MONTH);
            day = oldBirthday.get(Calendar.DAY_OF_MONTH);
        } else {
            // Element 1 is reduced by one to match the picker's zero-based month, as in the other
            // branch.
            year = DateUtils.getDateParts(-1)[0];
            month = DateUtils.getDateParts(-1)[1] - 1;
            day = DateUtils.getDateParts(-1)[2];
        }
        // The same getDateParts(-1) parts are also passed as the last three arguments.
        DatePickerDialog.show(getActivity(), "", year, month, day,
                DateUtils.getDateParts(-1)[0],
                DateUtils.getDateParts(-1)[1] - 1,
                DateUtils.getDateParts(-1)[2], this::onBirthdayPicked);
    }

    private void onBirthdayPicked(Date date, View v) {
        updateBirthday(date);
    }

    /**
     * Formats the picked date as yyyy-MM-dd and sends it as the only changed field.
     */
    private void updateBirthday(Date date) {
        String birthdayStr = DateUtils.Formatter.format(date, "yyyy-MM-dd");
        updateUserInfo(user.userId, null, null, birthdayStr);
    }

    private void showGenderDialog(String gender) {
        new GenderSelectDialog(getActivity(), gender, this::onGenderPicked).show();
    }

    /**
     * The picked label is compared with the description_nan text: a match sends "0", anything else
     * sends "1", mirroring the display rule in bindUserInfo.
     */
    private void onGenderPicked(int i, String s) {
        String gender = s.equals(h.c(R.string.description_nan)) ? "0" : "1";
        updateUserInfo(user.userId, null, gender, null);
    }

    /**
     * Builds an update that carries only the non-empty fields. No request is sent when userId is
     * empty or when all three fields are empty.
     */
    private void updateUserInfo(String userId, String email, String gender, String birthday) {
        if (TextUtils.isEmpty(userId))
            return;

        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(gender) && TextUtils.isEmpty(birthday))
            return;

        // Each caller passes exactly one field, so each request changes one attribute.
        gson_UpdateUserInfoArgu.UpdateUserInfoArgu updateUserInfoArgu = new gson_UpdateUserInfoArgu.UpdateUserInfoArgu(userId);

        if (!TextUtils.isEmpty(email))
            updateUserInfoArgu.email = email;

        if (!TextUtils.isEmpty(gender))
            updateUserInfoArgu.gender = gender;

        if (!TextUtils.isEmpty(birthday))
            updateUserInfoArgu.birthday = birthday;

        gson_UpdateUserInfoArgu updateArgu = new gson_UpdateUserInfoArgu(updateUserInfoArgu);

        ServiceApi.userService.updateUserInfo(userId, updateArgu, this::onUserInfoUpdated);
    }

    /**
     * A response that passes the check but has no user leaves the view and model unchanged, and no
     * success toast is shown.
     */
    private void onUserInfoUpdated(GetUserResponse response, Exception e) {
        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_alert_user_info)))
            return;
        if (response.user == null)
            return;

        applyUser(response.user);
        ToastUtils.show(getActivity(), h.c(R.string.message_tst_successfully_modified));
    }

    /**
     * Replaces the whole model with the server copy but refreshes only the email, birthday and
     * gender rows, with the same formatting as bindUserInfo.
     */
    private void applyUser(SUser remoteUser) {
        user = remoteUser;
        emailText.setText(!TextUtils.isEmpty(user.email) ? user.email : h.c(R.string.description_wsz));
        birthdayText.setText(!TextUtils.isEmpty(user.birthday) ? user.birthday.replace("-", "/") : h.c(R.string.description_wsz));
        if (user.gender.equals("0")) {
            genderText.setText(h.c(R.string.description_nan));
        } else {
            genderText.setText(h.c(R.string.description_nv));
        }
    }

    // The failure message dialog needs no action on its button.
    private static void ignoreClick(View view) {}
}
