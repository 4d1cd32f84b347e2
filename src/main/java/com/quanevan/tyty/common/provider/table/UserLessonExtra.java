package com.quanevan.tyty.common.provider.table;

/**
 * What the user did on one lesson on this device: exercised, word-exercised, and whether its related
 * lesson is locked.
 */
public class UserLessonExtra {
    public final String lessonId;
    public boolean isRelatedLock;
    public boolean exercised;
    public boolean wordExercised;

    public UserLessonExtra(String lessonId) {
        this.lessonId = lessonId;
    }
}
