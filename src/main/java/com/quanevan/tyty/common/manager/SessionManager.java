package com.quanevan.tyty.common.manager;

/* generated-by-core */
public class SessionManager {
}
