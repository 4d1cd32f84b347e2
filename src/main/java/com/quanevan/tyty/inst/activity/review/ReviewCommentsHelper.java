package com.quanevan.tyty.inst.activity.review;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the extras a check page gets: the check mode and the students' rows to check.
 */
public class ReviewCommentsHelper {

    public static final String KEY_CHECK_MODE = "checkMode";
    public static final String KEY_ITEMS = "items";

    public static HashMap<String, Object> buildCommentMap(int checkMode, List<?> keys) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_CHECK_MODE, checkMode);
        map.put(KEY_ITEMS, keys == null ? new ArrayList<>() : new ArrayList<>(keys));
        return map;
    }
}
