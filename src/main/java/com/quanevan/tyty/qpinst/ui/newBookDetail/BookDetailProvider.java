/*
 * Declares what a host must supply to BookPageController. Its constructor reads the whiteboard
 * helper, step context, step progress and playback model once and keeps them for the controller's
 * life.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import com.quanevan.tyty.common.model.audioplayer.AudioPlaybackModel;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepContext;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepProgress;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;
import com.quanevan.tyty.qpinst.ui.newBookDetail.subview.StepSubview;

// Supplies the shared objects the book detail pages depend on.
public interface BookDetailProvider {
    TXWhiteBoardHelper getWhiteBoardManager();

    StepContext getStepContext();

    StepProgress getStepProgress();

    AudioPlaybackModel getPlaybackModel();

    StepSubview.StepListener getSubviewFactory();
}
