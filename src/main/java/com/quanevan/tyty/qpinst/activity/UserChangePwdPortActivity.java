/*
 * Reuses the password-change activity without overriding anything, giving the portrait build its
 * own activity class.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.activity.UserChangePwdActivity;

public class UserChangePwdPortActivity extends UserChangePwdActivity {
}
