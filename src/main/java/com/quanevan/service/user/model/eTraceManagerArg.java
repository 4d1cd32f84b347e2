package com.quanevan.service.user.model;

public enum eTraceManagerArg {
    MINE, ALL;

    /** The value the server uses for it. */
    public final String mName = name();
}
