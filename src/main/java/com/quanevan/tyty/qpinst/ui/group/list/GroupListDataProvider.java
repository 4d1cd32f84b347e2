/*
 * Supplies the class-list ports with data and behaviour. It picks a server query by the current
 * user's role and relays groups or errors to the caller's receiver. It forwards a picked group to
 * whichever listener the activity set, and it starts the new-class flow. Flags, sid and page
 * requester come from an optional SelectClassConfig, with fixed defaults when none is set.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.list.GroupListSource;
import com.quanevan.tyty.inst.ui.group.list.Requseter.Requester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class GroupListDataProvider implements GroupListSource {

    /**
     * Set by the activity after construction. Until then, selectGroup does nothing.
     */
    private GroupSelectListener listener;

    /**
     * Fixed at construction. GroupListActivityNewPort passes true.
     */
    private boolean canSelect;

    /**
     * May be null. Every config-backed getter below then returns false, null or emptyText.
     */
    public SelectClassConfig config;
    private BaseActivity activity;

    public GroupListDataProvider(BaseActivity activity, boolean canSelect) {
        this.activity = activity;
        this.canSelect = canSelect;
    }

    public void setConfig(SelectClassConfig config) {
        this.config = config;
    }


    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSelectable() {
        return canSelect;
    }

    @Override
    public eGroupType getGroupType() {
        return eGroupType.inst_class;
    }

    @Override
    public int getGroupCount() {
        // A constant 4, independent of how many groups were loaded.
        return 4;
    }

    @Override
    public void setGroupListener(FinishCallback listener) {

    }

    /**
     * Group admins and inst admins query inst groups, and head teachers query their own groups;
     * both pass the caller's sid along with the config sid. Everyone else gets getMyGroups, which
     * receives only the config sid and drops the sid argument. Each response is routed to a
     * handler bound to the same receiver.
     */
    @Override
    public void requestGroups(int count, int index, String sid, ArrayReceiver<SGroupInfo> receiver) {
        if (AppContext.UserRole.profile.role == eGroupRole.groupAdmin || AppContext.UserRole.isInstAdmin()) {
            ServiceApi.socialService.getInstGroups(count, index, sid, getSid(), (response, e) -> onSidGroupsLoaded(receiver, response, e));
        } else if (AppContext.UserRole.profile.role == eGroupRole.groupHeadTeacher) {
            ServiceApi.socialService.getHeadTeacherGroups(count, index, sid, getSid(), (response, e) -> onHeadTeacherGroupsLoaded(receiver, response, e));
        } else {
            ServiceApi.socialService.getMyGroups(count, index, getSid(), (response, e) -> onGroupsLoaded(receiver, response, e));
        }
    }

    /**
     * On a passing check, the receiver gets the groups and a null error. Otherwise it gets a null
     * list and a ResponseError wrapping both the response and the exception.
     */
    private void onSidGroupsLoaded(ArrayReceiver<SGroupInfo> receiver, GroupsResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_classes))) {
            receiver.receiveArray(response.groups, null);
        } else {
            receiver.receiveArray(null, new ResponseError(response, e));
        }
    }



    /**
     * Same relay as onSidGroupsLoaded, for the head-teacher query.
     */
    private void onHeadTeacherGroupsLoaded(ArrayReceiver<SGroupInfo> receiver, GroupsResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_classes))) {
            receiver.receiveArray(response.groups, null);
        } else {
            receiver.receiveArray(null, new ResponseError(response, e));
        }
    }

    /**
     * Same relay for the plain "my groups" query.
     */
    private void onGroupsLoaded(ArrayReceiver<SGroupInfo> receiver, GroupsResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_classes))) {
            receiver.receiveArray(response.groups, null);
        } else {
            receiver.receiveArray(null, new ResponseError(response, e));
        }
    }

    /**
     * Runs the SelectClassHelper new-class flow on the stored activity. The callback receives the
     * resulting group, which the activity's onGroupPicked then handles.
     */
    public void selectFromCampuses(final ResultCallback<SGroupInfo> callback, final Campuses campuses) {
        SelectClassHelper helper = new SelectClassHelper(activity);
        helper.selectUsersForNewClass(callback);
    }

    @Override
    public void selectGroup(SGroupInfo group) {
        if (listener != null) {
            listener.onSelectGroup(group);
        }
    }

    /**
     * This and the following flag getters return the config's value, or false when there is no
     * config.
     */
    public boolean hasLink() {
        if (config != null) {
            return config.hasLink();
        }

        return false;
    }

    public boolean hasFastLink() {
        if (config != null) {
            return config.hasFastLink();
        }

        return false;
    }
    public boolean hasClassNumber() {
        if (config != null) {
            return config.hasClassNumber();
        }

        return false;
    }

    public boolean isMineInClassList() {
        if (config != null) {
            return config.getMineInClassList();
        }

        return false;
    }

    /**
     * This value is passed as the sid argument on every group request in requestGroups. Without a
     * config it is GroupListSource.emptyText.
     */
    public String getSid() {

        if (config != null) {
            return config.getSid();
        }
        return GroupListSource.emptyText;
    }

    public boolean hasAuthor() {
        if (config != null) {
            return config.hasAuthor();
        }

        return false;
    }

    /**
     * Returns null without a config, so callers have to handle a missing requester.
     */
    public Requester<SGroupInfo> getPageDataRequester(BaseActivity activity) {
        if (config != null) {
            return config.getPageDataRequester(activity);
        }

        return null;
    }

    public List<Integer> getNotShowLinkIndexList() {
        if (config != null) {
            return config.getNotShowLinkIndexList();
        }

        return null;
    }

}
