package com.quanevan.service.user.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Reads the startup configuration the server answered.
 */
public class StartupReader implements Serializable {
    private final StartupResponse response;

    public StartupReader(StartupResponse response) {
        this.response = response;
    }

    /** The server's web page addresses by name; empty when it sent none. */
    public Map<String, String> getUrls() {
        return response == null || response.urls == null ? Collections.<String, String>emptyMap() : response.urls;
    }
}
