package com.quanevan.tyty.common.model.user;

import com.quanevan.service.common.global.GlobalConfig;

/**
 * Per-session flags of the current user.
 */
public class UserFlags {
    public boolean mallMode;
    public String annualReportId;
    /** The user's home page (annual report); the page's query takes the user, institution and token. */
    public String homePageUrl = GlobalConfig.ServerUrlConfig.page("HomePageUrl", "web/annual-report?");
    public String homeType;
    public boolean hasProhibitLive;
}
