/*
 * Runs SelectUserActivity unchanged as its own activity class.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import com.quanevan.tyty.inst.ui.select.user.SelectUserActivity;

public class SelectUserPortActivity extends SelectUserActivity {
}
