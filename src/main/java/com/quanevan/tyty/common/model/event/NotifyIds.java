package com.quanevan.tyty.common.model.event;

/* generated-by-core */
public class NotifyIds {
    public static final int STAR_SUBMITTED = 20082;
}
