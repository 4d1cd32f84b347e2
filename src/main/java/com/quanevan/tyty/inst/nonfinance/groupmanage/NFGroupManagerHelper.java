/*
 * Runs membership actions for one group from a host activity: removing selected users, adding
 * students or teachers through a sheet menu or by phone number, and setting account validity
 * periods. Removal first shows a confirmation or choice dialog that depends on the current role.
 * It then makes either one service call or a chain of calls that removes users one at a time.
 * Names of failed removals are collected in a shared list, and that list decides the final success
 * flag. The add flows start other activities and report back through FinishCallback only on the
 * result codes they check. release clears the helper's references and is meant to be the last
 * call.
 */
package com.quanevan.tyty.inst.nonfinance.groupmanage;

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
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingCallback;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.validity.ValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityResultListener;
import com.quanevan.tyty.inst.nonfinance.addstu.NFAddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.ActionChoiceDialog;
import com.quanevan.tyty.inst.ui.group.AddToGroup;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.qpinst.ui.group.addUser.AddStudentsPortActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFGroupManagerHelper {

    /**
     * The group being managed; its id is the default removal target and, with its title, builds
     * the AddToGroup helper.
     */
    private SGroupInfo group;
    private BaseActivity activity;
    private AddUserUtils addUserUtils;
    private boolean teacherMode;
    /**
     * Formatted names of users whose removal failed. Neither removeNext nor deleteUser empties it,
     * so a chain's success flag also counts failures left over from earlier calls until
     * clearFailedNames runs.
     */
    private List<String> failedNames = new ArrayList<>();
    private PagedListController listController;


    /**
     * group must be non-null, because its id and title are read at once to build the AddToGroup
     * instance used by the phone-number add flow.
     */
    public NFGroupManagerHelper(BaseActivity activity, SGroupInfo group, PagedListController listController, boolean teacherMode) {
        this.activity = activity;
        this.group = group;
        this.teacherMode = teacherMode;
        this.listController = listController;
        this.addUserUtils = new AddToGroup(group.id, group.title);
    }

    public List<String> getFailedNames() {
        return failedNames;
    }

    public void clearFailedNames() {
        failedNames.clear();
    }

    //移除用户
    public void removeUsers(List<SUser> users, final DeleteCallback callback, final boolean batch, final String reason) {

        // An empty selection only shows a toast; the DeleteCallback is not called.
        if ( users.isEmpty() ) {
            ToastUtils.makeText(activity,
                    h.c(R.string.message_tst_select_user_first),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // In institution mode, only institution managers or the group's creator get the dialog;
        // any other role falls through with no dialog and no callback. Cancel empties the caller's
        // list, and confirm removes every user from the class through removeNext whatever batch
        // says.
        if (AppContext.isInstMode()) {
            if( AppConfig.isInstManager() || AppContext.UserRole.isCreator(group.creatorId) ){
                MessageDialog dialog = new MessageDialog(activity);
                dialog.setTitle(h.c(R.string.title_t_shi));
                dialog.setMessage(R.string.message_alt_whether_selected_user_removed_from_class);
                dialog.setGravity(Gravity.CENTER);
                dialog.setNegativeButton(h.c(R.string.button_q_xiao), (view) -> clearList(users, view));
                dialog.setPositiveButton(h.c(R.string.button_ycbj), (view) -> removeAllUsers(users, callback, reason, view));
                dialog.show();
            }

        } else if (AppContext.UserRole.isManager() || AppContext.UserRole.isAdmin()) {
            // Managers and admins choose between option 0, which removes users from this class
            // using group.id, and option 1, which deletes them from the institution using the
            // current group's groupId. The first button reports failure with a null source and
            // makes no service call.
            final ActionChoiceDialog choiceDialog = new ActionChoiceDialog(activity, 0, h.c(R.string.button_ycbj), 1, h.c(R.string.button_scyh));
            choiceDialog.setMessages(h.c(R.string.message_dig_remove_user_from_class), h.c(R.string.message_dig_remove_and_delete_user));
            choiceDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onFinish(false, null);
                }
            });

            choiceDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With batch false only users.get(0) is removed, through removeUserFromGroup.
                    // With batch true the whole list is walked by removeNext.
                    final int which = choiceDialog.getSelected();
                    if (which == 0) {
                        if(!batch) removeUserFromGroup(group.id, eDeleteFrom.eDeleteFromClass, users.get(0), reason, callback);
                        else removeNext(group.id, eDeleteFrom.eDeleteFromClass, users.iterator(), callback, reason);
                    } else if (which == 1) {
                        if(!batch) removeUserFromGroup(AppContext.UserRole.currentGroup.groupId, eDeleteFrom.eDeleteFromInst, users.get(0), reason, callback);
                        else removeNext(AppContext.UserRole.currentGroup.groupId, eDeleteFrom.eDeleteFromInst, users.iterator(), callback, reason);
                    }
                }
            });
            choiceDialog.show();
        } else if (AppContext.UserRole.isTeacher()) {
            // Teachers can only remove users from the class. Cancel empties the caller's selection
            // list and does not call the callback.
            MessageDialog dialog = new MessageDialog(activity);
            dialog.setTitle(h.c(R.string.title_t_shi));
            dialog.setMessage(R.string.message_alt_whether_selected_user_removed_from_class);
            dialog.setGravity(Gravity.LEFT);
            dialog.setPositiveButton(h.c(R.string.button_ycbj), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View button) {
                    removeNext(group.id, eDeleteFrom.eDeleteFromClass,
                            users.iterator(), callback, reason);
                }
            });
            dialog.setNegativeButton(h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View button) {
                    users.clear();
                }
            });
            dialog.show();
        }
    }

    /**
     * Adapter whose parameter list fits the dialog's click listener so it can be passed as a
     * lambda; the view argument is ignored.
     */
    private static void clearList(List list, View v){
        list.clear();
    }

    /**
     * Always targets group.id with the class source, matching the institution-mode confirm button.
     */
    private void removeAllUsers(List list, DeleteCallback callback, String reason, View v){
        removeNext(group.id, eDeleteFrom.eDeleteFromClass, list.iterator(), callback, reason);
    }

    /**
     * Turns deleteUser's raw response into a boolean using ResponseChecker with no success
     * message, and passes the chosen source on to the caller.
     */
    private void removeUserFromGroup(String groupId, final eDeleteFrom from, SUser user, String reason, DeleteCallback callback) {
        deleteUser(groupId, user, reason, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception e) {
                handleResult((ServiceResponse)response, e);
            }

            void handleResult(ServiceResponse response, Exception e) {
                callback.onFinish(ResponseChecker.checkResponse(activity, response, e, null, false), from);
            }
        });
    }

    //从组里删除成员
    public void deleteUser(String groupId, SUser user, String reason, ServiceCallback callback) {
        // The LoadingCallback wraps the inner callback. On a failed check the user's formatted
        // name is added to failedNames, and the raw response and exception are then forwarded
        // whether or not the check passed.
        ServiceApi.userService.removeUser(groupId, user.userId, reason, new LoadingCallback(activity, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception e) {
                handleResult((ServiceResponse)response, e);
            }

            void handleResult(ServiceResponse response, Exception e) {
                if (!ResponseChecker.checkResponse(activity, response, e)) {
                    failedNames.add(UserNameFormatter.format(user));
                }
                callback.onFinish(response, e);
            }
        }));
    }

    //迭代删除
    private void removeNext(String groupId, eDeleteFrom from, Iterator<SUser> it, DeleteCallback callback, String reason) {
        // Each response starts the next request, so removals run one at a time in list order. When
        // the iterator runs out, success means failedNames is empty. Example: for three users
        // where the second request fails, failedNames holds one name and the callback gets false
        // with the source.
        if (!it.hasNext()) {
            callback.onFinish(failedNames.isEmpty(), from);
            return;
        }
        SUser user = it.next();
        // Sample students or teachers are skipped without a request and do not count as failures.
        if (user.isSampleStudentOrTeacher()) {
            removeNext(groupId, from, it, callback, reason);
        } else {
            ServiceApi.userService.removeUser(groupId, user.userId, reason, new LoadingCallback(activity, (response, e) ->
                onRemoveResult(user, groupId, from, it, callback, reason, (ServiceResponse) response, e)));
        }
    }

    /**
     * Records a failure if the check fails, then always moves on, so one failed user does not stop
     * the rest of the chain.
     */
    private void onRemoveResult(SUser user, String groupId, eDeleteFrom from, Iterator<SUser> it,
                                DeleteCallback callback, String reason, ServiceResponse response, Exception e) {
        if (!ResponseChecker.checkResponse(activity, response, e)) {
            failedNames.add(UserNameFormatter.format(user));
        }
        removeNext(groupId, from, it, callback, reason);
    }

    /**
     * The menu is anchored to the helper's own activity, while the item actions use the activity
     * passed in. The first item's label, like the action it triggers, depends on teacherMode.
     */
    public void showAddMenu(BaseActivity activity, View view, FinishCallback callback) {
        new SheetMenuPresenter.SheetMenuBuilder()
                .setWidth(260)
                .setStyle(LSSheetMenu.Style.itemStyle)
                .attach(this.activity, view)
                .addItem(h.c(teacherMode ? R.string.button_tgllls : R.string.button_tgllxy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addByMode(activity, callback);
                    }
                })
                .addItem(h.c(R.string.button_tgsjh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addUserByPhone(callback);
                    }
                })
                .show();
    }

    private void addByMode(BaseActivity activity, FinishCallback callback) {
        if (teacherMode) {
            addTeachers(activity, callback);
        } else {
            addStudents(activity, callback);
        }
    }

    private void addStudents(BaseActivity activity, FinishCallback callback) {

        Intent intent;
        // Both branches pass the group id under "groupId". The callback fires only on RESULT_OK;
        // any other result code is ignored without a callback.
        if (AppContext.useNewAddStudentsPage()) {
            intent = new Intent(activity, NFAddStudentsActivity.class);
            intent.putExtra("groupId", group.id);
        } else {
            // VersionSelector chooses which of the two add-students activity classes to open.
            intent = new Intent(activity, VersionSelector.chooseClassWhenL(AddStudentsActivity.class, AddStudentsPortActivity.class));
            intent.putExtra("groupId", group.id);
        }
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onFinish(true);
                }
            }
        });
    }

    public void addTeachers(BaseActivity activity, FinishCallback callback) {
        Intent intent = new Intent(activity, AddUsersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", group.id);
        // The "isAddTeachers" key holds a display string, not a boolean flag.
        bundle.putString("isAddTeachers", h.c(R.string.title_xzls));
        bundle.putString("groupType", group.groupType.toString());
        intent.putExtras(bundle);
        activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only result code 161 counts as success for this screen; RESULT_OK does not
                // trigger the callback.
                if (resultCode == 161) {
                    callback.onFinish(true);
                }
            }
        });
    }

    private void addUserByPhone(FinishCallback callback) {
        addUserUtils.addUser(teacherMode, this.activity, new AddUserUtils.AddUserCallback() {
            @Override
            public void callabck(String phone, UserInfoResponse response, Exception e) {
                // A null response, or one that is neither a success nor a not-found, ends the flow
                // with a failure and a toast. A not-found result continues, because an
                // unregistered number can still be added.
                if (response == null || !response.isSucess() && !response.isNotFound()) {
                    callback.onFinish(false);
                    String message = h.c(R.string.message_can_not_add_to_class);
                    ToastUtils.show(activity, message);
                    return;
                }
                // Roles other than manager or admin can continue with a registered user only if
                // that user has a non-empty campus equal to the profile's campus, or belongs to a
                // different institution. Example: a user in the same institution but another
                // campus stops here silently, with no callback.
                if (response.user != null && !AppContext.UserRole.isManager() && !AppContext.UserRole.isAdmin()) {
                    // 已注册：仅同校区或其他机构的用户可继续添加
                    if (!(!TextUtils.isEmpty(response.user.campusId) && response.user.campusId.equals(AppContext.UserRole.profile.campusId)
                            || !AppContext.UserRole.profile.instId.equals(response.user.instId))) {
                        return;
                    }
                }

                // 申请加入的实例化对象
                SInstApplicant applicant = new SInstApplicant();

                // The formatted phone is used only to build a fallback name; the applicant keeps
                // the raw phone.
                String formatPhone = IntentExtras.formatPhone(phone);
                if (response.user != null) {
                    applicant.name = UserNameFormatter.format(response.user);
                } else {
                    // An unregistered number is named from the current group's title followed by
                    // the formatted phone.
                    applicant.name = AppContext.UserRole.currentGroup.title + formatPhone;
                }
                applicant.phone = phone;
                AddMemberToInstActivity.start(activity, h.c(R.string.title_tjyh), applicant, addUserUtils, false, teacherMode, false, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // RESULT_OK with data reports success. RESULT_OK without data, or a
                        // cancel, reports failure. Any other code produces no callback.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.onFinish(true);
                        } else if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                            callback.onFinish(false);
                        }
                    }
                });
            }
        });
    }

    public void setValidity(List<SUser> users, FinishCallback callback){

        // An empty selection only shows a toast and returns without calling the callback.
        if (users.size() < 1) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }

        final ValidityDialog dialog = new ValidityDialog(activity);
        // One user opens the dialog initialised from that user's data; several users use the
        // multi-user form.
        if (users.size() == 1) {
            SUser user = users.get(0);
            dialog.init(user, false);
        } else {
            dialog.initMulti(false);
        }
        dialog.setResultListener(new ValidityResultListener() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType type, String result) {

                List<String> userIds = new ArrayList<>();
                for (SUser u : users) {
                    userIds.add(u.userId);
                }

                SUserTimeArgu argu = new SUserTimeArgu(userIds);
                // For one user, ValidityCalculator combines the dialog type, the result string and
                // the user's isvalidate flag into either an active-day duration or an end date.
                // For several users the result string is sent directly as the end date.
                if (userIds.size() == 1) {
                    SUser user = users.get(0);
                    ValidityCalculator params = new ValidityCalculator(type, result, user.isvalidate);

                    if (params.timeType == eTimeType.active_day) {
                        argu.setActiveDay(params.timeDurType, params.duration);
                    } else {
                        argu.setEndDate(params.endDate);
                    }
                } else {
                    argu.setEndDate(result);
                }

                // 设置有效期
                ServiceApi.timeApi.setValidity(argu, new ServiceCallback() {
                    @Override
                    public void onFinish(Object response, Exception e) {
                        handleResult((ServiceResponse)response, e);
                    }

                    void handleResult(ServiceResponse response, Exception e) {
                        // Only a successful response clears the selection and refreshes the list;
                        // the check shows the success message.
                        if (ResponseChecker.checkResponse(activity, response, e, h.c(R.string.message_tst_set_validity_date), true)) {
                            users.clear();
                            listController.refresh();
                        }
                    }
                });
                // This runs right after the request is sent, before any response arrives, so true
                // here means the dialog was confirmed, not that the server accepted the change.
                callback.onFinish(true);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling clears the selection, reports false and reloads the list, while
                // success refreshes it instead.
                users.clear();
                callback.onFinish(false);
                listController.reload();
            }
        });
        dialog.show();
    }

    /**
     * Drops the activity and AddUserUtils references and releases the list controller once; the
     * null check makes repeated calls harmless. Call it only after the helper's flows are done,
     * since later calls would use the cleared fields.
     */
    public void release() {
        activity = null;
        if (listController != null) {
            listController.release();
            listController = null;
        }
        addUserUtils = null;
    }

    /**
     * from tells the caller which removal target was used; it is null when the manager dialog's
     * first button is pressed.
     */
    public interface DeleteCallback {
        void onFinish(boolean bSuccess, eDeleteFrom from);
    }

    /**
     * Removal target: the class uses group.id, and the institution uses the current group's
     * groupId.
     */
    public enum eDeleteFrom {
        eDeleteFromClass,
        eDeleteFromInst,
    }

}
