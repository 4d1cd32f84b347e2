package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.activity.BindPhoneNumActivity;

/**
 * Portrait entry point; all behaviour is inherited from BindPhoneNumActivity (which picks the
 * portrait layout itself).
 */
public class BindPhoneNumPortActivity extends BindPhoneNumActivity {

}
