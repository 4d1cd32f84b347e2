/*
 * A user's achievement: the user, the point total and the classes the user belongs to.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.List;

public class SUserAchieve implements Serializable {
    public List<SGroupInfo> classes;
    public SUser user;
    public int points;
}
