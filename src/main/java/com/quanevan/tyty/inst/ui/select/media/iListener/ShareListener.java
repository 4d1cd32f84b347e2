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

}
