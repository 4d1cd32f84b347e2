package com.quanevan.tyty.inst.ui.course.deal.way;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Joining a class together with buying its courses: the class picked and its courses go back to
 * the screen that asked, as GroupJoinArgs in the result intent.
 */
public final class SelectGroupToJoin {

    private SelectGroupToJoin() {
    }

    public static class GroupJoinArgs implements Serializable {
        public final SGroupInfo group;
        public final ArrayList<SCourseArgu> courses;

        public GroupJoinArgs(SGroupInfo group, ArrayList<SCourseArgu> courses) {
            this.group = group;
            this.courses = courses;
        }
    }
}
