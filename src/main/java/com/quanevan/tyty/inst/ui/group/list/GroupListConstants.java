package com.quanevan.tyty.inst.ui.group.list;

import android.text.TextUtils;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;

import java.util.List;

/**
 * Seat rules of classes: how many students a class still takes, and how many the linked courses
 * allow.
 */
public class GroupListConstants {

    /** The role a course dialog is opened in when it moves students to another class. */
    public static final int TYPE_CHANGE_CLASS = 1;

    /** True when the class takes at least one more student. */
    public static boolean hasFreeSeat(SGroupInfo group) {
        return hasFreeSeats(group, 1);
    }

    /** True when the class takes count more students (studentCount + count <= studentMaxCount). */
    public static boolean hasFreeSeats(SGroupInfo group, int count) {
        if (group == null) {
            return false;
        }
        return toInt(group.studentCount) + count <= toInt(group.studentMaxCount);
    }

    /**
     * The most students the given courses allow in one class: 1 when one of them is a one-to-one
     * live course, otherwise -1 (no limit).
     */
    public static int getMaxStudentCount(List<SCourseArgu> courses) {
        if (courses != null) {
            for (SCourseArgu course : courses) {
                if (course != null && course.lectureType == eLectureType.one_to_one_live) {
                    return 1;
                }
            }
        }
        return -1;
    }

    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private GroupListConstants() {
    }
}
