/*
 * Supplies class groups to a group list and creates new classes. requestGroups picks one of three
 * server queries from the current user's role and hands the result, or a ResponseError, to the
 * caller's ArrayReceiver. selectGroup forwards a picked group to the listener set through
 * setListener. createClass opens a name dialog, checks the name and sends a create request while a
 * loading dialog is shown. The activity given to the constructor is used for response checks,
 * toasts and dialogs until release drops it.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.GroupListSource;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import solid.ren.skinlibrary.b.h;

/**
 * 班级list的加载
 */

public class ClassListLoader implements GroupListSource {

    /**
     * Host activity for dialogs, toasts and response checks; set to null by release.
     */
    private BaseActivity activity;
    /**
     * Fixed at construction and reported by isSelectable; nothing in this class changes it
     * afterwards.
     */
    private boolean batchSelectEnabled = false;

    /**
     * Receives groups passed to selectGroup; while it is null, selections are dropped.
     */
    private GroupSelectListener listener;

    @Override
    public boolean isSelectable() {
        return batchSelectEnabled;
    }

    public ClassListLoader(BaseActivity context, boolean batchSelectEnabled) {
        this.activity = context;
        this.batchSelectEnabled = batchSelectEnabled;
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public eGroupType getGroupType() {
        return eGroupType.inst_class;
    }

    @Override
    public int getGroupCount() {
        return 4;
    }

    @Override
    public void requestGroups(int start, int count, String orderby, final ArrayReceiver<SGroupInfo> receiver) {

        // Group admins and any user for whom isAdmin holds get every institution group. Head
        // teachers get only the classes they manage, and everyone else gets the classes they
        // joined. The order of the checks matters: a group admin never reaches the head-teacher
        // branch.
        if (AppContext.UserRole.profile.role == eGroupRole.groupAdmin || AppContext.UserRole.isAdmin()) {
            ServiceApi.groupService.getAllInstGroups(start, count, orderby, new ServiceCallback<GroupsResponse>() {
                @Override
                public void onFinish(GroupsResponse groupsResponse, Exception e) {
                    // Exactly one receiver argument is non-null. When the check passes it is the
                    // group array; otherwise it is a ResponseError built from the response and the
                    // exception, either of which may be null.
                    if (ResponseChecker.check(activity, groupsResponse, e, h.c(R.string.message_tst_get_classes))) {
                        receiver.receiveArray(groupsResponse.groups, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(groupsResponse, e));
                    }
                }
            });
        } else if (AppContext.UserRole.profile.role == eGroupRole.groupHeadTeacher) {
            ServiceApi.groupService.getManagedGroups(getGroupType(), start, count, orderby, new ServiceCallback<GroupsResponse>() {
                @Override
                public void onFinish(GroupsResponse groupsResponse, Exception e) {
                    if (ResponseChecker.check(activity, groupsResponse, e, h.c(R.string.message_tst_get_classes))) {
                        receiver.receiveArray(groupsResponse.groups, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(groupsResponse, e));
                    }
                }
            });
        } else {
            // This query takes no orderby, so for ordinary members the ordering requested by the
            // caller is not sent.
            ServiceApi.groupService.getJoinedGroups(getGroupType(), start, count, new ServiceCallback<GroupsResponse>() {
                @Override
                public void onFinish(GroupsResponse groupsResponse, Exception e) {
                    if (ResponseChecker.check(activity, groupsResponse, e, h.c(R.string.message_tst_get_classes))) {
                        receiver.receiveArray(groupsResponse.groups, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(groupsResponse, e));
                    }
                }
            });
        }
    }

    @Override
    public void setGroupListener(FinishCallback finishCallback) {
    }

    /**
     * Gives callback the created group on success and null on any failure, so callers must handle
     * null; campuses is passed to the create request as given.
     */
    public void createClass(final ResultCallback<SGroupInfo> callback, final Campuses campuses) {
        // 创建班级
        InputDialog dialog = new InputDialog(activity, "", h.c(R.string.description_set_class_name_num_limit), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String name) {
                // Names are checked in order, empty first and then longer than 30. For example, a
                // 31-character name gets the limit toast and no request is sent, while a
                // 30-character name goes through.
                if (name == null || name.length() == 0) {
                    showToast(h.c(R.string.message_tst_input_class_name));
                } else {
                    if (name.length() > 30) {
                        showToast(String.format(h.c(R.string.message_tst_cannt_more_than_work), 30));
                    } else {
                        LoadingDialog loading = new LoadingDialog(activity);
                        loading.show();
                        // The same name is sent as both of the first two arguments, together with
                        // the institution code of the current user role.
                        ServiceApi.groupService.createGroup(name, name, AppContext.UserRole.institution.code, campuses, new ServiceCallback<GetGroupResponse>() {
                            @Override
                            public void onFinish(GetGroupResponse getGroupResponse, Exception e) {
                                // The loading dialog is dismissed before either branch, so it
                                // closes on success and on failure alike.
                                loading.dismiss();
                                if (e == null && getGroupResponse != null && getGroupResponse.isSucess()) {
                                    showToast(h.c(R.string.message_tst_creat_success));
                                    callback.onFinish(getGroupResponse.group);
                                } else {
                                    // On failure the server message is shown only when a response
                                    // object exists. An exception with no response shows no
                                    // message here but still ends in callback.onFinish(null).
                                    if (getGroupResponse != null) {
                                        showToast(getGroupResponse.message);
                                    }
                                    callback.onFinish(null);
                                }
                            }
                        });
                    }
                }
            }
        });
        // The input limit of 30 on the dialog matches the length check in the accept handler.
        dialog.setMaxLength(30).setTip(h.c(R.string.description_bjmcgcqkzz)).show();
    }

    @Override
    public void selectGroup(SGroupInfo group) {

        if (listener != null) {
            listener.onSelectGroup(group);
        }
    }

    private void showToast(String message) {
        ToastUtils.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Drops the activity reference so the loader stops holding its host; the selecting activity
     * calls this from onDestroy.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
    }
}
