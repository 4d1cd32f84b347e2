package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.Map;

/**
 * The server's startup configuration: the addresses of its web pages, by name.
 */
public class StartupResponse extends ServiceResponse {
    public Map<String, String> urls;
}
