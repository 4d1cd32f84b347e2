package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.base.BaseListener;

/**
 * Combines BaseListener and ShareListener into one type with no members of its own.
 */
public interface ShareSelectListener extends BaseListener, ShareListener {

    /** Both parents name it (BaseListener with a default), so the pickers each give their own. */
    @Override
    boolean selectShare(SShare share, FinishCallback callback);

    @Override
    boolean isShareMode();
}
