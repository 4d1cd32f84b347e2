package com.quanevan.service.social.model.course;

import java.io.Serializable;
import java.util.List;

public class SRemarkTemplate implements Serializable {
    public List<VdoingsBean> vdoings;
    public String title;
    /** The text of the remark written with the template. */
    public String content;
    public List<CoursesBean> courses;
    public String templateId;
    public List<String> courseIds;
    public String instId;
    public List<String> rmVdoingIds;

    /**
     * A course the template can apply to; select marks the ones chosen.
     */
    public static class CoursesBean implements java.io.Serializable {
        public String courseId;
        public String courseTitle;
        public boolean select;
    }

    public static class VdoingsBean implements Serializable {
        public String vdoingTitle;
        public int index;
        public String vdoingId;
        public int score;

        public VdoingsBean() {
        }

        public VdoingsBean(int index) {
            this.index = index;
        }
    }
}
