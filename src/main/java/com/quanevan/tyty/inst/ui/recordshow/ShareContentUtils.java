/*
 * Groups the share content types that callers route to the homework review screen.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;

public class ShareContentUtils {

    /**
     * True only for CustomAnswer, Agc, Solvent and AgcShow; a null share throws.
     */
    public static boolean isHomeworkShare(SShare share) {
        if (share.contentType == eContentType.CustomAnswer
                || share.contentType == eContentType.Agc
                || share.contentType == eContentType.Solvent
                || share.contentType == eContentType.AgcShow)
            return true;

        return false;
    }
}
