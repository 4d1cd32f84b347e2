package com.quanevan.service.social.model;

public enum eUserType {
    TYPE_BOTH(0), TYPE_FORMAL(1), TYPE_AUDITION(2);

    /**
     * The value sent to the backend: both, formal students only, audition students only.
     */
    public final int mType;

    eUserType(int type) {
        this.mType = type;
    }
}
