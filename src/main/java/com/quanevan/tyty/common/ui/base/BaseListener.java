package com.quanevan.tyty.common.ui.base;

import android.content.Intent;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

/**
 * What every picking listener of the content pickers can do: say whether picking shares the
 * content, share a picked content, and put its result into the result intent.
 */
public interface BaseListener {

    /** Picking shares the content (selectShare) instead of just returning it. */
    default boolean isShareMode() {
        return false;
    }

    /** Shares a picked content; true when it was taken. */
    default boolean selectShare(SShare share, FinishCallback callback) {
        return false;
    }

    /** Puts what was picked into the picker's result. */
    default void putExtras(Intent data) {
    }

    /** As putExtras, for pickers that fill their result themselves. */
    default void fillResult(Intent data) {
        putExtras(data);
    }
}
