/*
 * Runs SelectClassmateActivity unchanged as its own activity class.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import com.quanevan.tyty.inst.ui.select.user.SelectClassmateActivity;

public class SelectClassmatePortActivity extends SelectClassmateActivity {
}
