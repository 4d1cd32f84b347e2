/*
 * Moves a list of users from one group to another after the user picks a target group and confirms
 * in a dialog. A Parameter holds the source group and the users, and builds the listener for an
 * activity launcher. On confirmation, moveUsers handles one user at a time: a moveMember call,
 * then updateGroupMember through moveUser, then it removes that user from the list and recurses,
 * so the service calls run strictly in sequence. A failed moveMember records the user's formatted
 * name in failedUserNames and ends the chain. The final callback closes the activity only when no
 * name was recorded, and then it re-queries the target group and posts it to the app event center.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Holds the activity used for dialogs, toasts and loading indicators, plus failedUserNames, which
 * the move chain writes and the finish callback reads.
 */
public class SelectGroupChange implements GroupSelectListener {

    private BaseActivity activity;
    private Parameter parameter;
    /**
     * Formatted names of users whose move failed. Null or empty means that no move has failed.
     */
    private List<String> failedUserNames;

    /**
     * Carries the source group and the users to move. create() casts the launcher's activity to
     * BaseActivity and binds the listener to it.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public SGroupInfo groupInfo;
        public List<SUser> users;

        @Override
        public GroupSelectListener create(ActivityLauncher activityLauncher) {
            return new SelectGroupChange((BaseActivity) activityLauncher.getActivity(), this);
        }
    }

    public static iActivityListenerCreator<GroupSelectListener> newListenerCreator(SGroupInfo groupInfo, List<SUser> users) {
        Parameter parameter = new Parameter();
        parameter.groupInfo = groupInfo;
        parameter.users = users;
        return parameter;
    }

    public SelectGroupChange(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void onSelectGroup(SGroupInfo selectedGroup) {
        // Choosing the group the users are already in only shows a toast, and no dialog opens.
        if (selectedGroup.id.equals(parameter.groupInfo.getID())) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_not_choose_current_class_shift), Toast.LENGTH_SHORT).show();
            return;
        }
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitle(h.c(R.string.title_ghbj));
        messageDialog.setMessage(String.format(h.c(R.string.message_alt_whether_to_change_selected_tearcher_to_class_enq), selectedGroup.title));
        messageDialog.setNegativeButton(R.string.button_q_xiao);
        messageDialog.setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before each confirmed run so that names left from an earlier attempt
                // cannot make this run look failed.
                failedUserNames = null;
                LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                // The reason is read from AppContext when the user confirms, and it is passed
                // unchanged to every service call in the chain.
                moveUsers(parameter.groupInfo.id, selectedGroup.id, parameter.users, new FinishCallback() {
                    @Override
                    public void onFinish(boolean bSuccess) {
                        loadingDialog.dismiss();
                        // Success is judged from failedUserNames alone, so on failure the activity
                        // stays open and the loading dialog is simply dismissed.
                        if (failedUserNames == null || failedUserNames.isEmpty()) {
                            ToastUtils.makeText(activity, h.c(R.string.message_tst_successful_shift_class), Toast.LENGTH_SHORT).show();
                            failedUserNames = null;
                            activity.finish();
                        }
                        // 刷新group对象
                        fetchGroupInfo(selectedGroup.id, new ResultCallback<SGroupInfo>() {
                            @Override
                            public void onFinish(SGroupInfo groupInfo) {
                                if (groupInfo != null) {
                                    // The refreshed target group is posted under event code 37
                                    // only when the query returned a group.
                                    AppContext.app.eventCenter.post(37, groupInfo);
                                }
                            }
                        });
                    }
                }, AppContext.app.groupChangeReason);
            }
        });
        messageDialog.show();
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> selectedGroup) {
    }

    /**
     * Wraps queryGroups in the activity's loading indicator. The callback gets the first group in
     * the response, or null when the check fails or the group list is null or empty.
     */
    private void fetchGroupInfo(String groupID, final ResultCallback<SGroupInfo> callback) {
        activity.showLoading();
        ServiceApi.groupService.queryGroups(groupID, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse response, Exception exception) {
                activity.hideLoading();
                // Response fields are read only after ResponseChecker.check accepts the response
                // and exception.
                if (ResponseChecker.check(activity, response, exception, h.c(R.string.description_b_ji_ban))) {
                    if (response.groups != null && response.groups.size() > 0) {
                        callback.onFinish(response.groups.get(0));
                    } else {
                        callback.onFinish(null);
                    }
                } else {
                    callback.onFinish(null);
                }
            }
        });
    }

    /**
     * Recursive, with one user per round trip. An empty list ends the chain with onFinish(true),
     * so an empty initial list finishes at once. For example, with users [A, B], A is moved and
     * removed, then B is moved and removed, then the empty list triggers callback(true). Because
     * users that succeed are removed from the list passed in, that list must be mutable.
     */
    private void moveUsers(final String fromGroupId, final String toGroupId, final List<SUser> users, final FinishCallback callback, final String reason) {
        if (users.isEmpty()) {
            callback.onFinish(true);
            return;
        }

        SUser user = users.get(0);
        ServiceApi.memberService.moveMember(user.userId, fromGroupId, toGroupId, reason, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception ex) {
                ServiceResponse serviceResponse = (ServiceResponse) response;
                // On failure, the user stays in the list and the chain stops with onFinish(false),
                // so later users are never attempted.
                if (!ResponseChecker.checkWithOption(activity, serviceResponse, ex, h.c(R.string.description_jrdbj), false)) {
                    if (failedUserNames == null) {
                       failedUserNames = new ArrayList<>();
                    }
                    failedUserNames.add(UserNameFormatter.format(user));
                    callback.onFinish(false);
                } else {
                    // The result of the second step is not checked. The head user is removed and
                    // the chain continues either way.
                    moveUser(user, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            // 删除这个用户
                            users.remove(0);
                            moveUsers(fromGroupId, toGroupId, users, callback, reason);
                        }
                    }, reason);
                }
            }
        });

    }

    /**
     * Updates the user's membership in the source group, parameter.groupInfo.id, rather than in
     * the target group, and passes the checker's boolean result to the callback.
     */
    private void moveUser(final SUser user, final FinishCallback callback, String reason) {
        ServiceApi.groupService.updateGroupMember(parameter.groupInfo.id, user.userId, reason, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception ex) {
                ServiceResponse serviceResponse = (ServiceResponse) response;
                callback.onFinish(ResponseChecker.checkWithOptions(activity, serviceResponse, ex, "", false, false));
            }
        });
    }

}
