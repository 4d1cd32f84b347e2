package com.quanevan.tyty.common.tools.share;

import com.quanevan.service.media.model.ShareOption;

/**
 * Told about a share of several share options: about each (onItemResult) and at the end
 * (onFinish, true when all went through).
 */
public interface ShareOptionListener {

    void onFinish(boolean success);

    default void onItemResult(boolean success, ShareOption item) {
    }
}
