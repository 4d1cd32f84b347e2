/*
 * Opens homework task screens. Most public entry points fetch data from ServiceApi.socialService:
 * a workcell, assignments, or one assignment's detail. They pack the returned SAssignment items
 * into a DailyTask and start either TaskViewQPActivity or TaskViewActivity from the service
 * callback rather than inline. Assignment loading goes through loadAssignments, whose handler
 * handleLoadedAssignments dismisses the LoadingDialog and reports through the private TaskCallback
 * interface. Most entry points pick TaskViewQPActivity only when AppContext reports both
 * isQpTaskView() and isQpVersion(); openPreview always uses it, while openFetchedTask and
 * openLessonTask always use TaskViewActivity.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AssignmentDetailResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ObjectCache;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.ui.books.lessonlist.LessonDayAdapter;
import com.quanevan.tyty.qpinst.ui.task.PreviewParam;
import com.quanevan.tyty.qpinst.ui.task.TaskViewQPActivity;

import solid.ren.skinlibrary.b.h;

public class HomeworkNavigator {

    /**
     * Loads assignments for previewParam.workcellId, then opens the preview; if the request fails
     * the callback never runs, so no screen opens.
     */
    public static void openPreview(BaseActivity activity, PreviewParam previewParam, ActivityResultCallback callback) {
        loadAssignments(activity, previewParam.workcellId, (hasTask, task, remainingDays) -> launchPreview(activity, previewParam, callback, hasTask, task, remainingDays));
    }

    private static void launchPreview(BaseActivity activity, PreviewParam previewParam, ActivityResultCallback callback,
                                      boolean hasTask, DailyTask task, int remainingDays) {

        // Opens TaskViewQPActivity as a plan preview with whatever DailyTask arrived, an empty one
        // when the response had no assignments; the QP flags are not consulted on this path.
        TaskViewQPActivity.startPreviewWithParam(activity, task, previewParam, eWorkcellType.plan, callback);
    }

    public static void openPlanTask(BaseActivity activity, WorkcellActionHelper workcellActionHelper, boolean isPreviewMode, String lessonId,String displayTitle, boolean isAssigned) {

        // The DailyTask reaching this callback may be empty with hasTask false; both screens
        // receive it as is, together with lessonId, displayTitle and isAssigned.
        loadAssignments(activity, lessonId, new TaskCallback() {

            @Override
            public void checkHasTask(boolean hasTask, DailyTask curdailyTask, int taskRemainDays) {
                // 选用启培样式
                if(AppContext.isQpTaskView() && AppContext.isQpVersion()) {
                    TaskViewQPActivity.startFromModelLib(activity, workcellActionHelper, curdailyTask, isPreviewMode, lessonId, displayTitle, eWorkcellType.plan, isAssigned);

                }else {
                    TaskViewActivity.startPreviewWorkcell(activity, workcellActionHelper, curdailyTask, lessonId, displayTitle, eWorkcellType.plan, isAssigned);
                }
            }
        });
    }

    public static void openWorkcellTask(Activity activity, WorkcellActionHelper workcellActionHelper, String assignmentId, String displayTitle, boolean showRandomWork, boolean shouldRefresh) {
        // Same shared loader as openPlanTask; the remaining-day count from the response goes to
        // openWorkcellTaskView but neither screen receives it.
        loadAssignments(activity, assignmentId, (hasTask, task, remainingDays) -> openWorkcellTaskView(activity, workcellActionHelper, assignmentId, displayTitle, showRandomWork, shouldRefresh, hasTask, task, remainingDays));
    }

    private static void openWorkcellTaskView(Activity activity, WorkcellActionHelper workcellActionHelper, String assignmentId, String displayTitle, boolean showRandomWork, boolean shouldRefresh,
                                             boolean hasTask, DailyTask task, int remainingDays) {

        // The QP screen is used only when both AppContext flags are true; either one false falls
        // back to TaskViewActivity.
        if(AppContext.isQpTaskView() && AppContext.isQpVersion()) {
            TaskViewQPActivity.startForWorkcell(activity, workcellActionHelper, task, assignmentId, displayTitle, eWorkcellType.plan, showRandomWork, shouldRefresh);

        }else {
            TaskViewActivity.startPreviewWorkcellAuto(activity, workcellActionHelper, task, assignmentId, displayTitle, eWorkcellType.plan, showRandomWork, shouldRefresh);
        }
    }

    public static void openPreviewTask(Activity activity, String assignmentId, String totalTitle, String displayTitle) {
        // Uses the lesson-assignments loader instead of loadAssignments, so a response without
        // assignments also shows a toast asking to add work.
        loadAssignmentsAndCheck(activity, assignmentId, totalTitle, (hasTask, task, remainingDays) -> startTaskView(activity, displayTitle, hasTask, task, remainingDays));
    }

    /**
     * Opens through openTaskView with preview mode, remainDays and assigned all set to true; the
     * day count from the response is not forwarded.
     */
    private static void startTaskView(Activity activity, String displayTitle, boolean hasTask, DailyTask task, int remainingDays) {
        openTaskView(activity, task, displayTitle, true, true, true);
    }

    /**
     * Fetches the workcell first and loads its assignments only when the workcell gate below lets
     * it through; the opened screen then gets remainingDays from the assignments response.
     */
    public static void loadWorkcellAndOpen(Activity activity, WorkcellActionHelper workcellActionHelper, String assignmentId, String displayTitle, boolean showRandomWork) {
        ServiceApi.socialService.getWorkcell(assignmentId, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse resp, Exception ex) {
                handleWorkcellResponse(resp, ex);
            }

            public void handleWorkcellResponse(WorkcellResponse response, Exception exception) {
                // The no-content dialog appears only in simple-homework mode, and then only when
                // the response is null, unsuccessful or has no task settings; the null check comes
                // first so isSucess() is never called on null. Outside that mode assignments are
                // loaded even after a failed workcell request.
                if (AppContext.PermissionConfig.isSimpleHomework() && (null == response || !response.isSucess() || null == response.workcell.taskSettings || response.workcell.taskSettings.size() == 0)) {
                    // activity is cast to BaseActivity here, so passing any other Activity throws
                    // ClassCastException when this dialog is needed; the click listener is empty,
                    // so nothing is loaded or opened afterwards.
                    MessageDialog.showMessage((BaseActivity) activity, h.c(R.string.title_qxdj), h.c(R.string.message_alt_no_work_content), h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    loadAssignments(activity, assignmentId, new TaskCallback() {
                        @Override
                        public void checkHasTask(boolean hasTask, DailyTask task, int remainingDays) {
                            openTaskWithIndex(activity, workcellActionHelper, task, assignmentId, displayTitle, remainingDays, showRandomWork);
                        }
                    });
                }
            }
        });
    }

    /**
     * Both variants receive the DailyTask, assignmentId, remainingDays from the assignments
     * response, displayTitle and showRandomWork.
     */
    private static void openTaskWithIndex(Activity activity, WorkcellActionHelper workcellActionHelper, DailyTask task, String assignmentId, String displayTitle, int remainingDays, boolean showRandomWork) {
        if(AppContext.isQpTaskView() && AppContext.isQpVersion()) {
            TaskViewQPActivity.startForSerial(activity, workcellActionHelper, task, assignmentId, remainingDays, displayTitle, showRandomWork);
        }else {
            TaskViewActivity.startSerialPreview(activity, workcellActionHelper, task, assignmentId, remainingDays, displayTitle, showRandomWork);
        }
    }

    /**
     * Same workcell gate and dialog as loadWorkcellAndOpen; what differs is that flag is carried
     * through to the non-QP screen.
     */
    public static void loadWorkcellAndOpenWithFlag(Activity activity, Boolean flag, WorkcellActionHelper workcellActionHelper, String assignmentId, String displayTitle) {
        ServiceApi.socialService.getWorkcell(assignmentId, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse resp, Exception ex) {
                handleWorkcellResponse(resp, ex);
            }

            public void handleWorkcellResponse(WorkcellResponse response, Exception exception) {
                if (AppContext.PermissionConfig.isSimpleHomework() && (null == response || !response.isSucess() || null == response.workcell.taskSettings || response.workcell.taskSettings.size() == 0)) {
                    MessageDialog.showMessage((BaseActivity) activity, h.c(R.string.title_qxdj), h.c(R.string.message_alt_no_work_content), h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    loadAssignments(activity, assignmentId, new TaskCallback() {
                        @Override
                        public void checkHasTask(boolean hasTask, DailyTask task, int remainingDays) {
                            // flag is a Boolean unboxed into openTaskWithFlag's boolean parameter,
                            // so a null flag throws NullPointerException once assignments have
                            // loaded.
                            openTaskWithFlag(activity, flag, workcellActionHelper, task, assignmentId, displayTitle, remainingDays);
                        }
                    });
                }
            }
        });
    }

    /**
     * flag and displayTitle reach only TaskViewActivity.startAutoSerialPreview; the QP variant is
     * started without them.
     */
    private static void openTaskWithFlag(Activity activity, boolean flag, WorkcellActionHelper workcellActionHelper, DailyTask task, String assignmentId, String displayTitle, int remainingDays) {
        if(AppContext.isQpTaskView() && AppContext.isQpVersion()) {
            TaskViewQPActivity.startSerial(activity, workcellActionHelper, task, assignmentId, remainingDays);

        }else {
            TaskViewActivity.startAutoSerialPreview(activity, flag, workcellActionHelper, task, assignmentId, remainingDays);
        }
    }

    public static void openAssignmentTask(Activity activity, String totalTitle, String displayTitle, String assignmentId) {
        // Goes through the lesson-assignments loader, so an empty response also shows the add-work
        // toast after the callback.
        loadAssignmentsAndCheck(activity, totalTitle, displayTitle, new TaskCallback() {
            @Override
            public void checkHasTask(boolean hasTask, DailyTask task, int remainingDays) {
                openTaskWithTitles(activity, task, totalTitle, displayTitle, assignmentId, remainingDays);
            }
        });
    }

    /**
     * Both variants receive the DailyTask, both titles and the remaining-day count from the
     * response.
     */
    private static void openTaskWithTitles(Activity activity, DailyTask task, String totalTitle, String displayTitle, String assignmentId, int remainingDays) {
        if(AppContext.isQpTaskView() && AppContext.isQpVersion()) {
            TaskViewQPActivity.startInGroup(activity, task, totalTitle, displayTitle, remainingDays);

        }else {
            TaskViewActivity.startPreviewInGroup(activity, task, totalTitle, displayTitle, remainingDays);
        }
    }


    /**
     * Same flow as handleLoadedAssignments but via getLessonAssignments, and a response with null
     * assignments also shows a toast. On a failed check only the dialog is dismissed and
     * taskCallback is never called.
     */
    private static void loadAssignmentsAndCheck(Activity activity, String assignmentId, String lessonTitle, TaskCallback taskCallback) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        ServiceApi.socialService.getLessonAssignments(assignmentId, lessonTitle, "1", new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse resp, Exception ex) {
                handleAssignmentsResponse(resp, ex);
            }

            public void handleAssignmentsResponse(AssignmentsResponse response, Exception exception) {
                // Filled only on the success path with assignments; the null-assignments path
                // hands over a fresh empty DailyTask instead.
                DailyTask task = new DailyTask();
                if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.message_tst_homework_preview))) {
                    if (null != response.assignments) {
                        for (SAssignment elem : response.assignments) {
                            task.addElements(elem);
                        }
                        // Dismissed before the callback runs, so the loading dialog is already
                        // gone whatever the callback starts.
                        loadingDialog.dismiss();
                        taskCallback.checkHasTask(true, task, response.days);
                    } else {
                        loadingDialog.dismiss();
                        taskCallback.checkHasTask(false, new DailyTask(), response.days);
                        // Shown after the callback, so it appears alongside whatever the callback
                        // did with the empty task.
                        ToastUtils.makeText(activity, h.c(R.string.message_alt_no_works_please_add), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads the assignments of one day of the task (reviewTaskId) into a DailyTask for the callback;
     * the callback is not called when the request fails.
     */
    public static void loadAssignmentsAndCheck(Activity activity, String day, String reviewTaskId, ResultCallback<DailyTask> callback) {
        // When the response has no assignments list, callback still runs and gets an empty
        // DailyTask, not null; the adapter lambda drops hasTask and the day count.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ServiceApi.socialService.getAssignments(reviewTaskId, day, (resp, ex) -> handleLoadedAssignments(activity, loadingDialog, (hasTask, task, remainingDays) -> callback.onFinish(task), resp, ex));
    }

    /**
     * Shared loader for most entry points: shows a LoadingDialog, requests assignments for the id
     * with the fixed argument "1", and lets handleLoadedAssignments close the dialog and call
     * taskCallback.
     */
    private static void loadAssignments(Activity activity, String assignmentId, TaskCallback taskCallback) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        ServiceApi.socialService.getAssignments(assignmentId, "1", (resp, ex) -> handleLoadedAssignments(activity, loadingDialog, taskCallback, resp, ex));
    }

    /**
     * Adds each SAssignment in response order to one DailyTask. Success with a list calls back
     * with true and the filled task; an empty but non-null list still reports true, with an empty
     * task. Success with a null list calls back with false and a new empty task. A failed
     * ResponseChecker check calls nothing back. Every path dismisses the dialog.
     */
    private static void handleLoadedAssignments(Activity activity, LoadingDialog loadingDialog, TaskCallback taskCallback, AssignmentsResponse response, Exception exception) {
        DailyTask task = new DailyTask();
        if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.message_tst_homework_preview))) {
            if (null != response.assignments) {
                for (SAssignment elem : response.assignments) {
                    task.addElements(elem);
                }
                loadingDialog.dismiss();
                taskCallback.checkHasTask(true, task, response.days);
            } else {
                loadingDialog.dismiss();
                taskCallback.checkHasTask(false, new DailyTask(), response.days);
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * hasTask is false only when the response carried no assignments list; remainingDays is the
     * response's days field in both cases.
     */
    interface TaskCallback {
        void checkHasTask(boolean hasTask, DailyTask task, int remainingDays);
    }

    /**
     * Opens the task directly without any request. remainDays is a boolean here, stored under the
     * extra key kTaskRemainDays, and the DailyTask travels through ObjectCache rather than the
     * Intent.
     */
    public static void openTaskView(Activity activity, DailyTask dailyTask, String previeTitle, boolean isPreviewMode, boolean remainDays, boolean isAssigned) {

        if(AppContext.isQpTaskView() && AppContext.isQpVersion())
            openTaskViewQPActivity(activity, dailyTask, previeTitle, isPreviewMode, remainDays, isAssigned);
        else
            openTaskViewActivity(activity, dailyTask, previeTitle, isPreviewMode, remainDays, isAssigned);

    }

    private static void openTaskViewActivity(Activity activity, DailyTask dailyTask, String previeTitle, boolean isPreviewMode, boolean remainDays, boolean isAssigned) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        // Both launchers store the task under the single ObjectCache key "DailyTask", so the
        // receiving activity must read it from that slot; the extras carry only the title and
        // flags.
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        // REORDER_TO_FRONT brings an existing TaskViewActivity instance in this task to the front
        // instead of creating a new one; that instance then receives this Intent through
        // onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // 通过缓存传递任务对象
        ObjectCache.getInstance().put("DailyTask", dailyTask);

        // These four extra names are the same ones the QP launcher uses, and each screen must read
        // them under exactly these names.
        intent.putExtra("PrevieTitle", previeTitle);
        intent.putExtra("IsPreviewMode", isPreviewMode);
        intent.putExtra("kTaskRemainDays", remainDays);
        intent.putExtra("kIsAsigned", isAssigned);

        activity.startActivity(intent);
    }

    private static void openTaskViewQPActivity(Activity activity, DailyTask dailyTask, String previeTitle, boolean isPreviewMode, boolean remainDays, boolean isAssigned) {
        Intent intent = new Intent(activity, TaskViewQPActivity.class);

        // 通过缓存传递任务对象
        ObjectCache.getInstance().put("DailyTask", dailyTask);

        intent.putExtra("PrevieTitle", previeTitle);
        intent.putExtra("IsPreviewMode", isPreviewMode);
        intent.putExtra("kTaskRemainDays", remainDays);
        intent.putExtra("kIsAsigned", isAssigned);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        activity.startActivity(intent);
    }


    public static void fetchAssignmentDetail(Activity activity, String workcellId, String workId, ResultCallback<DailyTask> callback) {

        // Unlike the loaders above, no loading dialog is shown, and callback always runs: with a
        // one-assignment DailyTask on success, or with null when the check fails or no assignment
        // is returned.
        ServiceApi.socialService.getAssignmentDetail(workId, workcellId, 0, 0, new ServiceCallback<AssignmentDetailResponse>() {
            @Override
            public void onFinish(AssignmentDetailResponse data, Exception e) {
                handleDetailResponse(data, e);
            }

            public void handleDetailResponse(AssignmentDetailResponse response, Exception exception) {
                if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.message_tst_homework_preview))) {
                    if (null != response.assignment) {
                        DailyTask task = new DailyTask();
                        task.addElements(response.assignment);
                        callback.onFinish(task);
                    } else {
                        callback.onFinish(null);
                    }
                } else {
                    callback.onFinish(null);
                }
            }
        });
    }

    public static void openFetchedTask(BaseActivity activity, String workcellId, String workId, eWorkcellType workcellType, ActivityResultCallback activityResultCallback) {

        // A null result shows an open-failed toast instead of starting the review; a result always
        // opens TaskViewActivity, whatever the QP flags say.
        fetchAssignmentDetail(activity, workId, workcellId, new ResultCallback<DailyTask>() {
            @Override
            public void onFinish(DailyTask task) {
                handleTaskResult(task);
            }

            public void handleTaskResult(DailyTask dailyTask) {
                if (null != dailyTask) {
                    TaskViewActivity.startReview(activity, dailyTask, workcellId, workcellType, workId, true, activityResultCallback);
                } else {
                    ToastUtils.show(activity, h.c(R.string.message_tst_homework_open_fail_try_later));
                }
            }
        });
    }

    public static void openLessonTask(BaseActivity activity, String lessonId, String previewTitle, String lessonTitle, eWorkcellType workcellType, ActivityResultCallback activityResultCallback) {

        // Fetches the lesson's assignment preview through LessonDayAdapter with the fixed argument
        // "0"; the returned remainingDays is not passed to the review screen.
        LessonDayAdapter.fetchAssignmentPreview(activity, lessonId, lessonTitle, "0", new ResultCallback2<Integer, DailyTask>() {
            @Override
            public void onFinish(Integer remainingDays, DailyTask task) {
                handleLessonTask(remainingDays, task);
            }

            public void handleLessonTask(Integer remainingDays, DailyTask dailyTask) {
                // A null DailyTask shows a toast instead of opening the review; a non-null one
                // always opens TaskViewActivity with the lesson's start date flow.
                if (null != dailyTask) {
                    TaskViewActivity.startReviewWithStartDate(activity, dailyTask, lessonId, workcellType, true, lessonTitle, previewTitle, activityResultCallback);
                } else {
                    ToastUtils.show(activity, h.c(R.string.description_drmyzy));
                }
            }
        });
    }
}
