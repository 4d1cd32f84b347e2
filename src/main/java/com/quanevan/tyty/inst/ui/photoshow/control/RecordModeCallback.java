/*
 * Single-method interface that reports a chosen record mode with two flags and a completion
 * callback.
 */
package com.quanevan.tyty.inst.ui.photoshow.control;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;

public interface RecordModeCallback
{
	void onRecordModeSelected(ePhotoShowRecordMode mode, boolean firstTime, boolean tip, FinishCallback finishCallback);
}
