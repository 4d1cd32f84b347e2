package com.quanevan.tyty.common.tools.share;

/**
 * Told about a share of one or more items: about each item (onItemResult) and at the end
 * (onFinish, true when everything went through).
 */
public interface ShareListener {

    void onFinish(boolean success);

    default void onItemResult(boolean success, ShareParamter item) {
    }
}
