/*
 * Integer event codes for task, points, prize, book, share and playback messages on the bus; every
 * code here is distinct.
 */
package com.quanevan.tyty.common.model.notify;

/**
 * Event codes of the message bus under this package's names (see NotifyCodes).
 */
public class EventTypes {
    public static final int taskElementChanged = 20088;
    public static final int POINTS_CHANGED = 20057;
    public static final int TASK_UPDATED = 20093;
    public static final int NEXT_TASK_OPENED = 20042;
    public static final int taskReviewChanged = 20091;
    public static final int taskListRefresh = 20090;
    /**
     * playNext (20053) and PLAY_NEXT_TASK (20054) are separate codes, so a listener of one does
     * not hear the other.
     */
    public static final int playNext = 20053;
    public static final int PRIZE_EXCHANGEABLE_CHANGED = 20060;
    public static final int PRIZE_UNEXCHANGEABLE_CHANGED = 20067;
    public static final int ADD_BOOKS = 20001;
    public static final int shareChanged = 20077;
    public static final int TASK_REVIEWED = 20092;
    public static final int TASK_LIST_CHANGED = 20089;
    public static final int PLAY_NEXT_TASK = 20054;
}
