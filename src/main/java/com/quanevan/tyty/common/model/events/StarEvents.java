package com.quanevan.tyty.common.model.events;

/**
 * Event codes of star awards (see NotifyCodes).
 */
public class StarEvents {
    public static final int SAVED = 20074;
}
