package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.task.TaskElement;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignmentsResponse extends ServiceResponse implements Serializable {
    public List<SAssignment> assignments;
    public TaskElement element;
    public ArrayList<Integer> days;
    public String endDate;
    public String startDate;
    public SAssignment assignment;

    /**
     * Drops empty assignments and elements that carry no task.
     */
    public void filterNotValidData() {
        if (assignments != null) {
            assignments.removeIf(a -> a == null);
            for (SAssignment a : assignments) {
                if (a.elements != null) {
                    a.elements.removeIf(e -> e == null || e.task == null);
                }
            }
        }
    }
}
