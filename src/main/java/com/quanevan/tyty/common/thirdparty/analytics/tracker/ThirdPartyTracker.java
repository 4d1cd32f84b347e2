package com.quanevan.tyty.common.thirdparty.analytics.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Page views, page leaves and events reported for the partners' analytics. No analytics SDK is in
 * this build, so the reports are logged and kept in memory (newest last).
 */
public class ThirdPartyTracker {
    private static final String TAG = "ThirdPartyTracker";
    private static final ThirdPartyTracker INSTANCE = new ThirdPartyTracker();

    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public static ThirdPartyTracker getInstance() {
        return INSTANCE;
    }

    public void trackPageView(String module, String pageId, String pageName, Map<String, Object> info) {
        report("view " + module + "/" + pageId + " " + pageName + " " + info);
    }

    public void trackPageLeave(String module, String pageId) {
        report("leave " + module + "/" + pageId);
    }

    public void trackEvent(String module, String eventId, String eventName, Map<String, Object> info) {
        report("event " + module + "/" + eventId + " " + eventName + " " + info);
    }

    public List<String> getReports() {
        return new ArrayList<>(reports);
    }

    private void report(String line) {
        reports.add(line);
        Log.d(TAG, line);
    }
}
