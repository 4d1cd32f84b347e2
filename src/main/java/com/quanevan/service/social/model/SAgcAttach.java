/*
 * Serializable description of one attachment: its file type, URL, content id and type, a source
 * content id and type, and a thumbnail URL.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import java.io.Serializable;

public class SAgcAttach implements Serializable {
    public eFileType fileType;
    public String contentUrl;
    public String contentId;
    public eContentType contentType;
    public String sourceContentId;
    public eContentType sourceContentType;
    public String thumbnailUrl;
}
