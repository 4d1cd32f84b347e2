/*
 * Adds nothing to RecordShowActivity; it only gives this package its own activity class.
 */
package com.quanevan.tyty.qpinst.ui.recordshow;

import com.quanevan.tyty.inst.ui.recordshow.RecordShowActivity;

public class RecordShowPortActivity extends RecordShowActivity {
}
