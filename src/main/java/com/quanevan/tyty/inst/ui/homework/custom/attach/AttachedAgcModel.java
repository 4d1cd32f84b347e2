package com.quanevan.tyty.inst.ui.homework.custom.attach;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;

import java.io.Serializable;

/**
 * A creation attached to a content: the content it belongs to (id, type and parent) and the
 * creation's own content when it is edited again.
 */
public class AttachedAgcModel implements Serializable {
    public String contentId;
    public eContentType contentType;
    public String parentId;
    public SAgcContent content;
}
