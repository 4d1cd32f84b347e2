/*
 * Clue handling rules held in private fields behind plain getters and setters; switches, the clue
 * number and the day counts are kept as strings, while the destinations for new and recycled clues
 * are eCluesType values.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.user.eCluesType;

import java.io.Serializable;

public class SClueRuleConfigs implements Serializable {
    /**
     * The switches are Strings, not booleans, and the class never checks their values, so readers
     * must compare the text themselves and allow for null.
     */
    private String publicPondSwitch;
    private String cluesNumberSwitch;
    private String cluesRecyclingSwitch;
    /**
     * Either allTheClues or publicPond, or null when the value was never set.
     */
    private eCluesType cluesToEnter;
    /**
     * A count held as a String; anyone using it must parse it and handle null or non-numeric text.
     */
    private String cluesNumber;
    private eCluesType recycleCluesEnter;
    /**
     * Day counts are also Strings, and nothing here parses or range-checks them.
     */
    private String followDays;
    private String changeDays;

    public void setPublicPondSwitch(String publicPondSwitch) {
        this.publicPondSwitch = publicPondSwitch;
    }

    public void setCluesNumberSwitch(String cluesNumberSwitch) {
        this.cluesNumberSwitch = cluesNumberSwitch;
    }

    public void setCluesRecyclingSwitch(String cluesRecyclingSwitch) {
        this.cluesRecyclingSwitch = cluesRecyclingSwitch;
    }

    public void setCluesToEnter(eCluesType cluesToEnter) {
        this.cluesToEnter = cluesToEnter;
    }

    public void setCluesNumber(String cluesNumber) {
        this.cluesNumber = cluesNumber;
    }

    public void setRecycleCluesEnter(eCluesType recycleCluesEnter) {
        this.recycleCluesEnter = recycleCluesEnter;
    }

    public void setFollowDays(String followDays) {
        this.followDays = followDays;
    }

    public void setChangeDays(String changeDays) {
        this.changeDays = changeDays;
    }

    public String getPublicPondSwitch() {
        return publicPondSwitch;
    }

    public String getCluesNumberSwitch() {
        return cluesNumberSwitch;
    }

    public String getCluesRecyclingSwitch() {
        return cluesRecyclingSwitch;
    }

    public eCluesType getCluesToEnter() {
        return cluesToEnter;
    }

    public String getCluesNumber() {
        return cluesNumber;
    }

    public eCluesType getRecycleCluesEnter() {
        return recycleCluesEnter;
    }

    public String getFollowDays() {
        return followDays;
    }

    public String getChangeDays() {
        return changeDays;
    }
}
