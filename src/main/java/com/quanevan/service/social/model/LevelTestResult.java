/*
 * Serializable holder for a level test's result URL, date and level, all held as strings.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class LevelTestResult implements Serializable {
    public String levelTestResultUrl;
    public String levelTestDate;
    public String level;
}
