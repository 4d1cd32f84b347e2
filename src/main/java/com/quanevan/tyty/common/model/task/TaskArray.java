package com.quanevan.tyty.common.model.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one task type within an assignment, in the assignment's order.
 */
public class TaskArray {
    public final List<TaskElement> taskElements = new ArrayList<>();

    public List<TaskElement> getTaskElements() {
        return taskElements;
    }
}
