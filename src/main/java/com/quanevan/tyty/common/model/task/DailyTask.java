package com.quanevan.tyty.common.model.task;

/**
 * DailyTask: written from the members its callers use (generated-by-core).
 */
public class DailyTask {
    public Object taskArrayMap;
    public com.quanevan.service.social.model.SAssignment sAssignment;
    public Object taskTypes;

    public DailyTask() {
    }

    public void addElements(Object a0) {
    }

    public com.quanevan.service.social.model.SAssignment getsAssignment() {
        return sAssignment;
    }
}
