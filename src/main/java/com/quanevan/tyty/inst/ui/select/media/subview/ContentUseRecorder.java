package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eUseType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Remembers which contents were used lately and for what (a course, a homework): each use is kept
 * under a key of the content's id, type and use, the latest last; a content used again moves to
 * the end. At most MAX_RECORDS uses are kept.
 */
public class ContentUseRecorder {
    private static final int MAX_RECORDS = 100;
    private static final LinkedHashSet<String> records = new LinkedHashSet<>();

    public static String buildKey(String contentId, eContentType contentType, eUseType useType) {
        return contentId + "|" + contentType + "|" + useType;
    }

    public static synchronized void record(String key) {
        if (key == null) {
            return;
        }
        records.remove(key);
        records.add(key);
        while (records.size() > MAX_RECORDS) {
            records.remove(records.iterator().next());
        }
    }

    public static synchronized boolean isRecorded(String key) {
        return records.contains(key);
    }

    /** The keys recorded, the latest first. */
    public static synchronized List<String> getRecent() {
        List<String> recent = new ArrayList<>(records);
        java.util.Collections.reverse(recent);
        return recent;
    }
}
