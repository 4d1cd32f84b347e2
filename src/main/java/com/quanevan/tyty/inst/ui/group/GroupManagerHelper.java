/*
 * Runs the member actions of one group screen: removing selected users from the group or deleting
 * them from the institution, adding students, teachers or users by phone, setting member validity
 * and giving points. Each action opens a dialog or activity on the held BaseActivity and reports
 * back through a DeleteCallback or FinishCallback, while page refreshes go through the shared
 * PagedListController. Group removals run one request at a time and collect the names of failed
 * users in failedUserIds, which also decides the reported success, so entries from an earlier run
 * carry over until cleared. release() drops the activity and controller and must be the last call.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.validity.ValidityDialog;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsNewActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.inst.ui.prize.dialog.GivePointDialog;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupManagerHelper {

    private SGroupInfo groupInfo;

    /**
     * Chooses the teacher flows over the student flows in showMoreMenu and is passed on to the
     * add-by-phone screens; it is fixed at construction.
     */
    private boolean inTeacherMode = false;


    private BaseActivity activity;
    /**
     * Built in the constructor from this group's id and title; used by addUserByPhone and also
     * handed to AddMemberToInstActivity.
     */
    private AddUserUtils addUserUtils;

    /**
     * Despite its name it holds display names from UserNameFormatter, one per failed removal; it
     * only grows until clearFailedUserIds, so entries left from an earlier batch make
     * deleteUsersInOrder report failure.
     */
    private List<String> failedUserIds = new ArrayList<>();

    /**
     * Last response of an institution delete; reset to null when deleteUsers starts and set only
     * when the response passes ResponseChecker.
     */
    private DeleteStudentMessage deleteMessage;
    private PagedListController pageController;

    public GroupManagerHelper(BaseActivity activity, SGroupInfo groupInfo, PagedListController controller, boolean isInTeacherMode) {
        this.activity = activity;
        this.groupInfo = groupInfo;
        this.inTeacherMode = isInTeacherMode;

        this.pageController = controller;
        // groupInfo must be non-null here, as its id and title are read at once.
        this.addUserUtils = new AddToGroup(groupInfo.id, groupInfo.title);
    }

    /**
     * Returns the live field, so the caller sees later additions and any change it makes affects
     * this helper.
     */
    public List<String> getFailedUserIds() {
        return failedUserIds;
    }


    public DeleteStudentMessage getDeleteMessage() {
        return deleteMessage;
    }


    public void clearFailedUserIds() {
        failedUserIds.clear();
    }

    //移除用户
    public void removeUsersFromClass(final List<SUser> selectedUsers, final DeleteCallback callback, boolean fromCard, String removeReason) {
        // An empty selection only shows a toast; the callback is not called.
        if (selectedUsers.isEmpty()) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }
        // In the QP dialog style the role checks below are skipped: confirming removes every
        // selected user from the class one by one, and cancel empties the caller's list.
        if (AppContext.isQpDialogStyle()) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleVisibility(View.GONE);
            dialog.setMessage(R.string.message_alt_whether_selected_user_removed_from_class);
            dialog.setGravity(Gravity.CENTER);
            dialog.setNegativeButton(h.c(R.string.button_q_xiao),
                    v -> selectedUsers.clear());

            dialog.setPositiveButton(h.c(R.string.button_ycbj), v -> {
                deleteUsersInOrder(groupInfo.id, eDeleteFrom.eDeleteFromClass, selectedUsers.iterator(), callback, removeReason);
            });
            dialog.show();
            return;
        }

        // Reached by users who are neither institution nor system admins, or when an admin is in
        // the selection; only the plain remove-from-class confirm is offered here.
        if (!AppContext.UserRole.isInstAdmin() && !AppContext.UserRole.isSystemAdmin()
                || containsAdmin(selectedUsers)) {

            // The confirm appears only for campus admins, or for institution or system admins
            // whose selection holds an admin; any other role in this branch gets no dialog and no
            // callback.
            if (AppContext.UserRole.isCampusAdmin() || (AppContext.UserRole.isInstAdmin() || AppContext.UserRole.isSystemAdmin()) && containsAdmin(selectedUsers)) {
                final MessageDialog selector = new MessageDialog(activity);
                selector.setTitle(h.c(R.string.title_t_shi));
                selector.setMessage(R.string.message_alt_whether_selected_user_removed_from_class);
                selector.setGravity(Gravity.CENTER);
                selector.setPositiveButton(h.c(R.string.button_ycbj), v -> {
                    deleteUsersInOrder(groupInfo.id, eDeleteFrom.eDeleteFromClass, selectedUsers.iterator(), callback, removeReason);
                });
                selector.setNegativeButton(h.c(R.string.button_q_xiao),
                        v -> selectedUsers.clear());
                selector.show();

            }
        } else {
            // Institution or system admins with no admin selected get a two-choice dialog: choice
            // 0 removes from the class, choice 1 deletes the users from the institution.
            final ActionChoiceDialog commonDialog = new ActionChoiceDialog(activity, 0, h.c(R.string.button_ycbj), 1,
                    h.c(R.string.button_scyh));
            commonDialog.setMessages(h.c(R.string.message_dig_remove_user_from_class), h.c(R.string.message_dig_remove_and_delete_user));
            commonDialog.setButtonClickListener(v -> {

            });
            commonDialog.setRightButtonListener(v -> {
                int selectedButton = commonDialog.getSelectedButton();
                if (selectedButton == 0) {
                    // When not from a card, only the first selected user is removed, through
                    // deleteUserFromGroup; from a card every user goes through the sequential
                    // removal.
                    if (!fromCard) {
                        deleteUserFromGroup(groupInfo.id, eDeleteFrom.eDeleteFromClass, selectedUsers.get(0), removeReason, callback);
                    } else {
                        deleteUsersInOrder(groupInfo.id, eDeleteFrom.eDeleteFromClass, selectedUsers.iterator(), callback, removeReason);
                    }
                } else if (selectedButton == 1) {
                    // The callback receives eDeleteFromInst here, so it can tell which choice ran.
                    deleteUsers(selectedUsers, eDeleteFrom.eDeleteFromInst, callback);
                }
            });

            commonDialog.show();
        }
    }

    private boolean containsAdmin(List<SUser> selectedUsers) {
        // A null or empty list counts as holding no admin.
        if (selectedUsers == null || selectedUsers.isEmpty()) {
            return false;
        }
        for (SUser s : selectedUsers) {
            if (s.isAdmin()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells a DeleteCallback whether users left only the class or were deleted from the
     * institution.
     */
    public enum eDeleteFrom {
        eDeleteFromClass, eDeleteFromInst
    }

    public interface DeleteCallback {
        void onFinish(boolean succeed, eDeleteFrom deleteFrom);
    }


    //从机构删除用户
    private void deleteUsers(List<SUser> selectedUsers, final eDeleteFrom deleteFrom, final DeleteCallback callback) {
        // A selection of exactly one sample user fails at once with a tip; in larger selections
        // sample users are skipped by the loop below.
        if (selectedUsers.size() == 1 && selectedUsers.get(0).isSampleStudentOrTeacher()) {
            activity.showTip(h.c(R.string.message_delete_sample_user_failed));
            callback.onFinish(false, deleteFrom);
            return;
        }
        deleteMessage = null;
        // Builds a comma-separated id list; for example users u1, a sample user and u3 give
        // "u1,u3".
        StringBuilder userIds = new StringBuilder();
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).isSampleStudentOrTeacher()) {
                continue;
            }
            if (userIds.length() > 0) {
                userIds.append(",");
            }
            userIds.append(selectedUsers.get(i).userId);
        }
        ServiceApi.userService.deleteUsers(userIds.toString(), new ServiceCallback<DeleteStudentMessage>() {
            @Override
            public void onFinish(DeleteStudentMessage deleteStudentMessage, Exception e) {
                if (ResponseChecker.check(activity, deleteStudentMessage, e)) {
                    deleteMessage = deleteStudentMessage;
                    // A non-empty studentMessageList is reported as failure even though the
                    // request passed; the message stays available through getDeleteMessage.
                    if (deleteStudentMessage.studentMessageList != null && deleteStudentMessage.studentMessageList.size() > 0) {
                        callback.onFinish(false, deleteFrom);
                    } else {
                        callback.onFinish(true, deleteFrom);
                    }
                } else {
                    callback.onFinish(false, deleteFrom);
                }
            }
        });
    }

    /**
     * 删除一个
     */
    private void deleteUserFromGroup(String groupId, eDeleteFrom deleteFrom, SUser selectedUser, String removeReason, DeleteCallback callback) {
        // Single removal: success comes from ResponseChecker.checkWithTip, and requestRemoveUser
        // also records a failure in failedUserIds.
        requestRemoveUser(groupId, selectedUser, removeReason, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                callback.onFinish(ResponseChecker.checkWithTip(activity, response, e, null, false), deleteFrom);
            }
        });
    }


    /**
     * The callback is wrapped in a LoadingDialog.LoadingCallback tied to the activity; a failed
     * user's name is added before the caller's callback runs, so the caller can already read it.
     */
    public void requestRemoveUser(String groupId, final SUser selectedUser, String removeReason, final ServiceCallback callback) {
        ServiceApi.socialService.removeGroupMember(
                groupId,
                selectedUser.userId,
                removeReason,
                new LoadingDialog.LoadingCallback(activity, new ServiceCallback<ServiceResponse>() {

                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {
                        if (!ResponseChecker.check(activity, response, e)) {
                            failedUserIds.add(UserNameFormatter.format(selectedUser));
                        }
                        callback.onFinish(response, e);
                    }
                }));
    }

    /**
     * 删除全部，逐个从迭代器中取出用户删除
     */
    private void deleteUsersInOrder(final String groupId, final eDeleteFrom deleteFrom, final Iterator iter, final DeleteCallback callback, String removeReason) {
        // End of the iteration: success means failedUserIds is empty, which includes names from
        // earlier runs that were not cleared.
        if (!iter.hasNext()) {
            callback.onFinish(failedUserIds.isEmpty(), deleteFrom);
            return;
        }
        final SUser selectedUser = (SUser) iter.next();
        // Each removal starts only from the previous response, so requests never overlap; for A,
        // B, C with B failing, the calls run A, B, C, failedUserIds gains B's name and the
        // callback gets false. The iterator is consumed, so it cannot be reused.
        ServiceApi.socialService.removeGroupMember(
                groupId,
                selectedUser.userId,
                removeReason,
                new LoadingDialog.LoadingCallback(activity, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {
                        if (!ResponseChecker.check(activity, response, e)) {
                            failedUserIds.add(UserNameFormatter.format(selectedUser));
                        }
                        deleteUsersInOrder(groupId, deleteFrom, iter, callback, removeReason);
                    }
                }));
    }


    /**
     * The activity parameter is used by the add handlers, while the menu itself attaches to the
     * helper's own activity field.
     */
    public void showMoreMenu(BaseActivity activity, View anchorView, String popTitle, FinishCallback callback) {
        // Portrait offers only the teacher or student add item; the other layout also offers
        // adding by phone number.
        if (AppContext.isPortrait()) {
            // 选择移入班级
            new SheetMenuPresenter.SheetMenuBuilder()
                    .setWidth(260)
                    .setStyle(LSSheetMenu.Style.itemStyle)
                    .attach(this.activity, anchorView)
                    .addItem(h.c(inTeacherMode ? R.string.button_tgllls : R.string.button_tgllxy),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (inTeacherMode) {
                                        addTeachers(activity, callback);
                                    } else {
                                        addStudents(activity, callback);
                                    }
                                }
                            })
                    .show();
        } else {
            // 选择移入班级
            new SheetMenuPresenter.SheetMenuBuilder()
                    .setWidth(260)
                    .setStyle(LSSheetMenu.Style.itemStyle)
                    .attach(this.activity, anchorView)
                    .addItem(h.c(inTeacherMode ? R.string.button_tgllls : R.string.button_tgllxy),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (inTeacherMode) {
                                        addTeachers(activity, callback);
                                    } else {
                                        addStudents(activity, callback);
                                    }
                                }
                            })
                    .addItem(h.c(R.string.button_tgsjh),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addUserByPhone(callback);
                                }
                            })
                    .show();
        }
    }

    //学生
    public void addStudents(BaseActivity activity, FinishCallback callback) {
        // The group counts as tied to a course when getCourses() is non-null and non-empty; this
        // flag goes to the add-students screen.
        boolean isRelatedWithCourse = (groupInfo.getCourses() != null && groupInfo.getCourses().size() != 0);
        AddStudentsNewActivity.start(activity, groupInfo.id, isRelatedWithCourse,
                (resultCode, data) -> {
                    // Only RESULT_OK reaches the callback; any other result calls nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onFinish(true);
                    }
                });
    }


    //老师
    public void addTeachers(BaseActivity activity, FinishCallback callback) {
        Intent intent = new Intent(activity, AddUsersActivity.class);

        Bundle b = new Bundle();
        // Extras go under these exact string keys; isAddTeachers carries a chosen title string,
        // not a boolean.
        b.putString("groupId", groupInfo.id);
        b.putString("isAddTeachers", h.c(VersionSelector.chooseIntWhenLAlt(R.string.title_xzls, R.string.button_tjls)));
        b.putString("groupType", groupInfo.groupType.toString());
        intent.putExtras(b);

        activity.startForResult(intent, (resultCode, data) -> {
            // Only result code 161 counts as added teachers; any other code leaves the callback
            // uncalled.
            if (resultCode == 161) {
                callback.onFinish(true);
            }
        });
    }


    private void addUserByPhone(FinishCallback callback) {

        this.addUserUtils.addUser(inTeacherMode, activity, new AddUserUtils.AddUserCallback() {

            @Override
            public void callabck(final String phoneNo, UserInfoResponse userResponse, Exception ex) {
                // A found or not-found lookup goes on; any other outcome, including a null
                // response, reports false and shows that the user cannot be added.
                if (userResponse != null && (userResponse.isSucess() || userResponse.isNotFound())) {
                    // Since && binds tighter than ||, the add screen opens when the user is
                    // unknown, the caller has any admin role, the user shares the caller's
                    // non-empty campus, or the user belongs to another institution; otherwise
                    // nothing is shown and the callback is not called.
                    if (userResponse.user == null
                            || AppContext.UserRole.isInstAdmin()

                            || AppContext.UserRole.isSystemAdmin()

                            || AppContext.UserRole.isCampusAdmin()


                            || !TextUtils.isEmpty(userResponse.user.campusId)
                            && userResponse.user.campusId.equals(AppContext.UserRole.profile.campusId)

                            || !AppContext.UserRole.profile.instId.equals(userResponse.user.instId)) {
                        // userResponse.user为空时没有找到用户，跳转到添加界面让其输入用户名称
                        // userResponse.user只有不为空时,才去比较用户所在的机构

                        final SInstApplicant student = new SInstApplicant();
                        String phoneTail = IntentExtras.formatPhone(phoneNo);
                        // A found user keeps the formatted name; an unknown one gets the
                        // institution title followed by the phone text from
                        // IntentExtras.formatPhone.
                        if (userResponse.user != null) {
                            student.name = UserNameFormatter.format(userResponse.user);
                        } else {
                            student.name = AppContext.UserRole.institution.title  + phoneTail;
                        }
                        student.phone = phoneNo;

                        AddMemberToInstActivity.launch(activity, h.c(R.string.title_tjyh), student, addUserUtils, false, inTeacherMode, false, new ActivityLauncher.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {
                                // Success needs both RESULT_OK and returned data; result codes
                                // other than OK and cancel call nothing.
                                if (resultCode == BaseActivity.RESULT_OK) {
                                    if (data != null) {
                                        callback.onFinish(true);
                                    } else {
                                        callback.onFinish(false);
                                    }
                                } else if (resultCode == BaseActivity.RESULT_CANCELED) {
                                    callback.onFinish(false);
                                }
                            }
                        });
                    }
                } else {
                    callback.onFinish(false);
                    String message = h.c(R.string.message_can_not_add_to_class);
                    ToastUtils.show(activity, message);
                }
            }
        });
    }

    public void setUsersValidity(final List<SUser> users, final FinishCallback callback) {
        // An empty selection shows a toast and returns without calling the callback.
        if (users.size() < 1) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }

        ValidityDialog dlg = new ValidityDialog(activity);

        // One user lets the dialog show that user's current settings; several users put it in
        // batch mode.
        if (users.size() == 1) {
            dlg.setUser(users.get(0), false);
        } else {
            dlg.setBatchMode(false);
        }

        dlg.setOnResultListener((choice, group_type, validity_type, date) -> {
            List<String> userIds = new ArrayList<>();
            for (SUser user : users) {
                userIds.add(user.userId);
            }
            SUserTimeArgu timeArgu = new SUserTimeArgu(userIds);
            // A single user's choice goes through ValidityCalculator with the user's isvalidate
            // flag, which yields either an active-day duration or an end date; a batch always
            // sends the chosen date as the end date.
            if (userIds.size() == 1){
                //单个设置， 查看上次设置的到期机制
                SUser user = users.get(0);
                ValidityCalculator info = new ValidityCalculator(validity_type, date, user.isvalidate);
                if (info.timeType == eTimeType.active_day) {
                    timeArgu.setActiveDay(info.timeDurType, info.duration);
                }else{
                    timeArgu.setEndDate(info.endDate);
                }
            }else{
                timeArgu.setEndDate(date);
            }

            ServiceCallback cb = new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception e) {
                    // On success the selection list is emptied and the page reloads; on failure
                    // checkWithTip handles the message and the selection stays.
                    if (ResponseChecker.checkWithTip(activity, response, e, h.c(R.string.message_tst_set_validity_date), true)) {
                        users.clear();
                        pageController.refresh();
                    }

                }
            };
            ServiceApi.validityApi.setUserTime(timeArgu,cb);
            // The callback gets true as soon as the request is sent, before its response arrives.
            callback.onFinish(true);

        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel empties the caller's list and resets the page selection, so nothing stays
                // selected.
                users.clear();
                callback.onFinish(false);
                pageController.resetSelection();
            }
        });
        dlg.show();
    }

    //增加零币
    public void showPrizeDialog(List<SUser> users) {
        if (users.size() < 1) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            userIds.add(users.get(i).userId);
        }
        GivePointDialog dialog = new GivePointDialog(activity, userIds);
        dialog.setOwnerActivity(activity);
        dialog.setListener(new GivePointDialog.PointsSentListener() {
            @Override
            public void onPointsSent(int points) {
                // After points are sent, a memberChanged event is posted for other listeners and
                // this page reloads.
                AppContext.AppModules.Events.post(NotifyCodes.EventTypes.memberChanged, null);
                pageController.refresh();
            }
        });
        dialog.show();
    }




    public void release(){
        // After this the helper cannot be used again: methods that touch activity, pageController
        // or addUserUtils would meet null.
        activity = null;
        if (pageController != null){
            pageController.release();
            pageController = null;

        }
        addUserUtils = null;
    }
}
