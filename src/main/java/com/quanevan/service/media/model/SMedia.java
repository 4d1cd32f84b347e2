/*
 * Media summary sent in GetMediaResponse and MediasResponse, with two derived checks.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eBookType;

import java.io.Serializable;

public class SMedia implements Serializable {
    public eBookType bookType;
    public int lessonCount;
    public String desc;
    public boolean hasExam;
    public String title;
    public String snapshotUrl;
    public String ageDesc;
    public eContentType contentType;
    public boolean hasDubbing;
    public String mediaId;

    /**
     * False for a null and for an empty string alike.
     */
    public boolean hasAgeDesc() {
        return ageDesc != null && !ageDesc.isEmpty();
    }

    /**
     * A null contentType yields false here, not an exception.
     */
    public boolean isFolder() {
        return contentType == eContentType.Folder;
    }
}
