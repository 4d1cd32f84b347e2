package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.service.social.model.SShare;

/**
 * The kinds of shares the school records list tells apart (as ShareUtils does).
 */
public class ShareKinds {

    public static boolean isHomework(SShare share) {
        return ShareUtils.isHomeworkShare(share);
    }
}
