package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;

/**
 * What kind of work a share is.
 */
public class ShareUtils {

    /** A homework answer (a custom task) rather than a work made on its own. */
    public static boolean isHomeworkShare(SShare share) {
        return share != null && share.contentType == eContentType.CustomTask;
    }
}
