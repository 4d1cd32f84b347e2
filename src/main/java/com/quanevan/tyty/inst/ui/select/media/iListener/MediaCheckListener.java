/*
 * One method that checks a media with a FinishCallback and returns a boolean.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SMedia;

public interface MediaCheckListener {
    boolean checkMedia(SMedia media, FinishCallback callback);
}
