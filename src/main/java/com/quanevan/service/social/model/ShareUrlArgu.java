/*
 * Arguments for asking for a share URL: the content, its type, the URL type and, optionally, a
 * platform and the task it belongs to.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import java.io.Serializable;

public class ShareUrlArgu implements Serializable {

    public String contentId;
    public eContentType contentType;
    public String platform;
    public eShareUrlType urlType;
    public String taskId;
    public eWorkcellType workcellType;

    public ShareUrlArgu(String contentId, eContentType contentType, eShareUrlType urlType) {
        // The shorter constructor leaves platform null.
        this(contentId, contentType, null, urlType);
    }

    public ShareUrlArgu(String contentId, eContentType contentType, String platform, eShareUrlType urlType) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.platform = platform;
        this.urlType = urlType;
    }

    public void resetPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Sets both task fields on this object and returns it, so the call can be chained right after
     * construction.
     */
    public ShareUrlArgu withTask(String taskId, eWorkcellType workcellType) {
        this.taskId = taskId;
        this.workcellType = workcellType;
        return this;
    }
}
