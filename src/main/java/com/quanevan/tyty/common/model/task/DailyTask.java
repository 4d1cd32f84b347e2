package com.quanevan.tyty.common.model.task;

/* generated-by-core */
public class DailyTask {
    public Object taskArrayMap;
    public com.quanevan.service.social.model.SAssignment sAssignment;
    public Object taskTypes;
    public DailyTask() {
    }
    public void addElements(Object a0) {}
    public com.quanevan.service.social.model.SAssignment getsAssignment() {
        return null;
    }
}
