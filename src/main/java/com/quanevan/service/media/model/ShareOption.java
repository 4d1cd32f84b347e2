package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eShareGroupType;

import java.io.Serializable;

public class ShareOption implements Serializable {
    public eShareGroupType shareGroupType;
    public String mediaId;
    public eContentType contentType;
    public eShareType shareType;

    /** Whether the shared content also goes to the reading area. */
    public boolean toReadingArea = true;
    public String destId;
    public String index;

    /** Shares content to a friend, group or institution without putting it in the reading area. */
    public static ShareOption createShareOptionNotToReadingArea(String mediaId, eShareType shareType, eContentType contentType, String destId) {
        ShareOption option = new ShareOption();
        option.mediaId = mediaId;
        option.shareType = shareType;
        option.contentType = contentType;
        option.destId = destId;
        option.toReadingArea = false;
        return option;
    }

    /** Shares content to the institution's own store of coursewares. */
    public static ShareOption createOptionShare2SchoolStore(String mediaId, eContentType contentType) {
        ShareOption option = new ShareOption();
        option.mediaId = mediaId;
        option.shareType = eShareType.courseware_inst;
        option.contentType = contentType;
        return option;
    }

    public enum eShareType {
        friend, group, courseware_inst, all, product_category;
    }
}
