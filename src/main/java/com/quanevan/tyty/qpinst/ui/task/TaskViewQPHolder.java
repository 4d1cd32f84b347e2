/*
 * Holds and fills the views of one task cell. The constructor inflates one of two layouts chosen
 * by view type, looks up every view once, and applies a language-dependent text size and fixed
 * drawables. bind() fills what each item shows: lock, title, video marker, essential-course badge
 * and cover. bindTask() fills task-only state: days left, done/review/redo markers, and either
 * done/left cycle counts or punch-card scores. Which optional views exist depends on the view type
 * given at construction, so the bind paths must match the layout that was inflated.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.drawable.DurationBackgroundDrawable;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eBookViewType;
import com.quanevan.tyty.common.model.bookview.task.TaskBookItem;
import com.quanevan.tyty.common.model.bookview.task.WorkcellTaskItem;
import com.quanevan.tyty.common.model.im.RedoHelper;
import com.quanevan.tyty.common.provider.table.TaskStoryRow;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class TaskViewQPHolder extends ViewHolderBase {

    public View taskContainer;
    public TextView indexView;
    public TextView titleView;
    private ImageView coverView;
    public ColorFiltImageView videoView;
    public TextView durationView;
    public ImageView finishImage;
    public TextView needRedoView;
    public TextView reviewView;
    public TextView redoRedDot;
    public TextView redDot;
    public AutoLinearLayout punchCardContainer;
    public Button punchInstructionButton;
    public Button punchPracticeButton;
    public Button punchShareButton;
    public TextView punchCardFlag;

    public View cyclerContainer;
    public TextView finishRedDot;

    public View controllerContainer;
    public Button checkButton;
    public Button doTaskButton;

    public View finishFlag;
    public View lockView;
    public View essentialCourseView;
    public TextView doneTimesView;
    public TextView leftTimesView;
    public TextView bestScoreView;
    public TextView targetScoreView;
    public TextView studyCountView;
    public View studyContainer;

    /**
     * View type 1 selects the aichat layout; any other value selects the port layout.
     */
    private static int layoutForType(int viewType) {
        if (viewType == 1) {
            return R.layout.cell_task_aichat;
        } else {
            return R.layout.cell_task_port;
        }
    }

    public TaskViewQPHolder(ViewGroup parent, int viewType) {
        super(layoutForType(viewType), parent, viewType);

        taskContainer = findView(R.id.task_container);
        indexView = (TextView) findView(R.id.task_index_tv);
        coverView = findView(R.id.task_cover_view);
        titleView = findView(R.id.task_title_view);
        durationView = (TextView) findView(R.id.task_task_duration_tv);
        videoView = (ColorFiltImageView) findView(R.id.task_task_vedio);
        redDot = (TextView) findView(R.id.task_reddot);
        punchCardContainer = (AutoLinearLayout) findView(R.id.task_punch_card_container);
        punchInstructionButton = (Button) findView(R.id.punch_card_instruction_btn);
        punchPracticeButton = (Button) findView(R.id.punch_card_practise_btn);
        punchShareButton = (Button) findView(R.id.punch_card_share_btn);
        punchCardFlag = (TextView) findView(R.id.tv_punch_card_flag);

        cyclerContainer = findView(R.id.task_task_cycler_container);
        finishRedDot = (TextView) findView(R.id.task_finish_red_dot);
        finishImage = findView(R.id.task_done_finish);
        needRedoView = (TextView) findView(R.id.task_need_redo_tv);
        reviewView = findView(R.id.task_task_review_view);
        redoRedDot = (TextView) findView(R.id.task_reddot_redo);
        controllerContainer = findView(R.id.task_controller_container);
        // Starts hidden; nothing in this holder shows it again.
        controllerContainer.setVisibility(View.GONE);
        doTaskButton = findView(R.id.do_task_btn);
        checkButton = findView(R.id.task_check_btn);

        finishFlag = findView(R.id.task_done_finish_flag);

        lockView = findView(R.id.lock_view_container);

        essentialCourseView = findView(R.id.cfb_essential_course_view);

        // Every cell has the study container, which the list taps. Score and study-count views
        // are looked up only for type 1, and done/left-times views only for the other layout.
        // Fields for the layout not inflated stay null.
        studyContainer = findView(R.id.task_study_container);
        if (viewType == 1) {
            bestScoreView = (TextView) findView(R.id.task_best_score);
            targetScoreView = (TextView) findView(R.id.task_target_score);
            studyCountView = (TextView) findView(R.id.task_study_count);
        } else {
            doneTimesView = (TextView) findView(R.id.task_task_done_times_view);
            leftTimesView = (TextView) findView(R.id.task_task_left_times_view);
        }

        eLan lan = AppContext.settings.language;
        // Chinese uses the normal content font size and every other language uses the mini button
        // size, set in pixels from the dimension resource.
        int nDescSize = lan == eLan.ch ? R.dimen.text_content_normal_font : R.dimen.text_button_name_mini_font;
        reviewView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(reviewView.getContext(), nDescSize));

        h.a(finishImage, R.drawable.ls_icon_yet_accomplish);
        durationView.setBackground(DurationBackgroundDrawable.create());
    }

    public void bind(int index, BookItem item, boolean isFirst) {
        // INVISIBLE rather than GONE keeps the lock's space in the layout when unlocked.
        lockView.setVisibility(item.isLocked() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(item.getTitle());
        // The video marker shows only when the item has video and its default show type is not
        // Exam.
        videoView.setVisibility((item.defaultShowType() != eBVShowType.Exam && item.hasVideo()) ? View.VISIBLE : View.GONE);

        setEssentialLock(item.isRelatedLock());
        essentialCourseView.setVisibility(!item.hasRelated() ? View.GONE : View.VISIBLE);

        // Every item passed here must be a TaskBookItem, or this cast throws.
        TaskBookItem taskBookItem = (TaskBookItem) item;
        // A word task with no cover URL gets the built-in word cover; any other item loads its
        // URL, and the last argument is true when the item is not downloaded.
        if (!TextUtils.isEmpty(taskBookItem.getCoverUrl()) || taskBookItem.getTaskType() != eTaskType.word) {
            AppContext.imageLoader.displayImage(taskBookItem.getCoverUrl(), coverView, !isDownloaded(item));
        } else {
            AppContext.imageLoader.loadImage(null, coverView, false, R.drawable.ls_word_cover, null);
        }
    }

    /**
     * Hook returning the item's downloaded flag; bind uses it for the cover-loading argument.
     */
    public Boolean isDownloaded(BookItem item) {
        return item.isDownloaded();
    }


    public void setEssentialLock(boolean isLock) {
        essentialCourseView.setBackground(h.b(isLock ? R.drawable.btn_essential_lesson_right_lock : R.drawable.btn_essential_lesson_right_open));
    }


    /**
     * Only the task view type is filled here; for other types only the duration label is hidden.
     * count is the caller's done count, used only for students, and canTask together with done
     * state decides the duration label's final visibility.
     */
    public void bindTask(BookItem item, eBookViewType viewType, int count, boolean todayTaskDone, boolean canTask) {
        int nDefaultSize = 0;
        int nCount = 0;
        if (viewType == eBookViewType.task) {

            TaskBookItem taskBookItem = (TaskBookItem) item;

            //设置右下角的文字标识
            if (taskBookItem.getTaskDaysLeft() < 0) {
                durationView.setVisibility(View.INVISIBLE);
                finishRedDot.setVisibility(View.GONE);
            } else {
                finishRedDot.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.VISIBLE);

                durationView.setText(String.format(h.c(R.string.description_tnwc_enq_s), taskBookItem.getTaskDaysLeft()));
            }


            //任务是否需要重做
            boolean isRedo = false;

            //任务是否完成
            if (item.isDone()) {
                // Redo counts only when the item is done and its element's redo status is exactly
                // redo; a null status means no redo.
                if (taskBookItem.getElement().redoStatus != null) {
                    if (taskBookItem.getElement().redoStatus == eRedoStatus.redo) {
                        isRedo = true;
                    }
                }
                // The label follows a fixed priority: redo first, then reviewed, then checked.
                // Only the reviewed case asks RedoHelper whether to show the red dot.
                if (taskBookItem.getElement().hasReview() || taskBookItem.getElement().isCheck() || isRedo) {
                    reviewView.setVisibility(View.VISIBLE);

                    if (isRedo) {
                        redoRedDot.setVisibility(View.VISIBLE);
                        h.a(reviewView, R.string.description_dcz);
                    } else {
                        if (taskBookItem.getElement().hasReview()) {
                            h.a(reviewView, R.string.description_ydp);
                            RedoHelper.showRedoDot(redoRedDot, taskBookItem.getElement());
                        } else if (taskBookItem.getElement().isCheck()) {
                            h.a(reviewView, R.string.description_yjc);
                            redoRedDot.setVisibility(View.GONE);
                        } else {
                            redoRedDot.setVisibility(View.GONE);
                        }
                    }
                } else {
                    reviewView.setVisibility(View.GONE);
                    redoRedDot.setVisibility(View.GONE);
                }

                // A done task waiting for redo hides the finished mark.
                finishImage.setVisibility(isRedo ? View.GONE : View.VISIBLE);
            } else {
                finishImage.setVisibility(View.GONE);
                reviewView.setVisibility(View.GONE);
                redoRedDot.setVisibility(View.GONE);
            }

            // The cycle counts show only for listen, read and chatProduction tasks that are not
            // done.
            if ((taskBookItem.getTaskType() == eTaskType.listen || taskBookItem.getTaskType() == eTaskType.read || taskBookItem.getTaskType() == eTaskType.chatProduction)
                    && !item.isDone()) {
                cyclerContainer.setVisibility(View.VISIBLE);

                nCount = taskBookItem.getElement().task.cycle;

                if (AppContext.UserRole.isStudent()) {
                    // A student's done count is capped at the cycle size: count 5 with cycle 3
                    // gives 3. Reaching the cap sets the finished image from todayTaskDone,
                    // overriding the state set above.
                    nDefaultSize = Math.min(count, taskBookItem.getElement().task.cycle);

                    if (nDefaultSize == taskBookItem.getElement().task.cycle) {
                        finishImage.setVisibility(todayTaskDone ? View.GONE : View.VISIBLE);
                    }
                } else {
                    // For other roles the done count comes from the locally stored story row, and
                    // stays 0 if no row exists.
                    if (TaskStoryRow.exist(taskBookItem.getID())) {
                        nDefaultSize = TaskStoryRow.getDoneTiems(taskBookItem.getID());
                    }
                }
                // chatProduction uses the punch-card scores instead of the done/left texts, whose
                // views are looked up only for the non-type-1 layout.
                if (taskBookItem.getTaskType() == eTaskType.chatProduction) {
                    bindPunchCard(taskBookItem);
                } else {
                    showDoneTimes(doneTimesView, nDefaultSize);

                    showLeftTimes(leftTimesView, nCount, nDefaultSize);
                }
            } else if (taskBookItem.getTaskType() != eTaskType.chatProduction) {
                cyclerContainer.setVisibility(View.GONE);
            } else {
                bindPunchCard(taskBookItem);
            }

            // This overrides the days-left visibility set at the top: a done task, or one that
            // can't be taken, always hides the label and dot.
            durationView.setVisibility(item.isDone()||!canTask?View.INVISIBLE:View.VISIBLE);
            finishRedDot.setVisibility(item.isDone()||!canTask?View.INVISIBLE:View.VISIBLE);
            //接龙不显示次数循环次数
            if (taskBookItem.getElement().isSerial()){
                cyclerContainer.setVisibility(View.GONE);
            }

        } else {
            durationView.setVisibility(View.GONE);
        }
    }

    /**
     * Produces "label:N" plus a unit that is non-empty only for the Chinese setting, with N passed
     * to SpanHelper for green highlighting.
     */
    private void showDoneTimes(TextView textView, int doneTimes) {
        String unit = AppContext.settings.isCh() ? h.c(R.string.description_ci) : "";
        String doneTimesStr = String.format("%d%s", doneTimes, unit);
        String ywc = h.c(R.string.description_ywc);
        String content = String.format("%s:%s", ywc, doneTimesStr);

        textView.setText(SpanHelper.highlight(content, String.valueOf(doneTimes),
                h.a(R.color.ls_new_color_green)));
    }

    /**
     * Remaining = total − done; for example, total 3 and done 1 show 2, which is highlighted. The
     * result is negative if done exceeds total.
     */
    private void showLeftTimes(TextView textView, int totalCount, int doneCount) {
        String unit = AppContext.settings.isCh() ? h.c(R.string.description_ci) : "";
        String left = String.format("%d%s", totalCount - doneCount, unit);
        left = String.format("%s:%s", h.c(R.string.description_left_times), left);

        String numberStr = String.valueOf(totalCount - doneCount);
        textView.setText(SpanHelper.highlight(left, numberStr,
                h.a(R.color.ls_new_color_green)));
    }

    /**
     * Only workcell task items are filled. A task without extend configs hides the whole cycle
     * area, and otherwise the best score, target score and study progress are shown.
     */
    private void bindPunchCard(TaskBookItem taskBookItem) {

        if (taskBookItem instanceof WorkcellTaskItem) {
            WorkcellTaskItem workcellTaskItem = (WorkcellTaskItem) taskBookItem;
            SElmTask task = taskBookItem.getElement().task;
            if (task.workcellTaskExtendConfigs==null||task.workcellTaskExtendConfigs.isEmpty()) {
                cyclerContainer.setVisibility(View.GONE);
            } else {
                int bestScoreValue = workcellTaskItem.getBestScore();
                // A negative best score means none yet, so a placeholder string replaces the
                // number.
                String  bestScore = bestScoreValue<0?h.c(R.string.description_live_default):String.valueOf(bestScoreValue);
                String targetScore = String.valueOf(workcellTaskItem.getTargetScore());
                bestScoreView.setText(bestScore);
                targetScoreView.setText(targetScore);

                int totalCount = workcellTaskItem.getTotalCount();
                // Progress reads "current/total", for example 2/5; a total of zero or less hides
                // the study area.
                if (totalCount>0){
                    studyContainer.setVisibility(View.VISIBLE);
                    int  currentStep = workcellTaskItem.getCurrentStep();
                    String str = String.format("%s/%s",currentStep,totalCount);
                    studyCountView.setText(str);
                }else{
                    studyContainer.setVisibility(View.GONE);
                }

            }
        }
    }
}
