/*
 * Portrait entry for the cover-changing screen, inheriting all behavior unchanged.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.activity.ChangeCoverActivity;

public class ChangeCoverPortActivity extends ChangeCoverActivity {
}
