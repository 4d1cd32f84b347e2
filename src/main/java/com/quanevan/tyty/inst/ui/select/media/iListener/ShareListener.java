package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

public interface ShareListener {

    eShowSelectType getSelectType();

    /**
     * Both selectShare and checkShare return a boolean and also accept a FinishCallback.
     */
    boolean selectShare(SShare share, FinishCallback callback);

    boolean checkShare(SShare share, FinishCallback callback);

    boolean isShareMode();

    /** Whether several contents can be picked at once; one at a time unless a picker says so. */
    default boolean isMultiSelect() {
        return false;
    }

    /** A content picked in a content grid is handed on as a pick (selectShare). */
    default void onShareSelected(SShare share, FinishCallback callback) {
        selectShare(share, callback);
    }

}
