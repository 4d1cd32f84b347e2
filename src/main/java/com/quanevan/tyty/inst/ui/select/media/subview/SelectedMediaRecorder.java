package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eUseType;

/**
 * Records a content picked for a homework as used (ContentUseRecorder); a content picked from
 * inside another content (a lesson of a book) records its source as used as well.
 */
public class SelectedMediaRecorder {

    public static void record(String mediaId, eContentType contentType) {
        ContentUseRecorder.record(ContentUseRecorder.buildKey(mediaId, contentType, eUseType.workcell));
    }

    public static void recordWithSource(String mediaId, eContentType contentType, String sourceId, eContentType sourceType) {
        record(mediaId, contentType);
        if (sourceId != null) {
            record(sourceId, sourceType);
        }
    }
}
