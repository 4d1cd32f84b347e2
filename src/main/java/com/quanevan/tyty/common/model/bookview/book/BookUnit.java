/*
 * Holds one unit's ordered stories and serves them by position or by title as a PageGroup, while
 * also acting as the expandable header item of a multi-type list adapter. The stories and the
 * adapter's sub-items are separate fields: the adapter sees only what setSubItems provides, and
 * nothing here copies the stories into it.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.PageGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit (chapter) of a book: its stories in order. In the portrait outline it is a header row
 * that expands to its stories.
 */
public class BookUnit implements PageGroup, MultiItemEntity, IExpandable<BVStoryBook> {
    public static final int ITEM_TYPE = 0;

    private final int index;
    private final String title;
    private final List<BVStoryBook> stories;
    private List<BVStoryBook> subItems;
    private boolean expanded;

    public BookUnit(int index, String title, List<BVStoryBook> stories) {
        this.index = index;
        this.title = title;
        // A null list becomes an empty one so the page lookups never meet null; a given list is
        // kept rather than copied, so later changes the caller makes to it show here.
        this.stories = stories == null ? new ArrayList<>() : stories;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<BVStoryBook> getSubItems() {
        // Null until setSubItems is called.
        return subItems;
    }

    public void setSubItems(List<BVStoryBook> subItems) {
        this.subItems = subItems;
    }

    public List<BVStoryBook> getStories() {
        return stories;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public BookItem getPageAt(int i) {
        // Out-of-range indexes, including negative ones, give null instead of throwing: with two
        // stories, getPageAt(2) is null.
        return i >= 0 && i < stories.size() ? stories.get(i) : null;
    }

    @Override
    public BookItem getPageByName(String name) {
        for (BVStoryBook story : stories) {
            // The first story whose title matches exactly wins, so later duplicates cannot be
            // reached by name; a null name matches nothing.
            if (name != null && name.equals(story.getTitle())) return story;
        }
        return null;
    }

    @Override
    public boolean hasContent() {
        return !stories.isEmpty();
    }

    @Override
    public String getPageId() {
        // The unit's title doubles as its page id; in BookViewBook that title is the chapter id.
        return title;
    }

    @Override
    public boolean hasAudio() {
        // Stops at the first story with audio; an empty unit gives false.
        for (BVStoryBook story : stories) {
            if (story.hasAudio()) return true;
        }
        return false;
    }
}
