package com.quanevan.tyty.common.thirdparty.analytics.tracker;

/* generated-by-core */
public class ThirdPartyTracker {
    private static final ThirdPartyTracker INSTANCE = new ThirdPartyTracker();
    public static ThirdPartyTracker getInstance() {
        return INSTANCE;
    }
    public void trackPageView(Object a0, Object a1, Object a2, Object a3) {}
    public void trackPageLeave(Object a0, Object a1) {}
    public void trackEvent(Object a0, Object a1, Object a2, Object a3) {}
}
