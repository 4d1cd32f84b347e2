package com.quanevan.tyty.common.manager;

/**
 * The session's manager slot (UserSession.manager); no member of it is used.
 */
public class SessionManager {
}
