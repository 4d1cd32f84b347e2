package com.quanevan.tyty.common.model;

/* generated-by-core */
public class NotifyCodes {
    public static final int EventTypes = 20009;
    public static final int GROUP_UPDATED = 20010;
    public static final int UpdateTab = 20011;
    public static final int GROUP_DELETED = 20012;
    public static final int RECENT_CHAT_CHANGED = 20013;
    public static final int GROUP_CHANGED = 20014;
    public static final int GROUP_REMOVED = 20015;
    public static final int CREATE_ASSIGNMENT = 20016;
    public static final int FAVORITES_CHANGED = 20017;
    public static final int studyRecordChanged = 20018;
    public static final int USER_INFO_CHANGED = 20019;
    public static final int ACHIEVEMENT_CHANGED = 20020;
    public static final int COLLECT_UPDATED = 20021;
    public static final int eAddCourseItem = 20022;
    public static final int GROUP_RELOAD = 20023;
    public static class EventTypes {
        public static final int POINTS_CHANGED = 20024;
        public static final int groupUpdated = 20025;
        public static final int COLLECTION_CHANGED = 20026;
        public static final int GROUP_CHANGED = 20027;
        public static final int GROUP_DELETED = 20028;
        public static final int GROUP_INFO_CHANGED = 20029;
        public static final int POINTS_GIVEN = 20030;
        public static final int POINT_RECORDS_CHANGED = 20031;
        public static final int OPUS_CHANGED = 20032;
        public static final int collectionChanged = 20033;
        public static final int CATEGORY_CHANGED = 20034;
        public static final int TAB_UPDATE = 20035;
        public static final int PRIZE_EXCHANGED = 20036;
        public static final int SHARE_RESULT = 20037;
        public static final int SHARE_RESET = 20038;
        public static final int CATEGORY_CONTENT_CHANGED = 20039;
        public static final int SCORE_UPDATED = 20040;
        public static final int GROUP_REFRESH = 20041;
        public static final int memberChanged = 20042;
        public static final int GROUP_MEMBERS_CHANGED = 20043;
        public static final int GROUP_INFO = 20044;
        public static final int BOOK_COLLECTED = 20045;
        public static final int PRIZE_ORDER_CHANGED = 20046;
        public static final int PRIZE_ORDER_CANCELED = 20047;
        public static final int LIST_REFRESH = 20048;
        public static final int NOTIFY_REFRESH = 20049;
        public static final int PROFILE_UPDATED = 20050;
        public static final int homeworkChanged = 20051;
        public static final int TOTAL_POINTS_CHANGED = 20052;
        public static final int PRIZE_ORDERS_CHANGED = 20053;
        public static final int personProfile = 20054;
        public static final int ANSWER_SAVED = 20055;
        public static final int CONTENT_UPDATED = 20056;
        public static final int homeData = 20057;
        public static final int REFRESH_REQUEST = 20058;
        public static final int GROUP_UPDATED = 20059;
        public static final int GROUP_REMOVED = 20060;
        public static final int pointsChanged = 20061;
        public static final int PRIZE_PUTAWAY = 20062;
        public static final int PRIZE_SOLD_OUT = 20063;
    }
    public static class Payload {
        public Object activity;
    }
    public static class ResultHolder {
        public Object result;
        public static Object create(Object a0) {
            return null;
        }
    }
}
