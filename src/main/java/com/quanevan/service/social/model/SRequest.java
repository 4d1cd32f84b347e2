/*
 * A pending request, known by its id, with the requesting user.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SRequest implements Serializable {
    public String requestId;
    public SUser user;
}
