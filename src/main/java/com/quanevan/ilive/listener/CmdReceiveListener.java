package com.quanevan.ilive.listener;

import com.quanevan.ilive.bean.CourseIMRecData;

/**
 * Receives the live class commands it was registered for.
 */
public interface CmdReceiveListener {
    void onReceive(CourseIMRecData data);
}
