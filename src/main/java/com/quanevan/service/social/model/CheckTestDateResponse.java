/*
 * Extends the common service response with whether a level test can be taken, its URL, the next
 * test date as a string and its period.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CheckTestDateResponse extends ServiceResponse implements Serializable {
    public boolean canLevelTest;
    public String levelTestUrl;
    public String nextLevelTestDate;
    public LevelTestPeriod levelTestPeriod;
}
