/*
 * Models an assignment, with its elements, sending and receiving users, status, dates and progress
 * counts held as strings, and builds display text from these fields. isValid is the test that
 * AssignmentsResponse uses to drop empty assignments.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.List;

public class SAssignment implements Serializable {
    public List<SElement> elements;
    public SUser toUser;
    public eTaskStatus taskStatus;
    public String date;
    public int duration;
    public String desc;
    public String assignmentId;
    public String done;
    public String total;
    public String index;
    public String startDate;
    public String endDate;
    public SUser fromUser;

    public String taskTitle() {
        // The first element's workcellTitle is used when the list is non-empty, its first entry is
        // non-null and the title is non-empty; otherwise desc is returned, and desc may itself be
        // null.
        if (elements != null && !elements.isEmpty() && elements.get(0) != null && !TextUtils.isEmpty(elements.get(0).workcellTitle)) {
            return elements.get(0).workcellTitle;
        }
        return desc;
    }

    /**
     * The name of the user who assigned the task.
     */
    public String taskFromUserName() {
        // The name comes from fromUser.getShowName; a missing fromUser gives an empty string
        // rather than null.
        return fromUser == null ? "" : fromUser.getShowName();
    }

    public String taskStartAndEndData() {
        // A null end becomes empty text, so with no start and an end of "x" the result is " - x";
        // the separator is always present.
        return (startDate == null ? "" : startDate) + " - " + (endDate == null ? "" : endDate);
    }

    public String assignData() {
        return date;
    }

    public String getTaskStatus() {
        // Uses the enum's toString, which is the constant name unless eTaskStatus overrides it; a
        // null status gives an empty string.
        return taskStatus == null ? "" : taskStatus.toString();
    }

    /**
     * An assignment with at least one element to do.
     */
    public boolean isValid() {
        // An empty list is as invalid as a null one; null entries inside a non-empty list still
        // count toward validity here.
        return elements != null && !elements.isEmpty();
    }
}
