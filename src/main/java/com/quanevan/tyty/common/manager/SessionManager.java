package com.quanevan.tyty.common.manager;

/**
 * SessionManager: written from the members its callers use (generated-by-core).
 */
public class SessionManager {
}
