/*
 * Holds one labelled name/value pair for display, plus a flag that puts the value on its own line.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class UserCenterInfo implements Serializable {

    public String name;
    public String value;
    /**
     * Long values are shown wrapped on their own line.
     */
    public boolean lineFeed;

    /**
     * Delegates to the full constructor with lineFeed false, so a value built this way stays
     * inline.
     */
    public UserCenterInfo(String name, String value) {
        this(name, value, false);
    }

    public UserCenterInfo(String name, String value, boolean lineFeed) {
        this.name = name;
        this.value = value;
        this.lineFeed = lineFeed;
    }

    public String getName() {
        return name;
    }

    /**
     * Only value has a setter, so a row can be updated in place; name and lineFeed have none.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isLineFeed() {
        return lineFeed;
    }
}
