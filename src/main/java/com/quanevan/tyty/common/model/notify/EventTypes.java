package com.quanevan.tyty.common.model.notify;

/* generated-by-core */
public class EventTypes {
    public static final int taskElementChanged = 20070;
    public static final int POINTS_CHANGED = 20071;
    public static final int TASK_UPDATED = 20072;
    public static final int NEXT_TASK_OPENED = 20073;
    public static final int taskReviewChanged = 20074;
    public static final int taskListRefresh = 20075;
    public static final int playNext = 20076;
    public static final int PRIZE_EXCHANGEABLE_CHANGED = 20077;
    public static final int PRIZE_UNEXCHANGEABLE_CHANGED = 20078;
    public static final int ADD_BOOKS = 20079;
    public static final int shareChanged = 20080;
    public static final int TASK_REVIEWED = 20081;
    public static final int TASK_LIST_CHANGED = 20082;
    public static final int PLAY_NEXT_TASK = 20083;
}
