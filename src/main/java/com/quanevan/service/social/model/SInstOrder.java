/*
 * Serializable holder for one order: the user, its status, snapshot, title, order id and an int
 * points value.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SInstOrder implements Serializable {
    public SUser user;
    public eOrderStatus orderStatus;
    public String snapshotUrl;
    public String title;
    public String orderId;
    public int points;
}
