package com.quanevan.tyty.inst.activity.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the extras a review page gets to page through the students' works in list order.
 */
public class ReviewCommentsHelper {

    public static final String KEY_POSITION = "position";
    public static final String KEY_ITEMS = "items";

    /**
     * The position of the opened work and every loaded row (the review page steps through them).
     */
    public static HashMap<String, Object> buildOrderMap(int position, List<?> items) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_POSITION, position);
        map.put(KEY_ITEMS, items == null ? new ArrayList<>() : new ArrayList<>(items));
        return map;
    }
}
