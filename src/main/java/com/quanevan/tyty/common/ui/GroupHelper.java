package com.quanevan.tyty.common.ui;

import android.text.TextUtils;

/** Class (group) checks. */
public class GroupHelper {

    /** Whether a lecture belongs to a class: it has a class id. */
    public static boolean checkGroup(String groupId) {
        return !TextUtils.isEmpty(groupId) && !"0".equals(groupId);
    }
}
