package com.quanevan.tyty.common.model.task;

import com.google.gson.Gson;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SAssignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One assignment as the task screens show it: its elements grouped by task type (taskArrayMap),
 * and the task types present, ordered by eTaskType.index (taskTypes).
 */
public class DailyTask {
    public final Map<eTaskType, TaskArray> taskArrayMap = new HashMap<>();
    public final List<eTaskType> taskTypes = new ArrayList<>();
    public SAssignment sAssignment;

    public DailyTask() {
    }

    /** Takes the assignment and sorts its elements (those with a task) into their task types. */
    public void addElements(SAssignment assignment) {
        this.sAssignment = assignment;
        if (assignment == null || assignment.elements == null) return;
        Gson gson = new Gson();
        for (SElement element : assignment.elements) {
            if (element == null || element.task == null || element.task.taskType == null) continue;
            TaskElement taskElement = element instanceof TaskElement ? (TaskElement) element
                    : gson.fromJson(gson.toJson(element), TaskElement.class);
            if (taskElement.assignmentId == null) taskElement.assignmentId = assignment.assignmentId;
            eTaskType type = element.task.taskType;
            TaskArray array = taskArrayMap.get(type);
            if (array == null) {
                array = new TaskArray();
                taskArrayMap.put(type, array);
                taskTypes.add(type);
            }
            array.taskElements.add(taskElement);
        }
        Collections.sort(taskTypes, (a, b) -> Integer.compare(a.index, b.index));
    }

    public SAssignment getsAssignment() {
        return sAssignment;
    }
}
