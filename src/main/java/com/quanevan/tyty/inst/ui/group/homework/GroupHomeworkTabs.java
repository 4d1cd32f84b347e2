/*
 * Builds a group's homework page with a plan-homework tab, a serial-homework tab outside lite
 * mode, and header buttons chosen from the viewer's role and the app mode. Selecting a tab sets
 * currentSubview, which is refreshed when the assign or records screens report a change. If the
 * viewer can manage the group and has the AI task permission, a header switch is added and its
 * state is fetched from the recommend service. Toggling the switch asks for confirmation and then
 * posts the new state. A preview button loads today's assignments for the group and opens them in
 * a task view.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.recommend.model.SwitchResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.AssignmentRecordsActivity;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.common.header.ActionHeader;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.qpinst.ui.homework.AssignHomeworkPortActivity;

import solid.ren.skinlibrary.b.h;

public class GroupHomeworkTabs extends BaseTabPage {

    /**
     * Supplies the id for every service call and screen launch here, and the admin and teacher
     * checks used by the permission methods.
     */
    private SGroupInfo group;
    private ActivityLauncher launcher;
    private ColorFiltButton assignButton;
    private ColorFiltButton recordsButton;
    private ColorFiltButton previewButton;

    /**
     * Passed to both subviews. In lite mode, MyTask turns off canManageGroup and
     * canAssignHomework.
     */
    private ClassHomeworkSubview.eClassHomeWorkType homeworkType = ClassHomeworkSubview.eClassHomeWorkType.DefaultTask;

    /**
     * A new dialog is created for each preview load, and onPreviewResult dismisses it on every
     * path.
     */
    private LoadingDialog loadingDialog;

    /**
     * Created only at the end of setupContent, so the click handlers depend on setupContent having
     * run first.
     */
    private ActionTracker analytics;

    /**
     * Set only by the tab-selection listener. onAssignResult and onRecordsChanged refresh it.
     */
    private ClassHomeworkSubview currentSubview;

    public GroupHomeworkTabs(BaseActivity baseActivity, SGroupInfo group, ActivityLauncher launcher, ClassHomeworkSubview.eClassHomeWorkType homeworkType) {
        super(baseActivity);
        this.group = group;
        this.launcher = launcher;
        this.homeworkType = homeworkType;
    }

    @Override
    public void setupContent() {

        // This page is added first, so it is tab index 0.
        ClassHomeworkSubview planHomeworkSubview = new ClassHomeworkSubview(getActivity(), eWorkcellType.plan, group, launcher, homeworkType);
        addPage(h.c(R.string.title_stzy), planHomeworkSubview);

        // This subview is built in every mode but added as a page only outside lite mode, so lite
        // mode has a single page.
        ClassHomeworkSubview serialHomeworkSubview = new ClassHomeworkSubview(getActivity(), eWorkcellType.serial, group, launcher, homeworkType);
        if (!AppContext.isLiteMode()) {
            addPage(h.c(R.string.description_dklx), serialHomeworkSubview);
        }

        // Maps the selected index to its subview. Any index other than 0 or 1 leaves
        // currentSubview unchanged.
        setTabPageSelectedListener((view, index) -> {
            if ( index == 0) {
                currentSubview = planHomeworkSubview;
            } else if ( index == 1) {
                currentSubview = serialHomeworkSubview;
            }
        });

        // The AI switch needs all three: management rights, the AI auto-recommend permission, and
        // full mode.
        if (canManageGroup() && AppContext.PermissionConfig.hasAiAutoRecTask() && !AppContext.isLiteMode()) {
            addHeaderButton(h.c(R.string.title_ai_assistant), true, new ActionHeader.SwitchListener() {
                @Override
                public void onSwitchChanged(boolean on) {
                    LSLogUtils.d("ON:" + on);
                }

                @Override
                public void onSwitchChangedAsync(boolean on, FinishCallback callback) {
                    LSLogUtils.d("CurrentCheckStatus:" + on);
                    MessageDialog.show(getActivity(),
                            h.c(R.string.title_ai_assistant),
                            on ? h.c(R.string.description_ai_assistant_close_reminder) : h.c(R.string.description_ai_assistant_open_reminder),
                            h.c(R.string.button_q_xiao),
                            h.c(R.string.button_q_ding),
                            (v)-> requestAiSwitch(on, callback, v)
                    );
                }

                private void requestAiSwitch(boolean ckeckedState, FinishCallback callback, View v) {
                    String userId = AppContext.UserRole.profile.userId;
                    String instId = AppContext.UserRole.profile.instId;
                    String serverIdUser = AppContext.UserRole.profile.serverIdUser;
                    String groupId = group.id;
                    // Converts the flag to the service's integer, so true sends 1 and false sends
                    // 0.
                    int status = ckeckedState ? 1 : 0;
                    ServiceApi.recommendService.setAiAssistantSwitch(userId, instId, serverIdUser, groupId, status, (response, e) -> onAiSwitchResponse(callback, response, e));
                }

                private void onAiSwitchResponse(FinishCallback callback, ServiceResponse response, Exception e) {
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.title_ai_assistant))) {
                        // callback is finished only when the server accepts the change. A failed check
                        // never calls it.
                        callback.onFinish(true);
                    }
                }
            });

            // Reads the switch's current server state for this user and group. The answer arrives
            // in onAiSwitchResult.
            ServiceApi.recommendService.getAiAssistantSwitch(AppContext.UserRole.profile.userId, AppContext.UserRole.profile.instId, AppContext.UserRole.profile.serverIdUser, group.id, this::onAiSwitchResult);
        }

        // Assigners get the assign button. Otherwise, a non-parent with teacher comments enabled
        // gets the records button here.
        if (canAssignHomework()) {
            assignButton = addButton(R.string.button_b_zhi);
            assignButton.setOnClickListener(GroupHomeworkTabs.this::onAssignClick);
        } else if (AppContext.UserRole.profile.showTeacherComment && !AppContext.UserRole.isParentRole()) {
            recordsButton = addButton(R.string.button_d_ping);
            recordsButton.setOnClickListener(GroupHomeworkTabs.this::onRecordsClick);
        }

        // Adds the records button only if the branch above did not. For example, a group teacher
        // in full mode passes canAssignHomework and so gets the assign button above, then passes
        // canManageGroup here and also gets the records button.
        if (recordsButton == null && (canManageGroup() || (AppContext.UserRole.profile.showTeacherComment && !AppContext.UserRole.isParentRole() && !AppContext.isLiteMode()))) {
            recordsButton = addButton(R.string.button_d_ping);
            recordsButton.setOnClickListener(GroupHomeworkTabs.this::onRecordsClick);
        }

        // The preview button depends on canViewRecords, which is false in lite mode whatever the
        // role.
        if (canViewRecords()) {
            previewButton = addButton(R.string.button_j_ri);
            previewButton.setOnClickListener(GroupHomeworkTabs.this::onPreviewClick);
        }

        analytics = ActionTracker.create(getActivity());
        analytics.track(SoundEffectIds.HOMEWORK_PAGE_SHOWN);
    }

    /**
     * Hides the activity's loading state before checking the response. The switch is shown checked
     * only when status is non-empty and equals "0"; "1", null or "" leave it unchecked. The
     * activity UI is then refreshed.
     */
    private void onAiSwitchResult(SwitchResponse response, Exception e) {
        getActivity().hideLoading();
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.title_ai_assistant))) {
            setSwitchChecked(!TextUtils.isEmpty(response.status) && response.status.equals("0"));
            getActivity().refreshUi();
        }
    }

    private void onAssignClick(View v) {
        // VersionSelector picks one of the two assign activity classes. The extras carry a
        // ClassHomeworkSubview flag and the group id.
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(AssignHomeworkActivity.class, AssignHomeworkPortActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("ClassHomeworkSubview", true);
        intent.putExtra("groupId", group.id);

        // The result is delivered to onAssignResult.
        launcher.startForResult(intent, this::onAssignResult);
        analytics.track(SoundEffectIds.ASSIGN_HOMEWORK_CLICKED);
    }

    private void onAssignResult(int resultCode, Intent intent) {
        // Only result code 161 refreshes the current tab. Any other code leaves it as it is.
        if (resultCode == 161) {
            currentSubview.refresh();
        }
    }

    private void onRecordsClick(View v) {
        // The records screen reports through onRecordsChanged whether anything was modified.
        AssignmentRecordsActivity.start(launcher, group.id, this::onRecordsChanged);
        analytics.track(SoundEffectIds.RECORDS_CLICKED);
    }

    private void onRecordsChanged(boolean modifified) {
        if (modifified) {
            currentSubview.refresh();
        }
    }

    private void onPreviewClick(View v) {
        loadPreview();
    }

    private void loadPreview() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        String groupId = group.id;
        // Preview covers only today's date, as given by DateUtils.shared.
        String classDate = DateUtils.shared.today();

        ServiceApi.socialService.getDailyAssignments(groupId, classDate, GroupHomeworkTabs.this::onPreviewResult);
    }

    private void onPreviewResult(AssignmentsResponse response, Exception e) {

        // A fresh task is built for each response, so earlier previews add nothing to it.
        DailyTask dailyTask = new DailyTask();

        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_homework_preview))) {

            // A null list shows a "no homework today" toast. A non-null list, even an empty one,
            // opens the task view.
            if (response.assignments != null) {
                for (SAssignment assignment : response.assignments) {
                    dailyTask.addElements(assignment);
                }

                // The dialog is dismissed before navigating, so it does not stay over the task
                // view.
                loadingDialog.dismiss();
                HomeworkNavigator.openTaskView(getActivity(), dailyTask, h.c(TaskViewActivity.titleRes), true, true, true);
            } else {
                loadingDialog.dismiss();
                ToastUtils.makeText(getActivity(), h.c(R.string.message_alt_today_has_no_homework), Toast.LENGTH_SHORT).show();
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Public permission check. In lite mode with MyTask it is false. Otherwise, being admin or
     * teacher of the group, or holding the admin, manager or assistant role, grants it.
     */
    public boolean canManageGroup() {
        if (AppContext.isLiteMode() && homeworkType == ClassHomeworkSubview.eClassHomeWorkType.MyTask) {
            return false;
        } else {
            return group.amIAdmin() || group.amITeacher() || AppContext.UserRole.isAdminRole() || AppContext.UserRole.isManagerRole() || AppContext.UserRole.isAssistantRole();
        }
    }

    /**
     * Same lite-mode MyTask exclusion as canManageGroup. Besides group admins and teachers, it
     * also grants any user of the teacher app.
     */
    private boolean canAssignHomework() {
        if (AppContext.isLiteMode() && homeworkType == ClassHomeworkSubview.eClassHomeWorkType.MyTask) {
            return false;
        } else {
            return group.amIAdmin() || group.amITeacher() || AppConfig.isTeacherApp();
        }
    }

    /**
     * Uses the same grant list as canAssignHomework, but lite mode blocks it regardless of
     * homework type.
     */
    private boolean canViewRecords() {
        if (AppContext.isLiteMode()) {
            return false;
        } else {
            return group.amIAdmin() || group.amITeacher() || AppConfig.isTeacherApp();
        }
    }
}
