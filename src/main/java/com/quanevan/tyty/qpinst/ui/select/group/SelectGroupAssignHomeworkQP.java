/*
 * Turns a group selection into a homework assignment request. Parameter.create builds this
 * listener from a Parameter. The selection callbacks then pick a path from workcellType and
 * assignType: either a date picker for the chosen group or groups, or a member selector screen for
 * picking users. After the dates are confirmed, plan, custom and serial workcells go to
 * assignWorkcell one group at a time, walking groupList with currentIndex and collecting failures
 * in failItems. Share lists go out as a single layoutWorkcell request that covers every targeted
 * group. The loading dialog is shown at confirmation and dismissed when the run's responses are
 * handled.
 */
package com.quanevan.tyty.qpinst.ui.select.group;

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
import com.quanevan.tyty.inst.ui.homework.dialog.AssignCallback;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Each assign method resets groupList and failItems, so one instance tracks a single assignment
 * run at a time.
 */
public class SelectGroupAssignHomeworkQP implements GroupSelectListener {
    protected BaseActivity activity;
    /**
     * Shown when the user confirms dates; dismissed after the last response of a run, or earlier
     * when a group request fails.
     */
    final LoadingDialog loadingDialog;
    private Parameter parameter;

    /**
     * Starts as an empty list and is only ever assigned non-null lists. Single-group paths replace
     * its contents with one group, while list paths replace the reference with the caller's own
     * list.
     */
    private List<SGroupInfo> groupList = new ArrayList<>();
    /**
     * Index into groupList of the group whose assignWorkcell request is pending; list paths reset
     * it to 0 and each response advances it.
     */
    private int currentIndex;
    /**
     * Per-group failures collected during a sequential run and shown together when the run ends.
     */
    private ArrayList<FailItem> failItems;

    /**
     * Builds the Parameter that the group selection screen uses to create this listener.
     * shareList, mDays and taskDesc keep their defaults here and must be set on the Parameter
     * directly if needed.
     */
    public static iActivityListenerCreator<GroupSelectListener> createAssignParameter(int assignType, String workcellId,
                                                                                      String taskTitle, eWorkcellType workcellType, boolean isNewAssignTaskProcess) {
        Parameter p = new Parameter();
        p.assignType = assignType;
        p.workcellId = workcellId;
        p.workcellType = workcellType;
        p.taskTitle = taskTitle;
        p.isNewAssignTaskProcess = isNewAssignTaskProcess;
        return p;
    }

    public SelectGroupAssignHomeworkQP(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;

        this.loadingDialog = new LoadingDialog(this.activity);
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        // && binds tighter than ||, so this runs when the new assign process is on, or when
        // neither a workcell id nor a share list was given; any other selection is ignored.
        if(parameter.isNewAssignTaskProcess || parameter.workcellId == null && parameter.shareList == null){
            // assignType 0 assigns the whole group after dates are picked, and 1 opens a member
            // selector; other values do nothing.
            switch (parameter.workcellType){
                case plan:
                case custom:
                    if (parameter.assignType == 0){
                        assignSingleGroup(group,null);
                    }else if (parameter.assignType == 1){
                        // 弹出当前班级成员列表，用于选择具体人员
                        assignWithUserSelection(group);
                    }
                    break;
                case serial:
                    if (parameter.assignType == 0){
                        assignSerialGroup(group,null);
                    }else if (parameter.assignType == 1){
                        // 列表只用来选择人
                        openSerialUserSelector(group);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelectGroupWithList(SGroupInfo group,UserGroupList userGroupList) {
        // Same gate and branching as onSelectGroup, except that plan and custom workcells hand the
        // supplied UserGroupList to the member selector.
        if(parameter.isNewAssignTaskProcess || parameter.workcellId == null && parameter.shareList == null){
            switch (parameter.workcellType){
                case plan:
                case custom:
                    if (parameter.assignType == 0){
                        assignSingleGroup(group,null);
                    }else if (parameter.assignType == 1){
                        // 弹出当前班级成员列表，用于选择具体人员
                        openUserSelector(group,userGroupList);
                    }
                    break;
                // The serial member selector does not receive userGroupList.
                case serial:
                    if (parameter.assignType == 0){
                        assignSerialGroup(group,null);
                    }else if (parameter.assignType == 1){
                        // 列表只用来选择人
                        openSerialUserSelector(group);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groupInfoList) {
        // Opposite of the single-group condition: a list is only assigned when a workcell id or a
        // share list exists.
        if (parameter.workcellId == null && parameter.shareList == null)
            return;

        switch (parameter.workcellType){
            case plan:
            case custom:
                // Only assignType 0 is handled for lists. A share list goes out as one layout
                // request; otherwise each group gets its own assignWorkcell call.
                if (parameter.assignType == 0){
                    if(parameter.shareList != null){
                        assignGroupListLayout(groupInfoList,null);
                    }else{
                        assignGroupListPlan(groupInfoList,null);
                    }
                }
                break;
            case serial:
                if (parameter.assignType == 0){
                    assignGroupListSerial(groupInfoList,null);
                }
                break;
        }

    }

    private void assignSingleGroup(final SGroupInfo group,final List<String> userIds)
    {
        String title = h.c(R.string.title_bzzydbj);
        String desc = h.c(R.string.message_dig_qswcsjwmtr);

        // Puts the single group into groupList so the submit callback handles it through the same
        // list walk as a multi-group run.
        groupList.clear();
        groupList.add(group);
        failItems = new ArrayList<>();

        HomeworkDatePicker dlg = new HomeworkDatePicker(this.activity);
        dlg.show(title, parameter.taskTitle, group.title, desc, new AssignCallback() {
            @Override
            public void toAssign(String taskTitle, String startTime, String endTime) {
                loadingDialog.show();
                // A share list is laid out through layoutWorkcell; otherwise the existing workcell
                // is assigned to the group with isSerial false.
                if (parameter.shareList != null){
                    submitLayoutWorkcell(group,userIds,taskTitle, startTime, endTime,false);
                }else{
                    submitGroupWorkcell(group,userIds,taskTitle, startTime, endTime,false);
                }
            }
        });

    }

    private void assignSerialGroup(final SGroupInfo group,final List<String> userIds)
    {
        String title = h.c(R.string.title_bzzydbj);
        String desc = h.c(R.string.message_dig_qswcsjwygy);

        groupList.clear();
        groupList.add(group);
        failItems = new ArrayList<>();

        // SerialDatePicker receives parameter.mDays in place of a description. Serial runs always
        // submit through assignWorkcell with isSerial true, which adds the rule dialog on success.
        SerialDatePicker dlg = new SerialDatePicker(this.activity);
        dlg.show(title, parameter.taskTitle, group.title, parameter.mDays, new AssignCallback() {
            @Override
            public void toAssign(String taskTitle, String startTime, String endTime) {
                loadingDialog.show();
                submitGroupWorkcell(group,userIds,taskTitle, startTime, endTime,true);
            }
        });
    }

    private void assignGroupListSerial(final List<SGroupInfo> groupInfoList,final List<String> userIds)
    {
        String title = h.c(R.string.title_bzzydbj);

        StringBuffer stringBuffer = new StringBuffer();
        // A null or empty list shows no dialog and leaves groupList untouched.
        if(groupInfoList != null && groupInfoList.size()>0) {
            // groupList now refers to the caller's list itself, and the submit callback walks it
            // from currentIndex 0.
            groupList = groupInfoList;
            currentIndex = 0;

            // Joins titles with commas and no trailing comma: titles A, B and C give "A,B,C",
            // which the dialog shows as the target.
            for (int i = 0;i<groupInfoList.size();i++){
                if(i < groupInfoList.size() - 1){
                    stringBuffer.append(groupInfoList.get(i).title).append(",");
                }else{
                    stringBuffer.append(groupInfoList.get(i).title);
                }
            }

            failItems = new ArrayList<>();
            SerialDatePicker dlg = new SerialDatePicker(this.activity);
            dlg.show(title, parameter.taskTitle, stringBuffer.toString(), parameter.mDays, new AssignCallback() {
                @Override
                public void toAssign(String taskTitle, String startTime, String endTime) {
                    loadingDialog.show();
                    // Only the first group is submitted here; submitGroupWorkcell chains the rest
                    // from its callback.
                    submitGroupWorkcell(groupList.get(currentIndex),userIds,taskTitle, startTime, endTime,true);
                }
            });
        }
    }

    private void assignGroupListPlan(final List<SGroupInfo> groupInfoList,final List<String> userIds)
    {
        String title = h.c(R.string.title_bzzydbj);
        String desc = h.c(R.string.message_dig_qswcsjwmtr);


        StringBuffer stringBuffer = new StringBuffer();
        if(groupInfoList != null && groupInfoList.size()>0) {
            groupList = groupInfoList;
            currentIndex = 0;

            for (int i = 0;i<groupInfoList.size();i++){
                if(i < groupInfoList.size() - 1){
                    stringBuffer.append(groupInfoList.get(i).title).append(",");
                }else{
                    stringBuffer.append(groupInfoList.get(i).title);
                }
            }

            // Same as the serial list path, but with HomeworkDatePicker and a description, and
            // with isSerial false.
            failItems = new ArrayList<>();
            HomeworkDatePicker dlg = new HomeworkDatePicker(this.activity);
            dlg.show(title, parameter.taskTitle, stringBuffer.toString(), desc, new AssignCallback() {
                @Override
                public void toAssign(String taskTitle, String startTime, String endTime) {
                    loadingDialog.show();
                    submitGroupWorkcell(groupList.get(currentIndex),userIds,taskTitle, startTime, endTime,false);
                }
            });
        }
    }

    private void assignGroupListLayout(final List<SGroupInfo> groups,final List<String> userIds)
    {
        String title = h.c(R.string.title_bzzydbj);
        String desc = h.c(R.string.message_dig_qswcsjwmtr);

        StringBuffer stringBuffer = new StringBuffer();
        if(groups != null && groups.size()>0) {
            groupList = groups;
            currentIndex = 0;

            for (int i = 0;i<groups.size();i++){
                if(i < groups.size() - 1){
                    stringBuffer.append(groups.get(i).title).append(",");
                }else{
                    stringBuffer.append(groups.get(i).title);
                }
            }

            failItems = new ArrayList<>();
            HomeworkDatePicker dlg = new HomeworkDatePicker(this.activity);
            dlg.show(title, parameter.taskTitle, stringBuffer.toString(), desc, new AssignCallback() {
                @Override
                public void toAssign(String taskTitle, String startTime, String endTime) {
                    loadingDialog.show();
                    // Only the first group is passed, yet submitLayoutWorkcell targets every group
                    // in groupList within one request.
                    submitLayoutWorkcell(groupList.get(currentIndex),userIds,taskTitle, startTime, endTime,false);
                }
            });
        }
    }
    private void assignWithUserSelection(SGroupInfo group)
    {
        // onSelectGroup has no preloaded member list, so the selector gets null.
        openUserSelector(group,null);
    }

    /**
     * The parameter named groupList is the optional preloaded member list and shadows the field of
     * the same name.
     */
    private void openUserSelector(SGroupInfo group,UserGroupList groupList)
    {
        SelectUserParameterQP.eSelectorType type = parameter.isNewAssignTaskProcess ? SelectUserParameterQP.eSelectorType.eAssignTaskDelegate:SelectUserParameterQP.eSelectorType.eClassTaskDelegate;

        SelectUserParameterQP p = new SelectUserParameterQP(type);
        // Without a share list the selector carries the workcell id; with one it carries the
        // shares and workcell type. -1 fills the slot where the serial selector passes mDays.
        if (parameter.shareList == null){
            p.setAssignParam(parameter.taskTitle, group.id, parameter.workcellId,-1, parameter.taskDesc);
        }else{
            p.setAssignParam(parameter.taskTitle, group.id, parameter.shareList, parameter.workcellType,-1, parameter.taskDesc);
        }

        SelectUserInGroupActivityPort.start(this.activity, h.c(R.string.title_xzxy), group.getID(),groupList, p, ((resultCode, data) -> onUserSelectResult(resultCode,data)));
    }

    private void onUserSelectResult(int resultCode, Intent data) {
        // Forwards the selector's result to the activity's launcher as request code 1, so the
        // launcher's handling for that code receives it.
        this.activity.getLauncher().onActivityResult(1, resultCode, data);
    }

    private void openSerialUserSelector(SGroupInfo group)
    {
        SelectUserParameterQP p = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eSerialTaskDelegate);
        // Serial member selection passes mDays and always carries the workcell id, never a share
        // list.
        p.setAssignParam(parameter.taskTitle, group.id, parameter.workcellId,parameter.mDays, parameter.taskDesc);

        SelectUserInGroupActivityPort.start(this.activity, h.c(R.string.title_xzxy), group.getID(),null, p, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
            }
        });
    }

    private void submitGroupWorkcell(final SGroupInfo group, List<String> userIds, final String title, final String startTime, final String endTime,boolean isSerial)
    {
        // The same title, dates and userIds are reused for every group in a run; only groupId
        // changes.
        SGroupWorkcellArgu groupWorkcellArgu = new SGroupWorkcellArgu();
        groupWorkcellArgu.title = title;
        groupWorkcellArgu.workcellId = this.parameter.workcellId;
        groupWorkcellArgu.startDate = startTime;
        groupWorkcellArgu.endDate = endTime;
        groupWorkcellArgu.groupId = group.id;
        groupWorkcellArgu.userIds = userIds;

        // The callback either submits the next group or finishes the run, so requests of one run
        // never overlap.
        ServiceApi.socialService.assignWorkcell(groupWorkcellArgu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                handleResult(serviceResponse, e);
            }

            void handleResult(ServiceResponse response, Exception e)
            {
                // With no group list, the single response is reported directly through the
                // standard check.
                if(groupList == null ){
                    loadingDialog.dismiss();
                    if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_bzzy), false)) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                        if (isSerial){
                            PunchCardruleDialog.RuleInfo rule = new PunchCardruleDialog.RuleInfo(title, startTime.replace("-","/") + " - " + endTime.replace("-", "/") , parameter.taskDesc);
                            PunchCardruleDialog dlg = new PunchCardruleDialog(activity, rule, PunchCardruleDialog.Type.teacher);
                            dlg.show();
                        }
                        //here use module event
                        AppContext.AppModules.homeworkOrCourse.post(73, null);
                    }
                }else{
                    // A failed group is recorded with the server message, or the default text when
                    // there is no response, and the walk still goes on to the next group.
                    if (!ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_bzzy), false, false)) {
                        loadingDialog.dismiss();
                        failItems.add(new FailItem(group.title,response != null ? response.message : h.c(R.string.message_tst_bzzy)));
                    }
                    // Example: for groups A, B and C where B fails, the index goes 0, 1, 2, 3 and
                    // failItems holds B. At 3 the fail list is shown instead of the success toast.
                    currentIndex += 1;

                    if(currentIndex < groupList.size()){
                        submitGroupWorkcell(groupList.get(currentIndex),userIds,title,startTime,endTime,isSerial);

                    }else{
                        loadingDialog.dismiss();
                        // Any failure suppresses the success toast, module event 73 and the rule
                        // dialog for the whole run.
                        if (failItems.size() != 0){
                            FailListDialog.show(activity, failItems, h.c(R.string.description_yxbjbzsb), new FailListDialog.FailItemUpdater() {
                                @Override
                                public void updateView(ViewHolderBase holder, int position, FailItem item) {
                                    // Each row of the fail list shows the group name and its
                                    // reason.
                                    TextView nameTextView = (TextView) holder.findView(R.id.text_name);
                                    TextView resonTextView = (TextView) holder.findView(R.id.text_reson);

                                    nameTextView.setText(item.mName);
                                    resonTextView.setText(item.mReson);
                                }
                            });
                        }else{
                            //here use module event
                            AppContext.AppModules.homeworkOrCourse.post(73, null);
                            ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                            if (isSerial){
                                // In the rule dialog each '-' in the dates becomes '/', and the
                                // two dates are joined as "start - end".
                                PunchCardruleDialog.RuleInfo rule = new PunchCardruleDialog.RuleInfo(title, startTime.replace("-","/") + " - " + endTime.replace("-", "/") , parameter.taskDesc);
                                PunchCardruleDialog dlg = new PunchCardruleDialog(activity, rule, PunchCardruleDialog.Type.teacher);
                                dlg.show();
                            }
                        }
                    }
                }
            }
        });
    }

    private void submitLayoutWorkcell(final SGroupInfo group, List<String> userIds, final String title, final String startTime, final String endTime,boolean isSerial)
    {
        SLayoutWorkcellArgu layoutWorkcellArgu = new SLayoutWorkcellArgu();
        layoutWorkcellArgu.title = title;
        layoutWorkcellArgu.startDate = startTime;
        layoutWorkcellArgu.endDate = endTime;

        List<SLayoutWorkcellArgu.TargetsBean> targetsBeans = new ArrayList<>();
        List<SLayoutWorkcellArgu.SettingsBean> settingsBeans = new ArrayList<>();

        // With a group list, every group in it becomes a target carrying only its id, and the
        // group argument and userIds go unused. Otherwise the single group is targeted with its
        // users, and only when userIds is non-empty.
        if (groupList != null){
            for (int i = 0; i < groupList.size(); i++) {
                SLayoutWorkcellArgu.TargetsBean targetsBean = new SLayoutWorkcellArgu.TargetsBean();
                targetsBean.setGroupId(groupList.get(i).id);
                targetsBeans.add(targetsBean);
            }
        }else{
            if (userIds != null && userIds.size() > 0){
                SLayoutWorkcellArgu.TargetsBean targetsBean = new SLayoutWorkcellArgu.TargetsBean();
                targetsBean.setGroupId(group.id);
                targetsBean.setUserIds(userIds);
                targetsBeans.add(targetsBean);
            }
        }

        // Requires parameter.shareList to be non-null; both callers check it. Each share becomes
        // one setting with fixed values: cycle 1, period 365, one task, examination paper type, no
        // template and model "custom".
        for (int i = 0; i < parameter.shareList.size(); i++) {

            SLayoutWorkcellArgu.SettingsBean settingsBean = new SLayoutWorkcellArgu.SettingsBean();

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

        layoutWorkcellArgu.setTargets(targetsBeans);
        layoutWorkcellArgu.setSettings(settingsBeans);


        ServiceApi.socialService.layoutWorkcell(layoutWorkcellArgu, new ServiceCallback<LayoutWorkcellResponse>() {
            @Override
            public void onFinish(LayoutWorkcellResponse layoutWorkcellResponse, Exception e) {
                handleResult(layoutWorkcellResponse, e);
            }

            void handleResult(LayoutWorkcellResponse response, Exception e)
            {
                // One request covers every target, so the dialog is dismissed as soon as it
                // returns.
                loadingDialog.dismiss();
                if(groupList == null ){
                    if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_bzzy), false)) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                        AppContext.AppModules.homeworkOrCourse.post(73, null);
                    }
                }else {

                    // Success posts the same module event 73 as the group path does.
                    if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_bzzy), false, false)) {
                        AppContext.AppModules.homeworkOrCourse.post(73, null);
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_SHORT).show();
                    }else {
                        // On failure, per-item infos from the response fill the fail list; without
                        // them, the four-argument standard check runs instead.
                        if(response != null && response.getInfos() != null ){
                            ArrayList<FailItem> items = new ArrayList<>();
                            List<LayoutWorkcellResponse.Infos> infos = response.getInfos();
                            for (int i = 0; i < infos.size(); i++) {
                                items.add(new FailItem(infos.get(i).getTitle(),infos.get(i).getErrorMessage()));
                            }
                            FailListDialog.show(activity, items, h.c(R.string.description_yxbjbzsb), new FailListDialog.FailItemUpdater() {
                                @Override
                                public void updateView(ViewHolderBase holder, int position, FailItem item) {
                                    TextView nameTextView = (TextView) holder.findView(R.id.text_name);
                                    TextView resonTextView = (TextView) holder.findView(R.id.text_reson);

                                    nameTextView.setText(item.mName);
                                    resonTextView.setText(item.mReson);
                                }
                            });
                        }else{
                            ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_bzzy), false);
                        }

                    }
                }
            }
        });
    }
    /**
     * Holds the assignment options and also acts as the factory that builds the listener for the
     * hosting activity.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        /**
         * When workcellId and shareList are both null, the single-group paths are used. Setting
         * either one enables list assignment, and a share list also switches submission to
         * layoutWorkcell.
         */
        public String workcellId = null;
        public List<SShare> shareList = null;
        public eWorkcellType workcellType = eWorkcellType.plan;
        /**
         * 0 assigns to whole groups after dates are picked; 1 opens the member selector, which
         * only the single-group paths do.
         */
        public int assignType;
        public String taskTitle;
        /**
         * Passed to SerialDatePicker and to the serial member selector.
         */
        public int mDays; // 选中的天数（连续性任务专用的）
        public String taskDesc;
        /**
         * Lets the single-group paths run even when a workcell id or share list is set, and
         * chooses the assign-task selector type.
         */
        public boolean isNewAssignTaskProcess;

        public Parameter() {
        }

        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            // The launcher's activity is cast to BaseActivity, so the launcher must be hosted by
            // one.
            SelectGroupAssignHomeworkQP ret = new SelectGroupAssignHomeworkQP((BaseActivity) launcher.getActivity(), this);
            return ret;
        }
    }
}
