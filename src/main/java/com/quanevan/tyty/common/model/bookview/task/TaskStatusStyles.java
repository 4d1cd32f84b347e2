package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.task.TaskElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The task screens' rules on tasks: which task row a task type makes, the status filters of the
 * task tabs, and the colours and marks of a task's status and label.
 */
public class TaskStatusStyles {

    /** The landscape task row for the element's task type. */
    public static BVTask create(TaskElement element, boolean previewMode) {
        eTaskType type = element == null || element.task == null ? null : element.task.taskType;
        if (type == null) return new BVUnsupportedTask(element, previewMode);
        switch (type) {
            case read:
                return new BVReadTask(element, previewMode);
            case record:
                return new BVRecordTask(element, previewMode);
            case custom:
                return new BVCustomTask(element, previewMode);
            case dubbing:
            case practice:
            case chatProduction:
                return new BVStoryPractiseTask(element, previewMode);
            case exam:
            case word:
            case spell:
                return new BVExamTask(element, previewMode);
            case examinationPaper:
                return new BVExamPaperTask(element, previewMode);
            case listen:
            case video:
            case lecture:
                return new BVLessonTask(element, previewMode);
            default:
                return new BVUnsupportedTask(element, previewMode);
        }
    }

    /** The portrait task row for the element's task type. */
    public static TaskBookItem createPortrait(TaskElement element, boolean previewMode) {
        eTaskType type = element == null || element.task == null ? null : element.task.taskType;
        if (type == null) return new WorkcellTaskItem(element, previewMode);
        switch (type) {
            case read:
                return new GiveStarTask(element, previewMode);
            case record:
                return new RecordTask(element, previewMode);
            case dubbing:
                return new DubbingTask(element, previewMode);
            case custom:
                return new CustomTask(element, previewMode);
            case practice:
                return new ReadingTask(element, previewMode);
            case exam:
            case word:
            case spell:
                return new WordTask(element, previewMode);
            case examinationPaper:
                return new ExamPaperTask(element, previewMode);
            case chatProduction:
                return new AiScenarioTask(element, previewMode);
            default:
                return new WorkcellTaskItem(element, previewMode);
        }
    }

    /** The element is in the given status: "no_start", "done", "redo" or "review". */
    private static boolean matches(String status, TaskElement element) {
        switch (status) {
            case "no_start":
                return element.taskStatus == eTaskStatus.no_start || element.taskStatus == null;
            case "done":
                return element.isDone();
            case "redo":
                return element.isRedo();
            case "review":
                return element.hasReview();
            default:
                return true;
        }
    }

    /** The categories cut down to the tasks in the given status; categories left empty go. */
    public static List<TaskCategory> filter(String status, List<TaskCategory> categories) {
        List<TaskCategory> result = new ArrayList<>();
        if (categories == null) return result;
        for (TaskCategory category : categories) {
            List<BookItem> items = new ArrayList<>();
            for (BookItem item : category.getItems()) {
                if (item instanceof BVTask && matches(status, ((BVTask) item).getElement())) items.add(item);
            }
            if (!items.isEmpty()) result.add(new TaskCategory(category.getTaskType(), items));
        }
        return result;
    }

    /** The portrait tabs for a status filter (see filter). */
    public static List<TaskCategory> getTabData(String status, List<TaskCategory> categories) {
        return filter(status, categories);
    }

    private static boolean ongoing(String workcellStatus) {
        return eWorkcellStatus.ongoing.name().equals(workcellStatus);
    }

    /** The text colour of a workcell status: the green of work going on, grey otherwise. */
    public static int getStatusColor(String workcellStatus) {
        return solid.ren.skinlibrary.b.h.a(ongoing(workcellStatus) ? R.color.ls_qipei_grass_green_color : R.color.ls_color_gray);
    }

    public static int getTextColor(String workcellStatus) {
        return getStatusColor(workcellStatus);
    }

    /** No status has a background of its own. */
    public static int getStatusBackground(String workcellStatus) {
        return 0;
    }

    public static int getBackgroundRes(String workcellStatus) {
        return getStatusBackground(workcellStatus);
    }

    /** No label has a background of its own. */
    public static int getBackgroundRes(eLabelType labelType) {
        return 0;
    }

    /** The AI label has the AI work mark; other labels none. */
    public static int getLabelIcon(eLabelType labelType) {
        return labelType == eLabelType.ai ? R.drawable.btn_clock_work_ai : 0;
    }

    public static int getDotRes(eLabelType labelType) {
        return 0;
    }

    /** No label text is known in the app; the label shows none. */
    public static String getLabelText(eLabelType labelType) {
        return "";
    }

    public static int getLabelColorRes(eLabelType labelType) {
        return R.color.ls_color_theme;
    }
}
