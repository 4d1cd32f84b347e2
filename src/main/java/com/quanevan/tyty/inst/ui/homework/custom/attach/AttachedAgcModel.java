package com.quanevan.tyty.inst.ui.homework.custom.attach;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.inst.ui.homework.custom.model.CreateStepInfo;

/**
 * A creation attached to a content: the content it belongs to (id, type and parent) and the
 * creation's own content when it is edited again. As a step info it also carries the step's ready
 * video, if any.
 */
public class AttachedAgcModel extends CreateStepInfo {
    public String contentId;
    public eContentType contentType;
    public String parentId;
    public SAgcContent content;
}
