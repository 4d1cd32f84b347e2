/*
 * Extends the common service response with the next level test date, whether a post test is
 * allowed, the test period and an hasOwn flag.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class PostLevelTestResponse extends ServiceResponse implements Serializable {
    public String nextLevelTestDate;
    public boolean canPostLevelTest;
    public LevelTestPeriod levelTestPeriod;
    public boolean hasOwn;
}
