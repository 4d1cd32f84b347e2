/*
 * Holds a titled list of user-center entries, keeping both values exactly as passed.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

import java.util.List;

public class UserCenterGroup {
    public List<UserCenterItem> items;
    public String title;

    public UserCenterGroup(List<UserCenterItem> items, String title) {
        this.items = items;
        this.title = title;
    }
}
