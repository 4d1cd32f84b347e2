/*
 * Holds plain int constants keyed by name. Equal values are one and the same event on the bus, so
 * a listener for GROUP_UPDATED also receives anything posted as EventTypes.groupUpdated or
 * EventTypes.GROUP_UPDATED (all 20033). The nested classes add more codes and the small carriers
 * ResultHolder and Payload that go with some events.
 */
package com.quanevan.tyty.common.model;

/**
 * The event codes posted on the app's message bus (one int per event name; names that mean the same
 * event share the code), and the payloads some events carry.
 */
public class NotifyCodes {
    /**
     * These top-level codes are mostly group events; GROUP_UPDATED, GROUP_DELETED, GROUP_CHANGED
     * and GROUP_REMOVED repeat in EventTypes with the same values, so either spelling may be
     * posted and handled.
     */
    public static final int GROUP_UPDATED = 20033;
    public static final int GROUP_DELETED = 20026;
    public static final int RECENT_CHAT_CHANGED = 20070;
    public static final int GROUP_CHANGED = 20025;
    public static final int GROUP_REMOVED = 20032;
    public static final int CREATE_ASSIGNMENT = 20014;
    public static final int FAVORITES_CHANGED = 20023;
    public static final int studyRecordChanged = 20084;
    public static final int USER_INFO_CHANGED = 20096;
    public static final int ACHIEVEMENT_CHANGED = 20000;
    public static final int COLLECT_UPDATED = 20012;
    public static final int eAddCourseItem = 20018;
    public static final int GROUP_RELOAD = 20031;

    /**
     * Each event needs its own value: giving a new name an existing value merges it with that
     * event, as already happens for pointsChanged and POINTS_CHANGED (20057) and for
     * collectionChanged and COLLECTION_CHANGED (20011).
     */
    public static class EventTypes {
        public static final int POINTS_CHANGED = 20057;
        public static final int groupUpdated = 20033;
        public static final int COLLECTION_CHANGED = 20011;
        public static final int GROUP_CHANGED = 20025;
        public static final int GROUP_DELETED = 20026;
        public static final int GROUP_INFO_CHANGED = 20028;
        public static final int POINTS_GIVEN = 20058;
        public static final int POINT_RECORDS_CHANGED = 20056;
        public static final int OPUS_CHANGED = 20048;
        public static final int collectionChanged = 20011;
        public static final int CATEGORY_CHANGED = 20008;
        public static final int TAB_UPDATE = 20086;
        public static final int PRIZE_EXCHANGED = 20061;
        public static final int SHARE_RESULT = 20079;
        public static final int SHARE_RESET = 20078;
        public static final int CATEGORY_CONTENT_CHANGED = 20009;
        public static final int SCORE_UPDATED = 20075;
        public static final int GROUP_REFRESH = 20030;
        public static final int memberChanged = 20041;
        public static final int GROUP_MEMBERS_CHANGED = 20029;
        public static final int GROUP_INFO = 20027;
        public static final int BOOK_COLLECTED = 20007;
        public static final int PRIZE_ORDER_CHANGED = 20063;
        public static final int PRIZE_ORDER_CANCELED = 20062;
        public static final int LIST_REFRESH = 20039;
        public static final int NOTIFY_REFRESH = 20046;
        public static final int PROFILE_UPDATED = 20068;
        public static final int homeworkChanged = 20035;
        public static final int TOTAL_POINTS_CHANGED = 20094;
        public static final int PRIZE_ORDERS_CHANGED = 20064;
        public static final int personProfile = 20049;
        public static final int ANSWER_SAVED = 20004;
        public static final int CONTENT_UPDATED = 20013;
        public static final int homeData = 20034;
        public static final int REFRESH_REQUEST = 20072;
        public static final int GROUP_UPDATED = 20033;
        public static final int GROUP_REMOVED = 20032;
        /**
         * Alias of POINTS_CHANGED; a switch over these codes cannot list both names, since
         * duplicate case labels do not compile.
         */
        public static final int pointsChanged = 20057;
        public static final int PRIZE_PUTAWAY = 20065;
        public static final int PRIZE_SOLD_OUT = 20066;
    }

    /**
     * Carries the activity along with an event that needs one.
     */
    public static class Payload {
        public com.quanevan.common.UI.activity.BaseActivity activity;
    }

    /**
     * Wraps one event result as an Object, so receivers must cast it back to the type the sender
     * used.
     */
    public static class ResultHolder {
        public Object result;

        /** A holder carrying the given result (e.g. the id of the content that changed). */
        public static com.quanevan.tyty.common.model.NotifyCodes.ResultHolder create(Object result) {
            ResultHolder holder = new ResultHolder();
            holder.result = result;
            return holder;
        }
    }

    /**
     * WHAT is the code of a tab-update event and is kept apart from EventTypes.TAB_UPDATE, which
     * has a different value (20086).
     */
    public static class UpdateTab {
        public static final int WHAT = 20099;
    }
}
