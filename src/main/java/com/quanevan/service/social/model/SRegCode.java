/*
 * A registration code paired with the server it belongs to.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SRegCode implements Serializable {
    public String code;
    public com.quanevan.service.user.model.SServer server;
}
