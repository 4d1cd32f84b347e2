/*
 * Builds, edits and publishes a plan-type workcell for the host activity, keeping local copies of
 * the title, dates, target groups and two chat-production extend values (studyCount, contentScore)
 * in step with the server. Entry points such as loadWorkcell, setTaskSettingsAndLoad, editTask,
 * submit and submitPublish first fetch or create the server workcell, then pass the response to
 * applyWorkcell. applyWorkcell records whether task ids changed, rebuilds the per-type setting map
 * and refreshes the ordered type list. Results reach the screen through the TaskListCallback given
 * to setListener. initViews must run before the date pickers or task adding do anything, and
 * publishing walks the shared groupIds list one group at a time, removing each id as it goes.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eConfigValueType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.PlanWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.TitleResolver;
import com.quanevan.tyty.inst.ui.select.group.GroupList;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.select.group.SelectGroupQP;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Implements WorkcellActionListener so that the PlanWorkcellOperator built in initViews reports
 * new tasks back through onTasksCreated.
 */
public class TaskWorkcellEditor implements WorkcellActionListener {
    private BaseActivity activity;
    /**
     * Created in initViews and nulled by release; while it is null, editTask for a type not yet
     * present returns without doing anything.
     */
    private WorkcellOperator workcellBuilder;
    /**
     * Also created in initViews; both picker methods return early while it is null.
     */
    private TaskPublishHelper dateRangePicker;
    private TaskListCallback callback;

    private eWorkcellType workcellType;
    private String title;
    /**
     * True when the last title given to setTitle differs from the title TitleResolver derives from
     * the current task types; it decides whether getTitle follows the task types and is sent as
     * hasModifyTitle.
     */
    private boolean titleEdited;
    /**
     * Public flags for the host. previewed is set after an OK preview or when distribution runs
     * out of groups, saved is set by saveDraft, and taskChanged is set by markTaskChanges and
     * never cleared in this class.
     */
    public boolean previewed, saved, taskChanged;
    private String startDate, endDate, groupId;
    /**
     * Kept as strings because hasExtendConfigChange compares them with ExtendConfig.configValue
     * using equals; the defaults are "3" here and "80" below.
     */
    private String studyCount = String.valueOf(3);
    private String contentScore = String.valueOf(80);

    /**
     * addGroupId appends to this list, applySelectedGroups replaces it, and distributeWorkcell
     * empties it by removing each group after it is assigned.
     */
    private List<String> groupIds = new ArrayList<>();
    /**
     * Flat list of settings sent to the server; it is replaced by loadTaskSettingsFromWorkcell,
     * syncFromWorkcell and onTasksCreated.
     */
    private List<STaskSetting> taskSettings;
    /**
     * Types that have at least one setting, in the fixed order set by refreshTaskTypes; the same
     * list instance is cleared and refilled, and that instance is handed to callbacks.
     */
    ArrayList<eTaskType> taskTypes = new ArrayList<>();
    /**
     * Settings grouped by type; keys are inserted in the sorted order produced in
     * loadTaskSettingsFromWorkcell, so they follow enum order.
     */
    LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType = new LinkedHashMap();

    /**
     * Null until a workcell is loaded or created on the server; submit, submitPublish, editTask
     * and onTasksCreated all branch on whether it is null.
     */
    private SWorkcell workcell;


    public TaskWorkcellEditor(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The groupId field holds only the last id added; the list does not drop a repeated id.
     */
    public void addGroupId(String groupId) {
        this.groupId = groupId;
        groupIds.add(groupId);
    }

    /**
     * titleEdited is computed against the derived title before the new value is stored.
     */
    public void setTitle(String title) {
        checkTitleChanged(title);
        this.title = title;
    }

    /**
     * Example: if the resolver yields the same text the user entered, titleEdited becomes false,
     * and getTitle will keep replacing the title as task types change.
     */
    private void checkTitleChanged(String title) {
        //如果不一致，说明改过标题
        titleEdited = !TitleResolver.resolveTitle(eWorkcellType.plan, taskTypes, taskSettingsByType).equals(title);
    }

    /**
     * While the title is unedited, each call overwrites the stored title with the derived one, so
     * adding or removing task types renames an untouched title.
     */
    public String getTitle() {
        if(!titleEdited){
            title = TitleResolver.resolveTitle(eWorkcellType.plan, taskTypes, taskSettingsByType);
        }
        return title;
    }

    /**
     * Requires task settings, groups and a title; contentScore is checked only when a
     * chat-production setting exists, and the dates are not checked here, unlike in submitPublish.
     */
    public boolean isInputValid() {
        boolean valid = taskSettings != null && !taskSettings.isEmpty() && groupIds != null && !groupIds.isEmpty() && !TextUtils.isEmpty(title);

        if(taskSettingsByType.containsKey(eTaskType.chatProduction)){
            valid = valid && !TextUtils.isEmpty(contentScore);
        }

        return valid;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public void setContentScore(String contentScore) {
        this.contentScore = contentScore;
    }

    public void setListener(TaskListCallback callback) {
        this.callback = callback;
    }

    /**
     * Both picker callbacks go through onDateChanged; an end-date-only change reuses the field
     * startDate, which at that point is still the stored start date.
     */
    public void initViews() {
        dateRangePicker = new TaskPublishHelper(new DateSelectCallback() {
            @Override
            public void onDateRangeChanged(String startDate, String endDate) {
                onDateChanged(startDate, endDate);
            }

            @Override
            public void onEndDateChanged(String endDate) {
                onDateChanged(startDate, endDate);
            }
        });

        workcellBuilder = new PlanWorkcellOperator(activity, this);
    }

    /**
     * Stores the dates before telling the callback, so a listener that reads back through this
     * editor sees the new values.
     */
    private void onDateChanged(String startDate, String endDate) {
        setStartDate(startDate);
        setEndDate(endDate);

        if(callback != null){
            callback.onPeriodChanged(startDate, endDate);
        }
    }

    /**
     * workcellType is set to plan even for an empty id; in that case nothing is fetched, workcell
     * stays null, and a later submit creates a new workcell.
     */
    public void loadWorkcell(String workcellId) {
        workcellType = eWorkcellType.plan;
        if (!TextUtils.isEmpty(workcellId)) {
            activity.showLoading();
            ServiceApi.workcellService.getWorkcell(workcellId, this::onWorkcellLoaded);
        }
    }

    /**
     * Applies the response without reset, so the extend values stored on the server are kept, and
     * then calls setTitle with the server title so titleEdited reflects whether that title differs
     * from the derived one.
     */
    private void onWorkcellLoaded(final WorkcellResponse response, Exception e) {
        activity.hideLoading();
        if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzynr))) {
            applyWorkcell(response.workcell, false);
            setTitle(response.workcell.title);

            //获取记录的配置参数
            List<STaskSetting> chatTaskSettings = taskSettingsByType.get(eTaskType.chatProduction);
            // Only the first chat-production setting is examined. If it has no extend configs, the
            // current local values are attached to it; otherwise the local values are read from
            // it, e.g. a studyCount config holding "5" makes studyCount "5".
            if(chatTaskSettings != null && chatTaskSettings.size() > 0){
                List<ExtendConfig> cfgs = chatTaskSettings.get(0).extendConfigs;

                if(cfgs == null || cfgs.isEmpty()){
                    chatTaskSettings.get(0).extendConfigs = new ArrayList<>();

                    ExtendConfig scoreCfg = new ExtendConfig();
                    scoreCfg.workcellExtendConfigType = eWorkcellExtendConfigType.contentScore;
                    scoreCfg.configValueType = eConfigValueType.num.toString();
                    scoreCfg.configValue = contentScore;
                    chatTaskSettings.get(0).extendConfigs.add(scoreCfg);

                    ExtendConfig countCfg = new ExtendConfig();
                    countCfg.workcellExtendConfigType = eWorkcellExtendConfigType.studyCount;
                    countCfg.configValueType = eConfigValueType.num.toString();
                    countCfg.configValue = studyCount;
                    chatTaskSettings.get(0).extendConfigs.add(countCfg);

                }else{
                    for (ExtendConfig config : cfgs) {
                        if(config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount){
                            studyCount = config.configValue;
                        }

                        if(config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore){
                            contentScore = config.configValue;
                        }
                    }
                }



            }

            // The callback receives the refreshed type list, title, grouped settings and both
            // extend values, after they have been read from the server workcell.
            if (callback != null) {
                callback.onTasksSelected(taskTypes, title, taskSettingsByType, studyCount, contentScore);
            }
        }
    }

    /**
     * Always creates a new server workcell holding these settings, even when one already exists;
     * the response is handled by onWorkcellReady.
     */
    public void setTaskSettingsAndLoad(List<STaskSetting> taskSettings) {
        this.taskSettings = taskSettings;
        createWorkcell(taskSettings, this::onWorkcellReady);
    }

    /**
     * A fresh apply writes the local extend values into chat-production settings; the sync then
     * adopts the workcell's own setting list and notifies the callback.
     */
    private void onWorkcellReady(WorkcellResponse response){
        applyWorkcellFresh(response.workcell);
        syncFromWorkcell(workcell);
    }

    /**
     * Order matters: markTaskChanges must compare against the previous workcell before the field
     * is replaced, and refreshTaskTypes reads the map that loadTaskSettingsFromWorkcell rebuilds.
     */
    private void applyWorkcell(SWorkcell workcell, boolean reset) {
        markTaskChanges(workcell);
        this.workcell = workcell;
        loadTaskSettingsFromWorkcell(workcell, reset);
        refreshTaskTypes();
    }

    /**
     * reset=true overwrites any chat-production extend values in the incoming workcell with the
     * local studyCount and contentScore.
     */
    private void applyWorkcellFresh(SWorkcell workcell) {
        applyWorkcell(workcell, true);
    }

    /**
     * Compares task ids position by position. For example, old [a,b] against new [a,c] sets
     * taskChanged, and [a,b] against [a] sets it through the size check. A null list on either
     * side skips the check, and a null old entry is passed over.
     */
    private void markTaskChanges(SWorkcell workcell) {
        // 任务是否有变化
        if (this.workcell == null || workcell == null || this.workcell.taskSettings == null || workcell.taskSettings == null)
            return;
        if (this.workcell.taskSettings.size() != workcell.taskSettings.size()) {
            taskChanged = true;
            return;
        }
        for (int i = 0; i < this.workcell.taskSettings.size(); i++) {
            STaskSetting settings1 = this.workcell.taskSettings.get(i);
            STaskSetting settings2 = workcell.taskSettings.get(i);
            if (settings1 != null && !settings1.id.equals(settings2.id)) {
                taskChanged = true;
                break;
            }
        }

    }

    /**
     * For a type not yet present, the builder adds it; chat production gets a built extend config,
     * and the new settings return through onTasksCreated. For an existing type, the type editor
     * opens, after a workcell is created from the current taskSettings if none exists yet.
     */
    public void editTask(eTaskType taskType) {
        if (!taskSettingsByType.containsKey(taskType)) {
            if(workcellBuilder == null){
                return;
            }

            if(taskType == eTaskType.chatProduction){
                workcellBuilder.addTaskWithConfig(new TaskSettingConfig(taskType, TaskSettingConfig.buildExtendConfig()));
            }else{
                workcellBuilder.addTask(taskType);
            }
        } else {
            if (workcell == null) {
                createWorkcell(taskSettings, response -> createTaskThenEdit(taskType, response));
            } else {
                EditTaskActivityPort.startEditWorkcellOfType(activity, workcellType, taskType, workcell.workcellId, workcell.title, false, true, this::onTaskEditResult);
            }
        }
    }

    /**
     * The workcell is applied before the editor starts because the editor needs
     * workcell.workcellId and title from the new response; its result goes to onTaskAddResult.
     */
    private void createTaskThenEdit(eTaskType taskType, WorkcellResponse response) {
        applyWorkcellFresh(response.workcell);
        EditTaskActivityPort.startEditWorkcellOfType(activity, workcellType, taskType, workcell.workcellId, workcell.title, true, true, this::onTaskAddResult);
    }

    /**
     * On OK the editor returns the updated SWorkcell in the intent, which replaces local state;
     * any other result leaves the state as it was.
     */
    private void onTaskAddResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            applyWorkcellFresh(IntentExtras.get(data, SWorkcell.class));
            syncFromWorkcell(workcell);
        }
    }

    private void onTaskEditResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            applyWorkcellFresh(IntentExtras.get(data, SWorkcell.class));
            syncFromWorkcell(workcell);
        }
    }

    /**
     * An empty start or end date defaults to today's date formatted by DateUtils, so the picker
     * always opens on a concrete date.
     */
    public void openDateRangePicker() {
        if (dateRangePicker == null) {
            return;
        }
        dateRangePicker.pickStartDate(activity, TextUtils.isEmpty(startDate) ? DateUtils.Companion.formatDate(Calendar.getInstance()) : startDate, TextUtils.isEmpty(endDate) ? DateUtils.Companion.formatDate(Calendar.getInstance()) : endDate);
    }

    /**
     * startDate is passed as stored even when it is empty; only the end date falls back to today.
     */
    public void openEndDatePicker() {
        if (dateRangePicker == null) {
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            dateRangePicker.pickEndDate(activity, startDate, DateUtils.Companion.formatDate(Calendar.getInstance()));
        } else {
            dateRangePicker.pickEndDate(activity, startDate, endDate);
        }
    }

    /**
     * Starts the group list screen with a selection config and a listener creator from
     * SelectGroupQP; the chosen groups come back through onGroupsSelected.
     */
    public void selectGroups() {
        iActivityListenerCreator<GroupSelectListener> listenerCreator = SelectGroupQP.createParameter();
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, true, false);

        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        activity.startForResult(intent, this::onGroupsSelected);
    }

    /**
     * Requires both an OK result and an intent; anything else keeps the previous group selection.
     */
    private void onGroupsSelected(int result, Intent data) {
        if (result == Activity.RESULT_OK && data != null) {
            applySelectedGroups(IntentExtras.get(data, GroupList.class));
        }
    }

    /**
     * An empty or missing selection returns early, so earlier groupIds stay in place. Otherwise
     * the list is replaced, and the callback gets the number of selected ids along with the
     * display text.
     */
    private void applySelectedGroups(GroupList groupList) {
        if (groupList == null || groupList.groupInfoList == null || groupList.groupInfoList.isEmpty()) {
            return;
        }
        List<String> groupIds = groupList.getGroupIds();
        this.groupIds = groupIds;
        if (callback != null) {
            int students = groupIds.size();
            callback.onCountChanged(students, buildGroupNames(groupList.groupInfoList));
        }
    }

    /**
     * Joins at most three group titles with "、" and drops the trailing separator. If there are
     * more than three, a suffix with the total count is added, e.g. four groups A,B,C,D give
     * "A、B、C" followed by a suffix containing 4. An empty or null list returns the resource
     * string.
     */
    private String buildGroupNames(List<SGroupInfo> groupInfoList) {
        String groupNames = h.c(R.string.description_x_ze);
        if (groupInfoList != null && groupInfoList.size() > 0) {
            StringBuffer studentsNames = new StringBuffer();
            int i = 0;
            for (SGroupInfo groupInfo : groupInfoList) {
                studentsNames.append(groupInfo.title);
                studentsNames.append("、");

                i++;

                if (i == 3) {//只显示三个小组
                    break;
                }
            }

            // The list is non-empty here, so the loop has appended at least one separator for this
            // call to remove.
            studentsNames.deleteCharAt(studentsNames.length() - 1);
            if (groupInfoList.size() > 3) {
                studentsNames.append("等" + groupInfoList.size() + "个小组");
            }
            groupNames = studentsNames.toString();
        }
        return groupNames;
    }

    /**
     * Loads users for each group through one CallbackBatch and reports the map once every
     * per-group callback has finished. In sale mode, groups with no users are left out; otherwise
     * loadGroupUsers yields null, so each group maps to null. A null list reports an empty map at
     * once.
     */
    private void loadTargetIdsMap(List<String> groupIds, final ResultCallback<Map<String, List<String>>> callback) {
        final Map<String, List<String>> targetIdsMap = new HashMap<>();
        if(groupIds != null){
            CallbackBatch callbackBatch = new CallbackBatch("getTargetIdsMap");
            for (String groupId : groupIds) {
                FinishCallback finishCallback = callbackBatch.newCallback("getGroupInfo" + groupId);
                loadGroupUsers(groupId, users -> {
                    boolean valid = true;
                    if (AppContext.PermissionConfig.isSale() && (users == null || users.isEmpty())) {//销售体验时排除没有用户的小组
                        valid = false;
                    }
                    if(valid) {
                        targetIdsMap.put(groupId, users);
                    }

                    finishCallback.onFinish(valid);
                });
            }

            callbackBatch.setOnAllFinished(allFinished -> callback.onFinish(targetIdsMap));
        }else{
            callback.onFinish(targetIdsMap);
        }
    }

    /**
     * Outside sale mode this reports null synchronously. In sale mode it fetches the group's
     * users, caches them, and keeps the ids of non-teachers. A failed request or a missing user
     * list reports an empty list instead of null.
     */
    private void loadGroupUsers(String groupId, final ResultCallback<List<String>> callback) {
        if (!AppContext.PermissionConfig.isSale()) {
            callback.onFinish(null);
        } else {
            List<String> students = new ArrayList<>();
            ServiceApi.groupService.getGroupUsers(groupId, null, 0, 0, (UserListResponse response, Exception e) -> {
                if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqcy)) && response.users != null) {
                    AppContext.AppModules.userCache.saveUsers(response.users);
                    for (int i = 0; i < response.users.size(); i++) {
                        if (!AppContext.UserRole.isTeacher(response.users.get(i))) {
                            students.add(response.users.get(i).userId);
                        }
                    }
                }
                callback.onFinish(students);
            });
        }
    }

    /**
     * Checks the title and the task settings, pushes changed chat values, then takes one of four
     * paths: republish the settings, preview directly when the titles match, rename and then
     * preview, or create a workcell and then preview. Dates and groups are not checked here.
     */
    public void submit() {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(activity, R.string.message_tst_input_task_title);
            return;
        }

        if (taskSettings == null || taskSettings.isEmpty()) {
            ToastUtils.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        boolean hasChanged = false;
        // An empty qualified score stops the submit before any request, and no change is applied
        // to the settings.
        if(taskSettingsByType.containsKey(eTaskType.chatProduction)){
            if(TextUtils.isEmpty(contentScore)){
                ToastUtils.show(activity, R.string.message_tst_input_task_qualified_score);
                return;

            }

            List<STaskSetting> list = taskSettingsByType.get(eTaskType.chatProduction);
            hasChanged = hasExtendConfigChange(list);
            if(hasChanged){
                applyExtendConfigs(list);
            }
        }

        // When the extend values changed, the settings are published first and the title is
        // compared again in onSavedWithNewTitle, because the server response carries its own
        // title.
        if (workcell != null) {
            if(hasChanged) {
                activity.showLoading();
                TaskPublishHelper.publishTaskSettings(activity, workcell.workcellId, taskSettings, null, this::onSavedWithNewTitle);
            }else if (workcell.title.equals(title)) {
                preview(workcell);
            } else {
                updateWorkcellInfo(titleEdited, title, "", this::onUpdatedWorkcell);
            }
        } else {
            createWorkcell(taskSettings, this::onCreatedWorkcell);
        }
    }

    /**
     * The response replaces the local workcell before the title comparison, so a rename updates
     * the newest server copy.
     */
    private void onSavedWithNewTitle(WorkcellResponse response) {
        activity.hideLoading();
        workcell = response.workcell;
        if (response.workcell.title.equals(title)) {
            preview(workcell);
        } else {
            updateWorkcellInfo(titleEdited, title, "", this::onRenamed);
        }
    }

    /**
     * A null response means the update failed and was already reported by ResponseChecker, so no
     * preview opens.
     */
    private void onRenamed(WorkcellResponse response) {
        if (response != null) {
            preview(response.workcell);
        }
    }

    /**
     * Keeps the renamed workcell as the local copy before previewing it.
     */
    private void onUpdatedWorkcell(WorkcellResponse response) {
        if (response != null) {
            workcell = response.workcell;
            preview(workcell);
        }
    }

    /**
     * Called only after createWorkcell and its settings save have both succeeded, because
     * onWorkcellCreated does not call back on failure.
     */
    private void onCreatedWorkcell(WorkcellResponse response) {
        workcell = response.workcell;
        preview(workcell);
    }

    /**
     * Makes no request; it only sets saved and shows a toast when a server workcell already
     * exists.
     */
    public void saveDraft() {
        if (workcell == null) {
            ToastUtils.show(activity, R.string.message_tst_select_task_content);
            return;
        }
        saved = true;
        ToastUtils.show(activity, R.string.message_tst_save_success);
    }

    /**
     * Target user ids are resolved for every selected group before the preview screen opens.
     */
    private void preview(SWorkcell workcell) {
        loadTargetIdsMap(groupIds, targetIdsMap -> openPreview(workcell, targetIdsMap));
    }

    /**
     * The preview receives the current start and end dates, which may still be empty at this
     * point.
     */
    private void openPreview(SWorkcell workcell, Map<String, List<String>> targetIdsMap) {
        PreviewParam previewParam = new PreviewParam(workcell.workcellId, workcell.title, startDate, endDate, targetIdsMap);
        HomeworkNavigator.openPreview(activity, previewParam, this::onPreviewResult);
    }

    /**
     * On OK it sets previewed and, after 500 ms on the app handler, calls notifyPreviewDone, which
     * fires onLoadStart.
     */
    private void onPreviewResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            previewed = true;
            AppContext.AppModules.handler.postDelayed(this::notifyPreviewDone, 500);
        }
    }

    private void notifyPreviewDone() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    /**
     * Runs the same checks as submit, plus a start date and at least one group; endDate may stay
     * empty. The paths mirror submit but end in distributeWorkcell instead of preview, with
     * onLoadFinish sent before distribution begins.
     */
    public void submitPublish() {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(activity, R.string.message_tst_input_task_title);
            return;
        }

        if (taskSettings == null || taskSettings.size() < 1) {
            ToastUtils.show(activity, R.string.message_tst_select_task_content);
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.show(activity, R.string.message_tst_select_task_start_date);
            return;
        }

        if (groupIds == null || groupIds.isEmpty()) {
            ToastUtils.show(activity, R.string.message_tst_select_member);
            return;
        }

        boolean hasChanged = false;
        if(taskSettingsByType.containsKey(eTaskType.chatProduction)){
            if(TextUtils.isEmpty(contentScore)){
                ToastUtils.show(activity, R.string.message_tst_input_task_qualified_score);
                return;

            }

            List<STaskSetting> list = taskSettingsByType.get(eTaskType.chatProduction);
            hasChanged = hasExtendConfigChange(list);
            if(hasChanged){
                applyExtendConfigs(list);
            }
        }

        //先更新标题
        if (workcell != null) {
            if(hasChanged) {
                activity.showLoading();
                TaskPublishHelper.publishTaskSettings(activity, workcell.workcellId, taskSettings, null, this::onPublishedNewTitle);
            } else {
                if (workcell.title.equals(title)) {
                    if(callback != null ) {
                        callback.onLoadFinish();
                    }
                    // The field list itself is passed, so the distribution loop empties groupIds
                    // as each group is assigned.
                    distributeWorkcell(groupIds, workcell, startDate, endDate);
                } else {
                    updateWorkcellInfo(titleEdited, title, "", this::onPublishedRenamed);
                }
            }
        } else {    //创建新workcell然后分发
            createWorkcell(taskSettings, this::onPublishedDone);
        }
    }

    /**
     * Mirrors onSavedWithNewTitle but distributes instead of previewing; a differing server title
     * is renamed first through onPublishedSameTitle.
     */
    private void onPublishedNewTitle(WorkcellResponse response) {
        activity.hideLoading();
        workcell = response.workcell;
        if (response.workcell.title.equals(title)) {
            if (callback != null) {
                callback.onLoadFinish();
            }
            distributeWorkcell(groupIds, workcell, startDate, endDate);
        } else {
            updateWorkcellInfo(titleEdited, title, "", this::onPublishedSameTitle);
        }
    }

    /**
     * Distributes the workcell returned by the rename; a null response stops the publish without
     * calling onLoadFinish.
     */
    private void onPublishedSameTitle(WorkcellResponse response) {
        if (response != null) {
            if (callback != null) {
                callback.onLoadFinish();
            }
            distributeWorkcell(groupIds, response.workcell, startDate, endDate);
        }
    }

    /**
     * Same as onPublishedSameTitle, reached when only the title differed and no settings were
     * republished.
     */
    private void onPublishedRenamed(WorkcellResponse response) {
        if (response != null) {
            if (callback != null) {
                callback.onLoadFinish();
            }
            distributeWorkcell(groupIds, response.workcell, startDate, endDate);
        }
    }

    /**
     * Reached only after creation and the settings save both succeeded; the new workcell is kept
     * locally before distribution.
     */
    private void onPublishedDone(WorkcellResponse response) {
        if (callback != null) {
            callback.onLoadFinish();
        }
        workcell = response.workcell;
        distributeWorkcell(groupIds, response.workcell, startDate, endDate);
    }

    /**
     * Only the first setting's configs are compared, and it returns true at the first mismatch.
     * For example, a contentScore config of "80" against a local "90" returns true. It expects
     * extendConfigs and each configValue on that setting to be non-null.
     */
    private boolean hasExtendConfigChange(List<STaskSetting> settings) {
        if(settings != null && settings.size() != 0){
            for (ExtendConfig cfg : settings.get(0).extendConfigs) {
                if(cfg.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount && !cfg.configValue.equals(studyCount)){
                    return true;
                }

                if(cfg.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore && !cfg.configValue.equals(contentScore)){
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Builds one list with the score config first and the count config second, and assigns that
     * same list instance to every chat-production setting, so the settings share it.
     */
    private void applyExtendConfigs(List<STaskSetting> settings){
        List<ExtendConfig> extendConfigs = new ArrayList<>();

        ExtendConfig scoreCfg = new ExtendConfig();
        scoreCfg.workcellExtendConfigType = eWorkcellExtendConfigType.contentScore;
        scoreCfg.configValueType = eConfigValueType.num.toString();
        scoreCfg.configValue = contentScore;
        extendConfigs.add(scoreCfg);

        ExtendConfig countCfg = new ExtendConfig();
        countCfg.workcellExtendConfigType = eWorkcellExtendConfigType.studyCount;
        countCfg.configValueType = eConfigValueType.num.toString();
        countCfg.configValue = studyCount;
        extendConfigs.add(countCfg);

        for (STaskSetting adjustTask : settings) {
            adjustTask.extendConfigs = extendConfigs;
        }
    }

    /**
     * An empty title is replaced by the untitled resource string; the label type is fixed to
     * internal training course, and the settings are saved in a second request from
     * onWorkcellCreated.
     */
    private void createWorkcell(List<STaskSetting> settings, final ResultCallback<WorkcellResponse> callback) {
        activity.showLoading();
        SWorkcellArgu argu = new SWorkcellArgu();
        argu.desc = "";
        argu.title = TextUtils.isEmpty(title) ? h.c(R.string.description_untitle_task) : title;
        argu.workcellType = workcellType;
        argu.labelType = eLabelType.internalTrainingCourse;

        ServiceApi.workcellService.createWorkcell(argu, (response, e) -> onWorkcellCreated(settings, callback, response, e));
    }

    /**
     * Only a successful response that carries a workcell goes on to save the settings; on failure
     * or a null workcell the callback is never called, so the caller's chain stops after loading
     * is hidden.
     */
    private void onWorkcellCreated(List<STaskSetting> settings, final ResultCallback<WorkcellResponse> callback, WorkcellResponse response, Exception e) {
        activity.hideLoading();
        if (ResponseChecker.checkResult(activity, response, e, h.c(R.string.tst_c_jian), true)) {
            if (response.workcell != null) {
                TaskPublishHelper.saveTaskSettings(activity, response.workcell.workcellId, settings, null, callback);
            }
        }
    }

    /**
     * Reports false at once with no workcell. If the chat values changed, the settings are
     * republished and the flow continues to the title update and preview; otherwise only the info
     * is updated, and the callback gets true when that update succeeds.
     */
    public void validateWorkcell(final FinishCallback callback) {
        if (workcell == null) {
            callback.onFinish(false);
            return;
        }

        boolean hasChanged = false;
        if(taskSettingsByType.containsKey(eTaskType.chatProduction)){
            if(TextUtils.isEmpty(contentScore)){
                ToastUtils.show(activity, R.string.message_tst_input_task_qualified_score);
                return;

            }

            List<STaskSetting> list = taskSettingsByType.get(eTaskType.chatProduction);
            hasChanged = hasExtendConfigChange(list);
            if(hasChanged){
                applyExtendConfigs(list);
            }
        }

        if(hasChanged){
            activity.showLoading();
            TaskPublishHelper.publishTaskSettings(activity, workcell.workcellId, taskSettings, null, response -> {
                onTitleValidated(response);
            });
        }else{
            updateWorkcellInfo(titleEdited, title, "", r -> notifyValidation(callback, r));
        }
    }

    /**
     * Runs after the settings publish; the title update that follows always sends the current
     * title and titleEdited.
     */
    private void onTitleValidated(WorkcellResponse response) {
        activity.hideLoading();
        updateWorkcellInfo(titleEdited, title, "", this::onTitleChecked);
    }

    /**
     * Opens a preview of the updated workcell; a null response means the update failed.
     */
    private void onTitleChecked(WorkcellResponse response) {
        if (response != null) {
            preview(response.workcell);
        }
    }

    /**
     * Maps a non-null response to true and a null one to false.
     */
    private static void notifyValidation(FinishCallback callback, WorkcellResponse response) {
        callback.onFinish(response != null? true: false);
    }

    /**
     * Changes the local workcell before the request: title always, remark only when non-empty
     * (every caller passes ""), and hasModifyTitle. It needs workcell to be non-null.
     */
    private void updateWorkcellInfo(boolean titleEdited, String label, String remark, ResultCallback<WorkcellResponse> callback) {
        workcell.title = label;
        if (!TextUtils.isEmpty(remark)) {
            workcell.remark = remark;
        }
        workcell.hasModifyTitle = titleEdited;
        activity.showLoading();
        ServiceApi.workcellService.updateWorkcell(workcell, (response, e) -> onWorkcellUpdated(callback, response, e));
    }

    /**
     * The callback always fires, with the response on success or null on failure, which is why the
     * handlers downstream check for null.
     */
    private void onWorkcellUpdated(ResultCallback<WorkcellResponse> callback, WorkcellResponse response, Exception e) {
        activity.hideLoading();
        if (ResponseChecker.checkResult(activity, response, e, h.c(R.string.message_tst_modify), false)) {
            callback.onFinish(response);
        } else {
            callback.onFinish(null);
        }
    }

    /**
     * Recursive loop over the shared group list. It takes the first id, loads its users, assigns
     * the workcell, and goes on after each success. Example: [g1,g2] assigns g1, then g2, then
     * finds the list empty, sets previewed and posts notifyDistributed after 500 ms. A failed
     * assignment stops the loop and leaves the remaining ids.
     */
    private void distributeWorkcell(List<String> groupIds, SWorkcell workcell, String startDate, String endDate) {
        if (groupIds == null || workcell == null) {
            return;
        }
        if (groupIds.size() == 0) {
            previewed = true;
            AppContext.AppModules.handler.postDelayed(this::notifyDistributed, 500);
            return;
        }

        String groupId = groupIds.get(0);
        loadGroupUsers(groupId, users -> onGroupDistributed(workcell, groupId, startDate, endDate, groupIds, users));
    }

    private void notifyDistributed() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    /**
     * The id is removed right after the assignment request is issued; the recursive call reads the
     * groupIds field, which in submitPublish is the same list that was passed in.
     */
    private void onGroupDistributed(SWorkcell workcell, String groupId, String startDate, String endDate, List groupIds, List users) {
        createGroupWorkcell(workcell, groupId, users, startDate, endDate);
        groupIds.remove(groupId);
    }

    /**
     * The assignment result goes to onGroupWorkcellCreated, which continues with the next group
     * only on success.
     */
    private void createGroupWorkcell(SWorkcell workcell, String groupId, List<String> users, String startDate, String endDate) {
        SGroupWorkcellArgu argu = buildGroupArgu(workcell, groupId, users, startDate, endDate);
        ServiceApi.workcellService.assignToGroup(argu, (r, e) -> onGroupWorkcellCreated(workcell, startDate, endDate, r, e));
    }

    private void onGroupWorkcellCreated(SWorkcell workcell, String startDate, String endDate, ServiceResponse response, Exception e) {
        if (ResponseChecker.checkResult(activity, response, e, h.c(R.string.message_tst_bzzy), false)) {
            //发布到一下个小组
            distributeWorkcell(groupIds, workcell, startDate, endDate);
        }
    }

    /**
     * userIds is set only in sale mode; in other modes loadGroupUsers returned null and no user
     * list is sent.
     */
    private SGroupWorkcellArgu buildGroupArgu(SWorkcell workcell, String groupId, List<String> users, String startDate, String endDate) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = workcell.workcellId;
        argu.title = workcell.title;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.groupId = groupId;

        if (AppContext.PermissionConfig.isSale()) {
            argu.userIds = users;
        }

        return argu;
    }

    /**
     * With no server workcell there is nothing to delete, so it reports success right away.
     */
    public void deleteWorkcell(FinishCallback callback) {
        if (workcell == null) {
            callback.onFinish(true);
            return;
        }
        activity.showLoading();
        ServiceApi.workcellService.deleteWorkcell(workcell.workcellId, (r, e) -> onWorkcellDeleted(callback, r, e));
    }

    /**
     * Reports whether the delete succeeded; failures are shown by ResponseChecker.
     */
    private void onWorkcellDeleted(FinishCallback callback, ServiceResponse response, Exception e) {
        activity.hideLoading();
        callback.onFinish(ResponseChecker.checkResult(activity, response, e, h.c(R.string.message_tst_delete), false));
    }

    /**
     * Uses a fixed display order that does not depend on the map's key order; a type outside this
     * array never enters taskTypes even if the map holds it.
     */
    private void refreshTaskTypes() {
        taskTypes.clear();

        eTaskType[] taskTypeList = new eTaskType[]{
                eTaskType.listen,
                eTaskType.read,
                eTaskType.chatProduction,
                eTaskType.record,
                eTaskType.word,
                eTaskType.spell,
                eTaskType.practice,
                eTaskType.custom,
                eTaskType.video,
                eTaskType.exam,
                eTaskType.examinationPaper,
                eTaskType.dubbing};
        for (eTaskType taskType : taskTypeList) {
            collectTaskType(taskType, taskSettingsByType.get(taskType));
        }
    }

    private void collectTaskType(eTaskType taskType, List<STaskSetting> settings) {
        if (settings != null && settings.size() != 0) {
            taskTypes.add(taskType);
        }
    }

    /**
     * Copies the server order into the flat list before sorting, then sorts the workcell's own
     * list in place and groups it by type. Settings with a null type stay in the flat list but are
     * left out of the map. With reset, the chat-production extend values are overwritten with the
     * local values.
     */
    private void loadTaskSettingsFromWorkcell(SWorkcell workcell, boolean reset) {
        List<STaskSetting> taskSettings = workcell.taskSettings;
        this.taskSettings = new ArrayList<>();
        taskSettingsByType.clear();
        if (taskSettings == null || taskSettings.isEmpty()) {
            return;
        }
        this.taskSettings.addAll(taskSettings);
        // This sort changes workcell.taskSettings itself, so after syncFromWorkcell adopts that
        // list, the flat list is in type order too.
        Collections.sort(taskSettings, (o1, o2) -> compareTaskSettings(o1, o2));
        for (STaskSetting taskSetting : taskSettings) {
            if (taskSetting.taskType == null) {
                continue;
            }

            if (taskSetting.taskType == eTaskType.chatProduction && reset) {
                List<ExtendConfig> cfgs = taskSetting.extendConfigs;
                if (cfgs != null && !cfgs.isEmpty()) {
                    for (ExtendConfig config : cfgs) {
                        if (config.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {
                            config.configValue = studyCount;
                        }

                        if (config.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                            config.configValue = contentScore;
                        }
                    }
                }
            }

            List<STaskSetting> taskSettingList = taskSettingsByType.get(taskSetting.taskType);
            if (taskSettingList == null) {
                taskSettingList = new ArrayList<>();
                taskSettingsByType.put(taskSetting.taskType, taskSettingList);
            }
            taskSettingList.add(taskSetting);
        }
    }

    /**
     * Orders by enum declaration order and puts null types last; for example, a null type compared
     * with listen returns 1, so the null one sorts after.
     */
    static int compareTaskSettings(STaskSetting o1, STaskSetting o2) {
        if (o1.taskType == null || o2.taskType == null) {
            return o1.taskType == o2.taskType ? 0 : (o1.taskType == null ? 1 : -1);
        }
        return o1.taskType.compareTo(o2.taskType);
    }

    @Override
    public void onTasksCreated(List<STaskSetting> taskSettings) {
        this.taskSettings = taskSettings;
        if (workcell == null) {
            createWorkcell(taskSettings, this::onWorkcellEditReady);
        } else {
            eTaskType taskType = (taskSettings != null && taskSettings.size() > 0) ? taskSettings.get(0).taskType : null;
            TaskPublishHelper.saveTaskSettings(activity, workcell.workcellId, taskSettings, null, (WorkcellResponse response) -> onTypedWorkcell(taskType, response));
        }
    }

    /**
     * The workcell is applied first so that the editor receives the id and title of the workcell
     * just created.
     */
    private void onWorkcellEditReady(WorkcellResponse response) {
        applyWorkcellFresh(response.workcell);
        EditTaskActivityPort.startEditTaskWithAssign(activity, workcellType, workcell.workcellId, workcell.title, true, true, this::onEditResult);
    }

    /**
     * Like onTaskAddResult, an OK result brings back an updated workcell that replaces local
     * state.
     */
    private void onEditResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            applyWorkcellFresh(IntentExtras.get(data, SWorkcell.class));
            syncFromWorkcell(workcell);
        }
    }

    /**
     * taskType was captured before the save, so the editor opens on the type just added rather
     * than one read from the response.
     */
    private void onTypedWorkcell(eTaskType taskType, WorkcellResponse response) {
        applyWorkcellFresh(response.workcell);
        EditTaskActivityPort.startEditTaskOfType(activity, taskType, workcellType, workcell.workcellId, workcell.title, true, true, this::onAddResult);
    }

    /**
     * Only an OK result replaces local state with the returned workcell.
     */
    private void onAddResult(int result, Intent data) {
        if (result == Activity.RESULT_OK) {
            applyWorkcellFresh(IntentExtras.get(data, SWorkcell.class));
            syncFromWorkcell(workcell);
        }
    }

    /**
     * Individual setting changes from the builder are not acted on here.
     */
    @Override
    public void onSettingChanged(STaskSetting taskSetting) {
    }

    /**
     * Adopts the workcell's own setting list as the flat list and sends the grouped map, which was
     * already rebuilt by applyWorkcell, to the callback.
     */
    private void syncFromWorkcell(SWorkcell workcell) {
        this.taskSettings = workcell.taskSettings;
        if (callback != null) {
            callback.onSettingsUpdated(taskSettingsByType);
        }
    }

    /**
     * Clears the lists in place; after syncFromWorkcell the flat list is the workcell's own
     * setting list, so it is emptied too. Call it last, because afterwards activity and the
     * callbacks are null.
     */
    public void release() {
        if (groupIds != null) {
            groupIds.clear();
        }
        if (taskSettings != null) {
            taskSettings.clear();
        }
        dateRangePicker = null;
        callback = null;
        workcellBuilder = null;
        activity = null;
    }
}
