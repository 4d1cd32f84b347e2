package com.quanevan.common.tracking;

/**
 * What an operation is reported under when it is traced: its name and when it started.
 */
public class TrackingInfo {

    public final String name;
    public final long startTime;

    public TrackingInfo(String name) {
        this.name = name;
        this.startTime = System.currentTimeMillis();
    }
}
