/*
 * Turns a group selection into homework assignments: the static factories build a Parameter, which
 * the launcher uses to create this listener, and each selection is routed by workcell type and
 * assignType either to a date dialog or to a user picker screen. Confirming a date dialog sends
 * either a group workcell request or a single layout request for shared media. Several groups on
 * the group path are sent one request at a time, each next request starting from the previous
 * one's callback, with groupIndex, selectedGroups and failItems as the shared state. Every dialog
 * method resets that state before showing, so it must run before the send methods.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.LayoutWorkcellResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SLayoutWorkcellArgu;
import com.quanevan.service.social.model.SLayoutWorkcellArgu.SettingsBean;
import com.quanevan.service.social.model.SLayoutWorkcellArgu.TargetsBean;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.books.dialog.FailListDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.OnAssignListener;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;
import com.quanevan.tyty.inst.ui.select.user.SelectUserInGroupActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectGroupAssignHomework implements GroupSelectListener{

    protected BaseActivity activity;
    /**
     * Shown when a request starts and dismissed when a result arrives; created once per instance
     * in the constructor.
     */
    final LoadingDialog loadingDialog;
    private Parameter parameter;
    /**
     * Position in selectedGroups of the group whose request is in flight; reset to 0 by each
     * dialog method and advanced in the group request callback.
     */
    private int groupIndex;
    /**
     * Groups covered by the current assignment; replaced by each dialog method and read by both
     * send methods, to pick the next group or to build the layout targets.
     */
    private List<SGroupInfo> selectedGroups = new ArrayList<>();
    /**
     * Per-group failures gathered during a sequential group assignment and shown together once
     * every group has been tried; recreated before each dialog.
     */
    private ArrayList<FailItem> failItems;

    /**
     * Leaves taskDesc null and mDays 0, so a serial picker or user selector opened from these
     * parameters gets a day count of 0.
     */
    public static iActivityListenerCreator<GroupSelectListener> ofWorkcell(int assignType, String workcellId, String taskTitle, eWorkcellType workcellType) {
        Parameter parameter = new Parameter();
        parameter.assignType = assignType;
        parameter.workcellId = workcellId;
        parameter.workcellType = workcellType;
        parameter.taskTitle = taskTitle;
        return parameter;
    }


    /**
     * Like ofWorkcell but also carries a description and a day count; note the workcell type comes
     * before the title here, unlike ofWorkcell.
     */
    public static iActivityListenerCreator<GroupSelectListener> ofWorkcellWithDesc(int assignType, String workcellId,eWorkcellType workcellType, String taskTitle, String taskDesc, int days) {
        Parameter parameter = new Parameter();
        parameter.assignType = assignType;
        parameter.workcellId = workcellId;
        parameter.workcellType = workcellType;
        parameter.taskTitle = taskTitle;
        parameter.taskDesc = taskDesc;
        parameter.mDays = days;
        return parameter;
    }

    /**
     * A non-null shareList is what sends plan and custom assignments through the layout request
     * instead of the group request.
     */
    public static iActivityListenerCreator<GroupSelectListener> ofShares(int assignType,List<SShare> shares,eWorkcellType workcellType, String taskTitle, String taskDesc, int days) {
        Parameter parameter = new Parameter();
        parameter.assignType = assignType;
        parameter.shareList = shares;
        parameter.workcellType = workcellType;
        parameter.taskTitle = taskTitle;
        parameter.taskDesc = taskDesc;
        parameter.mDays = days;
        return parameter;
    }

    /**
     * Carries the assignment settings and is itself the creator the launcher calls to build the
     * listener; workcellType is plan unless a factory sets it.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public int assignType;
        public String workcellId = null;
        public List<SShare> shareList = null;
        public eWorkcellType workcellType = eWorkcellType.plan;
        public String taskTitle;
        public String taskDesc;
        public int mDays;

        @Override
        public GroupSelectListener create(ActivityLauncher activityLauncher) {
            // The cast means the launcher must host a BaseActivity, otherwise this throws
            // ClassCastException.
            return new SelectGroupAssignHomework((BaseActivity) activityLauncher.getActivity(), this);
        }
    }

    public SelectGroupAssignHomework(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
        this.loadingDialog = new LoadingDialog(this.activity);
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        // With neither a workcell id nor shares there is nothing to assign, so the selection is
        // ignored.
        if (parameter.workcellId == null && parameter.shareList == null){
            return;
        }

        // assignType 0 goes straight to a date dialog for the whole group, 1 first opens a screen
        // to pick users in the group, and any other value does nothing; workcell types other than
        // plan, custom and serial fall through with no action.
        switch (parameter.workcellType){
            case plan:
            case custom:
                if (parameter.assignType == 0){
                    showSingleGroupPlanDialog(group, null);
                } else if (parameter.assignType == 1){
                    selectUsersForGroup(group);
                }
                break;
            case serial:
                if (parameter.assignType == 0){
                    showSingleGroupSerialDialog(group, null);
                } else if (parameter.assignType == 1){
                    selectUsersForSerialGroup(group);
                }
                break;
        }
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        if (parameter.workcellId == null && parameter.shareList == null){
            return;
        }

        // Only assignType 0 is handled for several groups. Among plan and custom, a share list
        // selects the one layout request for all groups, otherwise each group is sent in turn.
        switch (parameter.workcellType){
            case plan:
            case custom:
                if (parameter.assignType == 0){
                    if (parameter.shareList != null){
                        showMultiGroupCustomDialog(groups, null);
                    }else  showMultiGroupPlanDialog(groups, null);
                }
                break;
            case serial:
                if (parameter.assignType == 0){
                    showMultiGroupSerialDialog(groups, null);
                }
                break;
        }
    }

    /**
     * Resets the shared state to a one-element selection before showing the date dialog, so the
     * send callbacks see exactly this group; nothing is sent until the user confirms, and then the
     * title and dates come from the dialog.
     */
    private void showSingleGroupPlanDialog(final SGroupInfo group, final List<String> usersIds) {
        String title = h.c(R.string.title_bzzydbj);
        String message = h.c(R.string.message_dig_qswcsjwmtr);
        selectedGroups = new ArrayList<>();
        selectedGroups.add(group);
        groupIndex = 0;
        failItems = new ArrayList<>();
        new HomeworkDatePicker(activity).show(title, parameter.taskTitle, group.title, message, new OnAssignListener() {
             @Override
             public void toAssign(String title, String startDate, String endDate) {
                 loadingDialog.show();
                 // Plan dialogs pass false, so no punch-card rule dialog follows success.
                 if (parameter.shareList != null){
                     sendLayoutWorkcellAssign(group, usersIds, title, startDate, endDate, false);
                 }else sendGroupWorkcellAssign(group, usersIds, title, startDate, endDate, false);
             }
         });
    }


    /**
     * Serial counterpart of the single plan dialog: the picker gets mDays instead of a message, it
     * sends the group workcell request, and true makes a full success end with the punch-card rule
     * dialog.
     */
    private void showSingleGroupSerialDialog(final SGroupInfo group, final List<String> usersIds) {
        String title = h.c(R.string.title_bzzydbj);
        String message = h.c(R.string.message_dig_qswcsjwygy);
        selectedGroups = new ArrayList<>();
        selectedGroups.add(group);
        groupIndex = 0;
        failItems = new ArrayList<>();
        new SerialDatePicker(activity).show(title, parameter.taskTitle, group.title, parameter.mDays, new OnAssignListener() {
             @Override
             public void toAssign(String title, String startDate, String endDate) {
                 loadingDialog.show();
                 sendGroupWorkcellAssign(group, usersIds, title, startDate, endDate, true);
            }
        });
    }

    /**
     * Joins the group titles for display and resets the shared state so the first confirm sends
     * for group 0; a null or empty list shows no dialog at all.
     */
    private void showMultiGroupSerialDialog(List<SGroupInfo> groups, final List<String> usersIds) {
        String title = h.c(R.string.title_bzzydbj);
        StringBuffer stringBuffer = new StringBuffer();
        if (groups != null && groups.size() > 0){
            selectedGroups = groups;
            groupIndex = 0;
            // A comma follows every title except the last, e.g. groups A, B and C give "A,B,C".
            for (int i = 0; i < groups.size(); i ++){
                if (i < groups.size() -1){
                    stringBuffer.append(groups.get(i).title);
                    stringBuffer.append(",");
                }else {
                    stringBuffer.append(groups.get(i).title);
                }
            }
            failItems = new ArrayList<>();
            new SerialDatePicker(activity).show(title, parameter.taskTitle,stringBuffer.toString(), parameter.mDays, new OnAssignListener() {
                @Override
                public void toAssign(String title, String startDate, String endDate) {
                    loadingDialog.show();
                    // Only the current group, index 0 after the reset, is sent here; the request
                    // callback sends the remaining groups in order.
                    sendGroupWorkcellAssign(selectedGroups.get(groupIndex), usersIds, title, startDate, endDate, true);
                }
            });
        }
    }

    /**
     * Same flow as the multi-group serial dialog but with the homework date picker and a message,
     * and false means no punch-card dialog at the end.
     */
    private void showMultiGroupPlanDialog(List<SGroupInfo> groups, final List<String> usersIds) {
        String title = h.c(R.string.title_bzzydbj);
        String message = h.c(R.string.message_dig_qswcsjwmtr);
        StringBuffer stringBuffer = new StringBuffer();
        if (groups != null && groups.size() > 0){
            selectedGroups = groups;
            groupIndex = 0;
            for (int i = 0; i < groups.size(); i ++){
                if (i < groups.size() -1){
                    stringBuffer.append(groups.get(i).title);
                    stringBuffer.append(",");
                }else {
                    stringBuffer.append(groups.get(i).title);
                }
            }
            failItems = new ArrayList<>();
            new HomeworkDatePicker(activity).show(title, parameter.taskTitle,stringBuffer.toString(), message, new OnAssignListener() {
                @Override
                public void toAssign(String title, String startDate, String endDate) {
                    loadingDialog.show();
                    sendGroupWorkcellAssign(selectedGroups.get(groupIndex), usersIds, title, startDate, endDate, false);
                }
            });
        }
    }

    /**
     * Used when shares are given for several groups; it sends one layout request that targets
     * every selected group at once, so groupIndex is never advanced.
     */
    private void showMultiGroupCustomDialog(List<SGroupInfo> groups, final List<String> usersIds) {
        String title = h.c(R.string.title_bzzydbj);
        String message = h.c(R.string.message_dig_qswcsjwmtr);
        StringBuffer stringBuffer = new StringBuffer();
        if (groups != null && groups.size() > 0){
            selectedGroups = groups;
            groupIndex = 0;
            for (int i = 0; i < groups.size(); i ++){
                if (i < groups.size() -1){
                    stringBuffer.append(groups.get(i).title);
                    stringBuffer.append(",");
                }else {
                    stringBuffer.append(groups.get(i).title);
                }
            }
            failItems = new ArrayList<>();
            new HomeworkDatePicker(activity).show(title, parameter.taskTitle,stringBuffer.toString(), message, new OnAssignListener() {
                @Override
                public void toAssign(String title, String startDate, String endDate) {
                    loadingDialog.show();
                    sendLayoutWorkcellAssign(selectedGroups.get(groupIndex), usersIds, title, startDate, endDate, false);
                }
            });
        }
    }


    /**
     * Opens a user picker for the group, using the QP screen and parameter types when
     * AppContext.isQpVersion() is true and the regular ones otherwise, with the same arguments
     * either way; the assignment details travel inside the selector parameter.
     */
    private void selectUsersForGroup(SGroupInfo group) {
        if (AppContext.isQpVersion()) {
            SelectUserParameterQP userParameter = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eClassTaskDelegate);
            // Without shares the workcell id is passed, with shares the share list and workcell
            // type instead; the day count is -1 here, while the serial path passes mDays.
            if (parameter.shareList == null){
                userParameter.setAssignParam(parameter.taskTitle, group.id, parameter.workcellId, -1, parameter.taskDesc);
            }else {
                userParameter.setAssignParam(parameter.taskTitle, group.id, parameter.shareList,parameter.workcellType, -1, parameter.taskDesc);
            }

            SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy), group.getID(), null, userParameter, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        } else {
            SelectUserParameter userParameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eClassTaskDelegate);
            if (parameter.shareList == null){
                userParameter.setAssignParam(parameter.taskTitle, group.id, parameter.workcellId, -1, parameter.taskDesc);
            }else {
                userParameter.setAssignParam(parameter.taskTitle, group.id, parameter.shareList,parameter.workcellType, -1, parameter.taskDesc);
            }

            SelectUserInGroupActivity.start(activity, h.c(R.string.title_xzxy), group.getID(), null, userParameter, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        }

    }



    /**
     * Serial variant of selectUsersForGroup: it uses the serial selector type, passes mDays as the
     * day count and always passes the workcell id, with no share-list branch.
     */
    private void selectUsersForSerialGroup(SGroupInfo group) {
        if (AppContext.isQpVersion()) {
            SelectUserParameterQP userParameter = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eSerialTaskDelegate);
            userParameter.setAssignParam(parameter.taskTitle, group.id , parameter.workcellId, parameter.mDays, parameter.taskDesc);
            SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy), group.getID(), null, userParameter, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        } else {
            SelectUserParameter userParameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eSerialTaskDelegate);
            userParameter.setAssignParam(parameter.taskTitle, group.id , parameter.workcellId, parameter.mDays, parameter.taskDesc);
            SelectUserInGroupActivity.start(activity, h.c(R.string.title_xzxy), group.getID(), null, userParameter, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        }
    }


    /**
     * Sends one group workcell request and, from its callback, either finishes or moves on through
     * selectedGroups, calling itself for the next group until all have been tried. The title,
     * dates and usersIds go unchanged to every group, and printPunchCardDialog decides whether the
     * rule dialog follows a full success.
     */
    private void sendGroupWorkcellAssign(final SGroupInfo group, final List<String> usersIds, final String title, final String startData, final String endData, final boolean printPunchCardDialog) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.title = title;
        argu.workcellId = parameter.workcellId;
        argu.startDate = startData;
        argu.endDate = endData;
        argu.groupId = group.id;
        // Every caller in this class passes null for usersIds.
        argu.userIds = usersIds;
        ServiceApi.socialService.assignGroupWorkcell(argu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse result, Exception ex) {
                handleResult(result, ex);
            }

            private void handleResult(ServiceResponse response, Exception ex) {
                if (selectedGroups == null){
                    loadingDialog.dismiss();
                    if (ResponseChecker.check(activity, response, ex, h.c(R.string.message_tst_bzzy), false)) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                        if (printPunchCardDialog){
                            // Each '-' in the two dates becomes '/', and the dates are joined with
                            // " - " to form the rule dialog's period text.
                            PunchCardruleDialog.RuleInfo ruleInfo = new PunchCardruleDialog.RuleInfo(title, startData.replace("-","/") +" - " + endData.replace("-","/"), parameter.taskDesc);
                            new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.teacher).show();
                        }
                        AppContext.AppModules.eventCenter.sendEvent(73, null);
                    }
                }else {
                    // groups are assigned one after another; failures are collected and shown at the end
                    if (!ResponseChecker.check(activity, response, ex, h.c(R.string.message_tst_bzzy), false, false)){
                        loadingDialog.dismiss();
                        // The reason is the response message, else the exception message, else
                        // null.
                        failItems.add(new FailItem(group.title, response != null ? response.message : (ex != null ? ex.getMessage() : null)));
                    };
                    // The index advances whether or not this group failed, so one failure does not
                    // stop the remaining groups.
                    groupIndex ++;
                    // Each next request starts only inside the previous one's callback, so
                    // requests go strictly one at a time; with 3 groups the index goes 0, 1, 2 as
                    // responses return, and after the third response it reaches 3 and the summary
                    // below runs.
                    if (groupIndex < selectedGroups.size()){
                        sendGroupWorkcellAssign(selectedGroups.get(groupIndex), usersIds, title, startData, endData, printPunchCardDialog);
                    }else {
                        loadingDialog.dismiss();
                        // A single failure shows only the failure list; the success toast, event
                        // 73 and the rule dialog come only when every group succeeded.
                        if (failItems.size() != 0){
                            FailListDialog.show(activity, failItems, h.c(R.string.description_yxbjbzsb), new FailListDialog.FailItemUpdater() {
                                @Override
                                public void updateView(ViewHolderBase h, int index, FailItem item) {
                                    TextView textName = (TextView) h.findView(R.id.text_name);
                                    TextView textReson = (TextView) h.findView(R.id.text_reson);
                                    textName.setText(item.mName);
                                    textReson.setText(item.mReson);
                                }
                            });
                        }else {
                            AppContext.AppModules.eventCenter.sendEvent(73, null);
                            ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                            if (printPunchCardDialog){
                                PunchCardruleDialog.RuleInfo ruleInfo = new PunchCardruleDialog.RuleInfo(title, startData.replace("-","/") +" - " + endData.replace("-","/"), parameter.taskDesc);
                                new PunchCardruleDialog(activity, ruleInfo, PunchCardruleDialog.Type.teacher).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one layout request with a target per selected group and a setting per share, so all
     * groups and all shares go in a single call. It reads parameter.shareList without a null
     * check; the dialog methods call it only when that list is set.
     */
    private void sendLayoutWorkcellAssign(SGroupInfo group, List<String> usersIds, String title, String startDate, String endDate, boolean printPunchCardDialog){
        SLayoutWorkcellArgu argu = new SLayoutWorkcellArgu();
        argu.title = title;
        argu.startDate = startDate;
        argu.endDate = endDate;
        List<TargetsBean> targetsBeans = new ArrayList<>();
        List<SettingsBean> settingsBeans = new ArrayList<>();
        // When selectedGroups is set, targets carry only group ids and the group and usersIds
        // arguments are not used; a user-level target for the given group is built only when
        // selectedGroups is null and usersIds is not empty.
        if (selectedGroups != null){
            for (int i = 0; i < selectedGroups.size(); i ++){
                TargetsBean targetsBean = new TargetsBean();
                targetsBean.setGroupId(selectedGroups.get(i).id);
                targetsBeans.add(targetsBean);
            }
        }else if (usersIds != null && usersIds.size() > 0){
            TargetsBean targetsBean = new TargetsBean();
            targetsBean.setGroupId(group.id);
            targetsBean.setUserIds(usersIds);
            targetsBeans.add(targetsBean);
        }



        // One setting per share, copying its content type, media id and title; every other field
        // is a fixed value, the same for each share.
        for (int i = 0; i < parameter.shareList.size(); i ++){
            SettingsBean settingsBean = new SettingsBean();
            settingsBean.setContentType(parameter.shareList.get(i).contentType);
            settingsBean.setContentId(parameter.shareList.get(i).mediaId);
            settingsBean.setCycle(1);
            settingsBean.setHasTemplate(false);
            settingsBean.setMediaTitle(parameter.shareList.get(i).title);
            settingsBean.setPeriod(365);
            settingsBean.setTaskCount(1);
            settingsBean.setTaskType(eTaskType.examinationPaper);
            settingsBean.setWorkcellModel("custom");
            settingsBean.setWorkcellType(parameter.workcellType);
            settingsBeans.add(settingsBean);
        }

        argu.setTargets(targetsBeans);
        argu.setSettings(settingsBeans);
        ServiceApi.socialService.assignLayoutWorkcell(argu, new ServiceCallback<LayoutWorkcellResponse>() {
            @Override
            public void onFinish(LayoutWorkcellResponse result, Exception ex) {
                handleResult(result, ex);
            }

            private void handleResult(LayoutWorkcellResponse response, Exception ex) {
                // Dismissed straight away because this is a single request, not a chain of
                // requests.
                loadingDialog.dismiss();
                if (selectedGroups == null){
                    if (ResponseChecker.check(activity, response, ex, h.c(R.string.message_tst_bzzy), false)) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                        AppContext.AppModules.eventCenter.sendEvent(73, null);
                    }
                }else {
                    // A failure that carries infos lists each info's title and error message; a
                    // failure without infos falls back to the five-argument ResponseChecker.check
                    // call.
                    if (!ResponseChecker.check(activity, response, ex, h.c(R.string.message_tst_bzzy), false, false)){
                        if (response != null &&  response.getInfos() != null){
                            ArrayList<FailItem> failList = new ArrayList<>();
                            List<LayoutWorkcellResponse.Infos> infos = response.getInfos();
                            for (int i = 0; i < infos.size(); i ++){
                                failList.add(new FailItem(infos.get(i).getTitle(), infos.get(i).getErrorMessage()));
                            }
                            FailListDialog.show(activity, failList, h.c(R.string.description_yxbjbzsb), new FailListDialog.FailItemUpdater() {
                                @Override
                                public void updateView(ViewHolderBase h, int index, FailItem item) {
                                    TextView textName = (TextView) h.findView(R.id.text_name);
                                    TextView textReson = (TextView) h.findView(R.id.text_reson);
                                    textName.setText(item.mName);
                                    textReson.setText(item.mReson);
                                }
                            });
                        }else {
                            ResponseChecker.check(activity, response, ex, h.c(R.string.message_tst_bzzy), false);
                        }
                    }else {
                        // Success sends event 73 and shows a toast, with no punch-card dialog on
                        // this path.
                        AppContext.AppModules.eventCenter.sendEvent(73, null);
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
