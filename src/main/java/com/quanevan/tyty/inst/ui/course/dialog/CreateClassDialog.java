/*
 * Asks for a class name and creates an institution group with it, optionally adding a list of
 * users as members. createClass validates the name and shows loading, then, unless AppContext says
 * to skip it, asks the server whether the name is usable before createGroup runs. After creation
 * without users, the group goes to the ResultCallback and the dialog closes. With users,
 * addMembers runs the student and teacher additions joined by a CallbackBatch, whose all-finished
 * handler reports the group and closes; groupInfo keeps the created group, so resubmitting after
 * creation goes straight to adding members.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class CreateClassDialog extends InputDialog {
    private ResultCallback<SGroupInfo> callback;
    /**
     * Members to add after creation; null when only creating, and cleared once the additions
     * finish.
     */
    List<SUser> users;

    /**
     * Set only after a successful creation when users were given.
     */
    SGroupInfo groupInfo;

    public void setCallback(ResultCallback<SGroupInfo> callback) {
        this.callback = callback;
    }

    public static CreateClassDialog createForUsers(BaseActivity context, List<SUser> users, String title, String defaultName) {
        return new CreateClassDialog(context, users, title, defaultName);
    }

    public static CreateClassDialog create(BaseActivity context, String title, String defaultName) {
        return new CreateClassDialog(context, title, defaultName);
    }

    public CreateClassDialog(BaseActivity context, String title, String defaultName) {
        this(context, null, title, defaultName);
    }

    public CreateClassDialog(BaseActivity context, List<SUser> users, String title, String defaultName) {
        // 30 is the same length limit that createClass enforces.
        super(context, title, defaultName, 30, null);
        this.users = users;

        // The text the user confirms goes to createClass.
        inputListener = groupName -> createClass(groupName);
    }

    private void createClass(final String groupName) {
        // Empty or null input shows a toast and returns before loading is shown.
        if (TextUtils.isEmpty(groupName)) {
            ToastUtils.show(getActivity(), h.c(R.string.description_qsrbjmc));
            return;
        }

        // A 31-character name fails here with a toast; 30 characters pass.
        if (groupName.length() > 30) {
            ToastUtils.show(getActivity(), h.c(R.string.description_bjmcgcqkzz));
            return;
        }

        getActivity().showLoading();
        if (groupInfo == null) {
            // With the check skipped, loading is hidden right after the create request is sent,
            // and onGroupCreated hides it again when the response arrives.
            if (AppContext.skipGroupNameCheck()) {
                createGroup(groupName);
                getActivity().hideLoading();
            } else {
                ServiceApi.socialService.checkGroupName(groupName, (response, e) -> onCheckGroupResult(groupName, response, e));
            }
        } else if (users != null) {
            addMembers(groupInfo);
        }
    }

    private void onCheckGroupResult(String groupName, CheckGroupResponse response, Exception e) {
        // A true data flag stops with the server's message; false goes on to creation and leaves
        // loading shown until onGroupCreated hides it.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_create_class), false, true)) {
            if (response.data) {
                ToastUtils.show(getActivity(), response.message);
                getActivity().hideLoading();
            } else {
                createGroup(groupName);
            }
        } else {
            getActivity().hideLoading();
        }
    }

    private void createGroup(String groupName) {
        // The same name is passed as both of the first two arguments, with the institution role
        // code and no campuses.
        ServiceApi.socialService.createGroup(groupName, groupName, AppContext.UserRole.institution.code, (Campuses) null, new ServiceCallback<GetGroupResponse>() {
            @Override
            public void onFinish(GetGroupResponse getGroupResponse, Exception e) {
                onGroupCreated(getGroupResponse, e);
            }

            public void onGroupCreated(GetGroupResponse getGroupResponse, Exception e) {
                getActivity().hideLoading();
                // On failure the dialog stays open so the name can be submitted again.
                if (ResponseChecker.check(getActivity(), getGroupResponse, e, h.c(R.string.message_tst_create_class), true, true)) {
                    if (users != null) {
                        // Stored before adding members, so a resubmit does not create a second
                        // group.
                        groupInfo = getGroupResponse.group;
                        addMembers(getGroupResponse.group);
                    } else {
                        if (callback != null) {
                            callback.onFinish(getGroupResponse.group);
                        }
                        CreateClassDialog.this.dismiss();
                    }
                }
            }
        });
    }

    private void addMembers(final SGroupInfo group) {
        // Users are split by isTeacher; every user who is not a teacher is added as a student.
        List<String> studentIds = new ArrayList<>();
        List<String> teacherIds = new ArrayList<>();
        SUser user;
        for (int i = 0; i < users.size(); i++) {
            user = users.get(i);
            if (user.isTeacher()) {
                teacherIds.add(user.userId);
            } else {
                studentIds.add(user.userId);
            }
        }

        CallbackBatch batch = new CallbackBatch("addUserToClass");
        final FinishCallback addStudents = batch.newCallback("addStu");
        final FinishCallback addTeachers = batch.newCallback("addTea");
        // The handler does not read success: it sets users to null, reports the group to the
        // callback and closes the dialog.
        batch.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                users = null;
                if (callback != null) {
                    callback.onFinish(group);
                }
                CreateClassDialog.this.dismiss();
            }
        });

        addStudentsToGroup(group, studentIds, addStudents);
        addTeachersToGroup(group, teacherIds, addTeachers);
    }

    private void addStudentsToGroup(SGroupInfo group,
                                    List<String> studentIds,
                                    final FinishCallback finishCallback) {
        // A null or empty list reports success at once without a request.
        if (studentIds == null || studentIds.size() == 0) {
            finishCallback.onFinish(true);
        } else {
            // All student ids go in a single request together with the group id.
            String[] userArguIds = studentIds.toArray(new String[studentIds.size()]);
            UserIdsArgu userIdsArgu = new UserIdsArgu(group.id, userArguIds);
            ServiceApi.socialService.addStudentsToGroup(userIdsArgu, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse serviceResponse, Exception e) {
                    if (ResponseChecker.check(getActivity(), serviceResponse, e, h.c(R.string.message_tst_add_student), true)) {
                        finishCallback.onFinish(true);
                    } else {
                        finishCallback.onFinish(false);
                    }
                }
            });
        }
    }

    // Adds the teachers one by one, recursing until the list is empty.
    private void addTeachersToGroup(final SGroupInfo group,
                                    final List<String> teacherIds,
                                    final FinishCallback finishCallback) {
        if (teacherIds == null || teacherIds.size() == 0) {
            finishCallback.onFinish(true);
        } else {
            final String userId = teacherIds.get(0);
            ServiceApi.socialService.addTeacherToGroup(group.id, userId, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse serviceResponse, Exception e) {
                    if (ResponseChecker.check(getActivity(), serviceResponse, e, h.c(R.string.description_jrdbj))) {
                        // The list is the local one built in addMembers, so removing shortens only
                        // it: ids [a, b] make two requests, then a third call with an empty list
                        // reports true. A failed request reports false and leaves the rest
                        // untried.
                        teacherIds.remove(userId);
                        addTeachersToGroup(group, teacherIds, finishCallback);
                    } else {
                        finishCallback.onFinish(false);
                    }
                }
            });
        }
    }
}
