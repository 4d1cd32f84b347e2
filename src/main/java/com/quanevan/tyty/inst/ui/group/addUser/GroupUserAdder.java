/*
 * Adds users to a group after checking that the group still has room, by calling the social
 * service's getGroup and then addGroupMembers. addStudentToGroup asks for confirmation and reports
 * through AddResultCallback, addMemberById adds one id with no feedback, and addMembersToGroup
 * adds a list of ids and reports the outcome. Each path shows the activity's loading indicator
 * before a request and hides it as responses arrive. The activity field is shared state: release
 * hides loading and clears it, after which the loading helpers do nothing and the group-fetch
 * handlers stop before adding once checkResponse has passed.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.GroupListConstants;
import solid.ren.skinlibrary.b.h;

import java.util.List;

public class GroupUserAdder {

    /**
     * One-element array reused by addStudentToGroup and addMemberById; each call overwrites slot 0
     * just before building its UserIdsArgu, so adds in flight on one instance share this array.
     */
    String[] userIdBuffer = new String[1];
    /**
     * Null after release; the loading helpers and the failure paths check for that.
     */
    private BaseActivity activity;

    public GroupUserAdder(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives true after a successful add and false when the group is full or the add request
     * fails.
     */
    public interface AddResultCallback {
        void addResult(boolean status);
    }

    public void addStudentToGroup(final String groupId, final SUser user, final AddResultCallback addResultCallback) {
        // Loading stays visible until the group fetch answers.
        showLoading();

        ServiceApi.socialService.getGroup(groupId, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse response, Exception exception) {
                onFetched(response, exception);
            }

            public void onFetched(GroupsResponse response, Exception exception) {
                hideLoading();

                if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.description_hqszbj))) {
                    if (activity == null) {
                        return;
                    }

                    // Only the first group in the response is checked; when hasFreeSeat is false
                    // the caller gets false and a toast, and no dialog appears.
                    if (!GroupListConstants.hasFreeSeat(response.groups.get(0))) {
                        addResultCallback.addResult(false);
                        ToastUtils.show(activity, h.c(R.string.description_classuserfull));
                        return;
                    }

                    MessageDialog messageDialog = new MessageDialog(activity);
                    messageDialog.setDialogTitle(h.c(R.string.title_tjxy));
                    messageDialog.setMessageText(String.format(h.c(R.string.message_dia_add_student_enq_s), UserNameFormatter.format(user)));
                    messageDialog.setNegativeButtonText(h.c(R.string.button_q_xiao));
                    messageDialog.setPositiveButtonText(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View button) {
                            // The add request starts only after the positive button, with loading
                            // shown again until it answers.
                            showLoading();
                            userIdBuffer[0] = user.userId;
                            UserIdsArgu argu = new UserIdsArgu(groupId, userIdBuffer);
                            ServiceApi.socialService.addGroupMembers(argu, new ServiceCallback<ServiceResponse>() {
                                @Override
                                public void onFinish(ServiceResponse response, Exception exception) {
                                    onResult(response, exception);
                                }

                                public void onResult(ServiceResponse response, Exception exception) {
                                    hideLoading();
                                    // Passes true as the last argument to checkResponseAndNotify,
                                    // while the batch path passes false.
                                    if (ResponseChecker.checkResponseAndNotify(activity, response, exception, h.c(R.string.message_tst_add_student), true)) {
                                        addResultCallback.addResult(true);
                                    } else {
                                        // A failed add is reported only while the activity is
                                        // still set; after release the callback is not called for
                                        // failures.
                                        if (activity != null) {
                                            addResultCallback.addResult(false);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    messageDialog.show();
                }
            }

        });

    }

    /**
     * Adds a single id with no confirmation and no result callback.
     */
    public void addMemberById(final String groupId, final String userId) {
        showLoading();

        ServiceApi.socialService.getGroup(groupId, (response, exception) -> onGroupFetchedForAdd(userId, groupId, response, exception));
    }

    private void onGroupFetchedForAdd(String userId, String groupId, GroupsResponse response, Exception exception) {
        hideLoading();
        if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.description_hqszbj))) {
            if (activity == null) {
                return;
            }

            // Unlike addStudentToGroup, a full group here gives neither a toast nor a callback.
            if (!GroupListConstants.hasFreeSeat(response.groups.get(0))) {
                return;
            }

            userIdBuffer[0] = userId;
            UserIdsArgu argu = new UserIdsArgu(groupId, userIdBuffer);
            // The response goes to onIgnoredResult, which does nothing, so the outcome of this add
            // is never reported.
            ServiceApi.socialService.addGroupMembers(argu, (response1, exception1) -> onIgnoredResult(response1, exception1));
        }
    }

    private static void onIgnoredResult(ServiceResponse response, Exception excetion) {
        // nothing
    }


    /**
     * userList must hold String ids, since it is copied into a String[] with toArray.
     */
    public void addMembersToGroup(final String groupId, final List userList, final AddResultCallback addResultCallback) {
        showLoading();

        ServiceApi.socialService.getGroup(groupId, (response, exception) -> onGroupFetchedForBatch(userList, addResultCallback, groupId, response, exception));
    }

    /**
     * Loading stays shown through the fetch and, on success, until onAddMembersResult; each other
     * exit hides it itself.
     */
    private void onGroupFetchedForBatch(List userList, AddResultCallback addResultCallback, String groupId, GroupsResponse response, Exception exception) {

        if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.description_hqszbj))) {
            if (activity == null) {
                return;
            }
            // Seats are checked against the whole list size; for example, three ids need room for
            // three, otherwise the caller gets false and the full-class toast.
            if (!GroupListConstants.hasFreeSeats(response.groups.get(0), userList.size())) {
                hideLoading();
                addResultCallback.addResult(false);
                ToastUtils.show(activity, h.c(R.string.description_classuserfull));
                return;
            }

            if (userList == null) {
                hideLoading();
                return;
            }

            String[] userIds = new String[userList.size()];
            // toArray fills and returns the given array because its length equals userList.size().
            userIds = (String[]) userList.toArray(userIds);
            UserIdsArgu argu = new UserIdsArgu(groupId, userIds);

            ServiceApi.socialService.addGroupMembers(argu, (response1, exception1) -> onAddMembersResult(addResultCallback, response1, exception1));
        } else {
            hideLoading();
        }
    }

    private void onAddMembersResult(AddResultCallback addResultCallback, ServiceResponse response, Exception exception) {
        hideLoading();
        if (ResponseChecker.checkResponseAndNotify(activity, response, exception, h.c(R.string.message_tst_add_student), false)) {
            addResultCallback.addResult(true);
        } else {
            if (activity != null) {
                addResultCallback.addResult(false);
            }
        }
    }

    /**
     * Does nothing after release.
     */
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    /**
     * Hides loading and drops the activity; responses that arrive later skip the steps guarded by
     * activity checks.
     */
    public void release() {
        if (activity != null) {
            activity.hideLoading();
            activity = null;
        }
    }
}
