package com.quanevan.tyty.common.model.events;

/* generated-by-core */
public class StarEvents {
    public static final int SAVED = 20074;
}
