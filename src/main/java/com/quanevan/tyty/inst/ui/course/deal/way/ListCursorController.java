package com.quanevan.tyty.inst.ui.course.deal.way;

import com.quanevan.service.social.model.course.SCourseArgu;

import java.io.Serializable;

/**
 * Where one course stands in a course deal: the course (courseArgu), the course of the order it
 * comes from (courseOrder, for a transfer; null otherwise), the kind of deal row (orderType, one of
 * Kind) and whether the course is the transfer's source (asSrc) rather than its target.
 */
public class ListCursorController implements Serializable {

    /** The kinds of deal: a purchase (order), a package course (tc) and a move of hours (hour). */
    public static class Kind {
        public static int order() {
            return 0;
        }

        public static int tc() {
            return 1;
        }

        public static int hour() {
            return 2;
        }
    }

    private final int orderType;
    private final SCourseArgu courseArgu;
    private final SCourseArgu courseOrder;
    private final boolean asSrc;

    public ListCursorController(int orderType, SCourseArgu courseArgu, SCourseArgu courseOrder, boolean asSrc) {
        this.orderType = orderType;
        this.courseArgu = courseArgu;
        this.courseOrder = courseOrder;
        this.asSrc = asSrc;
    }

    public int orderType() {
        return orderType;
    }

    public SCourseArgu courseArgu() {
        return courseArgu;
    }

    public SCourseArgu courseOrder() {
        return courseOrder;
    }

    public boolean isAsSrc() {
        return asSrc;
    }
}
