/*
 * Extends the common service response with a list of assignments, plus one separate assignment, a
 * task element, a day count and start and end dates as strings. filterNotValidData cleans the list
 * only and leaves the separate assignment field untouched.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.task.TaskElement;
import java.io.Serializable;
import java.util.List;

public class AssignmentsResponse extends ServiceResponse implements Serializable {
    public List<SAssignment> assignments;
    public TaskElement element;
    public int days;
    public String endDate;
    public String startDate;
    public SAssignment assignment;

    /**
     * Drops elements that carry no task, then assignments left with nothing to do.
     */
    public void filterNotValidData() {
        if (assignments != null) {
            // Elements are pruned first so the isValid check below sees what remains: an
            // assignment with elements [task-less, null] ends up empty and is dropped, while one
            // with [valid, null] keeps one element and stays.
            for (SAssignment a : assignments) {
                if (a != null && a.elements != null) {
                    a.elements.removeIf(e -> e == null || e.task == null);
                }
            }
            // Running this before the loop would keep assignments whose elements are all invalid.
            assignments.removeIf(a -> a == null || !a.isValid());
        }
    }
}
