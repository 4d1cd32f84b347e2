/*
 * Turns an assignment into task categories once, in the constructor. It walks the assignment's
 * task types in order and skips types with no array or no elements. Each remaining element becomes
 * a book item through createItem. The same category list serves as groups and as pages, so
 * getGroupCount and getPageCount always agree. getPage returns the category at that index.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.BookViewData;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.eBookViewType;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskArray;
import com.quanevan.tyty.common.model.task.TaskElement;

import java.util.ArrayList;
import java.util.List;

/**
 * An assignment as the landscape task screen shows it: one category per task type present (in
 * eTaskType order), each holding the tasks made by TaskStatusStyles.create.
 */
public class TaskBookView implements BookViewData {
    protected final DailyTask dailyTask;
    protected final boolean previewMode;
    protected final boolean assigned;
    protected final boolean reviewing;
    /**
     * Filled only by the constructor. getCategories hands out this list itself, not a copy.
     */
    protected final List<TaskCategory> categories = new ArrayList<>();

    public TaskBookView(DailyTask dailyTask, boolean previewMode, boolean assigned, boolean reviewing) {
        this.dailyTask = dailyTask;
        this.previewMode = previewMode;
        this.assigned = assigned;
        this.reviewing = reviewing;
        // A null assignment leaves no categories, so every count is 0 and every lookup gives null.
        if (dailyTask != null) {
            for (eTaskType type : dailyTask.taskTypes) {
                TaskArray array = dailyTask.taskArrayMap.get(type);
                // For example, taskTypes [read, record] with only read tasks in the map gives one
                // category. A type missing from the map is skipped.
                if (array == null || array.getTaskElements().isEmpty()) continue;
                List<BookItem> items = new ArrayList<>();
                for (TaskElement element : array.getTaskElements()) {
                    items.add(createItem(element));
                }
                categories.add(new TaskCategory(type, items));
            }
        }
    }

    /**
     * createItem runs from this class's constructor. An override may use only the fields assigned
     * before the loop, such as previewMode; fields of a subclass are not yet set.
     */
    protected BookItem createItem(TaskElement element) {
        return TaskStatusStyles.create(element, previewMode);
    }

    public List<TaskCategory> getCategories() {
        return categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    public TaskCategory getCategory(int index) {
        // An index outside 0..size-1 gives null instead of throwing, and getPage passes that null
        // through.
        return index >= 0 && index < categories.size() ? categories.get(index) : null;
    }

    @Override
    public String getName() {
        // Null when there is no assignment or getsAssignment gives null.
        return dailyTask == null || dailyTask.getsAssignment() == null ? null : dailyTask.getsAssignment().taskTitle();
    }

    @Override
    public eBookViewType getViewType() {
        return eBookViewType.task;
    }

    @Override
    public int getPageCount() {
        return categories.size();
    }

    @Override
    public PageGroup getPage(int i) {
        return getCategory(i);
    }

    /**
     * The view as a whole has no content, cover, media, voice assessment or book type. It is never
     * locked.
     */
    @Override
    public String getContentUrl() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public eVoiceAssessType getVoiceAssessType() {
        return eVoiceAssessType.none;
    }

    @Override
    public eBookType getBookType() {
        return null;
    }
}
