/*
 * Extends the common service response with star, flower and thumb counts, a user level, and total
 * and consumed points, all ints defaulting to zero.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class GetAchievementResponse extends ServiceResponse implements Serializable {
    public int star;
    public int flower;
    public int thumb;
    public UserLevel userLevel;
    public int totalPoints;
    public int consumedPoints;
}
