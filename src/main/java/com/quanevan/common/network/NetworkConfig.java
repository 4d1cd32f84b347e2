package com.quanevan.common.network;

/**
 * Network settings of the app: request timeouts.
 */
public class NetworkConfig {

    public int connectTimeoutMillis = 15000;
    public int readTimeoutMillis = 30000;
}
