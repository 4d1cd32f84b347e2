package com.quanevan.service.user.model;

public enum eIntentionLevel {
    HIGH, MEDIUM, LOW, UNKNOWN;

    /** The value the server uses for it. */
    public final int mLevel = ordinal();
    public final String mName = name();
}
