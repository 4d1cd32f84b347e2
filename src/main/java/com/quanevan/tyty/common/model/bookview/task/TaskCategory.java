/*
 * Holds one task type's book items as a page group. Counts, lookups by index or title, and audio
 * presence are all answered from that list. A null list becomes an empty one, so no method needs a
 * null check. getName and getPageId come from the task type, giving an empty name when the type is
 * null.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.PageGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one task type within an assignment: one tab (group) of the task screens.
 */
public class TaskCategory implements PageGroup {
    private final eTaskType taskType;
    private final List<BookItem> items;

    public TaskCategory(eTaskType taskType, List<BookItem> items) {
        this.taskType = taskType;
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<BookItem> getItems() {
        return items;
    }

    public eTaskType getTaskType() {
        return taskType;
    }

    @Override
    public boolean hasAudio() {
        for (BookItem item : items) {
            // Stops at the first item with audio; an empty category has none.
            if (item.hasAudio()) return true;
        }
        return false;
    }

    @Override
    public BookItem getItem(int index) {
        // Shares getPageAt's bounds check, so any index outside 0..size-1 gives null.
        return getPageAt(index);
    }

    /** The tasks on the given lesson are seen: their red dot goes. */
    public void markRead(String lessonId) {
        if (lessonId == null) return;
        for (BookItem item : items) {
            // Only BVTask items carry an element with a dot. Other items on the same lesson keep
            // theirs, and every matching task loses its dot, not just the first.
            if (item instanceof BVTask && lessonId.equals(item.getLessonId())) {
                ((BVTask) item).getElement().hasDot = false;
            }
        }
    }

    @Override
    public boolean hasContent() {
        return !items.isEmpty();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int size() {
        return items.size();
    }

    public String getName() {
        return taskType == null ? "" : taskType.getTypeName();
    }

    @Override
    public int getIndex() {
        // -1 marks a category without a task type.
        return taskType == null ? -1 : taskType.index;
    }

    @Override
    public BookItem getPageAt(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public BookItem getPageByName(String name) {
        for (BookItem item : items) {
            // The first item whose title matches wins. A null name matches nothing.
            if (name != null && name.equals(item.getTitle())) return item;
        }
        return null;
    }

    @Override
    public String getPageId() {
        return getName();
    }
}
