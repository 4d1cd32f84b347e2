/*
 * Shows a homework task list as categories and lesson rows, in several modes: the user's own daily
 * tasks, a preview of a plan or serial workcell, a preview inside a group, and a teacher's review
 * of an assignment. The static launchers store the DailyTask in ObjectCache under "DailyTask" and
 * pass the mode as intent extras. onCreate and onNewIntent read those extras and pick one setup
 * path; every path ends by putting a TaskBookView into bookView and building the views. The
 * activity is its own PagedRequester and binder for the lesson list, which reads groupIndex and
 * lessonIndex, and reads taskGroups instead of bookView once a status filter is chosen. Row clicks
 * open other screens through TaskOpener; their results and app-wide notifications change
 * TaskElement objects in place and refresh the adapters. Groups with audio drive a
 * MusicPlayerController, and a parent's play counts are kept in memory in progressMap.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.tracking.TimedTracker;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eOpenMode;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.audioplayer.playlist.LessonAudioPlayer;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookViewData;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eBookViewType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.task.BVCustomTask;
import com.quanevan.tyty.common.model.bookview.task.BVExamPaperTask;
import com.quanevan.tyty.common.model.bookview.task.BVExamTask;
import com.quanevan.tyty.common.model.bookview.task.BVOxfordTask;
import com.quanevan.tyty.common.model.bookview.task.BVReadTask;
import com.quanevan.tyty.common.model.bookview.task.BVRecordTask;
import com.quanevan.tyty.common.model.bookview.task.BVStoryPractiseTask;
import com.quanevan.tyty.common.model.bookview.task.BVSubmittableTask;
import com.quanevan.tyty.common.model.bookview.task.BVTaskItem;
import com.quanevan.tyty.common.model.bookview.task.BVUnsupportedTask;
import com.quanevan.tyty.common.model.bookview.task.TaskBookView;
import com.quanevan.tyty.common.model.bookview.task.TaskCategory;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.model.review.ReviewBadge;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.provider.table.TaskStoryRow;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ObjectCache;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerController;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistView;
import com.quanevan.tyty.inst.customView.MusicPlayer.PlayerOptions;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.books.lessonlist.LessonDayAdapter;
import com.quanevan.tyty.inst.ui.books.lessonlist.TaskViewHolder;
import com.quanevan.tyty.inst.ui.group.homework.CheckSingleTaskHomeworkActivity;
import com.quanevan.tyty.inst.ui.group.homework.TaskOpener;
import com.quanevan.tyty.inst.ui.homework.AllTasksActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.TracerPicker;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskCategoryItem;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The activity supplies both the data (onRequesterData) and the row binding (bindItem,
 * createItemHolder) for its own lesson adapter. The fields below are shared by every mode.
 * onNewIntent reads the extras again but does not reset fields such as groupIndex, isFiltered or
 * musicPlayer, so a reused instance keeps those from its earlier launch unless the chosen setup
 * path overwrites them.
 */
public class TaskViewActivity extends BaseActivity implements PagedRequester<BookItem>, DaysBindable {

    public static final int titleRes = R.string.title_jrzy;
    /**
     * Each index pairs with one filter handler: 0 clears the filter, and 1 to 4 select "no_start",
     * "redo", "review" and "done" in that order. Because the array is static, it is filled once
     * per class load, not once per activity.
     */
    private static final String[] filterLabels = {h.c(R.string.description_q_bu), h.c(R.string.description_wwc), h.c(R.string.description_dcz),
            h
                    .c(R.string.description_ydp), h.c(R.string.description_ywc)};
    //过滤菜单
    private SheetMenuControllerView filterMenu;
    /**
     * Only changes the cancel and confirm texts of the workcell rename dialog.
     */
    private boolean fromAutoLearn; // 是否从伴学模式进入

    /**
     * The casts mean the lesson adapter must only hold TaskViewHolder holders and BookItem items,
     * which newLessonViewHolder and onRequesterData guarantee.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindLesson((TaskViewHolder) holder, position, (BookItem) item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return newLessonViewHolder(parent, viewType);
    }

    /**
     * The only launcher that sets FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance gets
     * onNewIntent, which then sets needsFrontTask. The DailyTask travels through ObjectCache
     * rather than the intent, so the cache entry is written before the launch. The InitTaskElement
     * extra lets applyTaskElement preselect that task's category and row. With no ".WorkcellId"
     * and no taskDetailReview extra, onCreate takes the plain lesson path.
     */
    public static void startWithElement(ActivityLauncher launcher, String title, boolean isPreviewMode, boolean remainDays, TaskElement taskElement, DailyTask
            dailyTask, ActivityLauncher.ActivityResultCallback onActivityResultCallback, boolean isAssigned, boolean showPractice) {
        Intent intent = new Intent(launcher.getContext(), TaskViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("PrevieTitle", title);
        intent.putExtra("IsPreviewMode", isPreviewMode);
        intent.putExtra("kTaskRemainDays", remainDays);
        intent.putExtra("InitTaskElement", taskElement);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        intent.putExtra("kIsAsigned", isAssigned);
        intent.putExtra("showPractice", showPractice);

        launcher.startForResult(intent, onActivityResultCallback);
    }

    /**
     * Opens a preview of one workcell. workCellType goes into a separate Bundle that putExtras
     * merges into the intent, and onCreate reads it back with getSerializable. With type plan the
     * activity takes setupWorkcellTask; any other type takes the serial path. kIsAsigned is false.
     * The WorkcellActionHelper passed through IntentExtras is what shows the assign button outside
     * institution mode.
     */
    public static void startPreviewWorkcell(Activity activity, WorkcellActionHelper workcellActionHelper, DailyTask dailyTask, String workcellId, String title,
            eWorkcellType workcellType, boolean hasBeenChanged) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        Bundle bundle = new Bundle();
        intent.putExtra("IsPreviewMode", true);
        bundle.putSerializable("workCellType", workcellType);
        intent.putExtra(".WorkcellId", workcellId);
        intent.putExtra("PrevieTitle", title);
        intent.putExtra("kIsAsigned", false);
        intent.putExtra("hasBeenChanged", hasBeenChanged);

        intent.putExtras(bundle);
        IntentExtras.put(intent, workcellActionHelper);
        activity.startActivity(intent);
    }

    /**
     * Same as startPreviewWorkcell, with the added "fromAutoLearn" extra that changes the workcell
     * dialog's button texts.
     */
    public static void startPreviewWorkcellAuto(Activity activity, WorkcellActionHelper workcellActionHelper, DailyTask dailyTask, String workcellId, String title,
            eWorkcellType workcellType, boolean hasBeenChanged, boolean fromAutoLearn) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        Bundle bundle = new Bundle();
        intent.putExtra("IsPreviewMode", true);
        bundle.putSerializable("workCellType", workcellType);
        intent.putExtra(".WorkcellId", workcellId);
        intent.putExtra("PrevieTitle", title);
        intent.putExtra("kIsAsigned", false);
        intent.putExtra("hasBeenChanged", hasBeenChanged);
        intent.putExtra("fromAutoLearn", fromAutoLearn);

        intent.putExtras(bundle);
        IntentExtras.put(intent, workcellActionHelper);
        activity.startActivity(intent);
    }

    /**
     * No workCellType is put here, so onCreate reads null for it. Since ".WorkcellId" is set and
     * null is not plan, the serial path runs, with ".SerialDays" as the number of days.
     */
    public static void startSerialPreview(Activity activity, WorkcellActionHelper workcellActionHelper, DailyTask dailyTask, String workcellId, int serialDays, String
            title, boolean hasBeenChanged) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra(".WorkcellId", workcellId);
        intent.putExtra(".SerialDays", serialDays);
        intent.putExtra("kIsAsigned", false);
        intent.putExtra("PrevieTitle", title);
        intent.putExtra("hasBeenChanged", hasBeenChanged);
        IntentExtras.put(intent, workcellActionHelper);
        activity.startActivity(intent);
    }

    /**
     * No "PrevieTitle" extra is put, so readIntentExtras sets title to null for this launch. The
     * serial path runs as in startSerialPreview.
     */
    public static void startAutoSerialPreview(Activity activity, boolean isAuto, WorkcellActionHelper workcellActionHelper, DailyTask dailyTask, String workcellId, int
            serialDays) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra(".WorkcellId", workcellId);
        intent.putExtra(".SerialDays", serialDays);
        intent.putExtra("kIsAuto", isAuto);
        intent.putExtra("kIsAsigned", false);
        IntentExtras.put(intent, workcellActionHelper);
        activity.startActivity(intent);
    }

    /**
     * IsPreviewInGroup makes setupSerialDays load the days with loadGroupDays, using ".MediaId",
     * and makes initSerialData skip loadWorkcell. This is the only workcell launcher that sets
     * kIsAsigned to true.
     */
    public static void startPreviewInGroup(Activity activity, DailyTask dailyTask, String workcellId, String mediaId, int serialDays) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra("IsPreviewInGroup", true);
        intent.putExtra(".WorkcellId", workcellId);
        intent.putExtra(".MediaId", mediaId);
        intent.putExtra(".SerialDays", serialDays);
        intent.putExtra("kIsAsigned", true);
        activity.startActivity(intent);
    }

    /**
     * taskDetailReview selects the review path. taskCurrentDay is used either to reload the
     * assignment when the cache is empty (plan) or to pick the starting day (serial). No
     * taskStartDate is put, so findDayIndex gets a null start date.
     */
    public static void startReview(BaseActivity activity, DailyTask dailyTask, String reviewTaskId, eWorkcellType workcellType, String currentDay,
            boolean taskDetailReview, ActivityLauncher.ActivityResultCallback onActivityResultCallback) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        Bundle bundle = new Bundle();
        intent.putExtra("IsPreviewMode", true);
        bundle.putSerializable("workCellType", workcellType);
        intent.putExtra("reviewTaskId", reviewTaskId);
        intent.putExtra("kIsAsigned", true);
        intent.putExtra("taskDetailReview", taskDetailReview);
        intent.putExtra("taskCurrentDay", currentDay);
        intent.putExtras(bundle);
        activity.startForResult(intent, onActivityResultCallback);
    }

    /**
     * Same as startReview, plus taskStartDate, which findDayIndex counts from to find the day that
     * matches taskCurrentDay.
     */
    public static void startReviewWithStartDate(BaseActivity activity, DailyTask dailyTask, String reviewTaskId, eWorkcellType workcellType, boolean taskDetailReview, String
            currentDay, String startDate, ActivityLauncher.ActivityResultCallback onActivityResultCallback) {
        Intent intent = new Intent(activity, TaskViewActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        Bundle bundle = new Bundle();
        intent.putExtra("IsPreviewMode", true);
        bundle.putSerializable("workCellType", workcellType);
        intent.putExtra("reviewTaskId", reviewTaskId);
        intent.putExtra("kIsAsigned", true);
        intent.putExtra("taskDetailReview", taskDetailReview);
        intent.putExtra("taskCurrentDay", currentDay);
        intent.putExtra("taskStartDate", startDate);
        intent.putExtras(bundle);
        activity.startForResult(intent, onActivityResultCallback);
    }

    /**
     * This default is replaced in readIntentExtras by the "PrevieTitle" extra, even when that
     * extra is absent and gives null.
     */
    private String title = h.c(titleRes);
    /**
     * Passed to TaskOpener.open when a lesson is opened.
     */
    boolean isHelpBook = false;
    boolean isPreviewMode = false;
    private eWorkcellType workcellType = null;
    private boolean isPreviewInGroup = false;
    boolean remainDays = true;
    //是否是复习
    private boolean isReviewing = false;

    /**
     * Once any filter item is picked, this stays true for the rest of the activity's life. From
     * then on currentGroup and onRequesterData read taskGroups instead of bookView, even after a
     * day change.
     */
    private boolean isFiltered;

    /**
     * groupIndex selects the category, lessonIndex the row inside it. clampIndexes keeps the
     * category inside the bounds of bookView and the row inside currentGroup.
     */
    int groupIndex = 0;
    int lessonIndex = 0;
    /**
     * -1 means no row waits to be selected. refreshLessonList selects this row once and then
     * resets it to -1.
     */
    private int pendingIndex = -1;

    private String workcellId;

    private String mediaId;
    /**
     * Day index from the days adapter. It is the first part of every progressMap key, so counts
     * are kept per day.
     */
    private int serialDay = 1;

    /**
     * Filled from ObjectCache or from a network load. It is the source that filterByStatus
     * rebuilds the categories from, and it supplies the assignment used by the review header and
     * the check screens.
     */
    private DailyTask dailyTask;
    /**
     * Filled asynchronously by loadWorkcell. Until it arrives, the dialog and the menu do nothing.
     */
    private SWorkcell workcell;
    private boolean isAuto;

    private BookViewData bookView;
    /**
     * Categories of the current TaskBookView, or a filtered subset of them. This list feeds the
     * category adapter.
     */
    private List<TaskCategory> taskGroups;

    private LectureAdapter categoryAdapter;
    private TaskCategoryItem categoryItem;
    /**
     * Created on the first refreshLessonList call and reloaded after that. bindLesson reads its
     * neighbouring item to decide whether to show the title suffix.
     */
    private LectureAdapter<BookItem, TaskViewHolder> lessonAdapter;

    private TextView titleView;

    private AutoLinearLayout daysContainer;
    private TextView daysTextView;

    private RecyclerView lessonsView;

    private AutoRelativeLayout noDataView;
    private TextView noDataText;

    private boolean showPractice = true;
    /**
     * False until playLesson or playLessonById runs. While false, the first tap on the speaker
     * starts row 0 instead of toggling the player panel.
     */
    private boolean playStarted;

    private Handler handler;

    private WorkcellActionHelper workcellHelper;

    private RenameWorkcellDialog workcellDialog;

    private boolean isAssigned;

    /**
     * Set only on the non-plan workcell path. It picks serial_player_view and keeps the days bar
     * visible while an audio group is shown.
     */
    private boolean isSerialMode = false;

    private boolean hasBeenChanged;

    /**
     * Set by onNewIntent when the reorder flag was used. onDestroy reads it.
     */
    private boolean needsFrontTask;

    private boolean isTaskDetailReview;
    private boolean isLastLesson;
    private TextView reviewTitleView;
    private TextView reviewTeacherView;
    private TextView reviewDateView;
    private TextView reviewAssignTimeView;

    /**
     * Created lazily by showPlayer and released in onDestroy. audioPlayer is the playlist it plays
     * from.
     */
    private MusicPlayerController musicPlayer;
    private LessonAudioPlayer audioPlayer;
    private ViewGroup playerContainer;
    private ImageView playerView;
    private boolean unusedFlag = false;
    private TracerPicker customHomework;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the list or the player is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        AppContext.activityMonitor.update();
        setContentView(R.layout.activity_task_view);
        //更换背景
        h.a((ImageView) findView(R.id.base_root_img), R.drawable.ls_new_style_universe_bg);
        // A null helper hides the assign button outside institution mode and makes
        // showWorkcellMenu do nothing.
        workcellHelper = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
        workcellId = getIntent().getStringExtra(".WorkcellId");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workcellType = (eWorkcellType) bundle.getSerializable("workCellType");
        }
        isTaskDetailReview = getIntent().getBooleanExtra("taskDetailReview", false);
        // Must run before the branch: isPreviewMode, isAssigned and the other mode flags feed the
        // TaskBookView constructors and the header setup below.
        readIntentExtras(getIntent());
        // Review path. A plan assignment loads the task and fills the plan header. Any other type
        // gets the serial day picker through initReviewData. For example, startReview with
        // workcellType serial reaches initReviewData and then showSerialReviewHeader.
        if (isTaskDetailReview) {
            String reviewTaskId = getIntent().getStringExtra("reviewTaskId");
            setupReviewHeader(workcellType);
            isReviewing = true;
            if (workcellType == eWorkcellType.plan) {
                loadPlanTask(getIntent(), reviewTaskId);
                showPlanHeader();
            } else {
                initReviewData(reviewTaskId);
                showSerialReviewHeader();
            }
        } else {
            // A workcell id selects preview. A plan workcell shows its single task list and loads
            // the SWorkcell. Any other type, including a null type, switches to serial mode with
            // the day picker.
            if (workcellId != null) {
                if (workcellType == eWorkcellType.plan) {
                    setupWorkcellTask(getIntent(), workcellId);
                } else {
                    readIntentExtras(getIntent());
                    isSerialMode = true;
                    initSerialData(workcellId);
                }
            } else {
                setupLessonHeader();
                loadTaskFromIntent(getIntent());
                setupAssignButton();
            }
        }

    }

    /**
     * Repeats the onCreate dispatch for a reused instance. The workcell id here is a local
     * variable, so the workcellId field keeps its value from onCreate, and methods that read the
     * field (setupAssignButton, canShowFilter, onLessonClick) still see that earlier value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only startWithElement sets this flag. Recording it here lets onDestroy bring the task
        // back to the front on some API levels.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            needsFrontTask = true;
        }
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        AppContext.activityMonitor.update();
        setIntent(intent);
        workcellHelper = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
        String workcellId = getIntent().getStringExtra(".WorkcellId");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workcellType = (eWorkcellType) bundle.getSerializable("workCellType");
        }
        isTaskDetailReview = getIntent().getBooleanExtra("taskDetailReview", false);
        readIntentExtras(getIntent());
        if (isTaskDetailReview) {
            String reviewTaskId = getIntent().getStringExtra("reviewTaskId");
            setupReviewHeader(workcellType);
            isReviewing = true;
            if (workcellType == eWorkcellType.plan) {
                loadPlanTask(getIntent(), reviewTaskId);
                showPlanHeader();
            } else {
                initReviewData(reviewTaskId);
                showSerialReviewHeader();
            }
        } else {
            if (workcellId != null) {
                if (workcellType == eWorkcellType.plan) {
                    setupWorkcellTask(getIntent(), workcellId);
                } else {
                    readIntentExtras(getIntent());
                    isSerialMode = true;
                    initSerialData(workcellId);
                }
            } else {
                setupLessonHeader();
                loadTaskFromIntent(getIntent());
                setupAssignButton();
            }
        }
    }

    /**
     * Shows the review header. The serial description button appears only for serial workcells.
     * For plan workcells, the four text views bound here are the ones showPlanHeader fills, so
     * this must run first or those fields stay null.
     */
    private void setupReviewHeader(eWorkcellType workcellType) {
        findView(R.id.task_review_header).setVisibility(View.VISIBLE);
        titleView = (TextView) findView(R.id.task_review_activity_title_tv);
        titleView.setTypeface(ViewUtils.getTypeface(this));
        ColorFiltButton serialDesBtn = (ColorFiltButton) findView(R.id.task_review_serial_des_btn);
        serialDesBtn.setOnClickListener(this::openTaskDesc);
        serialDesBtn.setVisibility(workcellType == eWorkcellType.serial ? View.VISIBLE : View.GONE);
        findView(R.id.task_des_container).setVisibility(View.VISIBLE);
        if (workcellType == eWorkcellType.plan) {
            findView(R.id.task_plan_description_container).setVisibility(View.VISIBLE);
            reviewTitleView = (TextView) findView(R.id.task_review_title_tv);
            reviewTeacherView = (TextView) findView(R.id.task_review_assign_teacher_name_tv);
            reviewDateView = (TextView) findView(R.id.task_review_start_and_end_tv);
            reviewAssignTimeView = (TextView) findView(R.id.task_review_assign_time_tv);
        } else {
            findView(R.id.task_serial_data_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without an assignment. The end day is start plus duration minus one: a 7-day
     * assignment starting on day D ends on D+6, both shown as yyyy/MM/dd.
     */
    private void openTaskDesc(View v) {
        SAssignment assignment = dailyTask.getsAssignment();
        if (assignment != null) {
            String startDay = DateUtils.helper.format(assignment.date, "yyyy/MM/dd");
            String lastDate = DateUtils.helper.addDays(assignment.date, assignment.duration - 1);
            String endDay = DateUtils.helper.format(lastDate, "yyyy/MM/dd");
            TaskDescActivity.Parameter parameter = new TaskDescActivity.Parameter(assignment.taskTitle(), startDay, endDay, assignment.taskFromUserName(), assignment
                    .date, assignment.desc, String.valueOf(assignment.duration));
            TaskDescActivity.start(getActivity(), parameter);
        }
    }

    /**
     * Fills the plan header only when dailyTask is already set. The task status is appended in
     * parentheses only when it is not empty.
     */
    private void showPlanHeader() {
        if (dailyTask != null) {
            SAssignment assignment = dailyTask.getsAssignment();
            if (assignment != null) {
                reviewTitleView.setText(h.c(R.string.description_rwmc_sub) + assignment.taskTitle());
                reviewTeacherView.setText(h.c(R.string.description_buzr_sub) + assignment.taskFromUserName());
                reviewDateView.setText(h.c(R.string.description_qzrq_sub) + assignment.taskStartAndEndData());
                reviewAssignTimeView.setText(h.c(R.string.description_bzrq_sub) + assignment.assignData());
                String taskStatus = assignment.getTaskStatus();
                if (TextUtils.isEmpty(taskStatus)) {
                    titleView.setText(h.c(R.string.title_rwxq));
                } else {
                    titleView.setText(h.c(R.string.title_rwxq) + "(" + taskStatus + ")");
                }
            }
        }
    }

    /**
     * Serial review only changes the title, using the same status rule as showPlanHeader.
     */
    private void showSerialReviewHeader() {
        if (dailyTask != null) {
            SAssignment assignment = dailyTask.getsAssignment();
            if (assignment != null) {
                String taskStatus = assignment.getTaskStatus();
                if (TextUtils.isEmpty(taskStatus)) {
                    titleView.setText(h.c(R.string.title_rwxq));
                } else {
                    titleView.setText(h.c(R.string.title_rwxq) + "(" + taskStatus + ")");
                }
            }
        }
    }

    /**
     * Tries the cache first. If it is empty, HomeworkNavigator loads the assignments for
     * taskCurrentDay, looks for reviewTaskId and hands the result to applyTask, which then builds
     * the view.
     */
    private void loadPlanTask(Intent intent, String reviewTaskId) {
        dailyTask = (DailyTask) ObjectCache.getInstance().get("DailyTask");
        String currentDay = getIntent().getStringExtra("taskCurrentDay");
        if (dailyTask == null) {
            HomeworkNavigator.loadAssignmentsAndCheck(getActivity(), currentDay, reviewTaskId, loaded -> {
                applyTask(intent, loaded);
                showPlanHeader();
            });
        } else {
            applyTaskElement(intent, new TaskBookView(dailyTask, isPreviewMode, isAssigned, isReviewing));
        }
    }

    /**
     * Stores the loaded task before building the view, because the header, the filter and the
     * check screens read the dailyTask field later.
     */
    private void applyTask(Intent intent, DailyTask task) {
        dailyTask = task;
        applyTaskElement(intent, new TaskBookView(task, isPreviewMode, isAssigned, isReviewing));
    }

    /**
     * The detail container and the practice button appear only in the plain mode: not a review, no
     * workcell id and not a preview.
     */
    private void setupLessonHeader() {
        findView(R.id.lesson_general_header).setVisibility(View.VISIBLE);
        findViewById(R.id.detail_container).setVisibility(!isTaskDetailReview && TextUtils.isEmpty(workcellId) && !isPreviewMode ? View.VISIBLE : View.GONE);
        titleView = (TextView) findView(R.id.lessonlist_title_tv);
        titleView.setTypeface(ViewUtils.getTypeface(this));
        titleView.setText(title);
        ColorFilterTextView myPracticeBtn = (ColorFilterTextView) findView(R.id.my_practice);
        if (!isTaskDetailReview && TextUtils.isEmpty(workcellId) && !isPreviewMode) {
            myPracticeBtn.setVisibility(View.VISIBLE);
        } else {
            myPracticeBtn.setVisibility(View.GONE);
        }
        myPracticeBtn.setTypeface(ViewUtils.getTypeface(this));
        myPracticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPracticeDetaillActivity.launch(TaskViewActivity.this);
            }
        });
    }

    /**
     * Plan workcell preview. The list comes from the cached DailyTask, while the SWorkcell is
     * fetched in parallel for the assign dialog and menu. A tap before that fetch returns does
     * nothing.
     */
    private void setupWorkcellTask(Intent intent, String workcellId) {
        setupLessonHeader();
        loadTaskFromIntent(intent);
        loadWorkcell(workcellId);
        setupAssignButton();
    }

    /**
     * Plan and serial use different button ids. In institution mode, the button shows whenever a
     * workcell id is present. Otherwise it shows for non-students who were given a helper. The
     * filter spinner is also set up here, so it follows the same canShowFilter rule.
     */
    private void setupAssignButton() {
        ColorFiltButton assignWorkBtn = (ColorFiltButton) findView(workcellType == eWorkcellType.plan ? R.id.iv_assign_work_plan : R.id.iv_assign_work_btn);
        assignWorkBtn.setOnClickListener(this::onAssignClick);
        if (AppContext.isInstMode()) {
            assignWorkBtn.setVisibility(TextUtils.isEmpty(workcellId) ? View.GONE : View.VISIBLE);
        } else {
            assignWorkBtn.setVisibility(!AppContext.UserRole.isStudent() && workcellHelper != null ? View.VISIBLE : View.GONE);
        }
        filterMenu = (SheetMenuControllerView) findViewById(R.id.spinner_task_search);
        filterMenu.setVisibility(!canShowFilter() ? View.GONE : View.VISIBLE);
        showFilterMenu(filterMenu);
    }

    /**
     * After an edit (hasBeenChanged), the rename dialog comes first and the menu opens after a
     * successful save. Otherwise the menu opens directly, anchored on the button and shown to the
     * left.
     */
    private void onAssignClick(View v) {
        if (hasBeenChanged) {
            showWorkcellDialog();
        } else {
            showWorkcellMenu(v, workcell, EShowViewType.left);
        }
    }

    /**
     * In institution mode, filtering is offered only in the plain list mode. Otherwise it is
     * offered only to students.
     */
    private boolean canShowFilter() {
        if (AppContext.isInstMode()) {
            return !isTaskDetailReview && TextUtils.isEmpty(workcellId) && !isPreviewMode;
        } else {
            return AppContext.UserRole.isStudent();
        }
    }

    /**
     * Builds a checkable menu whose default is the first label. Each item sets the spinner text
     * and calls filterByStatus with the matching status.
     */
    private void showFilterMenu(final SheetMenuControllerView menuBtn) {
        if (!canShowFilter()) {
            return;
        }
        new SheetMenuPresenter.SheetMenuBuilder().addItem(filterLabels[0], false, v -> filterAll(menuBtn, v))
                .addItem(filterLabels[1], false, v -> filterNotStarted(menuBtn, v))
                .addItem(filterLabels[2], false, v -> filterRedo(menuBtn, v))
                .addItem(filterLabels[3], false, v -> filterReview(menuBtn, v))
                .addItem(filterLabels[4], false, v -> filterDone(menuBtn, v))
                .setMargin(AppContext.AppModules.screenAdapter.scale(5))
                .setDefault(filterLabels[0])
                .setCheckable(true).attach(getActivity(), menuBtn).build();
    }

    /**
     * Clears the filter by passing null, which restores every category while keeping isFiltered
     * true.
     */
    private void filterAll(SheetMenuControllerView menuBtn, View view) {
        menuBtn.setText(filterLabels[0]);
        filterByStatus(null);
    }

    private void filterNotStarted(SheetMenuControllerView menuBtn, View view) {
        menuBtn.setText(filterLabels[1]);
        filterByStatus("no_start");
    }

    private void filterRedo(SheetMenuControllerView menuBtn, View view) {
        menuBtn.setText(filterLabels[2]);
        filterByStatus("redo");
    }

    private void filterReview(SheetMenuControllerView menuBtn, View view) {
        menuBtn.setText(filterLabels[3]);
        filterByStatus("review");
    }

    private void filterDone(SheetMenuControllerView menuBtn, View view) {
        menuBtn.setText(filterLabels[4]);
        filterByStatus("done");
    }

    /**
     * Rebuilds the categories from dailyTask each time, so filters never stack. For example,
     * "redo" after "done" starts from the full set again. The selection jumps to the first
     * category and both lists reload.
     */
    private void filterByStatus(String status) {
        isFiltered = true;
        // 重置数据
        List<TaskCategory> allTaskGroups = new TaskBookView(dailyTask, isPreviewMode, isAssigned, isReviewing).getCategories();
        if (status == null) {
            taskGroups = allTaskGroups;
        } else {
            taskGroups = TaskStatusStyles.filter(status, allTaskGroups);
        }
        groupIndex = 0;
        categoryItem.setSelectedIndex(0);
        if (lessonAdapter != null) {
            lessonAdapter.reload();
        }
        categoryAdapter.reload();

        // Finds the first category that has audio, so the player follows the filtered set.
        TaskCategory matchGroup = null;
        for (TaskCategory category : taskGroups) {
            if (category.hasAudio()) {
                matchGroup = category;
                break;
            }
        }
        // 如果上一次是有音乐的,则使用存在的数据
        if (musicPlayer != null && audioPlayer != null) {
            musicPlayer.reset();
            audioPlayer.setGroup(matchGroup);
        } else {
            if (matchGroup != null) {
                showPlayer(matchGroup, false);
            }
        }

    }

    /**
     * Returns null when the group cannot be found, so callers check the result.
     */
    private PageGroup currentGroup() {
        PageGroup pageGroup = null;
        if (isFiltered) {
            if (taskGroups != null && groupIndex < taskGroups.size()) {
                pageGroup = taskGroups.get(groupIndex);
            }
        } else {
            pageGroup = bookView.getGroup(groupIndex);
        }
        return pageGroup;
    }

    /**
     * Serial review. Without a cached task, the activity shows a toast and closes. The day picker
     * is built before setupViews because updateSpeakerButton, reached through refreshLessonList,
     * uses the daysContainer that the picker sets.
     */
    private void initReviewData(String lessonId) {
        DailyTask dailyTask = (DailyTask) ObjectCache.getInstance().get("DailyTask");
        this.dailyTask = dailyTask;
        if (dailyTask == null) {
            showToast(h.c(R.string.message_tst_no_task));
            finish();
            return;
        }
        bookView = new TaskBookView(dailyTask, true, true, isReviewing);
        String taskCurrentDay = getIntent().getStringExtra("taskCurrentDay");
        String startDate = getIntent().getStringExtra("taskStartDate");
        setupReviewSerialDays(lessonId, this.dailyTask.sAssignment.duration, taskCurrentDay, startDate);
        setupViews();
    }

    /**
     * Linear scan of the assignment's days. For a duration of 5 and a current day two days after
     * the start, it returns 2. When no day matches, it returns 0, the first day.
     */
    private int findDayIndex(SAssignment assignment, String taskCurrentDay, String startDate) {
        int index = 0;
        int days = assignment.duration;
        for (int i = 0; i < days; i++) {
            String date = DateUtils.helper.addDays(startDate, i);
            if (DateUtils.helper.isSameDay(date, taskCurrentDay)) {
                return i;
            }
        }
        return index;
    }

    /**
     * ".SerialDays" defaults to 0. The task is also stored in the dailyTask field, which the
     * filter reads. A group preview skips the workcell fetch, so no SWorkcell is
     * available there.
     */
    private void initSerialData(String workcellId) {
        int serialDays = getIntent().getIntExtra(".SerialDays", 0);
        DailyTask dailyTask = (DailyTask) ObjectCache.getInstance().get("DailyTask");
        if (dailyTask == null) {
            showToast(h.c(R.string.message_tst_no_task));
            finish();
            return;
        }
        this.dailyTask = dailyTask;
        bookView = new TaskBookView(dailyTask, true, false, isReviewing);
        setupSerialDays(workcellId, serialDays);

        if (!isPreviewInGroup) {
            loadWorkcell(workcellId);
        }
        setupViews();
    }

    /**
     * setupPlayerButton must come before refreshLessonList, because updateSpeakerButton uses
     * playerView. The no-data view is also looked up before the list fills.
     */
    private void setupViews() {
        setupBackButton();
        setupCategoryList();
        registerNotifications();
        setupPlayerButton();
        setupNoDataView();
        setupDetailButton();
        refreshLessonList();
    }

    /**
     * Shows the day count label and a LessonDayAdapter covering the assignment's duration,
     * starting at the day found by findDayIndex. Each day the adapter loads replaces bookView.
     */
    private void setupReviewSerialDays(String reviewTaskId, int duration, String dayOfHW, String startDate) {
        RecyclerView daysRecyclerView = (RecyclerView) findView(R.id.task_review_serial_day_recycle_view);
        View preDaysBtn = findView(R.id.task_review_serial_pre_days);
        View nextDaysBtn = findView(R.id.task_review_serial_next_days);

        this.daysTextView = (TextView) findView(R.id.task_review_serial_days_tv);
        this.daysContainer = (AutoLinearLayout) findView(R.id.task_review_serial_days_container);
        SpannableString stringSpan = SpanHelper.sizeSpan(String.format(h.c(R.string.description_bxlzygxt_enq_s), duration), String.format(h
                .c(R.string.description_gxt_enq_sub_s), duration), ViewUtils.getDimension(hostActivity, R.dimen.text_content_normal_font));
        daysTextView.setText(stringSpan);
        daysContainer.setVisibility(View.VISIBLE);

        LessonDayAdapter daysAdapter = new LessonDayAdapter(getActivity(), preDaysBtn, nextDaysBtn, daysRecyclerView, duration, null);
        int currentPosition = findDayIndex(dailyTask.sAssignment, dayOfHW, startDate);

        daysAdapter.setSelected(currentPosition);
        daysAdapter.setDatedAssignmentClick(reviewTaskId, currentPosition, dayOfHW, new ResultCallback2() {
            @Override
            public void onFinish(Object param1, Object param2) {
                onDayChanged((Integer) param1, (DailyTask) param2);
            }

            // A null task for the day is ignored and the previous day's list stays. Otherwise the
            // indexes are clamped to the new day's sizes, the list and categories reload, and
            // playback pauses because the playlist belongs to the old day.
            public void onDayChanged(Integer dayIndex, DailyTask serialTask) {
                if (serialTask != null) {
                    serialDay = dayIndex.intValue();
                    bookView = new TaskBookView(serialTask, true, false, isReviewing);
                    clampIndexes();
                    TaskBookView bookTask = (TaskBookView) bookView;
                    taskGroups = bookTask.getCategories();
                    refreshLessonList();

                    categoryItem.setSelectedIndex(groupIndex);
                    categoryAdapter.reload();
                    if (musicPlayer != null) {
                        musicPlayer.pause();
                    }
                }
            }
        });
    }

    // 初始化serial 任务list界面
    private void setupSerialDays(String workcellId, int duration) {
        findView(R.id.lesson_serial_header).setVisibility(View.VISIBLE);
        RecyclerView daysRecyclerView = (RecyclerView) findView(R.id.serial_lesson_title);
        View preDaysBtn = findView(R.id.serial_pre_days);
        View nextDaysBtn = findView(R.id.serial_next_days);

        this.daysTextView = (TextView) findView(R.id.serial_days_tv);
        this.daysContainer = (AutoLinearLayout) findView(R.id.serial_days_container);
        SpannableString stringSpan = SpanHelper.sizeSpan(String.format(h.c(R.string.description_bxlzygxt_enq_s), duration), String.format(h
                .c(R.string.description_gxt_enq_sub_s), duration), ViewUtils.getDimension(hostActivity, R.dimen.text_content_normal_font));
        daysTextView.setText(stringSpan);
        daysContainer.setVisibility(View.VISIBLE);

        LessonDayAdapter daysAdapter = new LessonDayAdapter(getActivity(), preDaysBtn, nextDaysBtn, daysRecyclerView, duration, null);
        if (isPreviewInGroup) {
            daysAdapter.setAssignmentsClick(workcellId, mediaId, new ResultCallback2() {
                @Override
                public void onFinish(Object param1, Object param2) {
                    onDayChanged((Integer) param1, (DailyTask) param2);
                }

                // Same handling as in the review picker: clamp, reload and pause for every
                // non-null day.
                public void onDayChanged(Integer dayIndex, DailyTask serialTask) {
                    if (serialTask != null) {
                        serialDay = dayIndex.intValue();
                        bookView = new TaskBookView(serialTask, true, false, isReviewing);
                        clampIndexes();
                        TaskBookView bookTask = (TaskBookView) bookView;
                        taskGroups = bookTask.getCategories();
                        refreshLessonList();

                        categoryItem.setSelectedIndex(groupIndex);
                        categoryAdapter.reload();
                        if (musicPlayer != null) {
                            musicPlayer.pause();
                        }
                    }
                }
            });
        } else {
            daysAdapter.setAssignmentClick(workcellId, new ResultCallback2() {
                @Override
                public void onFinish(Object param1, Object param2) {
                    onDayChanged((Integer) param1, (DailyTask) param2);
                }

                public void onDayChanged(Integer dayIndex, DailyTask serialTask) {
                    if (serialTask != null) {
                        serialDay = dayIndex.intValue();
                        bookView = new TaskBookView(serialTask, true, false, isReviewing);
                        clampIndexes();
                        TaskBookView bookTask = (TaskBookView) bookView;
                        taskGroups = bookTask.getCategories();
                        refreshLessonList();

                        categoryItem.setSelectedIndex(groupIndex);
                        categoryAdapter.reload();
                        if (musicPlayer != null) {
                            musicPlayer.pause();
                        }
                    }
                }
            });
        }

        // Runs again on the serial path so the serial assign button and the filter visibility
        // match this mode.
        setupAssignButton();
    }

    /**
     * The SWorkcell is stored only when ResponseChecker accepts the response. On failure the field
     * stays null and the dialog and menu stay inert.
     */
    private void loadWorkcell(String workcellId) {
        ServiceApi.socialService.getWorkcell(workcellId, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                handleWorkcell(response, exception);
            }

            public void handleWorkcell(WorkcellResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_hqzynr))) {
                    workcell = response.workcell;
                }
            }
        });
    }

    /**
     * Does nothing until the workcell is loaded. For a plan workcell that was edited, the activity
     * title replaces the stored title. Serial workcells also show the description and days fields.
     */
    private void showWorkcellDialog() {
        if (workcell == null) {
            return;
        }
        workcellDialog = new RenameWorkcellDialog(getActivity(), true);
        if (fromAutoLearn) {
            workcellDialog.setSaveLabel(h.c(R.string.button_q_xiao));
            workcellDialog.setDecorateLabel(h.c(R.string.button_b_zhi));
        }
        String workcellTitle = workcell.title;
        if (workcell.workcellType == eWorkcellType.plan) {
            if (hasBeenChanged) {
                workcellTitle = title;
            }
        }
        workcellDialog.setInitialName(workcellTitle);
        workcellDialog.setDescVisible(false);
        workcellDialog.setRemark(workcell.remark);
        if (workcell.workcellType == eWorkcellType.serial) {
            workcellDialog.setDescVisible(true);
            workcellDialog.setCardTitleEdit(true);
            workcellDialog.setDesc(workcell.desc);
        }
        workcellDialog.setOnDismissListener(di -> onWorkcellDialogDismissed(di));
        // Kept to tell whether the user renamed: updateWorkcell gets true only when the saved text
        // differs from this value.
        final String originalTitle = workcellTitle;
        workcellDialog.setSaveListener(new RenameWorkcellDialog.SaveNameListener() {
            @Override
            public void onSave(String newTitleText) {
                // onSave updates the workcell and then opens the assign menu from the dialog's
                // anchor. onDecorateSave updates it, dismisses the dialog, posts event 89 and
                // closes the activity.
                String desc = workcell.workcellType == eWorkcellType.serial ? workcellDialog.getDescText() : "";
                updateWorkcell(!originalTitle.equals(newTitleText), newTitleText, workcellDialog.getRemark(), desc, response -> onSaveResponse(response));
            }

            private void onSaveResponse(WorkcellResponse response) {
                if (response != null) {
                    showWorkcellMenu(workcellDialog.getAnchorView(), workcell, EShowViewType.right);
                }
            }

            @Override
            public void onDecorateSave(String newTitleText) {
                String desc = workcell.workcellType == eWorkcellType.serial ? workcellDialog.getDescText() : "";
                updateWorkcell(!originalTitle.equals(newTitleText), newTitleText, workcellDialog.getRemark(), desc, new ResultCallback<WorkcellResponse>() {
                    @Override
                    public void onFinish(WorkcellResponse response) {
                        handleSaved(response);
                    }

                    public void handleSaved(WorkcellResponse response) {
                        if (response != null) {
                            workcellDialog.dismiss();
                            // Event 89 is also registered in registerNotifications, so every
                            // active listener of it dismisses its dialog and finishes.
                            AppContext.AppModules.notifier.post(89, null);
                            finish();
                        }
                    }
                });

            }
        });
        workcellDialog.show();
    }

    /**
     * The local SWorkcell is changed before the request is sent, so it holds the new title and
     * remark even if the save fails. The callback always runs: with the response on success, or
     * with null.
     */
    private void updateWorkcell(final boolean needAddCount, String newTitleText, String newReMark, String desc, final ResultCallback<WorkcellResponse> callback) {
        workcell.title = newTitleText;

        workcell.remark = newReMark;
        if (workcell.workcellType == eWorkcellType.serial) {
            workcell.desc = desc;
        }

        workcell.hasModifyTitle = needAddCount;
        showLoading();
        ServiceApi.socialService.updateWorkcell(workcell, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                handleUpdated(response, exception);
            }

            public void handleUpdated(WorkcellResponse response, Exception exception) {
                hideLoading();
                String resultTitle = h.c(R.string.message_tst_modify);
                if (ResponseChecker.checkResult(getActivity(), response, exception, resultTitle, false)) {
                    // Only days and validDays are copied back from the server. Events 34 and 49
                    // are posted after the callback.
                    workcell.days = response.workcell.days;
                    workcell.validDays = response.workcell.validDays;
                    callback.onFinish(response);
                    AppContext.AppModules.notifier.post(34, null);
                    AppContext.AppModules.notifier.post(49, null);
                } else {
                    callback.onFinish(null);
                }
            }
        });
    }

    /**
     * Every flag is reset from the intent, and absent extras fall back to their defaults. For
     * example, a launch without kIsAsigned counts as assigned (true), and one without showPractice
     * shows the practice detail.
     */
    private void readIntentExtras(Intent intent) {
        isHelpBook = intent.getBooleanExtra("kIsHelpBook", false);
        title = intent.getStringExtra("PrevieTitle");
        isPreviewMode = intent.getBooleanExtra("IsPreviewMode", false);
        isPreviewInGroup = intent.getBooleanExtra("IsPreviewInGroup", false);
        remainDays = intent.getBooleanExtra("kTaskRemainDays", true);
        isAssigned = intent.getBooleanExtra("kIsAsigned", true);
        mediaId = intent.getStringExtra(".MediaId");
        showPractice = intent.getBooleanExtra("showPractice", true);
        hasBeenChanged = intent.getBooleanExtra("hasBeenChanged", false);
        fromAutoLearn = intent.getBooleanExtra("fromAutoLearn", false);
        fromAutoLearn = intent.getBooleanExtra("fromAutoLearn", false);
        isAuto = intent.getBooleanExtra("kIsAuto", false);
    }

    /**
     * Uses the cached task when there is one. Otherwise the assignments are requested, and the
     * view is built only when they arrive.
     */
    private void loadTaskFromIntent(Intent intent) {
        dailyTask = (DailyTask) ObjectCache.getInstance().get("DailyTask");
        if (dailyTask == null) {
            requestAssignment();
        } else {
            applyTaskElement(intent, new TaskBookView(dailyTask, isPreviewMode, isAssigned, isReviewing));
        }
    }

    /**
     * With an initial element, takes the first category whose task type matches. Then it picks the
     * row that isSameTask matches and marks it as pending. If no row matches, the category is
     * still selected but the row index is left unchanged.
     */
    private void applyTaskElement(Intent intent, TaskBookView task) {
        TaskElement taskElement = null;
        if (intent != null) {
            taskElement = (TaskElement) intent.getSerializableExtra("InitTaskElement");
        }
        if (taskElement != null) {
            for (int i = 0; i < task.getGroupCount(); i++) {
                TaskCategory category = task.getCategory(i);
                if (category != null && category.getTaskType() == taskElement.task.taskType) {
                    groupIndex = i;
                    for (int j = 0; j < category.getCount(); j++) {
                        BVTaskItem item = (BVTaskItem) category.getItem(j);
                        if (item != null && item.isSameTask(taskElement)) {
                            lessonIndex = j;
                            pendingIndex = j;
                            break;
                        }
                    }
                    break;
                }
            }

        }
        // bookView must be set before initViews, which reads it for the category list, the no-data
        // view and the rows.
        bookView = task;
        initViews();
    }

    /**
     * canLoad belongs to the base activity. When it refuses, nothing is requested and the view is
     * not built.
     */
    private void requestAssignment() {
        if (!isLoggedIn()) {
            return;
        }
        showLoading();
        ServiceApi.socialService.getAssignments((response, exception) -> onAssignmentLoaded(response, exception));
    }

    /**
     * A successful response with no assignment still builds an empty task, which shows the no-data
     * view. A rejected response closes the activity. A null intent is passed, so no row is
     * preselected.
     */
    private void onAssignmentLoaded(AssignmentResponse response, Exception exception) {
        hideLoading();
        hideLoading();
        DailyTask dailyTask = new DailyTask();
        if (ResponseChecker.check(hostActivity, response, exception, h.c(R.string.description_jzzy))) {
            if (response.assignment != null) {
                response.filterNotValidData();
                dailyTask.addElements(response.assignment);
            }
            this.dailyTask = dailyTask;
            applyTaskElement(null, new TaskBookView(dailyTask, isPreviewMode, isAssigned, isReviewing));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // On API levels 19, 24 and 25, when this activity is not the task root and was reordered
        // to the front, the task is moved to the front before destruction.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) && !isTaskRoot() && needsFrontTask) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
        super.onDestroy();
        if (lessonAdapter != null) {
            lessonAdapter = null;
        }
        // The player is paused before it is released, and the references are cleared so later
        // callbacks find null.
        if (musicPlayer != null) {
            musicPlayer.pause();
            musicPlayer.release();
            musicPlayer = null;
        }
        audioPlayer = null;
        if (customHomework != null) {
            customHomework = null;
        }
        handler = null;

        if (workcellDialog != null) {
            workcellDialog.dismiss();
            workcellDialog = null;
        }
    }

    /**
     * The same steps as setupViews, with notifications registered first. It is used by the paths
     * that end in applyTaskElement.
     */
    private void initViews() {
        registerNotifications();
        setupBackButton();
        setupCategoryList();
        setupPlayerButton();
        setupNoDataView();
        setupDetailButton();
        refreshLessonList();
    }

    /**
     * The category adapter always returns the whole taskGroups list and hides its container when
     * the list is empty. The selected highlight lives in categoryItem and is changed by index.
     */
    private void setupCategoryList() {
        if (bookView instanceof TaskBookView) {
            TaskBookView taskBookView = (TaskBookView) bookView;
            taskGroups = taskBookView.getCategories();
        }

        AutoLinearLayout categoryContainer = (AutoLinearLayout) findView(R.id.edit_task_category_rv_container);

        RecyclerView categoryListView = (RecyclerView) findView(R.id.activity_edit_task_category_rv);
        DefDividerItemDecoration dividerItemDecoration = new DefDividerItemDecoration(getActivity(), 1, AppContext.AppModules.screenAdapter.scale(5));
        categoryAdapter = new LectureAdapter(getActivity(), categoryListView, dividerItemDecoration, 2, 1);
        categoryItem = new TaskCategoryItem();
        categoryAdapter.setup(new PagedRequester<TaskCategory>() {
                                  @Override
                                  public void onRequesterData(int position, int count, final ArrayReceiver<TaskCategory> receiver) {
                                      boolean hasCategory = taskGroups != null && taskGroups.size() > 0;
                                      categoryContainer.setVisibility(hasCategory ? View.VISIBLE : View.GONE);
                                      receiver.receiveArray(taskGroups, null);
                                  }
                              }, categoryItem, -1
        );
        categoryAdapter.setOnItemClickListener((holder, itemIndex, item) -> onCategoryClick(holder, itemIndex, item));
        categoryAdapter.reload();

    }

    /**
     * Switching categories sets pendingIndex to 0, so the first row of the new category is
     * selected once the list reloads.
     */
    private void onCategoryClick(RecyclerView.ViewHolder holder, int itemIndex, Object item) {
        pendingIndex = 0;
        categoryItem.setSelectedIndex(itemIndex);
        groupIndex = itemIndex;
        refreshLessonList();
        categoryAdapter.notifyDataChanged();
    }

    /**
     * With no groups at all, the list is hidden and nothing else runs, so the speaker button keeps
     * its previous state.
     */
    private void refreshLessonList() {
        lessonsView = (RecyclerView) findView(R.id.lessonlist_lessons_view);
        if (bookView.getGroupCount() == 0) {
            lessonsView.setVisibility(View.INVISIBLE);
            return;
        }

        PageGroup pageGroup = currentGroup();

        boolean isEmpty = pageGroup == null || pageGroup.getCount() == 0;
        setNoDataVisible(isEmpty);

        // The adapter is created once, with this activity as both requester and binder. Later
        // calls only reload it. The click listener is set again on every call.
        if (lessonAdapter == null) {
            lessonAdapter = new LectureAdapter<>(this, lessonsView, null, 1, 1);
            lessonAdapter.setup(this, this, -1);
            lessonAdapter.reload();
        } else {
            lessonAdapter.reload();
        }

        lessonsView.setVisibility(View.VISIBLE);
        lessonAdapter.setOnItemClickListener((holder, itemIndex, item) -> onLessonClick(holder, itemIndex, item));

        if (pendingIndex >= 0) {
            lessonAdapter.select(pendingIndex, true);
            pendingIndex = -1;
        }

        //处理音频
        updateSpeakerButton(pageGroup);
    }

    /**
     * Checks run in this order: network, locked item, unsupported type, Oxford task, exam paper,
     * and practice with an existing answer. Each of these returns early. Only the remaining items
     * reach the audio toggle and the open-or-play step.
     */
    private void onLessonClick(TaskViewHolder holder, int itemIndex, BookItem item) {
        if (!NetworkGuard.check()) {
            return;
        }
        // A locked item is handed to TaskOpener. When its callback reports success, the rows
        // redraw.
        if (TaskOpener.handleLocked(getActivity(), item, flag -> onLessonRefreshed(flag))) {
            return;
        }

        if (item instanceof BVUnsupportedTask) {
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_qysjbtj));
            return;
        }

        if (item instanceof BVOxfordTask) {
            final BVTaskItem getTask = (BVTaskItem) item;
            // In a review, an Oxford task opens the check screen as the assignment's sender. When
            // it returns, the element's check data is updated from the returned TaskElement, and
            // the red dot is cleared.
            if (isTaskDetailReview) {
                CheckSingleTaskHomeworkActivity.start(getActivity(), getTask.getElement(), dailyTask.getsAssignment().fromUser.userId, new ActivityLauncher
                        .ActivityResultCallback() {

                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (data != null) {
                            TaskElement taskElement = IntentExtras.get(data, TaskElement.class);
                            getTask.getElement().updataCheckData(taskElement);
                            lessonAdapter.notifyDataChanged();

                        }
                    }
                });
                markTaskDot(getTask);
                return;
            } else {
                // A task that is done and already checked only shows a notice dialog.
                if (item.isDone() && getTask.getElement().isCheck()) {
                    MessageDialog.show(getActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_task_done_look_other_please), h.c(R
                            .string.button_q_ding), view -> onNoticeConfirmed(view));
                    return;
                }
                // Previews and workcells open in preview mode. Only the task mode with RESULT_OK
                // asks the item to confirm completion, and only a confirmed completion marks the
                // element done.
                eOpenMode openMode = eOpenMode.oxford_task;
                if (isPreviewMode || !TextUtils.isEmpty(workcellId)) {
                    openMode = eOpenMode.oxford_preview;
                }
                final eOpenMode mode = openMode;
                TaskOpener.openWithMode(getActivity(), openMode, item, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (mode == eOpenMode.oxford_task && resultCode == Activity.RESULT_OK) {
                            ((BVOxfordTask) item).confirmDone(getActivity(), new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    if (success) {
                                        BVOxfordTask oxfordTask = (BVOxfordTask) item;
                                        onExamTaskResult(oxfordTask, eContentType.Lecture, resultCode, data);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            return;
        } else if (item instanceof BVExamPaperTask) {
            // Both result handlers run. The word handler reacts only to result code 10 with data,
            // and the exam handler only to RESULT_OK.
            TaskOpener.openExamPaper(getActivity(), item, isPreviewMode, (resultCode, data) -> onExamResult(item, resultCode, data));
            return;

        } else if (item instanceof BVStoryPractiseTask) {
            BVStoryPractiseTask practiseTask = (BVStoryPractiseTask) item;
            TaskElement element = practiseTask.getElement();
            // With a saved answer that has a content id, the review screen opens instead of the
            // lesson.
            if (practiseTask.isAnswerValid() && !TextUtils.isEmpty(element.answer.contentId)) {
                practiseTask.getElement().isPractiseHomework = true;
                CustomeHomeworkReviewActivity.start(hostActivity, AppContext.UserRole.profile.toSUser(), practiseTask.getElement(), element.assignmentId, true, (resultCode, data) ->
                        onPracticeReviewResult(resultCode, data), true, null, null);
                return;
            }
        }

        PageGroup currentGroup = currentGroup();
        // The player panel is toggled only for the first category, and only when that category has
        // audio.
        if (currentGroup != null && currentGroup.hasAudio() && groupIndex == 0) {
            // 这里是隐藏 或 显示 音频菜单栏
            if (playerContainer.getVisibility() != View.VISIBLE) {
                showPlayer(currentGroup, true);
            } else {
                hidePlayer();
            }
        }
        updateSpeakerButton(currentGroup);
        lessonIndex = itemIndex;

        // Listen-type items play in the audio player. Without audio, they fall back to video, or
        // show a toast when they have neither. Items without an id play by their row index.
        if (item.defaultShowType() == eBVShowType.Listen) {
            if (!item.hasAudio()) {
                if (item.hasVideo()) {
                    openLesson(item, null);
                } else {
                    showToast(h.c(R.string.message_tst_the_type_does_not_support_grinding_ears));
                }
            } else {
                if (item.getID() == null) {
                    playLesson(itemIndex);
                } else {
                    playLessonById(item.getID());
                }
            }
        } else {
            openLesson(item, null);
        }
    }


    private void onLessonRefreshed(boolean valid) {
        if (valid) {
            lessonAdapter.notifyDataChanged();
        }
    }

    /**
     * Exam paper results go through both handlers with content type ExaminationPaper.
     */
    private void onExamResult(BookItem item, int resultCode, Intent data) {
        BVExamPaperTask exam = (BVExamPaperTask) item;
        onWordTaskResult(exam, eContentType.ExaminationPaper, resultCode, data);
        onExamTaskResult(exam, eContentType.ExaminationPaper, resultCode, data);
    }


    /**
     * Both preparation steps need the current lessonIndex, so they run before the item opens.
     */
    private void openLesson(BookItem item, eBVShowType showType) {
        // 预处理
        prepareReadTask(item);
        prepareLastRead(item);

        TaskOpener.open(getActivity(), item, showType, isHelpBook, isPreviewMode, (resultCode, data) -> onLessonResult(item, resultCode, data), flag -> refreshLessonAdapter
                (flag));
    }

    private void onLessonResult(BookItem item, int resultCode, Intent data) {
        onTaskResult(item, resultCode, data);
    }

    private void refreshLessonAdapter(boolean valid) {
        if (lessonAdapter != null) {
            lessonAdapter.notifyDataChanged();
        }
    }

    /**
     * Exam-type items record a word task as WordPractice and anything else as Exam, and only for
     * result code 10.
     */
    private void onTaskResult(BookItem item, int resultCode, Intent data) {
        if (item.defaultShowType() == eBVShowType.Exam) {
            BVExamTask examTask = (BVExamTask) item;
            eContentType contentType = examTask.getTaskType() == eTaskType.word ? eContentType.WordPractice : eContentType.Exam;
            onWordTaskResult(examTask, contentType, resultCode, data);
        } else if (item instanceof BVRecordTask) {
            BVRecordTask speechTask = (BVRecordTask) item;
            if (speechTask.isAnswerValid()) {
                speechTask.hasRecord();
            }
        } else if (item instanceof BVCustomTask) {
            BVCustomTask customeTask = (BVCustomTask) item;
            customeTask.isAnswerValid();
        }
    }

    /**
     * The speaker shows only for a non-empty first category with audio. In that case the days bar
     * stays visible only in serial mode. In every other case the speaker hides, playback pauses
     * and the days bar shows.
     */
    private void updateSpeakerButton(PageGroup currentGroup) {
        if (currentGroup.hasAudio() && groupIndex == 0 && currentGroup.getCount() > 0) {
            playerView.setVisibility(View.VISIBLE);
            playerView.setAlpha(1.0F);
            if (daysContainer != null) {
                if (isSerialMode) {
                    daysContainer.setVisibility(View.VISIBLE);
                } else {
                    daysContainer.setVisibility(View.GONE);
                }
            }
        } else {
            playerView.setVisibility(View.GONE);
            playerView.setAlpha(0.0F);
            if (musicPlayer != null) {
                musicPlayer.pause();
            }

            if (daysContainer != null) {
                daysContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Every listener is registered through registerNotify. Changes from other screens update the
     * rows without a full reload.
     */
    private void registerNotifications() {
        addNotifyListener(EventTypes.taskElementChanged, new NotifyListener() {
            @Override
            public void onNotifyMessage(int event, Object data) {
                onTaskReviewUpdated(data);
            }
        });

        addNotifyListener(EventTypes.taskReviewChanged, new NotifyListener() {

            @Override
            public void onNotifyMessage(int event, Object data) {
                onTaskReviewUpdated(data);
            }
        });

        addNotifyListener(EventTypes.taskListRefresh, new NotifyListener() {

            @Override
            public void onNotifyMessage(int event, Object data) {
                if (lessonAdapter != null) {
                    lessonAdapter.notifyDataChanged();
                }
            }
        });


        // The next lesson is opened only when the event carries an Activity.
        addNotifyListener(EventTypes.playNext, new NotifyListener() {
            @Override
            public void onNotifyMessage(int event, Object data) {
                if (data != null) {
                    if (data instanceof Activity) {
                        onNextLesson((Activity) data);
                    }
                }
            }
        });

        // Runs only when the sending activity is active. A read task without pictures is submitted
        // directly with its star reset; one with pictures goes through submitTask. Other
        // submittable tasks go through submitTask, except Oxford tasks.
        addNotifyListener(53, new NotifyListener() {
            @Override
            public void onNotifyMessage(int event, Object data) {
                if (data != null) {
                    if (data instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) data;
                        if (activity.isActive()) {
                            BookItem task = currentLesson();
                            if (task instanceof BVReadTask) {
                                // 提交朗读
                                BVReadTask readTask = (BVReadTask) task;
                                // 预处理
                                prepareReadTask(readTask);
                                prepareLastRead(readTask);
                                if (!readTask.hasPictures()) {
                                    readTask.resetGiveStar();
                                    readTask.submit(activity, true);
                                } else {
                                    submitTask(activity);
                                }
                            } else if (!(task instanceof BVOxfordTask) && task instanceof BVSubmittableTask) {
                                submitTask(activity);
                            }
                        }
                    }
                }
            }
        });

        // Carries an array of media ids. Every group's items with a matching media id are
        // unlocked. The rows redraw whether or not the activity is active.
        addNotifyListener(77, new NotifyListener() {
            @Override
            public void onNotifyMessage(int event, Object data) {
                if (data instanceof String[]) {
                    final String[] mediaIds = (String[]) data;
                    if (getActivity() != null && getActivity().isActive()) {
                        if (mediaIds != null) {
                            for (final String mediaId : mediaIds) {
                                int n = bookView.getGroupCount();
                                for (int i = 0; i < n; i++) {
                                    unlockMediaItems(i, mediaId);
                                }
                            }
                        }
                    }

                    lessonAdapter.notifyDataChanged();
                }
            }
        });

        // Events 89 and 33 dismiss the rename dialog and finish, but only while the activity is
        // active.
        addNotifyListener(89, new NotifyListener() {

            @Override
            public void onNotifyMessage(int event, Object data) {
                if (getActivity() != null && getActivity().isActive()) {
                    if (workcellDialog != null) {
                        workcellDialog.dismiss();
                    }
                    finish();
                }
            }
        });

        addNotifyListener(33, new NotifyListener() {

            @Override
            public void onNotifyMessage(int event, Object data) {
                if (getActivity() != null && getActivity().isActive()) {
                    if (workcellDialog != null) {
                        workcellDialog.dismiss();
                    }
                    finish();
                }
            }
        });


        // Event 90 only dismisses the dialog and leaves the activity open.
        addNotifyListener(90, new NotifyListener() {

            @Override
            public void onNotifyMessage(int event, Object data) {
                if (getActivity() != null && getActivity().isActive()) {
                    if (workcellDialog != null) {
                        workcellDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Unlocks the matching items in the given bookView group. The adapter's row at the same index
     * j is unlocked too when the adapter has that many rows and that row has the same media id;
     * the adapter holds only the current group.
     */
    private void unlockMediaItems(int groupIndex, String mediaId) {
        final PageGroup pageGroup = bookView.getGroup(groupIndex);
        if (pageGroup == null) {
            return;
        }

        for (int j = 0; j < pageGroup.getCount(); j++) {
            final BookItem taskItem = pageGroup.getItem(j);
            if (mediaId.equals(taskItem.getMediaId())) {
                taskItem.unlock();
                if (lessonAdapter.getCount() >= (j + 1)) {
                    final BookItem t = lessonAdapter.getItem(j);
                    if (mediaId.equals(t.getMediaId())) {
                        t.unlock();
                    }
                }
            }
        }
    }

    /**
     * Listen, record, and read tasks with pictures are submitted as non-serial even inside a
     * serial task. Without a valid answer content id, the content id "0" and type None are sent.
     */
    private void submitTask(BaseActivity activity) {
        BVSubmittableTask submittingItem = (BVSubmittableTask) currentLesson();
        final TaskElement getElement = submittingItem.getElement();
        boolean isSerial = getElement.isSerial();
        if (getElement.task != null && isSerial) {
            // 听课、录音以及带图片的朗读不按 serial 提交
            eTaskType taskType = getElement.task.taskType;
            if (taskType == eTaskType.listen || taskType == eTaskType.record
                    || taskType == eTaskType.read && ((BVReadTask) currentLesson()).hasPictures()) {
                isSerial = false;
            }
        }

        submittingItem.onFinish(activity, null, null, null, null, null, eSCoreType.PlayVideo, false, true, eEvalutionType.notSuport, 0, null, null, false, getElement
                .isAnswerContentIdValid() ? getElement.answer.contentId : "0", getElement.isAnswerContentIdValid(), isSerial, getElement.task.taskId, getElement
                .isAnswerContentIdValid() ? getElement.answer.contentType : eContentType.None, getElement.task.snapShotUrl);
    }

    //查看点赞 点评 等后修改了状态
    private void onTaskReviewUpdated(Object data) {
        final PageGroup pageGroup = bookView.getGroup(groupIndex);
        if (pageGroup == null) {
            return;
        }
        for (int j = 0; j < pageGroup.getCount(); j++) {
            if (pageGroup.getItem(j) instanceof BVTaskItem && data instanceof TaskElement) {
                TaskElement notifyElm = (TaskElement) data;
                BVTaskItem item = (BVTaskItem) pageGroup.getItem(j);
                if (item.isSameTask(notifyElm)) {
                    updateLessonContent(item);
                    item.getElement().review = notifyElm.review;
                    item.getElement().audioReviewId = notifyElm.audioReviewId;
                    item.getElement().textReviewId = notifyElm.textReviewId;
                    item.getElement().reviewCount = notifyElm.reviewCount;
                    item.getElement().redoStatus = notifyElm.redoStatus;
                    item.getElement().taskStatus = notifyElm.taskStatus;
                    item.getElement().checkStatus = notifyElm.checkStatus;

                    item.updateAnswer(notifyElm);

                    if (lessonAdapter != null) {
                        lessonAdapter.notifyDataChanged();
                    }

                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataChanged();
                    }

                    if (j == lessonIndex) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The holders must be TaskViewHolder, because bindItem casts to it.
     */
    public TaskViewHolder newLessonViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent, viewType);
    }

    /**
     * Plays only the first related lesson's video and pauses the music player. An empty list shows
     * a toast instead.
     */
    private void loadRelatedLesson(String relatedId, eContentType lessonContentType) {
        ServiceApi.mediaService.getRelatedLessons(relatedId, new ServiceCallback<RelatedLessonResponse>() {
            @Override
            public void onFinish(RelatedLessonResponse response, Exception exception) {
                handleRelated(response, exception);
            }

            public void handleRelated(RelatedLessonResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_hqkwxx))) {
                    if (response.lessons != null && response.lessons.size() > 0) {
                        RelatedLesson lesson = response.lessons.get(0);
                        {
                            AliyunVideoPlayerActivity.start(hostActivity, null, lesson.videoUrl, null, null, new VideoPlayerCallback() {
                                @Override
                                public void onClose() {
                                    super.onClose();
                                }
                            }, lessonContentType);
                            if (musicPlayer != null) {
                                musicPlayer.pause();
                            }
                        }
                    } else {
                        showToast(h.c(R.string.description_jjkbcz));
                    }
                }
            }
        });
    }

    /**
     * Every row must be a BVTaskItem, since both the adapter item and the previous row are cast to
     * it.
     */
    public void bindLesson(TaskViewHolder holder, int position, final BookItem item) {

        final BVTaskItem listItem = (BVTaskItem) lessonAdapter.getItem(position);

        // The title suffix appears only on the first row of a run of rows sharing the same element
        // title. For rows titled A, A, B, rows 0 and 2 get the suffix.
        boolean isNewTitle = !TextUtils.isEmpty(listItem.getElement().title) && (position == 0 || !listItem.getElement().title.equals(((BVTaskItem) lessonAdapter.getItem(position - 1)).getElement().title));
        holder.lessonTitleView.setText(isNewTitle ? String.format(" | %s", listItem.getElement().title) : "");

        boolean showTips = bookView.getType() != eBookViewType.task;
        holder.bindTask(position, item, showTips);

        holder.lockContainer.setVisibility(item.isLocked() ? View.VISIBLE : View.INVISIBLE);

        // Shows the position against the current group size, for example "3/10".
        holder.indexView.setText(String.format("%d/%d", position + 1, currentGroup().getCount()));
        holder.titleView.setText(item.getTitle());

        holder.lockContainer.setOnClickListener(view -> onLockClick(item, view));


        //这里是处理serial点赞 复习等情况
        if (item instanceof BVTaskItem) {
            BVTaskItem serialLesson = (BVTaskItem) item;
            // Non-serial rows outside serial mode hide all serial buttons. Serial rows show rule
            // and review buttons, except that a parent previewing sees no review button.
            if (!serialLesson.getElement().isSerial() && !isSerialMode) {
                holder.doTaskButton.setVisibility(View.GONE);
                holder.punchCardContainer.setVisibility(View.GONE);
                holder.instructionButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
                holder.punchFlagView.setVisibility(View.GONE);
            } else {
                if (AppContext.UserRole.isParent() && isPreviewMode) {
                    holder.punchCardContainer.setVisibility(View.GONE);
                } else {
                    holder.punchCardContainer.setVisibility(View.VISIBLE);
                }
                holder.instructionButton.setVisibility(View.VISIBLE);
                holder.punchFlagView.setVisibility(View.GONE);
                // INVISIBLE keeps the share button's space, so the rows stay aligned whether or
                // not the task is done.
                if (serialLesson.getElement().isDone()) {
                    holder.shareButton.setVisibility(View.VISIBLE);
                } else {
                    holder.shareButton.setVisibility(View.INVISIBLE);
                }
                holder.instructionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookLauncher.showWorkcellRule(getActivity(), serialLesson.getElement().getShareId(), false);
                    }
                });
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a saved answer, a two-action menu offers both share kinds. Without
                        // one, the share opens with content id "0" and type None.
                        if (serialLesson.getElement().isAnswerContentIdValid()) {
                            SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
                            builder.addAction(h.c(R.string.button_share_punch_card), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BookLauncher.showProductShare(TaskViewActivity.this, serialLesson.getElement().answer.contentId, serialLesson.getElement().answer.contentType,
                                            serialLesson.getElement().task.taskId);
                                }
                            });
                            builder.addAction(h.c(R.string.button_share_production), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BookLauncher.shareProduction(TaskViewActivity.this, serialLesson.getElement().task.snapShotUrl,
                                            serialLesson.getElement().answer.contentId,
                                            serialLesson.getElement().answer.contentType, serialLesson.getElement().task.taskId);
                                }
                            });
                            builder.setStyle(LSSheetMenu.Style.itemStyle);
                            // The menu is 180 wide for Chinese and 220 for other languages.
                            builder.setWidth(AppContext.appSettings.language == eLan.ch ? 180 : 220);
                            builder.attach(getActivity(), holder.shareButton);
                            builder.show();
                        } else {
                            BookLauncher.showProductShare(TaskViewActivity.this, "0", eContentType.None, serialLesson.getElement().task.taskId);
                        }
                    }
                });
            }
        }

        if (item instanceof BVStoryPractiseTask) {
            // The practice area is hidden for custom tasks and for serial tasks or serial mode.
            holder.controllerContainer.setVisibility((item instanceof BVCustomTask) || (((BVStoryPractiseTask) item).getElement().isSerial() || isSerialMode) ? View.GONE : View.VISIBLE);

            holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLesson(item, eBVShowType.Play);
                }
            });
            BVStoryPractiseTask practiseTask = (BVStoryPractiseTask) item;

            if (practiseTask.getElement().isDone()) {
                holder.doTaskButton.setVisibility(View.GONE);
            } else {
                holder.doTaskButton.setVisibility(View.VISIBLE);
                h.a(holder.doTaskButton, R.string.enum_etasktype_practice);
            }
            // Both practice buttons do the same: with a saved answer, review it with its
            // background audio; without one, create a new practice.
            holder.doTaskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskElement element = practiseTask.getElement();
                    if (practiseTask.isAnswerValid() && !TextUtils.isEmpty(element.answer.contentId)) {
                        practiseTask.getElement().isPractiseHomework = true;
                        shareAndReview(practiseTask, element);
                    } else {
                        openCreateAgc(practiseTask);
                    }
                }
            });

            holder.doneFinishFlag.setVisibility(practiseTask.isAnswerValid() ? View.VISIBLE : View.GONE);
            {
                h.a(holder.practiceButton, R.string.enum_etasktype_practice);
                holder.practiceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskElement element = practiseTask.getElement();
                        if (practiseTask.isAnswerValid() && !TextUtils.isEmpty(element.answer.contentId)) {
                            practiseTask.getElement().isPractiseHomework = true;
                            shareAndReview(practiseTask, element);
                        } else {
                            openCreateAgc(practiseTask);
                        }
                    }
                });
            }
        } else {
            holder.doTaskButton.setVisibility(View.GONE);
            holder.controllerContainer.setVisibility(View.GONE);
        }

        bindLessonStatus(position, item, holder.doneFinishIcon, holder.reviewView, holder.cyclerContainer, holder.doneTimesView, holder.leftTimesView, holder.durationView,
                holder.finishRedDot, holder.reddotView);

        // Exam rows never show the video button. Others show it only when the item has video.
        holder.videoView.setVisibility(item.defaultShowType() == eBVShowType.Exam ? View.GONE : (item.hasVideo() ? View.VISIBLE : View.GONE));
        holder.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideoAt(position);
            }
        });

        // This cast also assumes every row is a BVTaskItem. A locked related resource is unlocked
        // first; an unlocked one plays directly.
        final BVTaskItem related = (BVTaskItem) item;
        // 关联资源
        if (related.hasRelated()) {
            holder.essentialCourseView.setVisibility(View.VISIBLE);
            holder.setEssentialLock(related.isRelatedLock());
            holder.essentialCourseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (related.isRelatedLock()) {
                        TaskOpener.unlockRelated(getActivity(), item, flag -> onRelatedRefresh(flag));
                    } else {
                        loadRelatedLesson(related.getLessonId(), related.getLessonContentType());
                    }
                }

                private void onRelatedRefresh(boolean valid) {
                    if (valid) {
                        lessonAdapter.notifyDataChanged();
                    }
                }
            });
        } else {
            holder.essentialCourseView.setVisibility(View.GONE);
        }

        //是否是重新批阅界面
        if (isTaskDetailReview) {
            holder.punchCardContainer.setVisibility(View.GONE);
            holder.cyclerContainer.setVisibility(View.GONE);
            holder.controllerContainer.setVisibility(View.GONE);

            holder.reviewStatisticalContainer.setVisibility(View.VISIBLE);

            holder.reviewStatisticalContainer.setOnClickListener(view -> checkHomework(related, view));
            holder.submitCountView.setText(String.format("%s:%s/%s", h.c(R.string.button_submit), related.getElement().answerNum, related.getElement().answerTotal));
            holder.submitRedDot.setVisibility(related.hasHot() ? View.VISIBLE : View.GONE);

            // Check-only tasks count checks. The others count comments.
            if (related.getElement().onlyCheck()) {
                holder.remarkCountView.setText(String.format("%s:%s/%s", h.c(R.string.button_j_cha), related.getElement().checkNum, related.getElement
                        ().checkTotal));
                if (related.getElement().checkTotal != 0 && related.getElement().checkNum == related.getElement().checkTotal) {
                    holder.doneFinishIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.doneFinishIcon.setVisibility(View.GONE);
                }
            } else {
                holder.remarkCountView.setText(String.format("%s:%s/%s", h.c(R.string.button_d_ping), related.getElement().commentNum, related.getElement().commentTotal));
                if (related.getElement().commentTotal != 0 && related.getElement().commentNum == related.getElement().commentTotal) {
                    holder.doneFinishIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.doneFinishIcon.setVisibility(View.GONE);
                }
            }

            holder.durationView.setVisibility(View.GONE);
            holder.finishRedDot.setVisibility(View.GONE);

        } else {
            holder.reviewStatisticalContainer.setVisibility(View.GONE);
        }

    }

    private void onLockClick(BookItem item, View view) {
        TaskOpener.handleLocked(getActivity(), item, flag -> onLockResult(flag));
    }

    private void onLockResult(boolean valid) {
        if (valid) {
            lessonAdapter.notifyDataChanged();
        }
    }

    /**
     * Opens the check screen as the assignment's sender and clears the row's dot at once, without
     * waiting for the result.
     */
    private void checkHomework(BVTaskItem related, View view) {
        CheckSingleTaskHomeworkActivity.start(getActivity(), related.getElement(), dailyTask.getsAssignment().fromUser.userId, (resultCode, data) -> onCheckResult(related,
                resultCode, data));
        markTaskDot(related);
    }

    private void onCheckResult(BVTaskItem related, int resultCode, Intent data) {
        if (data != null) {
            TaskElement taskElement = IntentExtras.get(data, TaskElement.class);
            related.getElement().updataCheckData(taskElement);
            lessonAdapter.notifyDataChanged();

        }
    }

    /**
     * Marks the lesson read in the selected category only when groupIndex is inside taskGroups.
     * Both lists always redraw.
     */
    private void updateLessonContent(BVTaskItem notifyItem) {
        if (taskGroups != null) {
            if (groupIndex < taskGroups.size()) {
                TaskCategory gg = taskGroups.get(groupIndex);
                gg.markRead(notifyItem.getLessonId());
            }
        }

        lessonAdapter.notifyDataChanged();
        categoryAdapter.notifyDataChanged();
    }

    /**
     * The dot is cleared locally before the server is told. The server's answer is ignored, so the
     * local state stays cleared even if the request fails.
     */
    private void markTaskDot(BVTaskItem related) {
        related.getElement().hasDot = false;

        if (taskGroups != null) {
            if (groupIndex < taskGroups.size()) {
                TaskCategory gg = taskGroups.get(groupIndex);
                gg.markRead(related.getLessonId());
            }
        }

        lessonAdapter.notifyDataChanged();
        categoryAdapter.notifyDataChanged();

        ServiceApi.socialService.readShareSetting(related.getElement().workcellShareSettingId,
                (response, exception) -> onShareDotCleared(response, exception));
    }

    /**
     * The background audio is fetched only for custom content types. When no audio URL comes back,
     * the review screen also gets a null title.
     */
    private void shareAndReview(final BVStoryPractiseTask practiseTask, final TaskElement element) {
        SShare share = new SShare();

        share.contentType = practiseTask.getContentType();
        share.mediaId = practiseTask.getContentId();

        downloadAndShareAudio(getActivity(), new BookDownloader.DownloadRequest(share), new ResultCallback<String>() {
            @Override
            public void onFinish(String audioUrl) {
                handleAudio(audioUrl);
            }

            private void handleAudio(String audioUrl) {
                ActivityLauncher.ActivityResultCallback callback;
                callback = new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                    }
                };

                CustomeHomeworkReviewActivity.start(hostActivity, AppContext.UserRole.profile.toSUser(), practiseTask.getElement(), element.assignmentId, true, callback, true, audioUrl,
                        audioUrl == null ? null : practiseTask.getTitle());
            }
        });
    }

    /**
     * Only task book views show status. Inside one, the days-left text appears while the task is
     * not done and has zero or more days left.
     */
    private void bindLessonStatus(int position, BookItem item, ImageView imgCompleted, TextView txtCountDetail, View doubleCounterLayout, TextView txtCountDone, TextView
            txtCountLeft, TextView daysLeftTextView, TextView daysLeftDescTextView, TextView commentDotView) {
        if (bookView.getType() == eBookViewType.task) {
            BVTaskItem task = (BVTaskItem) item;
            // 剩余天数
            if (task.getTaskDaysLeft() >= 0 && !item.isDone()) {
                daysLeftDescTextView.setVisibility(View.VISIBLE);
                daysLeftTextView.setVisibility(View.VISIBLE);
                daysLeftTextView.setText(String.format(h.c(R.string.description_tnwc_enq_s), task.getTaskDaysLeft()));
            } else {
                daysLeftTextView.setVisibility(View.GONE);
                daysLeftDescTextView.setVisibility(View.GONE);
            }

            // For done tasks, redo wins over reviewed, which wins over checked. A redo task also
            // hides the completed icon.
            if (item.isDone()) {
                boolean isRedo = task.getElement().redoStatus != null && task.getElement().redoStatus == eRedoStatus.redo;
                if (task.getElement().hasReview() || task.getElement().isCheck() || isRedo) {
                    txtCountDetail.setVisibility(View.VISIBLE);
                    if (isRedo) {
                        commentDotView.setVisibility(View.VISIBLE);
                        h.a(txtCountDetail, R.string.description_dcz);
                    } else if (task.getElement().hasReview()) {
                        h.a(txtCountDetail, R.string.description_ydp);
                        ReviewBadge.bind(commentDotView, task.getElement());
                    } else if (task.getElement().isCheck()) {
                        h.a(txtCountDetail, R.string.description_yjc);
                        commentDotView.setVisibility(View.GONE);
                    } else {
                        commentDotView.setVisibility(View.GONE);
                    }

                } else {
                    txtCountDetail.setVisibility(View.GONE);
                    commentDotView.setVisibility(View.GONE);
                }
                imgCompleted.setVisibility(isRedo ? View.GONE : View.VISIBLE);
            } else {
                imgCompleted.setVisibility(View.GONE);
                txtCountDetail.setVisibility(View.GONE);
                commentDotView.setVisibility(View.GONE);
            }

            //听课和跟读界面处理次数
            if (task.getTaskType() == eTaskType.listen || task.getTaskType() == eTaskType.read) {
                if (item.isDone()) {
                    doubleCounterLayout.setVisibility(View.GONE);
                } else {
                    doubleCounterLayout.setVisibility(View.VISIBLE);
                    int totalTimes = task.getElement().task.cycle;
                    //本次任务完成次数
                    int doneTimes = getPracticeCount(position, task);
                    // For a parent, reaching the cycle count shows the completed icon, except in
                    // preview.
                    if (AppContext.UserRole.isParent()) {
                        if ((task.getTaskType() == eTaskType.listen || task.getTaskType() == eTaskType.read) && doneTimes == task.getElement().task.cycle) {
                            imgCompleted.setVisibility(isPreviewMode ? View.GONE : View.VISIBLE);
                        }
                    }
                    setDoneCountText(txtCountDone, doneTimes);
                    setLeftTimesText(txtCountLeft, totalTimes, doneTimes);
                }
            } else {
                doubleCounterLayout.setVisibility(View.GONE);
            }
        } else {
            daysLeftTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Parents doing listen or read tasks use the in-memory count, capped at the cycle: a stored 5
     * with a cycle of 3 gives 3. Everyone else uses the TaskStoryRow count for the task id, or 0
     * when there is none.
     */
    private int getPracticeCount(int position, BVTaskItem task) {
        int doneTimes = AppContext.UserRole.isParent() && (task.getTaskType() == eTaskType.listen || task.getTaskType() == eTaskType.read) ? Math.min(getTaskStoredCount
                (position, task.getTaskType()), task.getElement().task.cycle) : (TaskStoryRow.exist(task.getID()) ? TaskStoryRow.getDoneTiems(task.getID()) : 0);
        return doneTimes;
    }

    private void setDoneCountText(TextView txtCountDone, int doneTimes) {
        // The count suffix is added only for Chinese. The span targets just the count part of the
        // text.
        String ci = AppContext.appSettings.isCh() ? h.c(R.string.description_ci) : "";
        String countStr = String.format("%d%s", doneTimes, ci);
        txtCountDone.setText(SpanHelper.highlight(String.format("%s:%s", h.c(R.string.description_ywc), countStr), countStr, h.a(R.color.ls_color_theme)));
    }

    private void setLeftTimesText(TextView txtCountLeft, int totalTimes, int doneTimes) {
        String ci = AppContext.appSettings.isCh() ? h.c(R.string.description_ci) : "";
        String countStrLeft = String.format("%d%s", (totalTimes - doneTimes), ci);
        txtCountLeft.setText(SpanHelper.highlight(String.format("%s:%s", h.c(R.string.description_left_times), countStrLeft), countStrLeft, h.a(R.color
                .ls_color_theme)));
    }

    /**
     * Visible only when bookView has no groups. The text depends on whether the activity is in
     * preview.
     */
    private void setupNoDataView() {
        noDataText = (TextView) findViewById(R.id.bookview_nodata);
        noDataView = (AutoRelativeLayout) findViewById(R.id.no_data_view);
        noDataView.setVisibility(bookView.getGroupCount() > 0 ? View.GONE : View.VISIBLE); // 如果无数据，就显示这个

        if (isPreviewMode) {
            noDataText.setText(h.c(R.string.description_myzynr));
        } else {
            setTextRes(noDataText, R.string.description_ndqmyzy);
        }

        ViewUtils.applyTypeface(this, new View[]{noDataText});
    }

    /**
     * Reviews keep the detail button hidden. Otherwise it shows only with showPractice, a task
     * book view and no preview.
     */
    private void setupDetailButton() {
        if (isTaskDetailReview) {
            return;
        }
        findViewById(R.id.detail_container).setVisibility(showPractice && bookView.getType() == eBookViewType.task && !isPreviewMode ? View.VISIBLE : View.GONE);
        ColorFilterTextView btnDetail = ((ColorFilterTextView) findViewById(R.id.lessonlist_workds_detail));
        btnDetail.setOnClickListener(this::onDetailClick);
    }

    /**
     * Pauses playback before the all-tasks screen opens over this one.
     */
    private void onDetailClick(View v) {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        AllTasksActivity.startForResult(launcher, AppContext.UserRole.profile.toSUser(), (resultCode, data) -> onAllTasksResult(resultCode, data));
    }

    private void setupBackButton() {
        ImageView btnBack = (ColorFiltImageView) findViewById(R.id.lessonlist_back_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * The first play creates a hidden player for the current group. The index plays only when the
     * player accepts it.
     */
    private void playLesson(int index) {
        playStarted = true;
        if (musicPlayer == null) {
            showPlayer(currentGroup(), false);
        }
        if (musicPlayer.canPlayIndex(index)) {
            musicPlayer.playIndex(index);
        }
    }

    private void playLessonById(String id) {
        playStarted = true;
        if (musicPlayer == null) {
            showPlayer(currentGroup(), false);
        }
        if (musicPlayer.canPlayId(id)) {
            musicPlayer.playId(id);
        }
    }


    /**
     * 任务考卷作业提交结果
     */
    private void onExamTaskResult(BVTaskItem practiseExamTask, eContentType contentType, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            practiseExamTask.getElement().taskStatus = eTaskStatus.done;

            if (practiseExamTask.getElement().answer == null) {
                practiseExamTask.getElement().answer = new SElmAnswer();
            }
            if (lessonAdapter != null) {
                lessonAdapter.notifyDataChanged();
            }

            TaskElement newElm = new TaskElement(practiseExamTask.getElement(), "");
            AppContext.events.taskEvents.post(EventTypes.taskElementChanged, newElm);
        }
    }

    /**
     * Acts only on result code 10 with data. The answer's content id comes from
     * "kAnswerContentId", and the content type comes from the caller.
     */
    private void onWordTaskResult(BVTaskItem practiseExamTask, eContentType contentType, int resultCode, Intent data) {
        if (10 == resultCode && data != null) {
            practiseExamTask.getElement().taskStatus = eTaskStatus.done;

            if (practiseExamTask.getElement().answer == null) {
                practiseExamTask.getElement().answer = new SElmAnswer();
            }
            practiseExamTask.getElement().answer.contentId = data.getStringExtra("kAnswerContentId");
            practiseExamTask.getElement().answer.contentType = contentType;
            practiseExamTask.getElement().answer.taskStatus = eTaskStatus.done;
            if (lessonAdapter != null) {
                lessonAdapter.notifyDataChanged();
            }

            TaskElement newElm = new TaskElement(practiseExamTask.getElement(), "");
            AppContext.events.taskEvents.post(EventTypes.taskElementChanged, newElm);
        }
    }

    /**
     * These types are the only ones for which background audio is fetched.
     */
    public boolean isCustomType(eContentType contentType) {
        return contentType == eContentType.CustomTask || contentType == eContentType.Solvent || contentType == eContentType.Agc || contentType == eContentType.AgcShow
                || contentType == eContentType.CustomAnswer;
    }

    /**
     * The callback gets an audio URL or null. Non-custom types get null at once. A failed network
     * check gets null and a toast. Otherwise the lesson is downloaded under a 30000 ms trace and a
     * loading dialog.
     */
    public void downloadAndShareAudio(final BaseActivity activity, final BookDownloader.DownloadRequest request, final ResultCallback<String> callback) {
        if (!isCustomType(request.contentType)) {
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }

        NetworkUtils.instance.request(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    callback.onFinish(null);
                    ToastUtils.makeText(getActivity(), h.c(com.quanevan.tyty.common.R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                } else {
                    final TimedTracker trace = new TimedTracker(activity, "downloadStroy", 30000);
                    final LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    AppContext.lessonDownloader.download(request.mediaId, request.contentType, trace, loadingDialog.getListener(), new DownloadCallback() {
                        @Override
                        public void onFinish(boolean success, Object data) {
                            onDownloaded(success, (Lesson) data);
                        }

                        private void onDownloaded(boolean success, final Lesson lesson) {
                            // The dialog is dismissed on the UI handler, and after a successful
                            // download the content info is requested. A URL is returned only when the lesson has audio,
                            // has at least one audio item, and its content is of type music_score;
                            // it is the first item's URL. Every other case returns null.
                            AppContext.AppModules.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    if (!success) {
                                        if (callback != null) {
                                            callback.onFinish(null);
                                        }
                                        return;
                                    }
                                    ServiceApi.agcService.getAgcContent(lesson.getContentType(), lesson.getLessonId(), new ServiceCallback<AgcResponse>() {
                                        @Override
                                        public void onFinish(AgcResponse response, Exception exception) {
                                            handleAgc(response, exception);
                                        }

                                        private void handleAgc(AgcResponse response,
                                                               Exception exception) {
                                            if (lesson.hasAudio()) {
                                                if (lesson.getAgcAudioItems().size() > 0 && callback != null) {
                                                    if (response != null && response.content.agcType == eAgcType.music_score) {
                                                        callback.onFinish(lesson.getAgcAudioItems().get(0).audioUrl);
                                                    } else {
                                                        callback.onFinish(null);
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.onFinish(null);
                                                    }
                                                }
                                            } else {
                                                if (callback != null) {
                                                    callback.onFinish(null);
                                                }
                                            }

                                        }
                                    });
                                }

                            });
                        }
                    });
                }
            }
        });

    }

    /**
     * With the work background-music feature on, the audio is fetched and camera permission is
     * requested before the creator opens with it. Without the feature, the creator opens directly.
     */
    private void openCreateAgc(final BookItem item) {
        if (AppContext.featureFlags.hasWorkBGM) {
            SShare share = new SShare();
            share.contentType = ((BVStoryPractiseTask) item).getContentType();
            share.mediaId = ((BVStoryPractiseTask) item).getContentId();
            downloadAndShareAudio(getActivity(), new BookDownloader.DownloadRequest(share), new ResultCallback<String>() {
                @Override
                public void onFinish(String audioUrl) {
                    handleAudio(audioUrl);
                }

                private void handleAudio(final String audioUrl) {
                    NetworkUtils.instance.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                CreateAgcActivity.startWithMusic(getActivity(), (BVStoryPractiseTask) item, null, audioUrl, audioUrl == null ? null : item.getTitle(), true, null);
                            }
                        }
                    });
                }
            });

        } else {
            CreateAgcActivity.start(getActivity(), (BVStoryPractiseTask) item, null, true, null);
        }
    }

    //检查 是否发生变化 如果发生变化重置当前 页面的 index
    private void clampIndexes() {
        if (bookView.getGroupCount() == 0) {
            groupIndex = 0;
            lessonIndex = 0;
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        if (groupIndex > bookView.getGroupCount() - 1) {
            groupIndex = bookView.getGroupCount() - 1;
        }

        if (lessonIndex > currentGroup().getCount() - 1) {
            lessonIndex = currentGroup().getCount() - 1;
        }
    }

    /**
     * Clamps the row against currentGroup, which uses taskGroups while a filter is active, and reads
     * through it.
     */
    private BookItem currentLesson() {
        clampIndexes();
        return currentGroup().getItem(lessonIndex);
    }

    //播放到哪一首
    private void playVideoAt(final int index) {
        lessonIndex = index;
        final BVTaskItem lesson = (BVTaskItem) currentLesson();
        lesson.playVideo(this, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success && AppContext.UserRole.isParent()) {
                    int realCount = getTaskStoredCount(index, lesson.getTaskType());
                    PageGroup pageGroup = bookView.getGroup(groupIndex);
                    progressMap.put(buildProgressKey(index, lesson.getElement().task.taskType), new ProgressRecord(pageGroup.getItem(index).getLessonId(), serialDay, ++realCount));
                    if (success && lessonAdapter != null) {
                        lessonAdapter.notifyDataChanged();
                    }
                }
            }
        });
    }

    //处理连播  处理换页逻辑
    private void onNextLesson(Activity activity) {
        int lesson = lessonIndex + 1;
        int group = groupIndex;

        if (isReadTask(currentLesson())) {
            int nextLessonIndex = nextLessonIndex();
            // With a single row, nextLessonIndex returns the current index. lesson then stays at
            // lessonIndex plus one, and clampIndexes inside currentLesson pulls it back: 1 becomes
            // 0.
            if (nextLessonIndex != lessonIndex) {
                lesson = nextLessonIndex;
            }
        } else {
            if (lesson >= currentGroup().getCount()) {
                group = groupIndex + 1; // 切换到下一页
                lesson = 0;
            }
        }

        if (group >= (isFiltered ? taskGroups.size() : bookView.getGroupCount())) {
            group = 0;// 循环播放
        }

        lessonIndex = lesson;

        if (group != groupIndex) {
            setCurrentGroup(group);
        }

        openLesson(currentLesson(), null);
    }

    /**
     * Only changes groupIndex and redraws the category list. The lesson list and the category
     * highlight are not reloaded here.
     */
    private void setCurrentGroup(int value) {
        groupIndex = value;
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataChanged();
        }


    }

    //处理音频
    private void setupPlayerButton() {
        if (isTaskDetailReview) {
            this.playerView = (ImageView) findView(R.id.task_review_list_player);
        } else {
            if (isSerialMode) {
                this.playerView = (ImageView) findView(R.id.serial_player_view);
            } else {
                this.playerView = (ImageView) findView(R.id.lesson_list_player);
            }
        }
        this.playerContainer = (ViewGroup) findView(R.id.lesson_list_player_container);
        this.playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playStarted) {
                    PageGroup pageGroup = bookView.getGroup(groupIndex);
                    if (pageGroup.hasAudio()) {
                        if (playerContainer.getVisibility() != View.VISIBLE) {
                            showPlayer(pageGroup, true);
                        } else {
                            hidePlayer();
                        }
                    }
                } else {
                    playLesson(0);
                }
            }
        });
    }

    /**
     * Builds the player only once. Later calls only set the panel's visibility, so a different
     * group passed later is not loaded here. The track listener keeps the group from the first
     * call. Speed and drag follow the institution's setting.
     */
    private void showPlayer(PageGroup pageGroup, boolean firstShow) {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayerController(getActivity(), playerView, true, () -> hidePlayer(), MusicPlayerPlaylistView.ESpeedPosition.BOTTOM);
            musicPlayer.attachTo(playerContainer);
            musicPlayer.setSpeedEnabled(AppContext.UserRole.institution.instExtendConfig.assignmentNeedSpeedAndDrag);
            musicPlayer.setDragEnabled(AppContext.UserRole.institution.instExtendConfig.assignmentNeedSpeedAndDrag);

            if (audioPlayer == null) {
                audioPlayer = new LessonAudioPlayer(hostActivity, (index) -> selectLesson(index));
            }

            musicPlayer.setOnTrackPlayListener((index) -> onTrackPlayed(pageGroup, index));
            musicPlayer.setOptions(new PlayerOptions(true));
            musicPlayer.setAudioPlayer(audioPlayer);
            musicPlayer.bindActivity(hostActivity);

            audioPlayer.setGroup(pageGroup);
        }
        playerContainer.setVisibility(firstShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the list selection in step with the track the audio player moves to.
     */
    private void selectLesson(int index) {
        lessonIndex = index;
        if (lessonAdapter != null) {
            lessonAdapter.notifyDataChanged();
            lessonAdapter.select(index, true);
        }
    }


    /**
     * For a parent, each played track adds one to that row's stored count: a stored 1 becomes 2.
     * The rows always redraw so the counters update.
     */
    private void onTrackPlayed(PageGroup pageGroup, int slidePosition) {
        BVTaskItem lesson = (BVTaskItem) currentLesson();
        int realCount = getTaskStoredCount(slidePosition, lesson.getTaskType());

        if (AppContext.UserRole.isParent()) {
            progressMap.put(buildProgressKey(slidePosition, lesson.getTaskType()), new ProgressRecord(pageGroup.getItem(slidePosition).getLessonId(), serialDay, ++realCount));
        }
        lessonAdapter.notifyDataChanged();
    }

    private void hidePlayer() {
        playerContainer.setVisibility(View.GONE);
    }

    /**
     * Alpha is set along with visibility, matching updateSpeakerButton.
     */
    private void setPlayerVisible(boolean visible) {
        playerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        playerView.setAlpha(visible ? 1.0F : 0.0F);
    }

    /**
     * Ignores position and count and returns the whole current group in one call. The filtered
     * path also sets the speaker and the no-data view. The unfiltered path skips null items.
     */
    @Override
    public void onRequesterData(int position, int count, final ArrayReceiver<BookItem> receiver) {
        List<BookItem> adapterTaskList = new ArrayList<>();

        if (isFiltered) {
            if (taskGroups != null && taskGroups.size() > 0) {
                TaskCategory currentCategory = taskGroups.get(groupIndex);
                adapterTaskList.addAll(currentCategory.getItems());
                setPlayerVisible(currentCategory.hasAudio() && currentCategory.getItems().size() > 0);
                boolean hasNoData = currentCategory.getItems().size() == 0;
                setNoDataVisible(hasNoData);
            } else {
                setPlayerVisible(false);
                setNoDataVisible(true);
            }
        } else {
            for (int i = 0; i < bookView.getGroup(groupIndex).getCount(); i++) {
                BookItem getBookItem = bookView.getGroup(groupIndex).getItem(i);
                if (getBookItem != null) {
                    adapterTaskList.add(getBookItem);
                }
            }
        }


        receiver.receiveArray(adapterTaskList, null);
    }

    /**
     * Looks up the views if setupNoDataView has not run yet. Preview mode uses its own text.
     */
    private void setNoDataVisible(boolean visible) {
        if (noDataView == null || noDataText == null) {
            noDataText = (TextView) findViewById(R.id.bookview_nodata);
            noDataView = (AutoRelativeLayout) findViewById(R.id.no_data_view);
        }
        if (visible) {
            if (isPreviewMode) {
                noDataText.setText(h.c(R.string.description_myzynr));
            } else {
                setTextRes(noDataText, R.string.description_ndqmyzy);
            }
            ViewUtils.applyTypeface(this, new View[]{noDataText});
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Kept in memory only, so counts are lost when the activity is destroyed. The keys come from
     * buildProgressKey.
     */
    private HashMap<String, ProgressRecord> progressMap = new HashMap<>(20);

    //获取该任务的学习记录
    private int getTaskStoredCount(int position, eTaskType taskType) {
        int realCount = progressMap.get(buildProgressKey(position, taskType)) == null ? 0 : progressMap.get(buildProgressKey(position, taskType)).doneCount;
        return realCount;
    }

    /**
     * Holds one progress entry. Only doneCount is read back in the code shown.
     */
    public static final class ProgressRecord {

        public String lessonId;
        public int serialDay;
        public int doneCount;

        public ProgressRecord(String lessonId, int serialDay, int doneCount) {
            this.lessonId = lessonId;
            this.serialDay = serialDay;
            this.doneCount = doneCount;
        }
    }

    /**
     * The key is the day, a bar, the row position, then the type's string form. For day 2 and row
     * 3, the key starts with "2|3". No separator follows the position.
     */
    private String buildProgressKey(int position, eTaskType taskType) {
        return serialDay + "|" + position + taskType;
    }

    /**
     * Needs both the helper and a loaded workcell. The tracker is created on first use, and the
     * event id is chosen by workcell type on every call.
     */
    private void showWorkcellMenu(View anchorView, SWorkcell workcell, EShowViewType showType) {
        if (workcellHelper != null) {
            if (workcell != null) {
                workcellHelper.showAssignMenuAt(anchorView, getActivity(), workcell, showType);
                String eventId = null;
                if (eventTracker == null) {
                    eventTracker = ActionTracker.create(getActivity(), getActivity().getClass().getSimpleName());
                }
                if (workcell.workcellType == eWorkcellType.plan) {
                    eventId = SoundEffectIds.planAssign;
                } else {
                    eventId = SoundEffectIds.serialAssign;
                }
                eventTracker.track(eventId, SoundEffectIds.assignMenu);
            }
        }
    }

    /**
     * Wraps to the start of the current group: with 4 rows, row 3 gives 0. With a single row or no
     * group, it returns lessonIndex, which callers read as having no next row.
     */
    private int nextLessonIndex() {
        PageGroup currentGroup = currentGroup();
        if (currentGroup != null) {
            int count = currentGroup.getCount();
            if (count > 1) {
                int next = (lessonIndex + 1);
                return (next >= count) ? next - count : next;
            }
        }
        return lessonIndex;
    }

    /**
     * Only read-type read tasks are told whether another row follows.
     */
    private void prepareReadTask(BookItem item) {
        if (!(item instanceof BVReadTask))
            return;
        BVReadTask readTask = (BVReadTask) item;
        if (readTask.getTaskType() != eTaskType.read)
            return;
        readTask.setHasNextTask(nextLessonIndex() != lessonIndex);
    }


    /**
     * A read task is last when lessonIndex is the adapter's last row. The flag is also stored in
     * isLastLesson.
     */
    private void prepareLastRead(BookItem item) {
        if (!(item instanceof BVReadTask))
            return;
        BVReadTask readTask = (BVReadTask) item;
        if (readTask.getTaskType() != eTaskType.read)
            return;
        isLastLesson = lessonIndex == (lessonAdapter.getCount() - 1);
        readTask.setLast(isLastLesson);
    }



    /**
     * Null and non-task items count as not read, so onNextLesson moves them across groups.
     */
    private boolean isReadTask(BookItem item) {
        if (item == null) {
            return false;
        }
        if (!(item instanceof BVTaskItem)) {
            return false;
        }
        BVTaskItem task = (BVTaskItem) item;
        return task.getTaskType() == eTaskType.read;
    }

    /**
     * The result of the all-tasks screen is not used.
     */
    private static void onAllTasksResult(int resultCode, Intent data) {
    }

    /**
     * Dismissing the rename dialog triggers nothing further.
     */
    private static void onWorkcellDialogDismissed(DialogInterface dialog) {
    }

    /**
     * The server's answer about the cleared dot is ignored.
     */
    private static void onShareDotCleared(ServiceResponse response, Exception exception) {
    }

    /**
     * The practice review result is not used.
     */
    private static void onPracticeReviewResult(int resultCode, Intent data) {
    }

    /**
     * Confirming the notice only closes the dialog.
     */
    private static void onNoticeConfirmed(View view) {
    }

}
