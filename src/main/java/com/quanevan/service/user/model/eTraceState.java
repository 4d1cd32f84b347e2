package com.quanevan.service.user.model;

public enum eTraceState {
    FORMALIZED, TO_TRACE, TRACING, INVALID, APPOINTED, EXPERIENCED;

    /** The value the server uses for it. */
    public final String mName = name();
    public final String mState = name();
}
