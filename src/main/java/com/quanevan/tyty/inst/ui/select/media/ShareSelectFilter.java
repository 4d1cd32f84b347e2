/*
 * Declares one check, canSelectShare, which takes a share, a ShareFilter and a FinishCallback and
 * returns a boolean.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareFilter;

public interface ShareSelectFilter {

    boolean canSelectShare(SShare share, ShareFilter shareFilter, FinishCallback callback);
}
