package com.quanevan.service.user.model;

public enum eTraceStatus {
    HANGING, OVERDUE, CANCEL, COMPLETED;

    /** The value the server uses for it. */
    public final String mName = name();
    public final String mState = name();
}
