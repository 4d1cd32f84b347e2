/*
 * Shows one day's assigned tasks as a strip of task categories above a list of task cards, with an
 * optional playlist player for categories that carry content, and opens the matching screen when a
 * card is tapped. Each static start method stores the DailyTask in ObjectCache under "DailyTask"
 * and puts flags in the Intent. onCreate takes the plan-workcell, serial-workcell or plain path,
 * and each path builds a TaskPagerModel into bookView before initViews wires the views. The
 * adapter pulls rows through onRequesterData, and event listeners patch task elements in place and
 * redraw the list.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.ResultHolder;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.tracking.TimedTracker;
import com.quanevan.service.ai.model.AIScenario;
import com.quanevan.service.ai.model.ScenarioResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.activity.AliyunVideoPlayerActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.activity.player.VideoPlayerCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.audioplayer.controller.AudioPlayerController;
import com.quanevan.tyty.common.model.bookview.AIChatParameter;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookViewData;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eBookViewType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.bookview.task.AiScenarioTask;
import com.quanevan.tyty.common.model.bookview.task.BVStoryPractiseTask;
import com.quanevan.tyty.common.model.bookview.task.CustomTask;
import com.quanevan.tyty.common.model.bookview.task.DubbingTask;
import com.quanevan.tyty.common.model.bookview.task.ExamPaperTask;
import com.quanevan.tyty.common.model.bookview.task.GiveStarTask;
import com.quanevan.tyty.common.model.bookview.task.ReadingTask;
import com.quanevan.tyty.common.model.bookview.task.RecordTask;
import com.quanevan.tyty.common.model.bookview.task.TaskCategory;
import com.quanevan.tyty.common.model.bookview.task.TaskPagerModel;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.model.bookview.task.WordTask;
import com.quanevan.tyty.common.model.bookview.task.WorkcellTask;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.ClickGuard;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.Utils.ObjectCache;
import com.quanevan.tyty.inst.activity.AudioPlayingActivity;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.activity.MyPracticeDetaillActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.customView.LSHorizontalScrollView;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerController;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistView;
import com.quanevan.tyty.inst.customView.MusicPlayer.PlaylistOption;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.category.TaskCategoryAdapter;
import com.quanevan.tyty.inst.ui.aisparring.BriefIntroductionActivity;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.books.HmketangBookOpener;
import com.quanevan.tyty.inst.ui.books.LearningWordActivity;
import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingActivity;
import com.quanevan.tyty.inst.ui.books.lessonlist.LessonDayAdapter;
import com.quanevan.tyty.inst.ui.books.solving.WebPlayerActivity;
import com.quanevan.tyty.inst.ui.homework.AllTasksActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskHelper;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;
import com.quanevan.tyty.inst.ui.ngbook.NgBookDefaultOpener;
import com.quanevan.tyty.inst.ui.ngbook.NgBookPaidOpener;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class TaskViewQPActivity extends BaseActivity implements PagedRequester<BookItem>, DaysBindable {

    /**
     * Title shown by refreshTaskList when the model has no categories, and used as pageTitle after
     * loadAssignment fetches the day's tasks from the server.
     */
    public final static int titleRes = R.string.title_jrzy;

    /**
     * Labels for the status filter menu, resolved once when the class loads. showSheetMenu offers
     * only entries 0, 1 and 4, and the onSelect handlers copy the chosen label back onto the
     * anchor view.
     */
    private static final String[] filterLabels = {
            h.c(R.string.description_q_bu),
            h.c(R.string.description_wwc),
            h.c(R.string.description_dcz),
            h.c(R.string.description_ydp),
            h.c(R.string.description_ywc),
    };
    /**
     * Host view that MusicPlayerController attaches to. onTaskClicked and onPlayerButtonClick use
     * its visibility to decide whether to show or hide the player.
     */
    private ViewGroup playerContainer;

    /**
     * One playback-progress entry in progressMap. getProgressCount reads back only count; lessonId
     * and serialDay record which lesson and serial day the count was taken for.
     */
    private static final class ProgressRecord {
        String lessonId;
        int serialDay;
        int count;

        private ProgressRecord(String id, int day, int count) {
            this.lessonId = id;
            this.serialDay = day;
            this.count = count;
        }
    }

    /**
     * Item last opened by onTaskClicked. onActivityResultWithBook checks its type to choose
     * between re-applying a give-star result and finishing the task.
     */
    BookItem currentItem;

    boolean isHelpBook = false;
    boolean isPreviewMode = false;
    /**
     * Set by startInGroup. It makes initSerialHeader fetch the day's tasks per media id and makes
     * initSerialWorkcell skip loadWorkcell.
     */
    boolean isPreviewInGroup = false;
    /**
     * Passed on to TaskViewQPHolder.bindTask for every card; it defaults to true when the extra is
     * absent.
     */
    boolean taskRemainDays = true;
    /**
     * Index into bookView's pages, or into taskGroups once hasLoaded is true; currentLesson and
     * onRequesterData both resolve it against the same source.
     */
    int selectedCategory = 0;
    int selectedItem = 0;
    /**
     * Row to scroll to on the next refreshTaskList; -1 means none, and refreshTaskList resets it
     * to -1 after scrolling.
     */
    private int pendingScrollIndex = -1;
    private TextView titleView;
    private TextView categoryTypeView;
    private TextView serialDaysView;
    private RelativeLayout serialDaysContainer;
    private RecyclerView lessonsView;
    private TextView noDataView;
    private AutoRelativeLayout noDataContainer;
    private LectureAdapter<BookItem, TaskViewQPHolder> taskAdapter;
    private TaskCategoryAdapter<TaskCategory> categoryAdapter;
    private LSHorizontalScrollView categoryScrollView;
    /**
     * Playback counts keyed by progressKey, so the same row index on different serial days or task
     * types is counted separately. Entries are written only for institution users.
     */
    private HashMap<String, ProgressRecord> progressMap = new HashMap<>(20);
    private CustomTaskHelper customTaskHelper;
    private Handler mainHandler;
    private boolean pendingReload = false;
    /**
     * True only on the serial-workcell path of onCreate. It selects the serial header's player
     * button, shows the punch-card row on every WorkcellTask, and changes how
     * updatePlayerVisibility treats the serial-days header.
     */
    private boolean isWorkcellMode = false;

    private MusicPlayerController musicPlayer;
    /**
     * False until playVideoAt or playMediaId runs; while false, the player button starts playback
     * at row 0 instead of toggling the player.
     */
    private boolean playerShown;
    private ImageView playerButton;
    private AudioPlayerController audioPlayerController;
    private DailyTask dailyTask;
    /**
     * Filtered categories built by loadTasksByFilter. Once hasLoaded is true, currentLesson and
     * onRequesterData read from here instead of bookView.
     */
    private List<TaskCategory> taskGroups;
    private boolean hasLoaded;
    /**
     * Current task model; it is replaced whenever a serial day is picked or the daily task is
     * reloaded, so code holding an older page must not keep using it.
     */
    private BookViewData bookView;
    private boolean isAssigned;
    private String pageTitle;

    private WorkcellActionHelper workcellHomework;
    private boolean fromModelLib;
    private RenameWorkcellDialog workcellDialog;
    /**
     * Workcell fetched by loadWorkcell; it stays null until that request succeeds, and
     * showWorkcellDialog does nothing while it is null.
     */
    private SWorkcell workcell;
    private String workcellId;
    private boolean canEditContext;
    /**
     * Decides what the assign button does outside the model-library path: true opens the rename
     * dialog before assigning, false submits the preview directly.
     */
    private boolean hasBeenChanged;
    private boolean fromAutoLearn;
    private SheetMenuControllerView sheetMenuView;
    /**
     * Read from the "workCellType" extra. plan sends onCreate to initWorkcellIntent and selects
     * the plan assign button; null or any other value with a workcell id takes the serial path.
     */
    private eWorkcellType workcellType = null;
    private boolean showPractice = true;
    private String mediaId;
    /**
     * Serial day shown, starting at 1 and updated when a day is picked; it is the first part of
     * every progress key.
     */
    private int serialIndex = 1;
    private PreviewParam previewParam;

    // 1 for the chat production category, 0 otherwise
    @Override
    public int getItemViewType(int position) {
        // Before a filter is applied this reads bookView's page; afterwards it reads the filtered
        // taskGroups entry.
        PageGroup category = currentLesson();
        // The cast assumes task-type models hold TaskCategory pages. The returned type reaches
        // createHolder and becomes the TaskViewQPHolder view type.
        if (bookView.getViewType() == eBookViewType.task && ((TaskCategory) category).getTaskType() == eTaskType.chatProduction) {
            return 1;
        }
        return 0;
    }

    /**
     * Picks the category at selectedCategory from whichever source is active. After filtering it
     * returns null when the filtered list is shorter than the selection; for example, two filtered
     * groups with selectedCategory 3 give null.
     */
    private PageGroup currentLesson() {
        if (!hasLoaded) {
            return bookView.getPage(selectedCategory);
        } else if (taskGroups != null && taskGroups.size() > selectedCategory) {
            return taskGroups.get(selectedCategory);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int i, Object o) {
        bindTaskHolder((TaskViewQPHolder) viewHolder, i, (BookItem) o);
    }

    /**
     * Copies launch flags into fields. When absent, "kIsAsigned", "kTaskRemainDays" and
     * "showPractice" default to true and the other booleans to false. A PreviewParam title wins
     * over the "PrevieTitle" extra, so previewParam must be read before this runs, as onCreate
     * does.
     */
    private void readIntentExtras(Intent intent) {
        isHelpBook = intent.getBooleanExtra("kIsHelpBook", false);
        if (previewParam != null) {
            pageTitle = previewParam.title;
        } else {
            pageTitle = intent.getStringExtra("PrevieTitle");
        }
        isPreviewMode = intent.getBooleanExtra("IsPreviewMode", false);
        isPreviewInGroup = intent.getBooleanExtra("IsPreviewInGroup", false);
        taskRemainDays = intent.getBooleanExtra("kTaskRemainDays", true);
        isAssigned = intent.getBooleanExtra("kIsAsigned", true);
        mediaId = intent.getStringExtra(".MediaId");
        showPractice = intent.getBooleanExtra("showPractice", true);
        hasBeenChanged = intent.getBooleanExtra("hasBeenChanged", false);
        fromAutoLearn = intent.getBooleanExtra("fromAutoLearn", false);
    }

    /**
     * Opens the screen for the signed-in user's task list. The DailyTask travels through
     * ObjectCache rather than the Intent. REORDER_TO_FRONT brings an existing instance forward,
     * which then reloads through onNewIntent. "InitTaskElement" names the task that
     * selectInitialTask should select and scroll to.
     */
    public static void start(ActivityLauncher act, String previewTitle, boolean isPreviewMode, boolean taskRemainDays,
                             TaskElement selectedTask, DailyTask dailyTask, ActivityLauncher.ActivityResultCallback cb, boolean isAsigned, boolean showPractice) {
        Intent intent = new Intent(act.getActivity(), TaskViewQPActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("PrevieTitle", previewTitle);
        intent.putExtra("IsPreviewMode", isPreviewMode);
        intent.putExtra("kTaskRemainDays", taskRemainDays);
        intent.putExtra("InitTaskElement", selectedTask);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        intent.putExtra("kIsAsigned", isAsigned);
        intent.putExtra("showPractice", showPractice);
        act.launch(intent, cb);
    }

    /**
     * Preview opened from the model library. "fromModleLib" makes the assign button show enabled
     * and send the user to AssignTaskMainActivity. The WorkcellActionHelper is attached with
     * IntentExtras for the later assign menu.
     */
    public static void startFromModelLib(Activity ctx, WorkcellActionHelper workcellHomework, DailyTask task, boolean canEditContext, String workCellId, String pageTitle, eWorkcellType type, boolean hasBeenChanged) {
        Intent intent = new Intent(ctx, TaskViewQPActivity.class);
        ObjectCache.getInstance().put("DailyTask", task);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra("workCellType", type);
        intent.putExtra(".WorkcellId", workCellId);
        intent.putExtra("PrevieTitle", pageTitle);
        intent.putExtra("kIsAsigned", false);
        intent.putExtra("fromModleLib", true);
        intent.putExtra("canEditContext", canEditContext);
        intent.putExtra("hasBeenChanged", hasBeenChanged);
        IntentExtras.put(intent, workcellHomework);
        ctx.startActivity(intent);
    }

    /**
     * Preview before publishing to groups. The serialized PreviewParam supplies the title and
     * workcell id, and its target map decides whether the assign button is enabled and whether
     * submitPreview can send.
     */
    public static void startPreviewWithParam(BaseActivity activity, DailyTask dailyTask, PreviewParam previewParam, eWorkcellType type, ActivityLauncher.ActivityResultCallback cb) {
        Intent intent = new Intent(activity, TaskViewQPActivity.class);
        ObjectCache.getInstance().put("DailyTask", dailyTask);
        intent.putExtra("key_extra_preview_param", previewParam);
        intent.putExtra("workCellType", type);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra("kTaskRemainDays", false);
        intent.putExtra("kIsAsigned", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.launch(intent, cb);
    }

    /**
     * Workcell preview whose path depends on type: plan goes through initWorkcellIntent, any other
     * type through initSerialWorkcell. fromAutoLearn changes the rename dialog's button labels.
     */
    public static void startForWorkcell(Activity ctx, WorkcellActionHelper workcellHomework, DailyTask task, String workCellId, String pageTitle, eWorkcellType type, boolean hasChanged, boolean fromAutoLearn) {
        Intent intent = new Intent(ctx, TaskViewQPActivity.class);
        ObjectCache.getInstance().put("DailyTask", task);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra("workCellType", type);
        intent.putExtra(".WorkcellId", workCellId);
        intent.putExtra("PrevieTitle", pageTitle);
        intent.putExtra("kIsAsigned", false);
        intent.putExtra("hasBeenChanged", hasChanged);
        intent.putExtra("fromAutoLearn", fromAutoLearn);
        IntentExtras.put(intent, workcellHomework);
        ctx.startActivity(intent);
    }

    /**
     * Serial-workcell preview that also sets a page title and the change flag. With no
     * "workCellType" extra, onCreate takes the serial branch.
     */
    public static void startForSerial(Activity ctx, WorkcellActionHelper workcellHomework, DailyTask task, String workCellId, int serialDay, String pageTitle, boolean hasBeenChanged) {
        Intent intent = new Intent(ctx, TaskViewQPActivity.class);
        ObjectCache.getInstance().put("DailyTask", task);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra(".WorkcellId", workCellId);
        intent.putExtra(".SerialDays", serialDay);
        intent.putExtra("kIsAsigned", false);
        intent.putExtra("PrevieTitle", pageTitle);
        intent.putExtra("hasBeenChanged", hasBeenChanged);
        IntentExtras.put(intent, workcellHomework);
        ctx.startActivity(intent);
    }

    /**
     * Like startForSerial, but without a title or change flag, so pageTitle comes out null and
     * hasBeenChanged false.
     */
    public static void startSerial(Activity ctx, WorkcellActionHelper workcellHomework, DailyTask task, String workCellId, int serialDay) {
        Intent intent = new Intent(ctx, TaskViewQPActivity.class);
        ObjectCache.getInstance().put("DailyTask", task);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra(".WorkcellId", workCellId);
        intent.putExtra(".SerialDays", serialDay);
        intent.putExtra("kIsAsigned", false);
        IntentExtras.put(intent, workcellHomework);
        ctx.startActivity(intent);
    }

    /**
     * Serial preview inside a group. It is marked assigned, carries the media id the day picker
     * uses to fetch each day, and attaches no WorkcellActionHelper.
     */
    public static void startInGroup(Activity ctx, DailyTask task, String workCellId, String mediaId, int serialDay) {
        Intent intent = new Intent(ctx, TaskViewQPActivity.class);
        ObjectCache.getInstance().put("DailyTask", task);
        intent.putExtra("IsPreviewMode", true);
        intent.putExtra("IsPreviewInGroup", true);
        intent.putExtra(".WorkcellId", workCellId);
        intent.putExtra(".MediaId", mediaId);
        intent.putExtra(".SerialDays", serialDay);
        intent.putExtra("kIsAsigned", true);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the screen is open, for example during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Leaves before any layout is set when the class permission check fails, so no view
        // lookups run on an empty window.
        if (!ClassPermissionChecker.canEnter(this)) {
            finish();
            return;
        }
        AppContext.wakeLock.acquire();
        setContentView(R.layout.activity_task_view_port);
        findView(R.id.layout_bookview_backgroud).setBackgroundColor(h.a(R.color.ls_preview_bg));

        workcellHomework = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
        workcellId = getIntent().getStringExtra(".WorkcellId");
        fromModelLib = getIntent().getBooleanExtra("fromModleLib", false);
        canEditContext = getIntent().getBooleanExtra("canEditContext", true);
        workcellType = (eWorkcellType) getIntent().getSerializableExtra("workCellType");
        previewParam = (PreviewParam) getIntent().getSerializableExtra("key_extra_preview_param");

        if (null != previewParam) {
            workcellId = previewParam.workcellId;
        }
        // Chooses the load path: a plan workcell keeps the ordinary task list and also fetches the
        // workcell, other workcell ids use the serial layout, and no id loads the DailyTask
        // directly.
        if (null != workcellId) {
            if (workcellType == eWorkcellType.plan) {
                initWorkcellIntent(getIntent(), workcellId);
            } else {
                readIntentExtras(getIntent());
                isWorkcellMode = true;
                initSerialWorkcell(workcellId);
            }
        } else {
            loadDailyTask(getIntent());
        }
        initAssignButton();
    }

    /**
     * Plan-workcell path: loads the cached or fetched daily task like the plain path, and fetches
     * the workcell in the background for the rename dialog.
     */
    private void initWorkcellIntent(Intent intent, String workcellId) {
        loadDailyTask(intent);
        loadWorkcell(workcellId);
        initAssignButton();
        // When the task is cached, loadDailyTask has already run initFilterDetail, so hiding the
        // details link here overrides what that call set.
        ColorFilterTextView tv_workdsDetail = (ColorFilterTextView) findViewById(R.id.lessonlist_workds_detail);
        tv_workdsDetail.setVisibility(View.GONE);
        if (AppContext.isTablet()) {
            findViewById(R.id.detail_container).setVisibility(tv_workdsDetail.getVisibility());
        }
    }

    /**
     * Chooses the plan or general assign button. From the model library it is always shown and
     * enabled. Otherwise it appears only with a PreviewParam and is dimmed when the param has no
     * targets. The status filter menu is shown only outside preview mode.
     */
    private void initAssignButton() {
        ColorFiltButton btnAssign = (ColorFiltButton) findView(workcellType == eWorkcellType.plan ? R.id.iv_assign_work_plan : R.id.iv_assign_work_btn);
        if (fromModelLib) {
            btnAssign.setDark(false);
            btnAssign.setVisibility(View.VISIBLE);
        } else {
            btnAssign.setDark(previewParam == null || previewParam.targetMap == null || previewParam.targetMap.isEmpty());
            btnAssign.setVisibility(previewParam == null ? View.GONE : View.VISIBLE);
        }
        btnAssign.setOnClickListener(this::onAssignClicked);

        sheetMenuView = (SheetMenuControllerView) findViewById(R.id.spinner_task_search);
        sheetMenuView.setHasInitRotation(false);
        sheetMenuView.setWhiteBlackStyle(true);
        sheetMenuView.setTextColor(R.color.ls_new_color_assist);
        sheetMenuView.setArrowAlpha(0.5f);
        sheetMenuView.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        showSheetMenu(sheetMenuView);
    }

    /**
     * From the model library it hands the workcell to the assign screen and closes. Otherwise an
     * edited workcell is renamed and saved first, and an unchanged one is published directly.
     */
    private void onAssignClicked(View v) {
        if (fromModelLib) {
            AssignTaskMainActivity.startWithWorkcell(getActivityContext(), workcellId, canEditContext, null);
            finish();
        } else {
            if (hasBeenChanged) {
                showWorkcellDialog();
            } else {
                submitPreview();
            }
        }
    }

    private boolean isEditable() {
        return !isPreviewMode;
    }

    /**
     * Attaches the status filter popup with "all" preselected. In preview mode the anchor is
     * hidden and no menu is attached.
     */
    private void showSheetMenu(SheetMenuControllerView anchor) {
        if (!isEditable()) {
            return;
        }
        new SheetMenuPresenter.SheetMenuBuilder()
                .addItem(filterLabels[0], false, view -> onSelectAll(anchor, view))
                .addItem(filterLabels[1], false, view -> onSelectNoStart(anchor, view))
                .addItem(filterLabels[4], false, view -> onSelectDone(anchor, view))
                .setOffset(AppContext.AppModules.dimens.dp(5))
                .setSelectedItem(filterLabels[0])
                .setCheckable(true)
                .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                .attachTo(getActivityContext(), anchor)
                .setDirection(LSPopupContainerPort.eDirection.eBottomLeft);
    }

    private void onSelectAll(SheetMenuControllerView anchor, View view) {
        anchor.setText(filterLabels[0]);
        // A null key makes loadTasksByFilter use every category unfiltered.
        loadTasksByFilter(null);
    }

    private void onSelectNoStart(SheetMenuControllerView anchor, View view) {
        anchor.setText(filterLabels[1]);
        loadTasksByFilter("no_start");
    }

    private void onSelectDone(SheetMenuControllerView anchor, View view) {
        anchor.setText(filterLabels[4]);
        loadTasksByFilter("done");
    }

    /**
     * Rebuilds the category list from the full dailyTask every time, so each filter starts from
     * all tasks rather than the previous result. Setting hasLoaded switches currentLesson and
     * onRequesterData over to taskGroups. It needs initCategoryList to have run, because it writes
     * to categoryAdapter.
     */
    private void loadTasksByFilter(String filterKey) {
        hasLoaded = true;
        TaskPagerModel tempModel = new TaskPagerModel(dailyTask, isPreviewMode, isAssigned);
        List<TaskCategory> allGroups = tempModel.getTaskGroups();
        if (filterKey == null) {
            taskGroups = allGroups;
        } else {
            taskGroups = TaskStatusStyles.getTabData(filterKey, allGroups);
        }
        categoryAdapter.setData(taskGroups);
        if (taskAdapter != null) taskAdapter.clear();
        categoryAdapter.notifyChanged();

        // The player is loaded with the first filtered category that has content, which may be
        // null when no category qualifies.
        TaskCategory selected = null;
        for (TaskCategory tc : taskGroups) {
            if (tc.hasContent()) {
                selected = tc;
                break;
            }
        }

        // An existing player is stopped and its controller reloaded. Otherwise a player is built,
        // still hidden, only when some category has content.
        if (musicPlayer != null && audioPlayerController != null) {
            musicPlayer.stop();
            audioPlayerController.load(selected);
        } else if (selected != null) {
            showPlayer(selected, false);
        }
    }

    /**
     * Opens the rename dialog for the fetched workcell. For a changed plan, the suggested name is
     * the page title. Serial workcells also get an editable rule. oldName is captured so a save
     * can tell whether the title was edited.
     */
    private void showWorkcellDialog() {
        if (workcell == null) {
            return;
        }
        workcellDialog = new RenameWorkcellDialog(getActivityContext(), true);
        if (fromAutoLearn) {
            workcellDialog.setSaveLabel(h.c(R.string.button_q_xiao));
            workcellDialog.setDecorateLabel(h.c(R.string.button_b_zhi));
        }

        String initialName = workcell.title;
        if (workcell.workcellType == eWorkcellType.plan && hasBeenChanged)
            initialName = pageTitle;
        workcellDialog.setInitialName(initialName);
        workcellDialog.setShowRule(false);
        workcellDialog.setDesc(workcell.remark);
        if (workcell.workcellType == eWorkcellType.serial) {
            workcellDialog.setShowRule(true);
            workcellDialog.setHideTitle(true);
            workcellDialog.setCardTitleEdit(true);
            workcellDialog.setRule(workcell.desc);
        }
        workcellDialog.setOnDismissListener(TaskViewQPActivity::onDialogDismissed);
        final String oldName = initialName;
        workcellDialog.setSaveListener(new RenameWorkcellDialog.SaveNameListener() {
            @Override
            public void onSave(String workcellName) {
                // The rule text is sent only for serial workcells, and other types send an empty
                // string. After a successful save the assign menu opens beside the dialog.
                String rule = workcell.workcellType == eWorkcellType.serial ? workcellDialog.getRuleText() : "";
                saveWorkcell(!oldName.equals(workcellName), workcellName, workcellDialog.getDescText(), rule, this::onDecorateSaved);
            }

            private void onDecorateSaved(WorkcellResponse response) {
                if (response != null)
                    openAssignMenu(workcellDialog.getAnchorView(), workcell, EShowViewType.right);
            }

            @Override
            public void onDecorateSave(String workcellName) {
                String rule = workcell.workcellType == eWorkcellType.serial ? workcellDialog.getRuleText() : "";
                // After a successful save the dialog closes, event 89 is posted, and the screen
                // finishes. This activity also listens for 89 in onWorkcellClosed.
                saveWorkcell(!oldName.equals(workcellName), workcellName, workcellDialog.getDescText(), rule, this::onSaved);
            }

            private void onSaved(WorkcellResponse response) {
                if (response != null) {
                    workcellDialog.dismiss();
                    AppContext.AppModules.notifier.post(89, null);
                    finish();
                }
            }
        });
        workcellDialog.show();
    }

    /**
     * Writes the new values into the shared workcell object before the request, so they stay on it
     * even when the update fails. On success the server's days and validDays are copied back, the
     * callback gets the response, and two refresh events follow. On failure the callback gets
     * null.
     */
    private void saveWorkcell(boolean modifyTitle, String newTitle, String description, String desc, ResultCallback<WorkcellResponse> callback) {
        workcell.title = newTitle;
        workcell.remark = description;
        if (workcell.workcellType == eWorkcellType.serial) {
            workcell.desc = desc;
        }
        workcell.hasModifyTitle = modifyTitle;
        showLoading();
        ServiceApi.workcellService.updateWorkcell(workcell, (r, e) -> {
            hideLoading();
            if (ResponseChecker.checkResult(getActivityContext(), r, e, h.c(R.string.message_tst_modify), false)) {
                workcell.days = r.workcell.days;
                workcell.validDays = r.workcell.validDays;
                callback.onFinish(r);
                AppContext.AppModules.notifier.post(34, null);
                AppContext.AppModules.notifier.post(49, null);
            } else {
                callback.onFinish(null);
            }
        });
    }

    /**
     * Without a cached DailyTask the day's assignment is fetched from the server. With one, the
     * model is built at once and the initial task is selected from the Intent.
     */
    private void loadDailyTask(Intent intent) {
        readIntentExtras(intent);
        DailyTask task = (DailyTask) ObjectCache.getInstance().get("DailyTask");
        this.dailyTask = task;

        if (task == null) {
            loadAssignment();
        } else {
            this.selectInitialTask(intent, new TaskPagerModel(task, isPreviewMode, isAssigned));
        }
    }

    /**
     * Serial-workcell path: swaps the general header for the serial one and always builds the
     * model as an unassigned preview. initSerialHeader must run before initViews, because
     * refreshTaskList reads the serial-days views it binds.
     */
    private void initSerialWorkcell(String workcellId) {
        findView(R.id.lesson_general_header).setVisibility(View.GONE);
        findView(R.id.lesson_serial_header).setVisibility(View.VISIBLE);
        int serialDays = getIntent().getIntExtra(".SerialDays", 0);

        DailyTask task = (DailyTask) ObjectCache.getInstance().get("DailyTask");
        // A missing cached task closes the screen with a toast, because the rest of the path needs
        // bookView.
        if (task == null) {
            showToast(h.c(R.string.message_tst_no_task));
            finish();
            return;
        }

        this.bookView = new TaskPagerModel(task, true, false);
        initSerialHeader(workcellId, serialDays);
        if (!isPreviewInGroup) {
            loadWorkcell(workcellId);
        }
        initViews();
    }

    /**
     * Order matters: refreshTaskList, called last, uses titleView and lessonsView from
     * initTitleAndList, playerButton from initPlayerButton, and the category adapter. Each call
     * looks the views up again and rebuilds the category adapter.
     */
    private void initViews() {
        initBackButton();
        initCategoryList();
        initTitleAndList();
        initPlayerButton();
        initNoDataView();
        initFilterDetail();
        refreshTaskList();
    }

    /**
     * Builds the serial header: the day count is highlighted inside its sentence, and a
     * LessonDayAdapter drives the day picker with its previous and next links. Group previews
     * fetch each day by media id; other previews fetch by workcell id alone.
     */
    private void initSerialHeader(String workcellId, int serialDays) {
        RecyclerView serialLessonTitle = (RecyclerView) findView(R.id.serial_lesson_title);
        View preWeekLink = findView(R.id.serial_pre_days);
        View nextWeekLink = findView(R.id.serial_next_days);
        serialDaysView = (TextView) findView(R.id.serial_days_tv);
        serialDaysContainer = (RelativeLayout) findView(R.id.serial_days_container);
        new SpanHelper();
        SpannableString span = SpanHelper.highlight(String.format(h.c(R.string.description_bxlzygxt_enq_s), serialDays),
                String.valueOf(serialDays),
                h.a(R.color.text_stress_color),
                ViewUtils.getDimension(mContext, R.dimen.text_content_normal_font));
        serialDaysView.setText(span);
        serialDaysContainer.setVisibility(View.VISIBLE);

        final LessonDayAdapter serialLessonAdapter = new LessonDayAdapter(getActivityContext(), preWeekLink, nextWeekLink,
                serialLessonTitle, serialDays, null);
        if (isPreviewInGroup) {
            serialLessonAdapter.setFetchAssignmentsClick(workcellId, mediaId, this::onSerialDayPreview);
        } else {
            serialLessonAdapter.setFetchAssignmentClick(workcellId, this::onSerialDaySelected);
        }
        initAssignButton();
    }

    /**
     * Day picked in a group preview: the model is rebuilt for that day, the selection is clamped
     * into the new page range, the list and category strip are reloaded, and the player built for
     * the previous day is released.
     */
    private void onSerialDayPreview(Integer serialDay, DailyTask task) {
        if (task != null) {
            serialIndex = serialDay;
            this.bookView = new TaskPagerModel(task, true, false);
            clampSelection();
            refreshTaskList();
            TaskPagerModel bv = (TaskPagerModel) this.bookView;
            this.categoryAdapter.resetData(bv.getTaskGroups());

            if (musicPlayer != null) {
                musicPlayer.release();
            }
        }
    }

    /**
     * Same as onSerialDayPreview, except a day with no categories makes the strip INVISIBLE,
     * keeping its space, instead of loading an empty list into it.
     */
    private void onSerialDaySelected(Integer serialDay, DailyTask task) {
        if (task != null) {
            serialIndex = serialDay;
            this.bookView = new TaskPagerModel(task, true, false);
            clampSelection();
            refreshTaskList();
            TaskPagerModel bv = (TaskPagerModel) this.bookView;
            if (bv.getTaskGroups().size() == 0) {
                categoryScrollView.setVisibility(View.INVISIBLE);
            } else {
                categoryScrollView.setVisibility(View.VISIBLE);
                this.categoryAdapter.resetData(bv.getTaskGroups());
            }
            if (musicPlayer != null) musicPlayer.release();
        }
    }

    /**
     * Runs in the background; workcell stays null until it succeeds, so the rename dialog cannot
     * open before then.
     */
    private void loadWorkcell(String workcellId) {
        ServiceApi.workcellService.fetchWorkcell(workcellId, (r, e) -> {
            if (ResponseChecker.check(getActivityContext(), r, e, h.c(R.string.description_hqzynr))) {
                workcell = r.workcell;
            }
        });
    }

    /**
     * Does nothing for a signed-out user. On success invalid entries are dropped, the fallback
     * title is used, and a null Intent means no initial task is preselected. A failed request
     * closes the screen.
     */
    private void loadAssignment() {
        if (!isLoggedIn()) {
            return;
        }
        showLoading();
        ServiceApi.workcellService.fetchAssignment((r, e) -> {
            hideProgress();
            hideLoading();
            DailyTask task = new DailyTask();
            if (ResponseChecker.check(mContext, r, e, h.c(R.string.description_jzzy))) {
                if (r.assignment != null) {
                    r.filterNotValidData();
                    task.addElements(r.assignment);
                }
                this.dailyTask = task;
                pageTitle = h.c(titleRes);
                selectInitialTask(null, new TaskPagerModel(task, isPreviewMode, isAssigned));
            } else {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when a start method brings this instance forward; the whole load path, including
        // initViews, runs again with the new cached task.
        super.onNewIntent(intent);
        loadDailyTask(intent);
    }

    /**
     * The first category whose task type matches wins, even when no item in it matches, in which
     * case selectedItem keeps its old value. For example, with categories [listen, read] and a
     * read task that is item 2 of its group, selectedCategory becomes 1 and selectedItem and the
     * pending scroll become 2.
     */
    private void selectInitialTask(Intent intent, TaskPagerModel taskModel) {
        TaskElement task = intent == null ? null : (TaskElement) intent.getSerializableExtra("InitTaskElement");
        if (task != null) {
            for (int ii = 0; ii < taskModel.getPageCount(); ii++) {
                TaskCategory page = taskModel.getTaskGroup(ii);
                if (page != null && page.getTaskType() == task.task.taskType) {
                    this.selectedCategory = ii;
                    for (int i = 0; i < page.size(); i++) {
                        WorkcellTask pageItem = (WorkcellTask) page.getItem(i);
                        if (pageItem != null && pageItem.isSameTask(task)) {
                            selectedItem = i;
                            pendingScrollIndex = i;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        this.bookView = taskModel;
        refreshViews();
    }

    /**
     * Pulls the selection back into the model's range after a model swap. With 3 categories and
     * selectedCategory 5, it becomes 2; with 4 items on that page and selectedItem 6, it becomes
     * 3. An empty model resets both to 0 and shows the no-data view.
     */
    private void clampSelection() {
        if (bookView.getPageCount() == 0) {
            selectedCategory = 0;
            selectedItem = 0;
            noDataContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (selectedCategory > bookView.getPageCount() - 1) {
            selectedCategory = bookView.getPageCount() - 1;
        }
        if (selectedItem > bookView.getPage(selectedCategory).size() - 1) {
            selectedItem = bookView.getPage(selectedCategory).size() - 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references so that listeners firing after destroy see null adapters; the music
        // player is released before it is destroyed, and an open rename dialog is dismissed.
        if (taskAdapter != null) {
            taskAdapter = null;
        }
        if (categoryAdapter != null) {
            categoryAdapter.release();
            categoryAdapter = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer.destroy();
            musicPlayer = null;
        }
        audioPlayerController = null;
        if (customTaskHelper != null) {
            customTaskHelper = null;
        }
        mainHandler = null;
        if (workcellDialog != null) {
            workcellDialog.dismiss();
            workcellDialog = null;
        }
    }

    private void refreshViews() {
        initViews();
    }

    /**
     * Builds the category strip. The binder keeps the views of the last cell it created and colors
     * and selects the cell at selectedCategory. Data is set only when bookView is a
     * TaskPagerModel.
     */
    private void initCategoryList() {
        categoryScrollView = (LSHorizontalScrollView) findViewById(R.id.lessonlist_category_container);
        categoryTypeView = (TextView) findView(R.id.lessonlist_category_type_view);
        categoryTypeView.setVisibility(View.GONE);
        categoryAdapter = new TaskCategoryAdapter<>(categoryScrollView, new CellBinder<TaskCategory>() {
            private View cellView;
            private TextView childView;
            private TextView redDotView;
            private final int mainColor = h.a(R.color.ls_new_color_main);
            private final int themeColor = h.a(R.color.ls_new_color_theme);

            @Override
            public Class<?> getCellClass() {
                return getClass();
            }

            @Override
            public View createCellView(ViewGroup parent) {
                View cell = getLayoutInflater().inflate(VersionSelector.chooseIntWhenL(R.layout.cell_type, R.layout.cell_type_port), parent, false);
                this.cellView = cell.findViewById(R.id.type_container);
                this.childView = (TextView) cell.findViewById(R.id.type_child);
                redDotView = (TextView) cell.findViewById(R.id.type_reddot);
                cell.setTag(this);
                return cell;
            }

            @Override
            public void bindCell(int position, View viewCell, TaskCategory category) {
                if (category != null) {
                    // The selected cell uses the theme color and the selected state; every other
                    // cell uses the main color.
                    childView.setTextColor(position == selectedCategory ? themeColor : mainColor);
                    childView.setSelected(position == selectedCategory);
                    childView.setText(category.getName());
                    cellView.setOnClickListener(v -> onCategoryClick(position, v));
                } else {
                    childView.setText("");
                }
            }

            // Switching category scrolls the new list to the top (pendingScrollIndex 0), reloads
            // the rows, and redraws the strip so the highlight moves.
            private void onCategoryClick(int position, View v) {
                AppContext.sounds.playClick();
                pendingScrollIndex = 0;
                selectedCategory = position;
                refreshTaskList();
                categoryAdapter.notifyChanged();
            }

            @Override
            public void setCellVisible(View v, boolean visible) {
            }
        });
        categoryAdapter.setAutoScroll(true);
        if (bookView instanceof TaskPagerModel) {
            TaskPagerModel cat = (TaskPagerModel) bookView;
            categoryAdapter.setData(cat.getTaskGroups());
        }
    }

    /**
     * With no categories it shows the fallback title and hides the list. Otherwise it shows
     * pageTitle, toggles the no-data view for the current category, creates the adapter once or
     * clears it on later calls, and consumes any pending scroll.
     */
    private void refreshTaskList() {
        if (bookView.getPageCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            lessonsView.setVisibility(View.INVISIBLE);
            titleView.setText(h.c(titleRes));
            return;
        }
        titleView.setText(pageTitle);
        PageGroup category = currentLesson();
        setNoDataShown(category == null || category.size() == 0);
        if (taskAdapter == null) {
            taskAdapter = new LectureAdapter<>(this, lessonsView, null, 0, 1);
            taskAdapter.setup(this, this, -1);
            taskAdapter.refresh();
        } else {
            taskAdapter.clear();
        }
        lessonsView.setVisibility(View.VISIBLE);

        taskAdapter.setOnItemClickListener((holder, position, item) -> onTaskItemClick(holder, position, item));
        if (pendingScrollIndex >= 0) {
            taskAdapter.scrollToPosition(pendingScrollIndex, true);
            pendingScrollIndex = -1;
        }
        updatePlayerVisibility(category);
    }

    private void onTaskItemClick(TaskViewQPHolder holder, int position, BookItem item) {
        onTaskClicked(position, item);
    }

    /**
     * ClickGuard ignores rapid repeat taps, and locked items go to the purchase or exchange flow
     * first. Exam papers, AI scenarios and answered practice tasks open their own screens.
     * Everything else goes through the show type: Listen plays in the playlist player, and other
     * types open through showBookShow.
     */
    private void onTaskClicked(int position, BookItem item) {
        if (!ClickGuard.canClick()) {
            return;
        }
        if (handleLockedItem(item)) {
            return;
        }
        if (item instanceof ExamPaperTask) {
            openExamPaper(item);
            return;
        }
        if (item instanceof AiScenarioTask) {
            openAiScenario(item);
            return;
        }
        if (item instanceof BVStoryPractiseTask) {
            BVStoryPractiseTask practiseTask = (BVStoryPractiseTask) item;
            TaskElement element = practiseTask.getElement();
            // A practice task that already has an answer with a content id opens the review screen
            // instead of the practice flow.
            if (practiseTask.isAnswerValid() && !TextUtils.isEmpty(element.answer.contentId)) {
                practiseTask.getElement().isPractiseHomework = true;
                CustomeHomeworkReviewActivity.start(mContext, AppContext.UserRole.profile.toSUser(), practiseTask.getElement(),
                        element.assignmentId, true, TaskViewQPActivity::onStoryPractiseReviewResult, true, null, null);
                return;
            }
        }
        PageGroup category = currentLesson();
        // Tapping a card in the first category, when it has playable content, toggles the player
        // panel as well.
        if (category != null && category.hasContent() && selectedCategory == 0) {
            if (playerContainer.getVisibility() != View.VISIBLE) {
                showPlayer(category, true);
            } else {
                hidePlayer();
            }
        }
        updatePlayerVisibility(category);
        selectedItem = position;
        currentItem = item;
        // Listen items without audio fall back to video or a toast. Items without an id play by
        // list position, and the rest by media id.
        if (item.defaultShowType() == eBVShowType.Listen) {
            if (!item.hasAudio()) {
                if (item.hasVideo()) {
                    showBookShow(item, null);
                } else {
                    showToast(h.c(R.string.message_tst_the_type_does_not_support_grinding_ears));
                }
            } else if (item.getID() == null) {
                playVideoAt(position);
            } else {
                playMediaId(item.getID());
            }
        } else {
            showBookShow(item, null);
        }
    }

    /**
     * Fetches the scenario by the task's content id. A failed or empty response opens nothing and
     * shows no message.
     */
    private void openAiScenario(BookItem item) {
        AiScenarioTask scenarioTask = (AiScenarioTask) item;
        ServiceApi.aiService.fetchScenario(scenarioTask.getElement().contentId, (response, e) -> onScenarioLoaded(scenarioTask, response, e));
    }

    private void onScenarioLoaded(AiScenarioTask scenarioTask, ScenarioResponse response, Exception e) {
        if (response == null || response.scenario == null) {
            return;
        }
        AIScenario scenario = response.scenario;
        BriefIntroductionActivity.start(getActivityContext(), scenario.id, scenario.getBriefIntroduction(), scenario.title, scenarioTask.getTaskInfo());
    }

    /**
     * The "my practice" link appears only when practice is allowed and the screen is not a
     * preview. Event listeners are registered only when the model has categories, because the
     * early return skips them for an empty model.
     */
    private void initTitleAndList() {
        titleView = (TextView) findView(R.id.lessonlist_title_tv);
        titleView.setTypeface(ViewUtils.getTypeface((Context) this));
        ColorFilterTextView myPractice = (ColorFilterTextView) findView(R.id.my_practice);
        if (showPractice && !isPreviewMode) {
            myPractice.setVisibility(View.VISIBLE);
        } else {
            myPractice.setVisibility(View.GONE);
        }
        h.b(myPractice, VersionSelector.chooseIntWhenLAlt(R.color.ls_color_white, R.color.ls_new_color_assist));
        myPractice.setTypeface(ViewUtils.getTypeface((Context) this));
        myPractice.setOnClickListener(this::onMyPracticeClick);

        lessonsView = (RecyclerView) findView(R.id.lessonlist_lessons_view);
        if (bookView.getPageCount() == 0) {
            lessonsView.setVisibility(View.INVISIBLE);
            return;
        }

        listen(EventTypes.TASK_UPDATED, this::onTaskReviewChanged);
        listen(EventTypes.TASK_REVIEWED, this::onTaskDataChanged);
        listen(EventTypes.TASK_LIST_CHANGED, this::onTaskListRefresh);
        listen(EventTypes.PLAY_NEXT_TASK, this::onActivityCallback);
        listen(53, this::onActivityResultWithBook);
        listen(77, this::onTaskSelectedRefresh);
        listen(89, this::onWorkcellClosed);
        listen(33, this::onWorkcellFinished);
        listen(90, this::onWorkcellDismissed);
        listen(128, this::onAiChatUpdated);
    }

    private void onMyPracticeClick(View v) {
        MyPracticeDetaillActivity.launch(this);
    }

    private void onTaskReviewChanged(int code, Object obj) {
        applyTaskReview(obj);
    }

    private void onTaskDataChanged(int code, Object obj) {
        applyTaskReview(obj);
    }

    private void onTaskListRefresh(int code, Object obj) {
        if (taskAdapter != null) taskAdapter.notifyDataChanged();
    }

    /**
     * PLAY_NEXT_TASK with an Activity payload advances to the next task through
     * onActivityCallbackActivity.
     */
    private void onActivityCallback(int code, Object obj) {
        if (obj != null && obj instanceof Activity) {
            onActivityCallbackActivity((Activity) obj);
        }
    }

    /**
     * Acts only for a payload that is an active BaseActivity. A give-star task without pictures
     * has its star reset and applied again, while a give-star task with pictures or a reading task
     * is finished with its status.
     */
    private void onActivityResultWithBook(int code, Object payload) {
        if (payload == null || !(payload instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) payload;
        if (!activity.isActive()) {
            return;
        }
        if (currentItem instanceof GiveStarTask) {
            GiveStarTask give = (GiveStarTask) currentItem;
            if (!give.hasPictures()) {
                give.resetGiveStar();
                give.applyGiveStar(activity, true);
            } else {
                finishTaskWithStatus(activity);
            }
        } else if (currentItem instanceof ReadingTask) {
            finishTaskWithStatus(activity);
        }
    }

    /**
     * The payload is an array of media ids. Matching items in every category are unlocked, and the
     * list is redrawn.
     */
    private void onTaskSelectedRefresh(int code, Object obj) {
        if (obj instanceof String[]) {
            String[] lockIds = (String[]) obj;
            if (getActivityContext() != null && getActivityContext().isActive() && lockIds != null) {
                for (String mediaId : lockIds) {
                    int categoryCount = bookView.getPageCount();
                    for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
                        unlockMedia(categoryIndex, mediaId);
                    }
                }
            }
            taskAdapter.notifyDataChanged();
        }
    }

    /**
     * Events 89 and 33 both dismiss the rename dialog and close the screen, but only while this
     * activity is still active.
     */
    private void onWorkcellClosed(int code, Object obj) {
        if (!(getActivityContext() == null || !getActivityContext().isActive())) {
            if (workcellDialog != null) workcellDialog.dismiss();
            finish();
        }
    }

    private void onWorkcellFinished(int code, Object obj) {
        if (!(getActivityContext() == null || !getActivityContext().isActive())) {
            if (workcellDialog != null) workcellDialog.dismiss();
            finish();
        }
    }

    /**
     * Event 90 only dismisses the rename dialog; the screen stays open.
     */
    private void onWorkcellDismissed(int code, Object obj) {
        if (!(getActivityContext() == null || !getActivityContext().isActive())) {
            if (workcellDialog != null) workcellDialog.dismiss();
        }
    }

    private void onAiChatUpdated(int code, Object obj) {
        if (!(getActivityContext() == null || !getActivityContext().isActive())) {
            applyAiChat(obj);
        }
    }

    /**
     * Only the selected category is searched. Each AiScenarioTask that matches the task built from
     * the chat payload takes that task's data, and both lists are redrawn.
     */
    private void applyAiChat(Object payload) {
        PageGroup category = bookView.getPage(selectedCategory);
        if (category == null) {
            return;
        }
        for (int taskIndex = 0; taskIndex < category.size(); taskIndex++) {
            if (category.getItem(taskIndex) instanceof AiScenarioTask && payload instanceof AIChatParameter) {
                AiScenarioTask update = ((AIChatParameter) payload).createPhotoshow();
                AiScenarioTask current = (AiScenarioTask) category.getItem(taskIndex);
                if (current.isSameTask(update)) {
                    current.updateFrom(update);
                    if (taskAdapter != null) {
                        taskAdapter.notifyDataChanged();
                    }
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyChanged();
                    }
                }
            }
        }
    }

    /**
     * Unlocks the model item and, when the adapter holds at least taskIndex + 1 rows, the adapter
     * row at the same index. For example, taskIndex 3 needs a count of 4 or more.
     */
    private void unlockMedia(int categoryIndex, String mediaId) {
        PageGroup category = bookView.getPage(categoryIndex);
        if (category == null) {
            return;
        }
        for (int taskIndex = 0; taskIndex < category.size(); taskIndex++) {
            BookItem target = category.getItem(taskIndex);
            if (mediaId.equals(target.getMediaId())) {
                target.unlock();
                if (taskAdapter.getCount() >= taskIndex + 1) {
                    BookItem visible = taskAdapter.getItem(taskIndex);
                    visible.unlock();
                }
            }
        }
    }

    /**
     * Serial completion is kept only for task types other than listen, record, and read with
     * pictures. Without a valid answer content id, the finish call gets content id "0" and content
     * type None.
     */
    private void finishTaskWithStatus(BaseActivity activity) {
        ReadingTask current = (ReadingTask) currentTaskItem();
        boolean serial = current.getElement().isSerial();
        if (current.getElement().task != null && serial) {
            eTaskType type = current.getElement().task.taskType;
            if (type == eTaskType.listen || type == eTaskType.record || (type == eTaskType.read && ((GiveStarTask) currentTaskItem()).hasPictures())) {
                serial = false;
            }
        }
        current.onFinish(activity, null, null, null, null, null, eSCoreType.PlayVideo, false, true,
                eEvalutionType.notSuport, 0, null, null, false, current.getElement().isAnswerContentIdValid() ? current.getElement().answer.contentId : "0",
                current.getElement().isAnswerContentIdValid(), serial, current.getElement().task.taskId, current.getElement().isAnswerContentIdValid() ? current.getElement().answer.contentType : eContentType.None, current.getElement().task.snapShotUrl);
    }

    /**
     * Copies the review fields from a TaskElement payload onto each matching task of the selected
     * category. The scan stops after a match at selectedItem; matches before that index are
     * updated and the scan goes on.
     */
    private void applyTaskReview(Object payload) {
        PageGroup category = bookView.getPage(selectedCategory);
        if (category == null) {
            return;
        }
        for (int taskIndex = 0; taskIndex < category.size(); taskIndex++) {
            if (category.getItem(taskIndex) instanceof WorkcellTask && payload instanceof TaskElement) {
                TaskElement newTask = (TaskElement) payload;
                WorkcellTask current = (WorkcellTask) category.getItem(taskIndex);
                if (current.isSameTask(newTask)) {
                    current.getElement().review = newTask.review;
                    current.getElement().audioReviewId = newTask.audioReviewId;
                    current.getElement().textReviewId = newTask.textReviewId;
                    current.getElement().reviewCount = newTask.reviewCount;
                    current.getElement().redoStatus = newTask.redoStatus;
                    current.getElement().taskStatus = newTask.taskStatus;
                    current.getElement().checkStatus = newTask.checkStatus;
                    current.updateAnswer(newTask);
                    if (taskAdapter != null) {
                        taskAdapter.notifyDataChanged();
                    }
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyChanged();
                    }
                    if (taskIndex == selectedItem) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Public so that createViewHolder can delegate to it; the view type comes from
     * getItemViewType.
     */
    public TaskViewQPHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskViewQPHolder(parent, viewType);
    }

    /**
     * Plays the video of the first related lesson returned for the given lesson id. An empty or
     * failed response opens nothing, and the music player is released once the video screen is
     * started.
     */
    private void loadRelatedLesson(String mediaId, eContentType type) {
        ServiceApi.relatedLessons.fetchRelated(mediaId, new ServiceCallback() {
            @Override
            public void onFinish(Object response, Exception e) {
                handleRelatedResponse((RelatedLessonResponse) response, e);
            }

            public void handleRelatedResponse(RelatedLessonResponse r, Exception e) {
                if (ResponseChecker.check(getActivityContext(), r, e, h.c(R.string.message_tst_hqkwxx))
                        && r.lessons != null && r.lessons.size() > 0) {
                    RelatedLesson related = r.lessons.get(0);
                    AliyunVideoPlayerActivity.start(mContext, null, related.videoUrl, null, null, new VideoPlayerCallback() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    }, type);
                    if (musicPlayer != null) {
                        musicPlayer.release();
                    }
                }
            }
        });
    }

    /**
     * Binds one card. The counter reads index + 1 over the category size, so index 2 of 5 shows
     * "3/5". Serial or workcell-mode tasks get the punch-card row, hidden for institution
     * previews, with sharing only for done tasks and non-guests. Practice tasks get their own play
     * and practice buttons.
     */
    public void bindTaskHolder(final TaskViewQPHolder vh, final int index, final BookItem task) {
        final BookItem item = taskAdapter.getItem(index);
        vh.bind(index, item, bookView.getViewType() != eBookViewType.task);
        vh.indexView.setText(String.format("%d/%d", index + 1, currentLesson().size()));
        vh.lockView.setOnClickListener(v -> onDetailClick(task, v));
        vh.taskContainer.setOnClickListener(v -> onCheckClick(index, task, v));
        if (task instanceof WorkcellTask) {
            WorkcellTask workcellTask = (WorkcellTask) task;
            if (workcellTask.getRedoStatus() == eRedoStatus.redo) {
                vh.needRedoView.setVisibility(View.VISIBLE);
            } else {
                vh.needRedoView.setVisibility(View.INVISIBLE);
            }
            if (workcellTask.getElement().isSerial() || isWorkcellMode) {
                if (AppContext.UserRole.isInstitution() && isPreviewMode) {
                    vh.punchCardContainer.setVisibility(View.GONE);
                } else {
                    vh.punchCardContainer.setVisibility(View.VISIBLE);
                }
                vh.punchInstructionButton.setVisibility(View.VISIBLE);
                vh.punchCardFlag.setVisibility(View.GONE);
                if (workcellTask.getElement().isDone() && !AppContext.isGuest()) {
                    vh.punchShareButton.setVisibility(View.VISIBLE);
                } else {
                    vh.punchShareButton.setVisibility(View.GONE);
                }
                vh.punchInstructionButton.setOnClickListener(v -> onSharePunchClick(workcellTask, v));
                vh.punchShareButton.setOnClickListener(v -> onShareMenuClick(workcellTask, vh, v));
            } else {
                vh.punchPracticeButton.setVisibility(View.GONE);
                vh.punchCardContainer.setVisibility(View.GONE);
                vh.punchInstructionButton.setVisibility(View.GONE);
                vh.punchShareButton.setVisibility(View.GONE);
                vh.punchCardFlag.setVisibility(View.GONE);
            }
        }
        if (task instanceof BVStoryPractiseTask) {
            View controllerContainer = vh.controllerContainer;
            BVStoryPractiseTask taskPractise = (BVStoryPractiseTask) task;
            controllerContainer.setVisibility(taskPractise.getElement().isSerial() || isWorkcellMode ? View.GONE : View.VISIBLE);
            vh.checkButton.setOnClickListener(v -> onPlayClick(task, v));
            if (taskPractise.getElement().isDone()) {
                vh.punchPracticeButton.setVisibility(View.GONE);
            } else {
                vh.punchPracticeButton.setVisibility(View.VISIBLE);
                h.a(vh.punchPracticeButton, R.string.enum_etasktype_practice);
            }
            vh.punchPracticeButton.setOnClickListener(v -> onPracticeClick(taskPractise, v));
            vh.finishFlag.setVisibility(taskPractise.isAnswerValid() ? View.VISIBLE : View.GONE);
            h.a(vh.doTaskButton, R.string.enum_etasktype_practice);
            vh.doTaskButton.setOnClickListener(v -> onPracticeTapped(taskPractise, v));
        } else {
            vh.punchPracticeButton.setVisibility(View.GONE);
            vh.controllerContainer.setVisibility(View.GONE);
        }
        // The progress count comes from progressMap for this row, and the cast means every bound
        // item must be a WorkcellTask.
        vh.bindTask(item, bookView.getViewType(), getProgressCount(index, ((WorkcellTask) item).getTaskType()), isPreviewMode, taskRemainDays);
        vh.studyContainer.setOnClickListener(v -> onTaskIndexClick(index, v));
        // The related-course link is wired only for items that have a related lesson.
        if (task.hasRelated()) {
            vh.essentialCourseView.setOnClickListener(v -> onRelatedClick(task, item, v));
        }
    }

    private void onDetailClick(BookItem task, View view) {
        handleLockedItem(task);
    }

    private void onCheckClick(int index, BookItem task, View view) {
        onTaskClicked(index, task);
    }

    private void onSharePunchClick(WorkcellTask taskItem, View view) {
        BookLauncher.showWorkcellRule(getActivityContext(), taskItem.getElement().getShareId(), false);
    }

    /**
     * With an answer content id, a popup offers sharing the punch card or the production; it is
     * 180 wide for Chinese and 220 otherwise. Without one, the product share opens directly with
     * content id "0" and type None.
     */
    private void onShareMenuClick(WorkcellTask taskItem, TaskViewQPHolder vh, View view) {
        if (taskItem.getElement().isAnswerContentIdValid()) {
            SheetMenuPresenter.SheetMenuBuilder punchMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
            punchMenuBuilder.addAction(h.c(R.string.button_share_punch_card), v -> onSharePunchCard(taskItem, v));
            punchMenuBuilder.addAction(h.c(R.string.button_share_production), v -> onShareProduction(taskItem, v));
            punchMenuBuilder.setStyle(LSSheetMenuPort.Style.itemStyle);
            punchMenuBuilder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
            punchMenuBuilder.setWidth(AppContext.settings.language == eLan.ch ? 180 : 220);
            punchMenuBuilder.attachTo(getActivityContext(), vh.punchShareButton);
            punchMenuBuilder.popup(LSPopupContainerPort.eDirection.eBottomRight);
        } else {
            BookLauncher.showProductShare(this, "0", eContentType.None, taskItem.getElement().task.taskId);
        }
    }

    private void onSharePunchCard(WorkcellTask taskItem, View view) {
        BookLauncher.showProductShare(this, taskItem.getElement().answer.contentId, taskItem.getElement().answer.contentType, taskItem.getElement().task.taskId);
    }

    private void onShareProduction(WorkcellTask taskItem, View view) {
        BookLauncher.shareProduction(this, taskItem.getElement().task.snapShotUrl, taskItem.getElement().answer.contentId, taskItem.getElement().answer.contentType, taskItem.getElement().task.taskId);
    }

    private void onPlayClick(BookItem task, View view) {
        showBookShow(task, eBVShowType.Play);
    }

    /**
     * An existing answer opens its review with any background-music URL; with no answer, a new
     * production is started.
     */
    private void onPracticeClick(BVStoryPractiseTask taskPractise, View view) {
        TaskElement element = taskPractise.getElement();
        if (taskPractise.isAnswerValid() && !TextUtils.isEmpty(element.answer.contentId)) {
            taskPractise.getElement().isPractiseHomework = true;
            submitPractice(taskPractise, element);
        } else {
            startAgc(taskPractise);
        }
    }

    /**
     * Same routing as onPracticeClick, for the card's main practice button.
     */
    private void onPracticeTapped(BVStoryPractiseTask taskPractise, View view) {
        TaskElement element = taskPractise.getElement();
        if (taskPractise.isAnswerValid() && !TextUtils.isEmpty(element.answer.contentId)) {
            taskPractise.getElement().isPractiseHomework = true;
            submitPractice(taskPractise, element);
        } else {
            startAgc(taskPractise);
        }
    }

    private void onTaskIndexClick(int index, View view) {
        playTaskVideo(index);
    }

    /**
     * A locked related lesson opens the exchange-code dialog; otherwise the lesson's video is
     * loaded by lesson id and content type.
     */
    private void onRelatedClick(BookItem task, BookItem item, View view) {
        if (task.isRelatedLock()) {
            showExchangeCode(item);
        } else {
            loadRelatedLesson(task.getLessonId(), task.getLessonContentType());
        }
    }

    /**
     * Resolves the background-music URL for the practice content and then opens the review. The
     * title is passed only when a URL was found.
     */
    private void submitPractice(final BVStoryPractiseTask item, final TaskElement element) {
        SShare share = new SShare();
        share.contentType = item.getContentType();
        share.mediaId = item.getContentId();
        loadBgmUrl(getActivityContext(), new BookDownloader.DownloadRequest(share), p -> openPracticeReview(item, element, p));
    }

    private void openPracticeReview(BVStoryPractiseTask item, TaskElement element, String p) {
        CustomeHomeworkReviewActivity.start(mContext, AppContext.UserRole.profile.toSUser(), item.getElement(), element.assignmentId, true, TaskViewQPActivity::onPracticeReviewResult, true, p, p == null ? null : item.getTitle());
    }

    /**
     * The message depends on preview mode; the container is hidden whenever the model has
     * categories.
     */
    private void initNoDataView() {
        noDataView = (TextView) findViewById(R.id.bookview_nodata);
        noDataContainer = (AutoRelativeLayout) findViewById(R.id.no_data_view);
        noDataContainer.setVisibility(bookView.getPageCount() > 0 ? View.GONE : View.VISIBLE);
        if (isPreviewMode) {
            noDataView.setText(h.c(R.string.description_myzynr));
        } else {
            setTextRes(noDataView, R.string.description_ndqmyzy);
        }
        ViewUtils.setBoldFont(this, new View[]{noDataView});
    }

    /**
     * The details link is shown only when practice is allowed, the model is a task view and the
     * screen is not a preview. Otherwise it is GONE on tablets and INVISIBLE on phones, where it
     * keeps its space. On tablets the surrounding container follows the link's visibility.
     */
    private void initFilterDetail() {
        ColorFilterTextView tv_workdsDetail = (ColorFilterTextView) findViewById(R.id.lessonlist_workds_detail);
        tv_workdsDetail.setVisibility(View.VISIBLE);

        if (!showPractice || bookView.getViewType() != eBookViewType.task || isPreviewMode) {
            tv_workdsDetail.setVisibility(AppContext.isTablet() ? View.GONE : View.INVISIBLE);
        }
        if (AppContext.isTablet())
            findViewById(R.id.detail_container).setVisibility(tv_workdsDetail.getVisibility());

        tv_workdsDetail.setOnClickListener(this::onWorksDetailClick);
    }

    /**
     * Releases the player before leaving for the full task list, so playback does not continue
     * behind it.
     */
    private void onWorksDetailClick(View v) {
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        AllTasksActivity.startForResult(mLauncher, AppContext.UserRole.profile.toSUser(), TaskViewQPActivity::onAllTasksResult);
    }

    private void initBackButton() {
        ((ColorFiltImageView) findViewById(R.id.lessonlist_back_btn)).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Marks the player as used and builds it, hidden, on first use. It plays only when the player
     * accepts the index. playMediaId below does the same by media id.
     */
    private void playVideoAt(int index) {
        playerShown = true;
        if (musicPlayer == null) showPlayer(currentLesson(), false);
        if (musicPlayer.canPlayAt(index)) {
            musicPlayer.playAt(index);
        }
    }

    private void playMediaId(String mediaId) {
        playerShown = true;
        if (musicPlayer == null) showPlayer(currentLesson(), false);
        if (musicPlayer.canPlayId(mediaId)) {
            musicPlayer.playId(mediaId);
        }
    }

    /**
     * Requires a network connection, downloads the item's story without recordings, and then opens
     * it through openGiveStar.
     */
    private void onRelatedListClick(BookItem item) {
        NetworkUtils.guard.check(getActivityContext(), connected -> onRelatedLoaded(item, connected));
    }

    private void onRelatedLoaded(BookItem item, boolean connected) {
        if (!connected) {
            ToastUtils.makeText((Context) getActivityContext(),
                    (CharSequence) h.c(com.quanevan.tyty.common.R.string.description_xyccqx), 0).show();
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(getActivityContext());
        item.downloadStroy(false, eLoadStoryType.noRecord, loadingDialog.getProgress(),
                (ok, loaded) -> onStoryDownloaded(item, ok, loaded));
    }

    private void onStoryDownloaded(BookItem item, boolean ok, BookItem loaded) {
        if (ok) {
            openGiveStar(item);
        }
    }

    /**
     * Opens a word or exam task. A missing exam URL gives a toast worded for words or exams.
     * Institution users' word tasks go to the word-learning screen. Done tasks open in review, on
     * tablets through ExerciseActivity and on phones through ExamTaskActivity. Other word tasks go
     * to word learning, and the rest open as an exam exercise.
     */
    private void openGiveStar(BookItem item) {
        WordTask task = (WordTask) item;
        if (TextUtils.isEmpty(task.getExamUrl())) {
            ToastUtils.show(getActivityContext(),
                    task.getTaskType() == eTaskType.word ? R.string.message_tst_word_deleted_warning : R.string.message_tst_exam_deleted_warning);
            return;
        }
        if (AppContext.UserRole.isInstitution() && task.getTaskType() == eTaskType.word) {
            LearningWordActivity.start(getActivityContext(), task.getElement(), (code, data) -> onWordResult(task, code, data));
        } else if (task.isDone()) {
            if (AppContext.isTablet()) {
                ExerciseActivity.start(getActivityContext().getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildWithTask(task.getExamUrl(), task.getElement().task.taskId), task.getElement().task.contentType, task.getElement().task.taskId, task.getElement().workcellType), null);
            } else {
                ExamTaskActivity.start(getActivityContext(), ExamUrlUtils.buildWithTask(task.getExamUrl(), task.getElement().task.taskId), task.getElement(), AppContext.UserRole.profile.toSUser(), null, true);
            }
        } else if (task.getTaskType() == eTaskType.word) {
            LearningWordActivity.start(getActivityContext(), task.getElement(), (code, data) -> onWordPracticeResult(task, code, data));
        } else {
            openWordExercise(task, eContentType.Exam);
        }
    }

    /**
     * Result code 4 from word learning opens the practice exercise for the same exam URL.
     */
    private void onWordResult(WordTask task, int code, Intent data) {
        if (code == 4) {
            ExerciseActivity.start(getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildForPractice(task.getExamUrl(), true), task.getContentType(), task.getElement().task.taskId, task.getElement().workcellType), null);
        }
    }

    /**
     * Result code 4 continues into the answering exercise as a WordPractice.
     */
    private void onWordPracticeResult(WordTask task, int code, Intent data) {
        if (code == 4) {
            openWordExercise(task, eContentType.WordPractice);
        }
    }

    /**
     * Previews open the exam without a task id or result handling. Otherwise the answer URL
     * carries the task id and the workcell type's string, or "" when it is null, and the result is
     * written back through onWordTypeResult.
     */
    private void openWordExercise(WordTask task, eContentType type) {
        if (isPreviewMode) {
            ExerciseActivity.start(getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.build(task.getExamUrl()), type), null);
        } else {
            String key = task.getElement().getWorkcellType() == null ? "" : task.getElement().getWorkcellType().toString();
            ExerciseActivity.start(getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildForAnswer(task.getExamUrl(), task.getElement().task.taskId, false, key), type, task.getElement().task.taskId, task.getElement().workcellType), (code, data) -> onWordTypeResult(task, type, code, data));
        }
    }

    /**
     * Result code 10 with data marks the task done and stores the returned answer content id,
     * creating the answer object if needed. The posted TASK_UPDATED copy also reaches
     * applyTaskReview through this screen's own listener.
     */
    private void onWordTypeResult(WordTask task, eContentType type, int code, Intent data) {
        if (10 == code && data != null) {
            task.getElement().taskStatus = eTaskStatus.done;
            if (task.getElement().answer == null) {
                task.getElement().answer = new SElmAnswer();
            }
            task.getElement().answer.contentId = data.getStringExtra("kAnswerContentId");
            task.getElement().answer.contentType = type;
            task.getElement().answer.taskStatus = eTaskStatus.done;
            if (taskAdapter != null) {
                taskAdapter.notifyDataChanged();
            }
            TaskElement target = new TaskElement(task.getElement(), "");
            AppContext.core.eventBus.post(EventTypes.TASK_UPDATED, target);
        }
    }

    /**
     * Previews only show the paper. A done paper that is not a redo opens in review, split between
     * tablet and phone screens. Anything else opens for answering, with the redo flag and workcell
     * type in the URL.
     */
    private void openExamPaper(BookItem item) {
        ExamPaperTask paperTask = (ExamPaperTask) item;
        if (isPreviewMode) {
            ExerciseActivity.start(getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.build(paperTask.getExamUrl()), eContentType.ExaminationPaper), null);
            return;
        }
        if (item.isDone() && !paperTask.getElement().isRedo()) {
            if (AppContext.isTablet()) {
                ExerciseActivity.start(getActivityContext().getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildWithTask(paperTask.getExamUrl(), paperTask.getElement().task.taskId), paperTask.getElement().task.contentType, paperTask.getElement().task.taskId, paperTask.getElement().workcellType), null);
                return;
            }
            ExamTaskActivity.start(getActivityContext(), ExamUrlUtils.buildWithTask(paperTask.getExamUrl(), paperTask.getElement().task.taskId), paperTask.getElement(), AppContext.UserRole.profile.toSUser(), null, true);
        } else {
            ExerciseActivity.start(getActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildForAnswer(item.getExamUrl(), item.getID(), paperTask.getElement().isRedo(), paperTask.getElement().workcellType == null ? "" : paperTask.getElement().workcellType.toString()), eContentType.ExaminationPaper), (code, data) -> onExamPaperResult(paperTask, code, data));
        }
    }

    /**
     * Same write-back as onWordTypeResult, except a redo is also marked as redone.
     */
    private void onExamPaperResult(ExamPaperTask task, int code, Intent data) {
        if (10 == code && data != null) {
            task.getElement().taskStatus = eTaskStatus.done;
            if (task.getElement().answer == null) {
                task.getElement().answer = new SElmAnswer();
            }
            task.getElement().answer.contentId = data.getStringExtra("kAnswerContentId");
            task.getElement().answer.contentType = eContentType.ExaminationPaper;
            task.getElement().answer.taskStatus = eTaskStatus.done;
            if (task.getElement().isRedo()) {
                task.getElement().redoStatus = eRedoStatus.done;
            }
            if (taskAdapter != null) {
                taskAdapter.notifyDataChanged();
            }
            TaskElement target = new TaskElement(task.getElement(), "");
            AppContext.core.eventBus.post(EventTypes.TASK_UPDATED, target);
        }
    }

    /**
     * The player button shows only for the first category when it has content and items. In
     * workcell mode the serial header stays visible without its day text. Any other category hides
     * the button, releases the player and shows the serial-days header again.
     */
    private void updatePlayerVisibility(PageGroup category) {
        if (category.hasContent() && selectedCategory == 0 && category.size() > 0) {
            playerButton.setVisibility(View.VISIBLE);
            playerButton.setAlpha(1f);
            if (serialDaysContainer != null) {
                if (isWorkcellMode) {
                    serialDaysContainer.setVisibility(View.VISIBLE);
                    serialDaysView.setVisibility(View.GONE);
                } else {
                    serialDaysContainer.setVisibility(View.GONE);
                }
            }
        } else {
            playerButton.setVisibility(View.GONE);
            playerButton.setAlpha(0f);
            if (musicPlayer != null) musicPlayer.release();
            if (serialDaysContainer != null) {
                serialDaysContainer.setVisibility(View.VISIBLE);
            }
            if (serialDaysView != null) {
                serialDaysView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The list is redrawn right after the record screen starts, not when it returns.
     */
    private void openUserRecord(WorkcellTask task) {
        UserRecordActivity.start(mContext, AppContext.UserRole.profile.toSUser(), task.getElement(), true,
                TaskViewQPActivity::onRecordResult, true);
        taskAdapter.notifyDataChanged();
    }

    private void refreshOnExchange(boolean success) {
        if (success) {
            taskAdapter.notifyDataChanged();
        }
    }

    // Returns true when the item is locked and has been handled here
    private boolean handleLockedItem(BookItem item) {
        if (item.isLocked()) {
            if (item.getOpenType() == eOpenType.openAccess || "LoveWord".equals(item.getPaidBookType())) {
                if (item instanceof WorkcellTask) {
                    WorkcellTask task = (WorkcellTask) item;
                    if ("Champion_Book".equals(task.getElement().paidBookType)) {
                        NgBookDefaultOpener.openBook(getActivityContext(), item, true, eActiveOrigin.workcell, null);
                    } else if ("NationalGeographic".equals(task.getElement().paidBookType) || "ClownReadingHouse".equals(task.getElement().paidBookType)) {
                        NgBookPaidOpener.openSeries(getActivityContext(), item, true, eActiveOrigin.workcell, false, "NationalGeographic", null);
                    } else if ("Big_Cat_Grading".equals(task.getElement().paidBookType)) {
                        NgBookPaidOpener.openSeries(getActivityContext(), item, true, eActiveOrigin.workcell, false, "Big_Cat_Grading", null);
                    } else if ("Big_Cat_Spelling".equals(task.getElement().paidBookType)) {
                        NgBookPaidOpener.openSeries(getActivityContext(), item, true, eActiveOrigin.workcell, false, "Big_Cat_Spelling", null);
                    } else if ("HaiMaKnight".equals(task.getElement().paidBookType)) {
                        NgBookPaidOpener.openSeries(getActivityContext(), item, true, eActiveOrigin.workcell, false, "HaiMaKnight", null);
                    } else if ("Hmketang_Book".equals(task.getElement().paidBookType)) {
                        HmketangBookOpener.open(getActivityContext(), item, true, eActiveOrigin.workcell, false, null);
                    } else {
                        NgBookDefaultOpener.openPaidBook(getActivityContext(), item, true, eActiveOrigin.workcell, task.getElement().paidBookType, null);
                    }
                }
            } else {
                showExchangeCode(item);
            }
            return true;
        }
        return false;
    }

    private void showExchangeCode(BookItem item) {
        NgBookDefaultOpener.showExchangeDialog(getActivityContext(), true, view -> onExchangeClick(item, view));
    }

    /**
     * Redeems a code for the item's media as an EduBook with the item's open type; the list is
     * redrawn after a successful exchange.
     */
    private void onExchangeClick(BookItem item, View view) {
        Paper paper = new Paper();
        paper.contentId = item.getMediaId();
        paper.contentType = eContentType.EduBook;
        paper.openType = item.getOpenType();
        ExchangeCodeActivity_V2.start(mContext, paper, eActiveOrigin.workcell, success -> refreshOnExchange(success));
    }

    // Loads the show and the story together; the callback runs on the main thread once both are done
    private void downloadStory(BookItem item, eBVShowType type, DownloadCallback<SShow> callback) {
        // Only one open of the same item can run at a time. A second call reports failure to the
        // callback, and the lock is freed in onDownloadAllFinished.
        if (!AppContext.core.openLock.tryLock(item)) {
            callback.onFinish(false, null);
            return;
        }
        // The batch waits for every callback created by newCallback. The show is loaded only for
        // StoryView items that are not Agc content, so for other items only the story download
        // counts.
        CallbackBatch batch = new CallbackBatch("downloadStory");
        ResultHolder showHolder = new ResultHolder<>();
        LoadingDialog loadingDialog = new LoadingDialog(getActivityContext());
        loadingDialog.show();
        if (item instanceof StoryView) {
            StoryView story = (StoryView) item;
            if (story.getContentType() != eContentType.Agc) {
                FinishCallback showDone = batch.newCallback("waitShow");
                AppContext.showLoader.loadShow(item.getLessonId(), story.getContentType(), loadingDialog.getProgress(),
                        (ok, show) -> onShowLoaded(showDone, showHolder, ok, show));
            }
        }
        FinishCallback storyDone = batch.newCallback("waitStory");
        // Video content is included in the download only when a DubbingTask is opened for video
        // dubbing.
        item.downloadStroy(item instanceof DubbingTask && type == eBVShowType.VideoDubbing,
                eLoadStoryType.noRecord, loadingDialog.getProgress(), (ok, loaded) -> onStoryReady(storyDone, ok, loaded));
        batch.setOnAllFinished(ok -> onDownloadAllFinished(loadingDialog, item, callback, showHolder, ok));
    }

    /**
     * Always reports success to the batch, so a failed show load does not fail the open; the held
     * show may then be null.
     */
    private static void onShowLoaded(FinishCallback done, ResultHolder holder, boolean ok, SShow show) {
        done.onFinish(true);
        holder.set(show);
    }

    /**
     * Unlike the show, a failed story download fails the whole batch.
     */
    private static void onStoryReady(FinishCallback done, boolean ok, BookItem loaded) {
        done.onFinish(ok);
    }

    /**
     * Closes the progress dialog and frees the item lock before the result is handed to the main
     * thread.
     */
    private static void onDownloadAllFinished(LoadingDialog loadingDialog, BookItem item, DownloadCallback callback,
                                              ResultHolder holder, boolean ok) {
        loadingDialog.dismiss();
        AppContext.core.openLock.unlock(item);
        AppContext.AppModules.mainHandler.post(() -> deliverShow(callback, ok, holder));
    }

    private static void deliverShow(DownloadCallback callback, boolean ok, ResultHolder holder) {
        callback.onFinish(ok, holder.value);
    }

    /**
     * Locked items are handled first. Exam-type items skip the download: word tasks open directly,
     * and others download their story before opening. An activity-wide lock stops a second open
     * from starting until onShowPermission or onShowReady frees it. A null type means the item's
     * default show type.
     */
    private void showBookShow(BookItem item, eBVShowType type) {
        if (handleLockedItem(item)) {
            return;
        }
        if (item.defaultShowType() == eBVShowType.Exam) {
            if (((WordTask) item).getTaskType() == eTaskType.word) {
                openGiveStar(item);
                return;
            }
            onRelatedListClick(item);
            return;
        }
        if (!AppContext.core.openLock.tryLockActivity(this)) {
            return;
        }
        eBVShowType showType = type == null ? item.defaultShowType() : type;
        NetworkUtils.guard.check(this, ok -> onShowPermission(item, showType, ok));
    }

    /**
     * Without a network connection the activity lock is freed and a toast is shown; with one, the
     * show and story are downloaded.
     */
    private void onShowPermission(BookItem item, eBVShowType type, boolean ok) {
        if (!ok) {
            AppContext.core.openLock.unlockActivity(this);
            ToastUtils.makeText((Context) getActivityContext(),
                    (CharSequence) h.c(com.quanevan.tyty.common.R.string.description_xyccqx), 0).show();
            return;
        }
        downloadStory(item, type, (loaded, show) -> onShowReady(item, type, loaded, show));
    }

    /**
     * The activity lock is freed before the isActive check, so it is released even when the screen
     * has gone. On success, record, dubbing and custom tasks open their review screen when
     * answered and their work screen when not. Other stories open by what they contain: link,
     * pictures, audio or video.
     */
    private void onShowReady(BookItem item, eBVShowType type, boolean ok, SShow show) {
        AppContext.core.openLock.unlockActivity(this);
        if (!isActive()) {
            return;
        }
        if (ok) {
            if (item instanceof StoryView) {
                StoryView story = (StoryView) item;
                if (item instanceof RecordTask) {
                    RecordTask recordTask = (RecordTask) item;
                    if (recordTask.isAnswerValid() && recordTask.hasRecord()) {
                        openUserRecord(recordTask);
                    } else if (item.hasPictures()) {
                        BookDownloader.openBookShow(mContext, story, type, show, false, isHelpBook, isPreviewMode, eVoiceAssessType.ok, true);
                    } else {
                        showToast(h.c(R.string.message_tst_this_type_does_not_support_recording));
                    }
                } else if (item instanceof DubbingTask) {
                    DubbingTask dubbingTask = (DubbingTask) item;
                    if (dubbingTask.isAnswerValid()) {
                        TaskElement element = dubbingTask.getElement();
                        ExamTaskActivity.startReview(getActivityContext(), element.assignmentId, dubbingTask.getElement(),
                                AppContext.UserRole.profile.toSUser(), TaskViewQPActivity::onDubbingReviewResult, true);
                    } else {
                        VideoDubbingActivity.start(getActivityContext(), dubbingTask.asParameter());
                    }
                } else if (item.hasLinkUrl()) {
                    WebPlayerActivity.start(mContext, story);
                } else if (item.hasPictures()) {
                    BookDownloader.openBookShow(mContext, story, type, show, false, isHelpBook, isPreviewMode, eVoiceAssessType.ok, true);
                } else if (item.hasAudio()) {
                    AudioPlayingActivity.start(mContext, story, true);
                } else if (item.hasVideo()) {
                    playVideoOf(item);
                }
            } else if (item instanceof CustomTask) {
                CustomTask customTask = (CustomTask) item;
                if (customTask.isAnswerValid()) {
                    TaskElement element = customTask.getElement();
                    CustomeHomeworkReviewActivity.start(mContext, AppContext.UserRole.profile.toSUser(), customTask.getElement(),
                            element.assignmentId, true, TaskViewQPActivity::onCustomReviewResult, true, null, null);
                } else {
                    openCustomTask(customTask);
                }
            }
            if (taskAdapter != null) {
                taskAdapter.notifyDataChanged();
            }
        } else {
            ToastUtils.makeText((Context) this, (CharSequence) h.c(R.string.message_tst_book_open_fail_try_later), 0).show();
        }
    }

    private void openCustomTask(CustomTask task) {
        DoCustomTaskActivity.start(mContext, task, isPreviewMode, TaskViewQPActivity::onCustomTaskResult);
    }

    /**
     * Ignores count and offset and returns the whole current category each time. After filtering
     * it also sets the player button and the no-data view; before filtering it skips null items.
     */
    @Override
    public void onRequesterData(final int count, int offset, final ArrayReceiver<BookItem> receiver) {
        List<BookItem> ret = new ArrayList<>();
        if (hasLoaded) {
            if (taskGroups != null && taskGroups.size() > selectedCategory) {
                TaskCategory category = taskGroups.get(selectedCategory);
                ret.addAll(category.getItems());
                setPlayerVisible(category.hasContent() && category.getItems().size() > 0);
                setNoDataShown(category.getItems().size() == 0 ? true : false);
            } else {
                setPlayerVisible(false);
                setNoDataShown(true);
            }
        } else {
            for (int index = 0; index < bookView.getPage(selectedCategory).size(); index++) {
                BookItem item = bookView.getPage(selectedCategory).getItem(index);
                if (item != null) {
                    ret.add(item);
                }
            }
        }
        receiver.receiveArray(ret, null);
    }

    /**
     * Looks the views up again when they are not bound yet, so this can run before initNoDataView.
     */
    private void setNoDataShown(boolean dataIsEmpty) {
        if (noDataContainer == null || noDataView == null) {
            noDataView = (TextView) findViewById(R.id.bookview_nodata);
            noDataContainer = (AutoRelativeLayout) findViewById(R.id.no_data_view);
        }
        if (dataIsEmpty) {
            if (isPreviewMode) {
                noDataView.setText(h.c(R.string.description_myzynr));
            } else {
                setTextRes(noDataView, R.string.description_ndqmyzy);
            }
            ViewUtils.setBoldFont(this, new View[]{noDataView});
            noDataContainer.setVisibility(View.VISIBLE);
        } else {
            noDataContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True for the five custom content types whose lessons can carry background music.
     */
    public boolean isCustomContentType(eContentType contentType) {
        if (contentType == eContentType.CustomTask || contentType == eContentType.Solvent || contentType == eContentType.Agc
                || contentType == eContentType.AgcShow || contentType == eContentType.CustomAnswer) {
            return true;
        }
        return false;
    }

    // Delivers the music score audio URL of a custom content item, or null
    public void loadBgmUrl(BaseActivity activity, BookDownloader.DownloadRequest request, final ResultCallback<String> callack) {
        // Other content types get null at once, with no network request.
        if (!isCustomContentType(request.contentType)) {
            if (callack != null) {
                callack.onFinish(null);
            }
            return;
        }
        NetworkUtils.guard.check(activity, ok -> onLessonDownloadReady(callack, activity, request, ok));
    }

    /**
     * Offline, the caller gets null and a toast. Otherwise the lesson loads with a progress dialog
     * and a tracker whose limit is 30 * 1000 = 30000 ms.
     */
    private void onLessonDownloadReady(ResultCallback<String> callack, BaseActivity activity,
                                       BookDownloader.DownloadRequest request, boolean ok) {
        if (!ok) {
            callack.onFinish(null);
            ToastUtils.makeText((Context) getActivityContext(),
                    (CharSequence) h.c(com.quanevan.tyty.common.R.string.description_xyccqx), 0).show();
            return;
        }
        TimedTracker tracker = new TimedTracker(activity, "downloadStroy", 30 * 1000);
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        AppContext.lessonLoader.load(request.mediaId, request.contentType, tracker, loadingDialog.getProgress(),
                (ret, lesson) -> onLessonLoaded(loadingDialog, callack, ret, lesson));
    }

    /**
     * Moves to the main thread before dismissing the dialog and fetching the lesson's Agc data.
     */
    private static void onLessonLoaded(LoadingDialog loadingDialog, ResultCallback<String> callack, boolean ret, Lesson lesson) {
        AppContext.AppModules.mainHandler.post(() -> fetchLessonAudio(loadingDialog, lesson, callack));
    }

    private static void fetchLessonAudio(LoadingDialog loadingDialog, Lesson lesson, ResultCallback<String> callack) {
        loadingDialog.dismiss();
        ServiceApi.agcService.fetchAgc(lesson.getContentType(), lesson.getLessonId(), (r, e) -> onAgcLoaded(lesson, callack, r, e));
    }

    /**
     * Hands back the first Agc audio URL only when the lesson has audio, has at least one Agc
     * audio item, and the response's Agc type is music_score; every other case gets null.
     */
    private static void onAgcLoaded(Lesson lesson, ResultCallback<String> callack, AgcResponse r, Exception e) {
        if (lesson.hasAudio()) {
            if (lesson.getAgcAudioItems().size() > 0 && callack != null) {
                if (r != null && r.content.agcType == eAgcType.music_score) {
                    callack.onFinish(lesson.getAgcAudioItems().get(0).audioUrl);
                } else {
                    callack.onFinish(null);
                }
            } else if (callack != null) {
                callack.onFinish(null);
            }
        } else {
            if (callack != null) {
                callack.onFinish(null);
            }
        }
    }

    /**
     * When work background music is enabled, the music URL is resolved and camera permission
     * requested before creating the production with music. Otherwise creation starts directly
     * without music.
     */
    private void startAgc(BookItem item) {
        if (AppContext.appSettings.hasWorkBGM) {
            SShare share = new SShare();
            BVStoryPractiseTask task = (BVStoryPractiseTask) item;
            share.contentType = task.getContentType();
            share.mediaId = task.getContentId();
            loadBgmUrl(getActivityContext(), new BookDownloader.DownloadRequest(share), url -> requestCameraForAgc(item, url));
        } else {
            CreateAgcActivity.start(getActivityContext(), (BVStoryPractiseTask) item, null, true, null);
        }
    }

    private void requestCameraForAgc(BookItem item, String url) {
        NetworkUtils.guard.requestPermissions(getActivityContext(), new String[]{"android.permission.CAMERA"}, ok -> onCameraPermission(item, url, ok));
    }

    private void onCameraPermission(BookItem item, String url, boolean ok) {
        if (ok) {
            // The title is passed only when a music URL was found.
            CreateAgcActivity.startWithMusic(getActivityContext(), (BVStoryPractiseTask) item, null, url, url == null ? null : item.getTitle(), true, null);
        }
    }

    /**
     * Clamps the selection first, so the lookup stays within the current page after a model swap.
     */
    private BookItem currentTaskItem() {
        clampSelection();
        return currentLesson().getItem(selectedItem);
    }

    /**
     * Selects the row before reading it, because currentTaskItem reads selectedItem.
     */
    private void playTaskVideo(int index) {
        this.selectedItem = index;
        WorkcellTask task = (WorkcellTask) currentTaskItem();
        task.playVideo(this, ok -> onTaskVideoFinished(index, task, ok));
    }

    /**
     * A successful play by an institution user raises that row's count by one. For example,
     * serialIndex 1, row 2 and a stored count of 0 store 1 under "1|2" followed by the task type.
     */
    private void onTaskVideoFinished(int index, WorkcellTask task, boolean ok) {
        if (ok && AppContext.UserRole.isInstitution()) {
            int count = getProgressCount(index, task.getTaskType());
            PageGroup category = bookView.getPage(selectedCategory);
            progressMap.put(progressKey(index, task.getElement().task.taskType), new ProgressRecord(category.getItem(index).getLessonId(), serialIndex, count + 1));
            if (ok) {
                if (taskAdapter != null) {
                    taskAdapter.notifyDataChanged();
                }
            }
        }
    }

    private void playVideoOf(BookItem item) {
        item.playVideo(this, this::onVideoFinished);
    }

    private void onVideoFinished(boolean ok) {
        if (taskAdapter != null) {
            taskAdapter.notifyDataChanged();
        }
    }

    // Moves to the next task, continuing into the next category (or the first one)
    private void onActivityCallbackActivity(Activity act) {
        int nextItem = selectedItem + 1;
        int nextCategory = selectedCategory;
        int currentCount = bookView.getPage(nextCategory).size();
        int targetCategory = 0;
        if (nextItem >= currentCount) {
            nextCategory = selectedCategory + 1;
            nextItem = 0;
        }
        if (nextCategory < bookView.getPageCount()) {
            targetCategory = nextCategory;
        }
        selectedItem = nextItem;
        if (targetCategory != selectedCategory) {
            selectCategory(targetCategory);
        }
        final BookItem currentTask = currentTaskItem();
        if (!AppContext.core.openLock.tryLock(currentTask)) {
            return;
        }
        NetworkUtils.guard.check(getActivityContext(), ok -> onCheckedForStory(currentTask, ok));
    }

    /**
     * Offline frees the item lock and shows a toast; online downloads the story behind a progress
     * dialog.
     */
    private void onCheckedForStory(BookItem currentTask, boolean ok) {
        if (!ok) {
            AppContext.core.openLock.unlock(currentTask);
            ToastUtils.makeText((Context) getActivityContext(),
                    (CharSequence) h.c(com.quanevan.tyty.common.R.string.description_xyccqx), 0).show();
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(getActivityContext());
        loadingDialog.show();
        currentTask.downloadStroy(false, eLoadStoryType.noRecord, loadingDialog.getProgress(),
                (ok1, target) -> onStoryLoaded(loadingDialog, currentTask, ok1, target));
    }

    /**
     * Frees the lock before the isActive check. Picture stories are announced through
     * NEXT_TASK_OPENED with the item. Video stories are announced with null and then played here.
     */
    private void onStoryLoaded(LoadingDialog loadingDialog, BookItem currentTask, boolean ok, BookItem target) {
        loadingDialog.dismiss();
        AppContext.core.openLock.unlock(currentTask);
        if (!isActive()) return;
        if (ok) {
            if (target.hasPictures()) {
                AppContext.AppModules.notifier.post(EventTypes.NEXT_TASK_OPENED, currentTaskItem());
            } else if (target.hasVideo()) {
                AppContext.AppModules.notifier.post(EventTypes.NEXT_TASK_OPENED, null);
                playVideoOf(currentTask);
            }
        } else {
            ToastUtils.makeText((Context) this, (CharSequence) h.c(R.string.message_tst_open_production_fail_again), 0).show();
        }
    }

    protected void selectCategory(int category) {
        this.selectedCategory = category;
        if (categoryAdapter != null) {
            categoryAdapter.notifyChanged();
        }
    }

    /**
     * Workcell mode uses the serial header's player button; every mode shares one player
     * container.
     */
    private void initPlayerButton() {
        if (isWorkcellMode) {
            playerButton = (ImageView) findView(R.id.serial_player_view);
        } else {
            playerButton = (ImageView) findView(R.id.lesson_list_player);
        }
        playerContainer = (ViewGroup) findView(R.id.lesson_list_player_container);
        playerButton.setOnClickListener(this::onPlayerButtonClick);
    }

    /**
     * Before anything has played, the first press starts row 0. After that, presses toggle the
     * panel, but only for a category with content.
     */
    private void onPlayerButtonClick(View view) {
        if (playerShown) {
            PageGroup category = bookView.getPage(selectedCategory);
            if (category.hasContent()) {
                if (playerContainer.getVisibility() != View.VISIBLE) {
                    showPlayer(category, true);
                } else {
                    hidePlayer();
                }
            }
        } else {
            playVideoAt(0);
        }
    }

    /**
     * Builds the player only once, bound to the category passed on that first call; later calls
     * only show or hide the panel. Autoplay is off, so the player waits for playAt or playId.
     */
    private void showPlayer(PageGroup category, boolean show) {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayerController(getActivityContext(), playerButton, true, this::hidePlayer,
                    MusicPlayerPlaylistView.ESpeedPosition.BOTTOM);
            musicPlayer.attachTo(playerContainer);
            musicPlayer.setAutoPlay(false);
            if (audioPlayerController == null) {
                audioPlayerController = new AudioPlayerController(mContext, this::onPlayIndexChanged);
            }
            musicPlayer.setOnPlayFinished(index -> onPlayProgress(category, index));
            musicPlayer.setPlaylistOption(new PlaylistOption(true));
            musicPlayer.setController(audioPlayerController);
            musicPlayer.bindLifecycle(mContext);
            audioPlayerController.load(category);
        }
        playerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the list in step with playback by selecting and scrolling to the row that is now
     * playing.
     */
    private void onPlayIndexChanged(int index) {
        this.selectedItem = index;
        if (taskAdapter != null) {
            taskAdapter.notifyDataChanged();
            taskAdapter.scrollToPosition(index, true);
        }
    }

    /**
     * The player supplies the finished row. The task type comes from the selected item. For
     * institution users the count is pre-incremented, so a stored 0 becomes 1.
     */
    private void onPlayProgress(PageGroup category, int index) {
        WorkcellTask task = (WorkcellTask) currentTaskItem();
        int count = getProgressCount(index, task.getTaskType());
        if (AppContext.UserRole.isInstitution()) {
            progressMap.put(progressKey(index, task.getTaskType()), new ProgressRecord(category.getItem(index).getLessonId(), serialIndex, ++count));
        }
        taskAdapter.notifyDataChanged();
    }

    private void hidePlayer() {
        playerContainer.setVisibility(View.GONE);
    }

    private void setPlayerVisible(boolean visible) {
        playerButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        playerButton.setAlpha(visible ? 1f : 0f);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
    }

    /**
     * Rows with no entry count as 0.
     */
    private int getProgressCount(int index, eTaskType type) {
        return progressMap.get(progressKey(index, type)) == null ? 0 : progressMap.get(progressKey(index, type)).count;
    }

    // Progress key: serial day, item index and task type
    private String progressKey(int index, eTaskType type) {
        // No separator sits between the index and the type, so serialIndex 2 and row 0 give "2|0"
        // followed by the type's string form.
        return serialIndex + "|" + index + type;
    }

    /**
     * Does nothing without a helper and workcell. Otherwise it shows the assign menu and records
     * an assign action for the plan page or the workcell page, creating the tracker on first use.
     */
    private void openAssignMenu(final View view, final SWorkcell workcell, EShowViewType type) {
        WorkcellActionHelper helper = this.workcellHomework;
        if (helper != null && workcell != null) {
            helper.showAssignMenuAt(view, getActivityContext(), workcell, type);
            String pageType = workcell.workcellType == eWorkcellType.plan ? SoundEffectIds.PLAN_ASSIGN_PAGE : SoundEffectIds.WORKCELL_ASSIGN_PAGE;
            if (actionTracker == null) {
                actionTracker = ActionTracker.create(getActivityContext(), getActivityContext().getClass().getSimpleName());
            }
            actionTracker.track(pageType, SoundEffectIds.ASSIGN_ACTION);
        }
    }

    /**
     * Without a PreviewParam the screen just closes. With no selected members it shows a toast and
     * closes. Otherwise the workcells are sent to the groups while the loading view shows.
     */
    private void submitPreview() {
        if (previewParam == null) {
            finish();
            return;
        }
        if (previewParam.targetMap == null || previewParam.targetMap.isEmpty()) {
            ToastUtils.show(getActivityContext(), h.c(R.string.message_tst_select_member));
            finish();
            return;
        }
        showLoading();
        TaskPublishHelper.sendGroupWorkcells(getActivityContext(), previewParam, this::onPreviewSubmitted);
    }

    /**
     * A failed send leaves the screen open so the user can try again.
     */
    private void onPreviewSubmitted(boolean ok) {
        hideLoading();
        if (ok) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Empty static result handlers passed as callbacks; the results of those screens change
     * nothing here.
     */
    private static void onCustomTaskResult(int code, Intent data) {
    }

    private static void onDialogDismissed(DialogInterface dialog) {
    }

    private static void onCustomReviewResult(int code, Intent data) {
    }

    private static void onDubbingReviewResult(int code, Intent data) {
    }

    private static void onAllTasksResult(int code, Intent data) {
    }

    private static void onPracticeReviewResult(int code, Intent data) {
    }

    private static void onRecordResult(int code, Intent data) {
    }

    private static void onStoryPractiseReviewResult(int code, Intent data) {
    }
}
