package com.quanevan.tyty.common.tools;

/**
 * Trace types of an intention (follow-up) record, as the server names them; passed where a
 * follow-up list is opened.
 */
public class eIntentionType {

    /** Follow-up records opened from a user's info page. */
    public static final String fromUserInfo = "fromUserInfo";
}
