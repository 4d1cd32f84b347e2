package com.quanevan.tyty.common.model.events;

/* generated-by-core */
public class EventTypes {
    public static final int loginFinished = 20040;
}
