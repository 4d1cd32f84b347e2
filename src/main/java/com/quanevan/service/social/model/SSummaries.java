/*
 * A user paired with that user's point total.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SSummaries implements Serializable {
    public SUser user;
    public int points;
}
