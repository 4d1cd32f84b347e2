/*
 * Drives adding a person to an institution. It looks the person up by phone, fills a view helper,
 * lets the operator pick departments and classes, then either registers a new account or adds an
 * existing one and sets their validity time and role. Chosen departments and classes are kept in
 * two SparseArrays keyed by numeric id. After the account step succeeds, the add methods send one
 * class request per selected class without waiting for any of them. The class also acts as the
 * listener inside the class-picker activity: selectClass passes a Parameter, whose create builds a
 * second instance bound to that activity, and that instance returns the picked classes as a
 * ClassItems result under kGroupInfo, which selectClass's callback reads back. setViewHelper must
 * run before the other screen methods, because it sets the host activity and the class map they
 * use.
 */
package com.quanevan.tyty.inst.ui.manage.validily;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserQPUtils;
import com.quanevan.tyty.inst.ui.adapter.ShowMultClassSelectAdapter;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.manage.helper.UserInfoViewHelper;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import solid.ren.skinlibrary.b.h;

public class AddToQPInst extends AddUserQPUtils implements GroupSelectListener {

    /**
     * Serializable-style creator handed to the class-picker activity through its intent; it
     * carries only the user name shown in the confirm dialog.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            // Builds the picker-side instance: it gets mActivity and parameter, but no view helper
            // or class map, so only onSelectGroup and onSelectGroupList are meant to run on it.
            return new AddToQPInst((BaseActivity) launcher.getActivity(), this);
        }

        public String userName;
    }

    /**
     * Host activity of the picker-side instance; only the two-argument constructor sets it, and
     * onSelectGroup and onSelectGroupList finish it.
     */
    private BaseActivity mActivity;
    /**
     * Set only by the eManageType constructor; when it is null, addUserToGroup always takes the
     * generic addUsersToGroup path.
     */
    private eManageType manageType;
    private ShowMultClassSelectAdapter mMultClassAdapter;

    public static class UserItems implements Serializable {
        public List<SUser> userList;
    }

    /**
     * Wrapper passed to the department selector as its preselection and read back from its result
     * under kDepartmentInfo.
     */
    public static class DepartmentItems implements Serializable {
        public List<Department> departmentList;
    }

    /**
     * Selected departments keyed by their id parsed as an int, so the ids must be numeric strings;
     * SparseArray keeps them in ascending key order.
     */
    private SparseArray<Department> mDepartmentList = new SparseArray<>();
    /**
     * Host activity for dialogs, pickers and service error messages, taken from the top of the
     * activity stack in setViewHelper.
     */
    private BaseActivity mThisActivity;
    /**
     * Selected classes keyed by parsed class id, or by 0 when the picker returns a single class;
     * setViewHelper recreates it empty.
     */
    private SparseArray<SGroupInfo> mGroupInfoArray;
    /**
     * Gates whether the add methods send any class requests; set true only when a picker result
     * has been applied.
     */
    private boolean hasSelectIntoGroup = false;
    /**
     * Gates whether addExistUser and addExistUserWithTime pass department ids. The new-user
     * methods pass whatever is in mDepartmentList regardless of this flag.
     */
    private boolean hasSelectIntoDepartment = false;

    private Parameter parameter;

    public AddToQPInst() {
    }

    public AddToQPInst(BaseActivity activity, Parameter parameter) {
        mActivity = activity;
        this.parameter = parameter;
    }

    public AddToQPInst(eManageType manageType) {
        this.manageType = manageType;
    }

    public void setmMultClassAdapter(ShowMultClassSelectAdapter mMultClassAdapter) {
        this.mMultClassAdapter = mMultClassAdapter;
    }

    /**
     * mAddTeacher becomes true only for groupTeacher and false for every other role. A later user
     * lookup can overwrite mGroupRole with the found user's role.
     */
    public void setAddingUserRole(eGroupRole role) {
        mGroupRole = role;
        mAddTeacher = mGroupRole == eGroupRole.groupTeacher;

    }

    public eGroupRole getUserRole() {
        return mGroupRole;
    }

    /**
     * Picks a string resource by role: groupAdmin and groupTeacher get their own entries, and
     * every other role falls back to description_x_yuan.
     */
    public static String getRoleText(eGroupRole role) {
        int result = R.string.description_x_yuan;
        switch (role) {
            case groupAdmin:
                result = R.string.description_gly;
                break;
            case groupTeacher:
                result = R.string.description_l_shi;
                break;
            default:
                break;
        }
        return h.c(result);
    }

    /**
     * Wraps the user name in a Parameter, so the picker activity can recreate a listener that
     * shows this name in its confirmation dialog.
     */
    public static iActivityListenerCreator<GroupSelectListener> creator(String userName) {
        Parameter param = new Parameter();
        param.userName = userName;
        return param;
    }

    /**
     * Starts the lookup of the applicant's phone; its callback fills the view through initContent.
     */
    public void setViewHelper(UserInfoViewHelper viewHelper) {
        this.mViewHelper = viewHelper;
        queryUser(mApplicant.phone, (phone, userInfoResponse, exception) -> {
            onUserInfoLoaded(phone,userInfoResponse, exception);
        });
        // These two fields are assigned after the query is issued. Calling this method again
        // discards any classes already chosen.
        mThisActivity = AppGlobals.app.activityStack.getTopActivity();
        mGroupInfoArray = new SparseArray<>();

    }

    /**
     * The lookup result is already applied to mUser and isNewMember by handleUserQueryResult, so
     * only the view needs refreshing here.
     */
    private void onUserInfoLoaded(String phone, UserInfoResponse userInfoResponse, Exception exception) {
        initContent();
    }

    private void queryUser(String phone, UserQueryCallback callabck) {
        ServiceApi.userService.getUserInfo(phone, (resp, exception) -> handleUserQueryResult(callabck, phone, resp, exception));
    }

    /**
     * Decides whether the phone belongs to an existing account, then always invokes the caller's
     * callback, whatever the outcome.
     */
    private void handleUserQueryResult(UserQueryCallback callabck, String phone, UserInfoResponse resp, Exception exception) {

        // A not-found response means the person is new. This is checked before ResponseChecker, so
        // it is not reported as an error.
        if (resp != null && resp.isNotFound()) {
            mUser = null;
            isNewMember = true;
        } else if (ResponseChecker.check(resp, exception, h.c(R.string.message_tst_add_user))) {
            if (resp != null && resp.user != null) {
                SUser user = resp.user;
                mUser = user;
                isNewMember = false;
            } else {
                mUser = null;
                isNewMember = true;
            }
        }

        // An existing user's stored role replaces the role chosen through setAddingUserRole.
        if (mUser != null) {
            mGroupRole = mUser.role;
        }

        callabck.callabck(phone,resp,exception);
    }

    /**
     * Fills the helper from mApplicant and hooks the class list's delete and add buttons to this
     * object's class selection.
     */
    public void initContent() {
        // New members without a name get the profile title followed by the formatted phone; for
        // example, a title T and phone P give the name "TP".
        if (isNewMember && TextUtils.isEmpty(mApplicant.name)) {
            //生成默认的姓名
            String phoneStr = IntentExtras.formatPhone(mApplicant.phone);
            mApplicant.name = AppContext.UserRole.profile.title + phoneStr;
        }

        mViewHelper.setUserName(mApplicant.niceName);
        // The name is applied after niceName, so it is the last value handed to setUserName.
        mViewHelper.setUserName(mApplicant.name);
        mViewHelper.setRole(mGroupRole);

        changeViewWithDate();

        if (mMultClassAdapter != null) {
            mMultClassAdapter.setOnDeleteListener(index -> {
                removeClassAt(index);
            });

            mMultClassAdapter.setOnAddClickListener(() -> {
                reselectClassForApplicant();
            });
        }
    }

    /**
     * The adapter index is reused as a position in mGroupInfoArray. Because that array is ordered
     * by ascending key, the adapter must list the classes in the same order for both removals to
     * hit the same class.
     */
    private void removeClassAt(int index) {
        if (mMultClassAdapter != null) {
            mMultClassAdapter.remove(index);
            mGroupInfoArray.remove(mGroupInfoArray.keyAt(index));
        }
    }

    private void reselectClassForApplicant() {
        if (mMultClassAdapter != null) {
            selectClass(mApplicant.name);
        }
    }

    /**
     * Lets the operator rename the applicant, with input limited to 50 characters.
     */
    public void changeUserName() {
        InputDialog dialog = new InputDialog(mThisActivity, "", h.c(R.string.description_set_nickname_num_limit), name -> {
            applyNickname(name);
        });

        dialog.setMaxLength(50).show();

    }

    /**
     * An empty entry only shows a toast and leaves both the view and mApplicant.name unchanged.
     */
    private void applyNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            mViewHelper.setUserName(nickname);
            mApplicant.name = nickname;
        } else {
            ToastUtils.makeText(mThisActivity, h.c(R.string.message_tst_not_null), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the department selector preloaded with the current choices. A successful result
     * replaces them completely.
     */
    public void selectDepment() {
        DepartmentItems items = new DepartmentItems();
        items.departmentList = new ArrayList<>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            Department department = mDepartmentList.valueAt(i);
            items.departmentList.add(department);
        }

        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
        config.defaultSelectedDepartments = items;

        SelectOrganizationSchemaActivity.start(mThisActivity, config, (resultCode, data) -> {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // The selector returns the DepartmentItems type declared here, under the same key
                // name used in the config.
                DepartmentItems departmentItems = (DepartmentItems) data.getSerializableExtra("kDepartmentInfo");

                // A null list leaves the previous selection and flag untouched.
                if (departmentItems.departmentList != null) {
                    mDepartmentList.clear();
                    for (int i = 0; i < departmentItems.departmentList.size(); i++) {
                        // Entries are re-keyed by numeric id. A repeated id keeps only the later
                        // entry, so ids 5, 3, 5 give keys 3 and 5, with key 5 holding the second
                        // item.
                        mDepartmentList.append(Integer.parseInt(departmentItems.departmentList.get(i).id), departmentItems.departmentList.get(i));
                    }
                    hasSelectIntoDepartment = true;
                    mViewHelper.setDepartments(departmentItems.departmentList);
                }
            }
        });
    }

    /**
     * Replaces the whole selection with a single department, or with none when the argument is
     * null. A null argument does not reset hasSelectIntoDepartment.
     */
    public void selectDefaultDepment(Department department) {
        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
        mDepartmentList.clear();
        if (department != null) {
            mDepartmentList.append(Integer.parseInt(department.id), department);
            hasSelectIntoDepartment = true;
            mViewHelper.setDepartment(department);

        }
    }

    //添加到班级
    public void selectClass(String userName) {
        // Opens the class picker with the current classes preselected. The picker runs the
        // listener that creator builds, and that listener writes the result this callback reads.
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, true, false);
        iActivityListenerCreator<GroupSelectListener> creator = creator(userName);
        Intent intent = new Intent(mThisActivity, GroupListActivityNewPort.class);
        // The Parameter travels in the intent so the picker activity can recreate the listener on
        // its side.
        intent.putExtra("kActivityLisstenerCreator", creator);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("mCanCreateClass", false);
        // The preselection uses SelectMyClassActivity's ClassItems, while the result comes back as
        // this class's own ClassItems.
        SelectMyClassActivity.ClassItems classItems = new SelectMyClassActivity.ClassItems();
        classItems.groupInfos = new ArrayList<>();
        for (int i = 0; i < mGroupInfoArray.size(); i++) {
            classItems.groupInfos.add(mGroupInfoArray.valueAt(i));
        }

        intent.putExtra("kHasSelected", classItems);

        mThisActivity.startForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The result was written by onSelectGroup (a single groupInfo) or
                // onSelectGroupList (a groupInfos list). The list is checked first.
                ClassItems items = (ClassItems) data.getSerializableExtra("kGroupInfo");
                if (items.groupInfos != null) {
                    mGroupInfoArray.clear();
                    for (int i = 0; i < items.groupInfos.size(); i++) {
                        // The list result replaces the selection, keyed by each class id parsed as
                        // an int; non-numeric ids would throw here.
                        mGroupInfoArray.append(Integer.parseInt(items.groupInfos.get(i).id), items.groupInfos.get(i));
                    }
                    hasSelectIntoGroup = true;
                    mViewHelper.setClasses(items.groupInfos);
                } else if (items.groupInfo != null) {
                    mGroupInfoArray.clear();
                    // A single class is stored under key 0 and shown by its title only.
                    mGroupInfoArray.append(0, items.groupInfo);
                    hasSelectIntoGroup = true;
                    mViewHelper.setClassText(items.groupInfo.title);
                }
            }
        });

    }

    /**
     * Result carrier for the class picker: onSelectGroup fills groupInfo, and onSelectGroupList
     * fills groupInfos.
     */
    public static class ClassItems implements Serializable {
        public SGroupInfo groupInfo;
        public List<SGroupInfo> groupInfos;
    }

    /**
     * Runs on the picker-side instance and asks for confirmation first. Cancelling leaves the
     * picker open with no result set.
     */
    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        ConfirmDialog dialog = new ConfirmDialog(mActivity);
        dialog.setTitleText(h.c(R.string.title_qdyjrdbj));
        dialog.setMessageText(String.format(h.c(R.string.message_alt_add_student_to_class_enq_2), parameter.userName, groupInfo.title));
        dialog.setNegativeButton(R.string.button_q_xiao);
        dialog.setPositiveButton(R.string.button_q_ding, v -> {
            ClassItems classItems = new ClassItems();
            classItems.groupInfo = groupInfo;
            mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("kGroupInfo", classItems));
            mActivity.finish();
        });
        dialog.show();
    }

    /**
     * The multi-select path returns the list at once, with no confirmation dialog.
     */
    @Override
    public void onSelectGroupList(List<SGroupInfo> groupInfos) {
        ClassItems classItems = new ClassItems();
        classItems.groupInfos = groupInfos;
        mActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("kGroupInfo", classItems));
        mActivity.finish();
    }

    /**
     * Adds one user to one class and reports success through the FinishCallback, with the error
     * shown against mThisActivity.
     */
    private void addUserToGroup(String groupId, SUser user, FinishCallback callback) {
        ServiceCallback<ServiceResponse> serviceCallback = (ServiceResponse resp, Exception exception) -> {
            if (ResponseChecker.checkWithActivity(mThisActivity, resp, exception, h.c(R.string.description_jrdbj))) {
                callback.onFinish(true);
            } else {
                callback.onFinish(false);
            }
        };

        // The employee endpoint is used only when the app has an organization and this instance
        // was built for employee management; every other case sends a one-element id array.
        if (AppContext.hasOrganization() && eManageType.employee.equals(manageType)) {
            ServiceApi.groupService.addEmployeeToGroup(groupId, user.userId, serviceCallback);
        } else {
            UserIdsArgu argu = new UserIdsArgu(groupId, new String[]{user.userId});
            ServiceApi.groupService.addUsersToGroup(argu, serviceCallback);
        }
    }


    //添加用户
    @Override
    public void addUser(BaseActivity activity, UserQueryCallback callabck) {
        // Asks for a 6 to 12 character number. Valid input is looked up with the caller's
        // callback, which replaces the usual initContent refresh.
        InputDialog dialog = new InputDialog(activity, "", h.c(R.string.description_add_user_num_limit), phone -> checkAndAddUser(activity,callabck,phone));
        dialog.setMinLength(6).setMaxLength(12).setHint(h.c(R.string.description_add_user_num_limit)).show();

    }

    private void checkAndAddUser(BaseActivity activity,UserQueryCallback callabck, String phone) {
        // Invalid input stops here, so mUser and isNewMember stay as they were.
        if (IntentExtras.checkPhone(activity, phone)) {
            queryUser(phone,callabck);
        }
    }

    //添加存在用户
    @Override
    public void addExistUser(BaseActivity activity, String phoneStr, ResultCallback<Intent> callback) {
        // Department ids are sent only after the operator has chosen departments through one of
        // the select methods.
        List<String> list = new ArrayList<>();
        if (hasSelectIntoDepartment) {
            for (int i = 0; i < mDepartmentList.size(); i++) {
                list.add(mDepartmentList.valueAt(i).id);
            }
        }
        // mUser must be non-null here, because addExistingUser reads its userId directly.
        addExistingUser(mUser, mApplicant.phone, mValidityType, mEndDate, mGroupRole, list, (finish) -> {
            Intent intent = new Intent();
            intent.putExtra("kInstApplicant", mApplicant);

            // The caller gets the intent right after the class requests are sent; their individual
            // outcomes go to the empty onDisabled and do not affect the result.
            if (mUser != null && finish) {

                if (hasSelectIntoGroup) {
                    for (int i = 0; i < mGroupInfoArray.size(); i++) {
                        SGroupInfo mGroupInfo = mGroupInfoArray.valueAt(i);
                        if (mGroupInfo != null) {
                            addUserToGroup(mGroupInfo.id, mUser, (success) -> {
                                onDisabled(success);
                            });
                        }
                    }
                }
                callback.onFinish(intent);
            } else {
                callback.onFinish(null);
            }
        });

    }

    /**
     * Receives each class-add outcome from addExistUser and does nothing with it.
     */
    private static void onDisabled(boolean enabled) {

    }

    //添加存在用户带时限
    @Override
    public void addExistUserWithTime(BaseActivity activity, String phoneStr, ResultCallback<Intent> callback) {
        // Follows the same steps as addExistUser, including the department flag check and the
        // non-waiting class requests.
        List<String> list = new ArrayList<>();
        if (hasSelectIntoDepartment) {
            for (int i = 0; i < mDepartmentList.size(); i++) {
                list.add(mDepartmentList.valueAt(i).id);
            }
        }
        addExistingUser(mUser, mApplicant.phone, mValidityType, mEndDate, mGroupRole, list, (finish) -> {
            Intent intent = new Intent();
            intent.putExtra("kInstApplicant", mApplicant);
            if (mUser != null && finish) {

                if (hasSelectIntoGroup) {
                    for (int i = 0; i < mGroupInfoArray.size(); i++) {
                        SGroupInfo mGroupInfo = mGroupInfoArray.valueAt(i);
                        if (mGroupInfo != null) {
                            addUserToGroup(mGroupInfo.id, mUser, (success) -> {
                                onIgnored(success);
                            });
                        }
                    }
                }
                callback.onFinish(intent);
            } else {
                callback.onFinish(null);
            }
        });

    }

    /**
     * Receives each class-add outcome from addExistUserWithTime and does nothing with it.
     */
    private static void onIgnored(boolean enabled) {

    }

    //添加新用户
    @Override
    public void addNewUser(BaseActivity activity, String phoneStr, String inputName, String nickname, ResultCallback<Intent> callback) {
        // Unlike the existing-user path, every department currently in the map is sent, whether or
        // not the flag is set.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            list.add(mDepartmentList.valueAt(i).id);
        }
        // Birthday, gender and email come from the view helper at the time of the call; the new
        // account, not mUser, is added to the classes.
        createNewUser(phoneStr, inputName, nickname, mGroupRole, mValidityType, mEndDate, mViewHelper.getBirthday(), mViewHelper.getGenderType(), mViewHelper.getEmail(), list, (user) -> {
            Intent intent = new Intent();
            intent.putExtra("kInstApplicant", mApplicant);
            if (user != null) {
                if (hasSelectIntoGroup) {
                    for (int i = 0; i < mGroupInfoArray.size(); i++) {
                        SGroupInfo mGroupInfo = mGroupInfoArray.valueAt(i);
                        if (mGroupInfo != null) {
                            addUserToGroup(mGroupInfo.id, user, (success) -> {
                                onCancelled(success);
                            });
                        }
                    }
                }
                callback.onFinish(intent);
            } else {
                callback.onFinish(null);
            }
        });
    }

    /**
     * Receives each class-add outcome from addNewUser and does nothing with it.
     */
    private static void onCancelled(boolean enabled) {

    }

    //添加新用户带期限
    @Override
    public void addNewUserWithTime(BaseActivity activity, String phoneStr, String inputName, String nickname, ResultCallback<Intent> callback) {
        // Same flow as addNewUser; the validity and role inputs come from the inherited fields in
        // both cases.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mDepartmentList.size(); i++) {
            list.add(mDepartmentList.valueAt(i).id);
        }
        createNewUser(phoneStr, inputName, nickname, mGroupRole, mValidityType, mEndDate, mViewHelper.getBirthday(), mViewHelper.getGenderType(), mViewHelper.getEmail(), list, (user) -> {
            Intent intent = new Intent();
            intent.putExtra("kInstApplicant", mApplicant);
            if (user != null) {
                if (hasSelectIntoGroup) {
                    for (int i = 0; i < mGroupInfoArray.size(); i++) {
                        SGroupInfo mGroupInfo = mGroupInfoArray.valueAt(i);
                        if (mGroupInfo != null) {
                            addUserToGroup(mGroupInfo.id, user, (success) -> {
                                onSkipped(success);
                            });
                        }
                    }
                }
                callback.onFinish(intent);
            } else {
                callback.onFinish(null);
            }
        });
    }

    /**
     * Receives each class-add outcome from addNewUserWithTime and does nothing with it.
     */
    private static void onSkipped(boolean enabled) {

    }

    /**
     * The mUser and mGroupRole parameters shadow the fields of the same name. Both must be
     * non-null, since their userId and toString are used on the first line.
     */
    private void addExistingUser(SUser mUser, String newPhone, eValidityType validityType, String endDate, eGroupRole mGroupRole, List<String> list, FinishCallback callback) {

        // Completion is reported once: false on any failed check; otherwise either directly or
        // through updateRole for non-member roles.
        addUserToOrganization(newPhone, mUser.userId, mGroupRole.toString(), list, (resp, exception) -> {
            boolean boo = ResponseChecker.check(resp, exception, h.c(R.string.message_tst_add));
            // Validity time is set unless payment mode is on and the user is already a member, in
            // which case that step is skipped.
            if (boo && (!tytyPayment || !mUser.isMember())) {
                SUserTimeArgu argu = new SUserTimeArgu(mUser.userId);
                TimeInfo info = new TimeInfo(validityType, endDate, mUser.isvalidate);
                // An active_day TimeInfo sends a relative duration; any other type sends the
                // absolute end date.
                if (info.timeType == eTimeType.active_day) {
                    argu.setActiveDay(info.durationType, info.duration);
                } else {
                    argu.setEndDate(info.endDate);
                }
                ServiceApi.validityApi.setUserTime(argu, (resp1, exception1) -> {
                    // Staff roles continue to updateRole only when the time call passes. Plain
                    // members finish with the result of the time-call check.
                    if (mGroupRole != eGroupRole.groupMember) {
                        if (ResponseChecker.checkWithActivity(mThisActivity, resp1, exception1, h.c(R.string.message_tst_set_validity_date))) {
                            updateRole(mThisActivity, mUser, mGroupRole, callback);
                        } else {
                            callback.onFinish(false);
                        }
                    } else {
                        ToastUtils.show(mThisActivity, h.c(R.string.message_tst_add_success));
                        callback.onFinish(ResponseChecker.checkWithActivity(mThisActivity, resp1, exception1, h.c(R.string.message_tst_set_validity_date)));
                    }
                });
            } else if (boo) {
                if (mGroupRole != eGroupRole.groupMember) {
                    updateRole(mThisActivity, mUser, mGroupRole, callback);
                } else {
                    callback.onFinish(boo);
                    ToastUtils.show(mThisActivity, h.c(R.string.message_tst_add_success));
                }
            } else {
                // The organization call failed, so completion reports false and nothing else is
                // attempted.
                callback.onFinish(boo);
            }

        });
    }

    /**
     * Registers the account, then applies a staff role when one is needed. The callback receives
     * the new user, or null on failure; a null callback is allowed.
     */
    private void createNewUser(String phoneStr, String inputName, String nickname, eGroupRole mGroupRole, eValidityType validityType,
                               String endDate, String birthday, int sex, String email, List<String> list,  ResultCallback<SUser> callback) {
        // The generated password is the first 16 hex digits of a random UUID with its dashes
        // removed; the UUID has 32 hex digits.
        String password = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

        TimeInfo timeInfo;
        // In payment mode a plain member is registered with a default TimeInfo instead of the
        // chosen validity.
        if (tytyPayment && mGroupRole == eGroupRole.groupMember) {
            timeInfo = new TimeInfo();
        } else {
            timeInfo = new TimeInfo(validityType, endDate, false, mGroupRole);
        }
        createUser(inputName, password, phoneStr, nickname, timeInfo, birthday, sex, email, list, (resp, exception) -> {
            if (ResponseChecker.check(resp, exception, h.c(R.string.description_cjyh))) {
                // Roles are updated only for non-member roles and only when the institution has an
                // organization schema. The user is returned whatever updateRole reports.
                if (mGroupRole != eGroupRole.groupMember && AppContext.instConfig.hasOrganizationSchema()) {
                    updateRole(mThisActivity, resp.user, mGroupRole, (finish) -> {
                        if (callback != null) {
                            callback.onFinish(resp.user);
                        }
                    });

                } else {
                    ToastUtils.show(mThisActivity, h.c(R.string.message_tst_add_success));
                    if (callback != null) {
                        callback.onFinish(resp.user);
                    }
                }
            } else {
                // A failed registration hands null to the callback, which the add methods treat as
                // "nothing added".
                if (callback != null) {
                    callback.onFinish(null);
                }
            }
        });
    }

    // 创建新用户的基础方法
    @Override
    public void createUser(String fullName, String password, String phone,
                           String nickName, TimeInfo timeInfo, String birthday, int sex, String email, List<String> list, ServiceCallback<AuthResponse> callback) {
        // Phone-like input registers a mobile account; any other input registers by username.
        // Either way it is still sent in the mobile field.
        eRegisterType type = IntentExtras.isPhoneNumber(phone) ? eRegisterType.mobile : eRegisterType.username;
        RegisterOption option = new RegisterOption();
        option.username = fullName;
        option.password = password;
        option.repassword = password;
        option.mobile = phone;
        option.nickname = nickName;
        option.registerType = type;
        option.smsCode = "";
        option.timeType = timeInfo.timeType;
        option.startDate = null;
        option.endDate = timeInfo.endDate;
        option.timeDurType = timeInfo.durationType;
        option.duration = timeInfo.duration;
        option.role = timeInfo.role;
        option.gender = sex;
        option.birthday = birthday;
        option.email = email;
        option.deptIds = list;
        // The service response and exception are passed straight to the caller's ServiceCallback.
        ServiceApi.userService.register(option, callback::onFinish);
    }

    private void addUserToOrganization(String organizationName,
                                       String userId, String roleName, List<String> list, ServiceCallback<ServiceResponse> callback) {
        // Forwards the service result unchanged; a null callback simply drops it.
        ServiceApi.departmentService.addUser(organizationName, userId, roleName, list, (resp, exception) -> {
            if (callback != null) {
                callback.onFinish(resp, exception);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Backing out clears only the saler role. Any add attempted afterward would then reach
        // addExistingUser with a null role.
        if (mGroupRole == eGroupRole.saler) {
            mGroupRole = null;
        }
    }
}
