package com.quanevan.tyty.common.model.task;

import com.google.gson.Gson;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.service.social.model.eWorkcellType;

/**
 * One task of an assignment as the task screens show it: the element the backend answers (task,
 * answer, status) with the assignment it belongs to, its review and check data and the counts
 * shown to the teacher. It travels in Intent extras and in task events.
 */
public class TaskElement extends SElement {
    public String paidBookType;
    public Object review;
    public String audioReviewId;
    public String textReviewId;
    public int reviewCount;
    public Object checkStatus;
    public String mediaId;
    public eOpenType openType;
    public com.quanevan.service.social.model.offlineCourse.CourseBookListResponse.Units.CourseLesson.SourceHelper sourceHelper;
    public String workcellShareSettingId;
    public String shareId;
    public String title;
    public int answerNum;
    public int answerTotal;
    public int checkNum;
    public int checkTotal;
    public int commentNum;
    public int commentTotal;
    public String urgeWorkcellDate;
    public boolean hasDot;

    public TaskElement() {
    }

    /** A copy of element (for a task event); a non-empty assignmentId replaces the element's. */
    public TaskElement(TaskElement element, String assignmentId) {
        if (element != null) {
            Gson gson = new Gson();
            TaskElement copy = gson.fromJson(gson.toJson(element), TaskElement.class);
            for (java.lang.reflect.Field field : TaskElement.class.getFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                try {
                    field.set(this, field.get(copy));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        if (assignmentId != null && !assignmentId.isEmpty()) this.assignmentId = assignmentId;
    }

    /** The element belongs to a serial workcell (its tasks are done in order). */
    public boolean isSerial() {
        return workcellType == eWorkcellType.serial;
    }

    /** Takes the check and review state the check screen answered for this element. */
    public void updataCheckData(TaskElement checked) {
        if (checked == null) return;
        checkNum = checked.checkNum;
        checkTotal = checked.checkTotal;
        commentNum = checked.commentNum;
        commentTotal = checked.commentTotal;
        answerNum = checked.answerNum;
        answerTotal = checked.answerTotal;
        this.checked = checked.checked;
        reviewed = checked.reviewed;
        checkStatus = checked.checkStatus;
        review = checked.review;
        reviewCount = checked.reviewCount;
        redoStatus = checked.redoStatus;
        hasDot = checked.hasDot;
    }

    /** The teacher only checks this task: there are checks to count and no comments. */
    public boolean onlyCheck() {
        return commentTotal == 0 && checkTotal > 0;
    }

    public String getShareId() {
        return shareId;
    }

    public eWorkcellType getWorkcellType() {
        return workcellType;
    }
}
