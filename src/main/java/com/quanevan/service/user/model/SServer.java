/*
 * Serializable server address: a domain, server id and institution id.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SServer implements Serializable {
    public String domain;
    public String serverId;
    public String instId;
}
