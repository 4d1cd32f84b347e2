/*
 * Extends the common service response with one SAssignment and a method that prunes that
 * assignment's element list in place.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class AssignmentDetailResponse extends ServiceResponse implements Serializable {
    public SAssignment assignment;

    /**
     * Drops elements that carry no task.
     */
    public void filterNotValidData() {
        if (assignment != null && assignment.elements != null) {
            // removeIf edits the assignment's own list, so any other holder of that list sees the
            // removal; a null element counts as invalid too.
            assignment.elements.removeIf(e -> e == null || e.task == null);
        }
    }
}
