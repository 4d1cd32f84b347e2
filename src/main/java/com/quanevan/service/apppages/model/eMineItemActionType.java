/*
 * Action kinds for Mine items, mostly named after subviews, with a few functions such as MOMENT,
 * Mall and SystemSetting; the constants carry no data.
 */
package com.quanevan.service.apppages.model;

public enum eMineItemActionType {
    FriendsSubview, MyProfileHeaderSubview, MyProductSubview, CollectTabSubView, ReadHistorySubview,
    HomemadeSubview, StudyStatusSubview, MyBooksTabSubview, PlayHistoryTabSubView, TeacherInfoHeaderSubview,
    MyGrowthDiarySubview, RecordOfQuizAndExamSubView, MyTasksSubview, MyExerciseSubview, MOMENT, notice, Mall,
    STATISTICS, GROUP, OrganizationSchema, Suggestions, SystemSetting, DIM, MemberManagement,
    TeacherManagement;
}
