/*
 * Describes a group as the backend reports it: ids, title, photo, counts held as strings, type,
 * creator, membership flags, the current user's role and its courses. The amI checks read role and
 * isClass reads groupType. clone gives a copy whose course list can change without touching the
 * original's.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SGroupInfo implements Serializable, Cloneable {
    public String id;
    public String title;
    public String photoUrl;
    public String studentCount;
    public eGroupType groupType;
    public String studentMaxCount;
    public String hxGroupId;
    public SUser creator;
    public String creatorId;
    public String userCount;
    public boolean sidInGroup;
    public boolean isCanSelect;
    public boolean userInGroup;
    public eGroupRole role;

    public List<SCourseArgu> courses;

    public String getID() {
        return id;
    }

    public List<SCourseArgu> getCourses() {
        return courses;
    }

    public void setCourses(List<SCourseArgu> courses) {
        this.courses = courses;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public SUser getCreator() {
        return creator;
    }

    /**
     * role is the current user's role in this group, as the backend reports it.
     */
    public boolean amIAdmin() {
        // Roles are compared by enum identity; a null role makes every one of these checks false
        // except amIGuest.
        return role == eGroupRole.groupAdmin;
    }

    public boolean amITeacher() {
        // Both teacher roles count, so a head teacher also passes this check.
        return role == eGroupRole.groupTeacher || role == eGroupRole.groupHeadTeacher;
    }

    public boolean amIGroupEducator() {
        return role == eGroupRole.groupEducator;
    }

    /**
     * Not a member of the group: the backend sends no role.
     */
    public boolean amIGuest() {
        return role == null;
    }

    public boolean isClass() {
        // A null groupType gives false.
        return groupType == eGroupType.inst_class;
    }

    @Override
    public SGroupInfo clone() {
        try {
            // super.clone copies each field shallowly, so creator and the other objects stay
            // shared between the original and the copy.
            SGroupInfo copy = (SGroupInfo) super.clone();
            if (courses != null) {
                // A new list holding the same course objects: adding or removing courses on the
                // copy leaves this group's list alone, but edits to a course show in both.
                copy.courses = new ArrayList<>(courses);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not reachable because the class implements Cloneable; the AssertionError marks that
            // case as impossible.
            throw new AssertionError(e);
        }
    }
}
