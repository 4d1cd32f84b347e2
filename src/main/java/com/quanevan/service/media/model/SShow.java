/*
 * Show entry holding only an SUser reference.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.user.model.SUser;

import java.io.Serializable;

public class SShow implements Serializable {
    public SUser user;
}
