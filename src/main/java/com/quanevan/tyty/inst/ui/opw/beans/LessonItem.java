package com.quanevan.tyty.inst.ui.opw.beans;

import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;

/**
 * One step (page) of a lesson: how it opens (which decides the kind of step page shown), the
 * resource it plays, if any, and its place among the lesson's pages. Subclasses carry the content
 * of each kind of page.
 */
public class LessonItem {
    /** The resource a step plays; its id keys the lesson's resources. */
    public static class Resource {
        private final String id;

        public Resource(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    protected eCourseOpenType openType;
    protected Resource resource;
    protected PageOptions options;
    protected boolean checked;

    public LessonItem(eCourseOpenType openType, Resource resource, PageOptions options) {
        this.openType = openType;
        this.resource = resource;
        this.options = options;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    /** The kind of step page this item is shown on; the same as its open type. */
    public eCourseOpenType getType() {
        return openType;
    }

    public Resource getResource() {
        return resource;
    }

    public PageOptions getOptions() {
        return options;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Only items that carry audio say so. */
    public boolean hasAudio() {
        return false;
    }

    /** The item's page number and the lesson's page count, or null when it has no page options. */
    public StepInfo getStepInfo() {
        if (options == null) {
            return null;
        }
        return new StepInfo(options.getPageIndex(), options.getPageCount());
    }
}
