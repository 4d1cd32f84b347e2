package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.common.customView.DoodleView;

/**
 * A whiteboard page of a lesson: the doodle view drawn on it and its place among the pages.
 */
public class BoardLessonItem extends LessonItem {
    private DoodleView doodleView;

    public BoardLessonItem(eCourseOpenType openType, Resource resource, PageOptions options) {
        super(openType, resource != null ? resource : new Resource(null), options);
    }

    /** Sets the doodle view of the page and the page's place among the whiteboard pages. */
    public void setDoodleView(int pageNo, int pageCount, DoodleView doodleView) {
        this.doodleView = doodleView;
        this.options = new PageOptions(pageCount, pageNo);
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }
}
