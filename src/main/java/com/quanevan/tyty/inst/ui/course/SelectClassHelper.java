/*
 * Drives the class dialogs used from course screens: create dialogs (optionally after picking
 * users), the class editor, and binding a class to a course. The activity is held weakly, so entry
 * points and async callbacks recheck getActivity() and stop quietly once it is gone. Binding
 * always follows one chain: saveGroup sends bindCourse or updateGroup depending on the role,
 * handleGroupResult checks the reply, fetchGroupsByName reloads the class by id, and only then
 * does the caller's listener run and a groupUpdated event go out. Repeat-student lookups decide
 * whether RepeatStudentsDialog is shown.
 */
package com.quanevan.tyty.inst.ui.course;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.CreateClassDialog;
import com.quanevan.tyty.inst.ui.course.dialog.GroupCreateDialog;
import com.quanevan.tyty.inst.ui.course.dialog.RepeatStudentsDialog;
import com.quanevan.tyty.inst.ui.group.list.GroupListConstants;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;

import solid.ren.skinlibrary.b.h;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选班级的辅助类
 */
public class SelectClassHelper {
    /**
     * Holds the most recently opened editor. The course listener uses its own local copy rather
     * than this field, so submitCreate and dismiss act on the dialog that owns the listener.
     */
    private GroupCreateDialog groupDialog;

    /**
     * Weak so the helper does not keep a finished activity alive; it may read null at any later
     * point.
     */
    private final WeakReference<BaseActivity> activityRef;

    public SelectClassHelper(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null once the activity has been collected, which is why callers test it before each
     * UI step.
     */
    public BaseActivity getActivity() {
        return activityRef.get();
    }

    /**
     * 弹出创建班级的对话框
     */
    public void showSelectGroupDialog(SCourseArgu course, ResultCallback<SGroupInfo> saveCallback) {
        // Without a live activity no dialog can be built, so the call returns and saveCallback is
        // not invoked.
        if (getActivity() == null) {
            return;
        }

        // The dialog starts with an empty name; saveCallback is attached before show so it is in
        // place before the user can save.
        CreateClassDialog dialog = CreateClassDialog.create(getActivity(), "", h.c(R.string.description_qsrbjmc));
        dialog.setCallback(saveCallback);
        dialog.show();
    }

    /**
     * 创建班级，选人
     */
    public void selectUsersForNewClass(ResultCallback<SGroupInfo> callback) {
        if (getActivity() == null) {
            return;
        }

        // Picker setup: users only, multi-select, and the exit orientation value is 1 when the app
        // is portrait and 2 otherwise.
        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.title = h.c(R.string.title_create_class);
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        config.exitPortraitConfig = AppContext.isPortrait() ? 1 : 2;
        config.isMultSelect = true;

        // Only RESULT_OK with data holding a non-empty user list under kUserInfo opens the create
        // dialog; a cancel, missing data or an empty list ends silently without calling callback.
        SelectOrganizationSchemaActivity.start(getActivity(), config, (resultCode, data) -> {
            if (resultCode == BaseActivity.RESULT_OK && null != data) {
                AddToQPInst.UserItems userItems = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
                if (null != userItems && null != userItems.userList && !userItems.userList.isEmpty()) {
                    // The create dialog is seeded with the picked users, and callback is attached
                    // to it.
                    CreateClassDialog dialog = CreateClassDialog.createForUsers(getActivity(), userItems.userList, "", h.c(R.string.description_qsrbjmc));
                    dialog.setCallback(callback);
                    dialog.show();
                }
            }
        });
    }


    /**
     * 编辑班级
     *
     * @param clsIntent       班级
     * @param succeedListener 编辑成功回调
     */
    public void editGroup(SGroupInfo clsIntent, ResultCallback<SGroupInfo> succeedListener) {
        // Editing passes no course, so the editor opens with the course not required and no finish
        // callback.
        showGroupEditor(h.c(R.string.description_xgbj), clsIntent, null, succeedListener);
    }

    /**
     * Like editGroup, but finishCallback is forwarded so it hears when the editor's bind or rename
     * step completes.
     */
    public void editGroupWithListener(SGroupInfo clsIntent, ResultCallback<SGroupInfo> succeedListener,FinishCallback finishCallback) {
        showGroupEditorDialog(h.c(R.string.description_xgbj), clsIntent, null, false, succeedListener,finishCallback);
    }

    /**
     * 提示班级未关联课程
     *
     * @param succeedListener 编辑成功回调
     */
    public void promptAssociateCourse(final SGroupInfo clsIntent, final SCourseArgu course,
                                      final ResultCallback<SGroupInfo> succeedListener) {

        // course.title is formatted into the prompt, so course must not be null here.
        final String content = String.format(h.c(R.string.description_notassociated_prompt),
                course.title);

        // Everything below runs only from the listener passed to this dialog, after the user
        // clicks.
        MessageDialog.showDialog(getActivity(), h.c(R.string.title_t_shi), content, h.c(R.string.button_q_xiao),
                h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Single-element list handed to RepeatStudentsDialog together with the
                        // course id.
                        List<SCourseArgu> courses = new ArrayList<>();
                        courses.add(course);

                        // Repeat students are looked up before the bind, with fixed arguments 0
                        // and 19; the reply is kept and only inspected after saveGroup reports
                        // back.
                        ServiceApi.groupService.getRepeatStudents(clsIntent.id, course.id, 0, 19,
                                new ServiceCallback<UserListResponse>() {
                                    @Override
                                    public void onFinish(UserListResponse response, Exception e) {
                                        // A failed lookup aborts the whole flow: nothing is saved
                                        // and succeedListener is not called.
                                        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_czxy))) {
                                            return;
                                        }

                                        if (getActivity() == null) {
                                            return;
                                        }

                                        // Only a non-null saved class combined with at least one
                                        // repeated user opens RepeatStudentsDialog.
                                        saveGroup(clsIntent, course.id, new ResultCallback<SGroupInfo>() {
                                            @Override
                                            public void onFinish(SGroupInfo result) {
                                                if (null != result) {
                                                    if (response.users != null
                                                            && response.users.size() > 0) {// 有重复学生

                                                        RepeatStudentsDialog alertDialog = new RepeatStudentsDialog(getActivity(), clsIntent.id, courses, course.id);
                                                        alertDialog.show();
                                                    }
                                                }

                                                // Called after any repeat-student dialog has been
                                                // shown; showing that dialog does not hold this call
                                                // back.
                                                if (null != succeedListener) {
                                                    succeedListener.onFinish(result);
                                                }
                                            }
                                        });
                                    }
                                });
                    }
                });
    }

    /**
     * Shortcut for the editor with the course not required and no finish callback.
     */
    public void showGroupEditor(String title,SGroupInfo clsIntentIn,final SCourseArgu courseArgu, final ResultCallback<SGroupInfo> succeedListener){
        showGroupEditorDialog(title, clsIntentIn, courseArgu, false, succeedListener, null);
    }
    /**
     * 显示创建班级弹窗
     *
     * @param title           弹窗标题
     * @param clsIntentIn     待编辑的班级
     * @param isClsForCreate 是否是要新建班级
     */
    public void showGroupEditorDialog(String title,SGroupInfo clsIntentIn,final SCourseArgu courseArgu, final boolean isClsForCreate, final ResultCallback<SGroupInfo> succeedListener, final FinishCallback finishCallback) {
        if (getActivity() == null) {
            return;
        }

        groupDialog = GroupCreateDialog.newInstance(getActivity(), title, clsIntentIn, courseArgu);
        final GroupCreateDialog dialog = groupDialog;
        // Teachers get a read-only editor; a course is required only when isClsForCreate is true.
        dialog.setReadOnly(AppContext.UserRole.isTeacher());
        dialog.setCourseRequired(isClsForCreate);
        // The dialog reports through two events: onEdited after a bind or rename, and
        // onCoursesChanged, which checks the class size against the chosen courses before the
        // dialog submits.
        groupDialog.setCourseSelectListener(new SelectClassHelper.OnEditListener() {
            @Override
            public void onEdited(SelectClassHelper.eEditType eEditType, SGroupInfo sGroupInfo) {
                // Whatever the edit type, succeedListener runs straight after this branch, before
                // the repeat-student lookup replies.
                if(eEditType == SelectClassHelper.eEditType.bindCourse){
                    // Course ids are joined with commas, e.g. ids 5, 8 and 9 become "5,8,9"; an
                    // empty list gives an empty string.
                    List<SCourseArgu> chooseCourses = sGroupInfo.getCourses();
                    StringBuilder idsTemp = new StringBuilder();

                    for (int i = 0; i < chooseCourses.size(); i++) {
                        idsTemp.append(chooseCourses.get(i).id);
                        if (i != chooseCourses.size() - 1) {
                            idsTemp.append(",");
                        }
                    }
                    final StringBuilder ids = idsTemp;
                    // The reply decides who finishes: with repeated users the dialog receives
                    // finishCallback, otherwise (including a failed check) finishCallback is
                    // called here with true.
                    ServiceApi.groupService.getRepeatStudents(sGroupInfo.id, ids.toString(), 0, 19,
                            new ServiceCallback<UserListResponse>() {
                                @Override
                                public void onFinish(UserListResponse response, Exception e) {
                                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_czxy))
                                            && getActivity() != null
                                            && response.users != null && response.users.size() > 0) {
                                        RepeatStudentsDialog alertDialog = new RepeatStudentsDialog(getActivity(), sGroupInfo.id,
                                                chooseCourses, ids.toString());
                                        alertDialog.setFinishCallback(finishCallback);
                                        alertDialog.show();
                                        return;
                                    }

                                    if(null != finishCallback){
                                        finishCallback.onFinish(true);
                                    }
                                }
                            });
                }
                else {
                    // Any type other than bindCourse, such as editName, finishes immediately.
                    if(null != finishCallback){
                        finishCallback.onFinish(true);
                    }
                }

                // 选择后创建完班级
                succeedListener.onFinish(sGroupInfo);

            }

            @Override
            public void onCoursesChanged(String nameChange, List<SCourseArgu> destList) {
                // A value that cannot be parsed stops the submission before any save.
                int studentCount = 0;
                int courseMaxStudentCount = 0;

                try {
                    // getStudentCount is parsed as an int; a non-numeric value is logged and the
                    // submission is dropped without a toast.
                    studentCount = Integer.parseInt(clsIntentIn.getStudentCount());
                    courseMaxStudentCount = GroupListConstants.getMaxStudentCount(destList);
                } catch (NumberFormatException e) {
                    LSLogUtils.dAli("班级返回学生数量不是int类型：" + clsIntentIn.studentMaxCount + "||" + clsIntentIn.studentCount);
                    return;
                }
                // -1 表示课程不限制学生数量
                if (studentCount > courseMaxStudentCount && courseMaxStudentCount != -1) {
                    // Example: 35 students against a course limit of 30 shows the toast with 35
                    // and 30 and keeps the dialog open; a limit of -1 or 40 lets the save go
                    // ahead.
                    ToastUtils.show(getActivity(), String.format(h.c(R.string.description_classusercount_more_courseusercount), studentCount, courseMaxStudentCount));
                    return;
                }
                // Submit comes before dismiss. Both go through the local dialog, not the shared
                // field.
                dialog.submitCreate();
                dialog.dismiss();
            }
        });

        // Shown last so both listeners are set before the user can act.
        groupDialog.show();
    }

    /**
     * 保存班级关联的课程
     *
     * @param clsIntentIn     待编辑的班级
     * @param courseId  关联的课程ID
     */
    public void saveGroup(SGroupInfo clsIntentIn, final String courseId, final ResultCallback<SGroupInfo> succeedListener) {
        // Teachers only bind the course; other roles update the group under the institution code,
        // passing the class title twice plus the course id.
        if (AppContext.UserRole.isTeacher()) {
            ServiceApi.groupService.bindCourse(clsIntentIn.id, courseId,
                    (response, error) -> onGroupSaved(clsIntentIn, succeedListener, response, error));
        } else {
            ServiceApi.groupService.updateGroup(AppContext.UserRole.institution.code, clsIntentIn.id, clsIntentIn.title, clsIntentIn.title,courseId,
                    (response, error) -> onGroupFetched(clsIntentIn, succeedListener, response, error));
        }
    }

    /**
     * Both adapters funnel into handleGroupResult, which needs only the class id; they differ only
     * in the reply type.
     */
    private void onGroupSaved(SGroupInfo clsIntentIn, ResultCallback<SGroupInfo> succeedListener, ServiceResponse response, Exception error) {
        handleGroupResult(clsIntentIn.id, response, error, succeedListener);
    }

    private void onGroupFetched(SGroupInfo clsIntentIn, ResultCallback<SGroupInfo> succeedListener, GetGroupResponse response, Exception error) {
        handleGroupResult(clsIntentIn.id, response, error, succeedListener);
    }

    private void handleGroupResult(final String clsId, ServiceResponse response, Exception error, final ResultCallback<SGroupInfo> succeedListener) {
        // On success the class is reloaded by id, so callers receive the server's copy of the
        // bound class.
        if (ResponseChecker.check(getActivity(), response, error, h.c(R.string.description_b_ding))) {
            if (getActivity() == null) {
                return;
            }
            // hideLoading runs before the null check, so loading ends whether or not the reload
            // found the class.
            fetchGroupsByName(clsId, new ResultCallback<SGroupInfo>() {
                @Override
                public void onFinish(SGroupInfo retGroup) {
                    BaseActivity activity = SelectClassHelper.this.getActivity();
                    if (activity != null) {
                        activity.hideLoading();
                    }
                    // A failed reload ends here with no listener call, no toast and no
                    // groupUpdated event.
                    if (retGroup == null) {
                        return;
                    }
                    if (null != succeedListener) {
                        succeedListener.onFinish(retGroup);
                    }
                    ToastUtils.show(getActivity(), h.c(R.string.message_associate_course));
                    // Listeners for groupUpdated receive the reloaded class.
                    AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.groupUpdated,
                            retGroup);
                }
            });

        } else if (getActivity() != null) {
            // On a failed save only the loading state is cleared; succeedListener is not called.
            getActivity().hideLoading();
        }
    }

    /**
     * Reports the first group of the reply, or null when the check fails, the activity is gone or
     * the list is empty, so succeedListener gets one call per reply.
     */
    private void fetchGroupsByName(String clsId, ResultCallback<SGroupInfo> succeedListener) {
        ServiceApi.groupService.getGroupsById(clsId, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse response, Exception error) {
                if (ResponseChecker.check(getActivity(), response, error, h.c(R.string.description_b_ding))
                        && getActivity() != null
                        && null != response.groups && response.groups.size() > 0) {
                    succeedListener.onFinish(response.groups.get(0));
                    return;
                }

                succeedListener.onFinish(null);
            }
        });
    }

    /**
     * Contract between the editor dialog and this helper, implemented inside
     * showGroupEditorDialog.
     */
    public interface OnEditListener{
        void onEdited(final eEditType editType, SGroupInfo classInfo);
        void onCoursesChanged(String title, List<SCourseArgu> courses);
    }

    /**
     * bindCourse starts the repeat-student lookup; editName finishes at once.
     */
    public enum eEditType{
        bindCourse, editName
    }
}
