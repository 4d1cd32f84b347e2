package com.quanevan.tyty.common.model.user;

/**
 * Per-user preferences held for the session.
 */
public class UserPreferences {
    public String lastSubjectId;
}
