/*
 * Plain holder of a user's level, level name, and current and end experience, all as strings.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class UserLevel implements Serializable {
    public String currentExp;
    public String endExp;
    public String level;
    public String levelName;
}
