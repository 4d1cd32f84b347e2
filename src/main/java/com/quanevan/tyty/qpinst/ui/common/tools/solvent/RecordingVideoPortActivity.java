/*
 * Subclasses RecordingVideoActivity without adding or overriding anything, so it behaves exactly
 * like it.
 */
package com.quanevan.tyty.qpinst.ui.common.tools.solvent;

import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;

public class RecordingVideoPortActivity extends RecordingVideoActivity{
}
