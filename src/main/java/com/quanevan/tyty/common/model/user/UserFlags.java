package com.quanevan.tyty.common.model.user;

/**
 * Per-session flags of the current user.
 */
public class UserFlags {
    public boolean mallMode;
    public String annualReportId;
    public String homePageUrl;
    public String homeType;
    public boolean hasProhibitLive;
}
