/*
 * Shows one homework task's cover, title, time limit and submit and review counts, above a paged
 * list of student assignments that can be filtered by status. onCreate reads the task element and
 * the "fromUser" value from the launching intent and wraps the task for preview. It then wires the
 * header, the list, the bottom buttons, the cover tap and an embedded music player. The refresh
 * controller drives loadAssignments, whose callback stores the response in a shared field, binds
 * the header and fills the list. Once a mark-checked request succeeds, every later successful load
 * sets RESULT_OK with the updated element for the caller.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.audioplayer.helper.AudioPlayerHelper;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.task.BVLessonTask;
import com.quanevan.tyty.common.model.bookview.task.BVReadTask;
import com.quanevan.tyty.common.model.bookview.task.BVStoryPractiseTask;
import com.quanevan.tyty.common.model.bookview.task.BVTask;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.model.bookview.task.TaskWrapper;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.common.HeaderController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayer;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerOptions;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistView;
import com.quanevan.tyty.inst.ui.common.BaseHeaderView;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 单个任务
 */
public class CheckSingleTaskHomeworkActivity extends BaseActivity {

    /**
     * Task element from the launching intent; its workcellShareSettingId and task fields feed
     * every service call, and it is returned as the result once marked checked.
     */
    private TaskElement element;
    /**
     * Latest successful assignments response, replaced on each load; header binding,
     * updateSubmitButton and the overdue check all read its dates and element.
     */
    private AssignmentsResponse response;
    private String fromUser;
    private String shareSettingId;

    private eTaskType taskType;
    private TaskWrapper taskWrapper;
    private BVTask task;
    private List<TaskWrapper> taskList = new ArrayList<>();
    int index = 0;

    private TextView titleText, timeLimitText, taskTitleText, commitNumText, commentNumText, labelText;
    private RoundImageView coverImage;

    private Group noContentGroup;
    private Button aiPracticeButton, submitReviewButton, markCheckedButton;
    /**
     * Set true only after a successful mark-checked response; from then on each successful load
     * also sets the activity result.
     */
    private boolean markedChecked;


    /**
     * Puts the element through IntentExtras and the user under "fromUser", the same keys onCreate
     * reads back; the callback receives the result set in onAssignmentsLoaded.
     */
    public static void start(BaseActivity activity, TaskElement taskElement, String fromUser, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CheckSingleTaskHomeworkActivity.class);
        IntentExtras.put(intent, taskElement);
        intent.putExtra("fromUser", fromUser);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_single_task_homework);

        element = IntentExtras.get(getIntent(), TaskElement.class);
        fromUser = getIntent().getStringExtra("fromUser");
        // Every homework service call in this class uses this id, so the element extra must be
        // present when the activity starts.
        shareSettingId = element.workcellShareSettingId;
        h.a((ImageView) findView(R.id.base_root_img), R.drawable.ls_new_style_universe_bg);

        // Order matters: task and taskWrapper must exist before initTaskPlayer and setupCoverClick
        // read them, coverImage is looked up in initHeaderViews before setupCoverClick uses it,
        // and initViews creates refreshHelper before any button callback can refresh.
        initTaskData();
        setupBackButton();
        initHeaderViews();
        initViews();
        initBottomButtonBar();
        setupCoverClick();
        initTaskPlayer();
    }

    private void setupBackButton() {
        ((ColorFiltImageView) findViewById(R.id.lessonlist_back_btn)).setOnClickListener(view -> finish());
    }


    /**
     * Builds the task with TaskStatusStyles.create(element, true), forces preview mode and wraps
     * it; the lesson id is copied to the wrapper only when the task reports hasHot.
     */
    private void initTaskData() {
        taskType = element.task.taskType;
        taskWrapper = new TaskWrapper(
                element.task.taskType, element.task.taskType.getTypeName());
        task = TaskStatusStyles.create(element, true);
        task.mIsPreviewMode = true;
        taskWrapper.setTask(task);
        if (task.hasHot()) {
            taskWrapper.setLessonId(task.getLessonId());
        }
        taskList.add(taskWrapper);

    }

    private ImageView playerIcon;
    private ViewGroup playerContainer;
    /**
     * Becomes true only in playAtIndex; until then a tap on the player icon starts playback at
     * index 0 instead of toggling the panel.
     */
    private boolean isPlayerActive;

    private void initTaskPlayer() {
        playerIcon = (ImageView) findView(R.id.task_review_list_player);
        // Without content the icon keeps whatever visibility the layout gives it, but its click
        // listener is still attached below.
        if (taskWrapper.hasContent()) {
            playerIcon.setVisibility(View.VISIBLE);
            playerIcon.setAlpha(1.0f);
        }

        playerContainer = (ViewGroup) findView(R.id.lesson_list_player_container);

        playerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once playback has started, taps toggle the player panel, and only when the
                // wrapper has content.
                if(isPlayerActive){
                    if (taskWrapper.hasContent()) {
                        if (playerContainer.getVisibility() != View.VISIBLE) {
                            showMusicPlayer(taskWrapper, true);
                        } else {
                            hidePlayer();
                        }
                    }

                }else {
                    playAtIndex(0);
                }

            }
        });
    }


    private void setupCoverClick() {
        coverImage.setOnClickListener(v -> {
            if (!NetworkGuard.isAvailable())
                return;
            // Locked tasks are handled by TaskOpener and go no further.
            if (TaskOpener.handleLocked(getActivity(), task, CheckSingleTaskHomeworkActivity::onNoOpFlagTwo))
                return;
            // Read tasks do nothing when the cover is tapped.
            if (task instanceof BVReadTask) {
                return;
            }
            if (task instanceof BVLessonTask) {
                TaskOpener.open(getActivity(), task, null, false, true, CheckSingleTaskHomeworkActivity::onNoOpResultThree, null);
                return;
            }

            if (task instanceof BVStoryPractiseTask) {
                BVStoryPractiseTask storyPractiseTask = (BVStoryPractiseTask) task;
                TaskElement taskElement = storyPractiseTask.getElement();
                // Only a story practice with a valid answer and a non-empty content id opens the
                // review screen; any other story practice falls through to the generic handling
                // below.
                if (storyPractiseTask.isAnswerValid() && !TextUtils.isEmpty(taskElement.answer.contentId)) {
                    storyPractiseTask.getElement().isPractiseHomework = true;
                    CustomeHomeworkReviewActivity.start(getActivity(), AppContext.UserRole.profile.toSUser(),
                            storyPractiseTask.getElement(), taskElement.assignmentId, true,
                            CheckSingleTaskHomeworkActivity::onNoOpResultTwo, true, null, null);
                    return;
                }
            }
            // There is no return after this toggle, so listen tasks also reach the show-type
            // branch below in the same tap.
            if (task.getTaskType() == eTaskType.listen) {
                if (playerContainer.getVisibility() != View.VISIBLE) {
                    showMusicPlayer(taskWrapper, true);
                } else {
                    hidePlayer();
                }
            }
            // For the Listen show type, audio plays in the embedded player, video-only tasks open
            // through TaskOpener, and tasks with neither show a toast; every other show type opens
            // through TaskOpener.
            if (task.defaultShowType() == eBVShowType.Listen) {
                if (!task.hasAudio()) {
                    if (task.hasVideo()) {
                        TaskOpener.open(getActivity(), task, null, false, true, CheckSingleTaskHomeworkActivity::onNoOpResultAlt, CheckSingleTaskHomeworkActivity::onNoOpFlagAlt);
                    } else {
                        showToast(h.c(R.string.message_tst_the_type_does_not_support_grinding_ears));
                    }
                } else {
                    // A task without an id plays the first playlist entry; otherwise its lesson is
                    // looked up by id.
                    if (task.getID() == null) {
                        playAtIndex(0);
                    } else {
                        playLessonById(task.getID());
                    }
                }

            } else {
                TaskOpener.open(getActivity(), task, null, false, true, CheckSingleTaskHomeworkActivity::onNoOpResult, CheckSingleTaskHomeworkActivity::onNoOpFlag);
            }
        });
    }

    /**
     * Creates the player with its panel hidden when none exists yet, and plays only if the player
     * accepts the index.
     */
    private void playAtIndex(int index) {

        isPlayerActive = true;
        if (musicPlayer == null) {
            showMusicPlayer(taskWrapper, false);
        }
        if (musicPlayer.canPlayAt(index))
            musicPlayer.playAt(index);
    }

    /**
     * Unlike playAtIndex, this leaves isPlayerActive unchanged, so the icon keeps starting
     * playback at index 0.
     */
    private void playLessonById(String lessonId) {

        if (musicPlayer == null) {
            showMusicPlayer(taskWrapper, false);
        }
        if (musicPlayer.hasLesson(lessonId))
            musicPlayer.playLesson(lessonId);
    }


    private MusicPlayer musicPlayer;
    private AudioPlayerHelper audioHelper;

    /**
     * Builds the player only once; later calls change only the panel's visibility, showing it when
     * checkPreview is true and hiding it when false.
     */
    private void showMusicPlayer(PageGroup pageGroup, boolean checkPreview) {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer(getActivity(), playerIcon, true, CheckSingleTaskHomeworkActivity.this::hidePlayer, MusicPlayerPlaylistView.ESpeedPosition.BOTTOM);
            musicPlayer.attach(playerContainer);
            musicPlayer.setAutoPlay(false);
            if (audioHelper == null)
                audioHelper = new AudioPlayerHelper(activityContext, CheckSingleTaskHomeworkActivity::onNoOpIndex);
            // Every index change the player reports is counted against the pageGroup passed on the
            // first call.
            musicPlayer.setIndexListener(i -> recordLessonPlay(pageGroup, i));
            musicPlayer.setOptions(new MusicPlayerOptions(true));
            musicPlayer.setAudioHelper(audioHelper);
            musicPlayer.setPlaylist(activityContext);
            audioHelper.setPageGroup(pageGroup);
        }
        this.playerContainer.setVisibility(!checkPreview ? View.GONE : View.VISIBLE);
    }

    /**
     * Play records keyed by buildPlayKey; 20 is only the initial capacity.
     */
    private HashMap<String, TaskViewActivity.ProgressRecord> playCounts = new HashMap<>(20);

    /**
     * The count is read for every user but stored only for teachers. Example: the first play of
     * index 2 reads 0 and stores a record with count 1; the next play of the same key stores 2.
     */
    private void recordLessonPlay(PageGroup pageGroup, int index) {
        int count = getPlayCount(index, taskWrapper.getTaskType());
        if (AppContext.UserRole.isTeacher()) {
            playCounts.put(buildPlayKey(index, taskWrapper.getTaskType()),
                    new TaskViewActivity.ProgressRecord(pageGroup.getPageAt(index).getLessonId(), currentPage, ++count));
        }
    }

    private void hidePlayer() {
        playerContainer.setVisibility(View.GONE);
    }

    private int getPlayCount(int lessonIndex, eTaskType taskType) {
        // Missing keys count as 0; a stored record supplies its doneCount.
        return playCounts.get(buildPlayKey(lessonIndex, taskType)) == null ? 0 : playCounts.get(buildPlayKey(lessonIndex, taskType)).doneCount;
    }

    private String buildPlayKey(int lessonIndex, eTaskType taskType) {
        // Joins the page, a bar, the index and the type's string form with no separator between
        // the last two; for page 1, index 2 and type T this gives "1|2" followed by T.
        return currentPage + "|" + lessonIndex + taskType;
    }

    private void initViews() {
        initHeader();
        initListAndRefresh();
        initNoContentView();
    }

    private void initBottomButtonBar() {
        // The bottom bar is shown when the feature flag is on or when
        // AppContext.UserRole.isFromUser accepts fromUser.
        boolean hasFooter = AppConfig.isFeatureEnabled() || AppContext.UserRole.isFromUser(fromUser);
        View bottomBar = findView(R.id.ll_bottom);
        bottomBar.setVisibility(hasFooter ? View.VISIBLE : View.GONE);

        Button followReadingButton = (Button) findView(R.id.btn_today);
        submitReviewButton = (Button) findView(R.id.btn_yjdc);
        markCheckedButton = (Button) findView(R.id.btn_yjjc);
        aiPracticeButton = (Button) findView(R.id.btn_aidp);

        // The AI and follow-reading buttons stay hidden, and setButtonsVisible later keeps the AI
        // button hidden as well.
        aiPracticeButton.setVisibility(View.GONE);
        followReadingButton.setVisibility(View.GONE);
        submitReviewButton.setOnClickListener(v -> onSubmitReviewClick(v));
        markCheckedButton.setOnClickListener(v -> onMarkCheckedClick(v));

    }

    /**
     * Sends markChecked for this share setting; on success the button switches to its marking
     * state.
     */
    private void onSubmitReviewClick(View view) {
        showLoading();
        ServiceApi.homeworkService.markChecked(shareSettingId, (result, e) -> onReviewSubmitted(result, e));
    }

    private void onReviewSubmitted(ServiceResponse result, Exception e) {
        hideLoading();
        // The given label is passed to ResponseChecker.check, and nothing changes unless the check
        // passes.
        if (ResponseChecker.check(result, e, h.c(R.string.button_yjdc))) {
            updateSubmitButton(true);
            AppContext.AppModules.workcell.notifyChanged(119);
        }
    }

    /**
     * A daysFromToday value of -7 or lower for the end date stops here with a toast; -8 is
     * refused, while -6 goes on to the request.
     */
    private void onMarkCheckedClick(View view) {
        // 完成时间是否过期
        if (DateUtils.helper.daysFromToday(response.endDate) <= -7) {
            // 老师7天默批提醒
            showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            this.getActivity().hideLoading();
            return;
        }
        showLoading();
        ServiceApi.homeworkService.submitReview(shareSettingId, (result, e) -> onMarkCheckedResult(result, e));
    }

    /**
     * On success it sets markedChecked and then refreshes, so the reload that follows is the one
     * that reports the result to the caller.
     */
    private void onMarkCheckedResult(ServiceResponse result, Exception e) {
        hideLoading();
        if (ResponseChecker.check(result, e, h.c(R.string.button_yjjc))) {
            showToast(h.c(R.string.message_new_job_has_been_check));
            markedChecked = true;
            refreshHelper.refresh();
            AppContext.AppModules.workcell.notifyChanged(119);
        }
    }

    private CheckSingleHomeworkAdapter adapter;
    private List<SAssignment> assignmentList;
    private int currentPage = 1;
    private HeaderController refreshHelper;

    /**
     * Refresh and load-more both call loadAssignments with the controller's page and pageSize;
     * bindAssignments decides whether to replace or append.
     */
    private void initListAndRefresh() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_homework);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findView(R.id.srl_homework);

        assignmentList = new ArrayList<>();
        // The adapter's callback refreshes the whole list, for example after a child screen
        // returns.
        adapter = new CheckSingleHomeworkAdapter(assignmentList, this::reloadList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LSDividerItemDecoration(Configuration.ORIENTATION_PORTRAIT,
                (int)getResources().getDimension(R.dimen.list_cell_divider_height), Color.TRANSPARENT));
        recyclerView.setAdapter(adapter);

        refreshHelper = new HeaderController(refreshLayout, new HeaderController.HeaderControllerListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadAssignments(refreshHelper.page, refreshHelper.pageSize);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadAssignments(refreshHelper.page, refreshHelper.pageSize);
            }
        });
    }

    private void reloadList(int code, Intent data) {
        //刷新列表
        refreshHelper.refresh();
    }

    private BaseHeaderView headerView;
    private boolean headerBound = false;

    /**
     * Four header columns are given weights 2, 1, 2 and 1; only the second is clickable, and it
     * opens the filter menu with the arrow rotated.
     */
    private void initHeader() {
        headerView = (BaseHeaderView) findView(R.id.header_ablist);
        setHeaderTitle(h.c(R.string.title_x_yuan), 2);
        setHeaderAction(h.c(R.string.description_z_tai), 1, v -> {
            ListHeaderArrow.rotateHeaderArrow(true, v);
            showFilterMenu(v);
        });
        setHeaderTitle(h.c(R.string.description_tjsj), 2);
        setHeaderTitle(h.c(R.string.description_c_zuo_cao), 1);
    }

    /**
     * After the end date the button always shows button_yjdc and is disabled; before it, marking
     * selects button_jrydc and turns the enabled flag of the style off.
     */
    public void updateSubmitButton(boolean marking) {
        if (DateUtils.helper.isPast(response.endDate)) {
            submitReviewButton.setText(h.c(R.string.button_yjdc));
            ViewUtils.setEnabled(submitReviewButton, false);
        } else {
            submitReviewButton.setText(h.c(!marking ? R.string.button_yjdc : R.string.button_jrydc));
            ViewUtils.setButtonStyle(submitReviewButton, R.drawable.ls_bottom_button_bg, R.color.white, !marking);
        }
    }

    private String filterKey = "all";
    private int filterIndex = 0;

    /**
     * The current filterKey and the task's start date go with every page request.
     */
    private void loadAssignments(int page, final int pageSize) {
        ServiceApi.homeworkService.listAssignments(shareSettingId, filterKey, element.task.startDate, page, pageSize,
                (response, e) -> onAssignmentsLoaded(pageSize, response, e));
    }

    /**
     * A failed load closes the activity instead of showing a partial screen.
     */
    private void onAssignmentsLoaded(int pageSize, AssignmentsResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.button_rwxq))) {
            this.response = response;
            bindHeaderInfo();
            bindAssignments(pageSize);

            if (markedChecked) {
                Intent intent = new Intent();
                // The element takes the counts from the fresh response before it is handed back as
                // the result.
                element.updataCheckData(this.response.element);
                IntentExtras.put(intent, element);
                setResult(RESULT_OK, intent);
            }

        } else {
            this.getActivity().finish();
        }
    }

    private void bindAssignments(final int pageSize) {
        // A refresh clears the list first, while load-more appends; an empty or null batch tells
        // the controller that loading is finished.
        if (!refreshHelper.loadingMore) {
            assignmentList.clear();
        }
        if (response.assignments != null) {
            assignmentList.addAll(response.assignments);
        }
        refreshHelper.finishLoading(true, (response.assignments == null || response.assignments.size() <= 0), pageSize);
        adapter.setNewData(assignmentList);
        updateEmptyView();
    }

    private void bindHeaderInfo() {
        // Title, cover, time limit, task title and label are bound only on the first load; counts
        // and the submit button are refreshed on every load.
        if (!headerBound) {
            headerBound = true;
            titleText.setText(response.element.title);

            if (TextUtils.isEmpty(response.element.task.snapShotUrl)) {
                // Without a snapshot URL the default image for the task type is used; otherwise
                // the URL loads, with the third flag set when the task is not downloaded.
                AppContext.imageLoader.loadDefault(null, coverImage, false, eTaskType.getDefaultImageId(element.task.taskType), null);
            } else {
                AppContext.imageLoader.loadUrl(response.element.task.snapShotUrl, coverImage, !task.isDownloaded());
            }

            // A result of 0 hides the time limit text but keeps its space; any other value, -1
            // included, is shown formatted.
            int days = daysBetween(response.startDate, response.endDate);
            if (days == 0) {
                timeLimitText.setVisibility(View.INVISIBLE);
            } else {
                timeLimitText.setVisibility(View.VISIBLE);
                timeLimitText.setText(String.format(h.c(R.string.description_tnwc_enq_s), days));
            }
            taskTitleText.setText(response.element.task.title);
            labelText.setText(response.element.task.taskType.getTypeName());
        }
        commitNumText.setText(h.c(R.string.button_submit) + ":\t\t" + response.element.answerNum + "/" + response.element.answerTotal);
        // Tasks that only need checking show checked counts, others show comment counts, each as
        // the label, two tabs, then done/total.
        if (response.element.onlyCheck()) {
            commentNumText.setText(h.c(R.string.button_j_cha) + ":\t\t" + response.element.checkNum + "/" + response.element.checkTotal);
        } else {
            commentNumText.setText(h.c(R.string.button_d_ping) + ":\t\t" + response.element.commentNum + "/" + response.element.commentTotal);
        }
        // Marking is true only for a non-empty urge date that has not yet passed.
        boolean marking = response.element.urgeWorkcellDate != null && !TextUtils.isEmpty(response.element.urgeWorkcellDate)
                && !DateUtils.helper.isPast(response.element.urgeWorkcellDate);
        updateSubmitButton(marking);
    }


    /**
     * Returns -1 for an empty end date and 0 when now lies outside the range; otherwise it returns
     * the helper's day difference to the end plus one, so a difference of 2 gives 3.
     */
    public int daysBetween(String beginDate, String endDate) {
        if (TextUtils.isEmpty(endDate)) return -1;
        boolean inRange = DateUtils.helper.isNowBetween(beginDate, endDate);
        return inRange ? (DateUtils.helper.daysBetween(DateUtils.helper.now(), endDate) + 1) : 0;
    }

    /**
     * An empty list shows the no-content group and hides both action buttons.
     */
    private void updateEmptyView() {
        if (assignmentList != null && assignmentList.size() > 0) {
            noContentGroup.setVisibility(View.GONE);
            setButtonsVisible(true);
        } else {
            noContentGroup.setVisibility(View.VISIBLE);
            setButtonsVisible(false);
        }
    }

    private void setButtonsVisible(boolean visible) {
        submitReviewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        markCheckedButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        aiPracticeButton.setVisibility(View.GONE);
    }

    private void initHeaderViews() {
        titleText = (TextView) findView(R.id.tv_homework_title);
        coverImage = (RoundImageView) findView(R.id.iv_homework_cover);
        timeLimitText = (TextView) findView(R.id.tv_homework_time_limit);
        taskTitleText = (TextView) findView(R.id.tv_task_title);
        commitNumText = (TextView) findView(R.id.tv_commit_num);
        commentNumText = (TextView) findView(R.id.tv_comment_num);
        labelText = (TextView) findView(R.id.tv_homework_label);
    }


    private TextView noContentText;
    private ImageView noContentImage;

    private void initNoContentView() {
        noContentGroup = (Group) findView(R.id.group_no_content);
        noContentImage = (ImageView) findView(R.id.img_no_content);
        noContentText = (TextView) findView(R.id.tv_no_content);

        noContentImage.setImageDrawable(h.b(R.drawable.ls_default_homework_icon));
        noContentText.setText(h.c(R.string.description_dqbjzwxy));
    }

    /**
     * Keys and labels are parallel arrays; the key at the chosen index becomes filterKey for the
     * next request.
     */
    private final String[] statusKeys = new String[]{"all", "no_start", "done", "redo", "no_comment", "comment"};
    private final String[] statusLabels = new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_wtj), h.c(R.string.description_djc),
            h.c(R.string.description_dcz), h.c(R.string.description_ddp), h.c(R.string.description_ydp)};
    private final String[] checkKeys = new String[]{"all", "no_start", "done", "check"};
    private final String[] checkLabels = new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_wtj), h.c(R.string.description_djc),
            h.c(R.string.description_yjc)};

    private void showFilterMenu(View view) {
        String[] keys, labels;
        // Listen, read and lecture tasks use the four check filters; every other type, and a null
        // type, uses the six status filters.
        if (taskType != null) {
            if (taskType == eTaskType.listen || taskType == eTaskType.read || taskType == eTaskType.lecture) {
                keys = checkKeys;
                labels = checkLabels;
            } else {
                keys = statusKeys;
                labels = statusLabels;
            }
        } else {
            keys = statusKeys;
            labels = statusLabels;
        }

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < labels.length; i++) {
            // A copy of the loop variable that the click lambda can capture.
            int index = i;
            builder.addItem(labels[i], v -> {
                ListHeaderArrow.rotateHeaderArrow(false, v);
                filterKey = keys[index];
                filterIndex = index;
                // Refreshing with the new key reloads the list from the first page through
                // loadAssignments.
                refreshHelper.refresh();
            });
        }
        builder.setOnDismissListener(() -> onFilterDismiss(view));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setMaxHeight(180);
        builder.show(getActivity(), view);
        // Highlights the filter currently in use, which is 0 ("all") until one is picked.
        builder.setSelectedIndex(filterIndex);
    }

    private static void onFilterDismiss(View view) {
        ListHeaderArrow.rotateHeaderArrow(false, view);
    }

    public void setHeaderTitle(String title, float weight) {
        headerView.setTitle(title, weight, 0, 0);
    }

    public void setHeaderAction(String action, float weight, View.OnClickListener listener) {
        headerView.setAction(action, weight, 0, 0, listener);
    }

    /**
     * Empty callbacks like this one fill listener parameters that TaskOpener, the review screen
     * and the audio helper expect; their results are ignored here.
     */
    private static void onNoOpResult(int code, Intent data) {
    }

    private static void onNoOpResultAlt(int code, Intent data) {
    }

    private static void onNoOpResultTwo(int code, Intent data) {
    }

    private static void onNoOpResultThree(int code, Intent data) {
    }

    private static void onNoOpFlag(boolean flag) {
    }

    private static void onNoOpIndex(int index) {
    }

    private static void onNoOpFlagAlt(boolean flag) {
    }

    private static void onNoOpFlagTwo(boolean flag) {
    }
}
