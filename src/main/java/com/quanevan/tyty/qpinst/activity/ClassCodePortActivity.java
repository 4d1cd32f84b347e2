/*
 * Portrait entry for the class-code screen; all behavior comes from ClassCodeActivity.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.activity.ClassCodeActivity;

public class ClassCodePortActivity extends ClassCodeActivity {

}
