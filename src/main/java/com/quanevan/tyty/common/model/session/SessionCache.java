package com.quanevan.tyty.common.model.session;

/* generated-by-core */
public class SessionCache {
    public SessionCache() {
    }
}
