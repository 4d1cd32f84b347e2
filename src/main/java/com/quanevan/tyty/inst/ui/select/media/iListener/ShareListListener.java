/*
 * Receives a whole list of picked shares at once, together with a FinishCallback.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

import java.util.List;

public interface ShareListListener {

    void selectShares(List<SShare> shares, FinishCallback callback);
}
