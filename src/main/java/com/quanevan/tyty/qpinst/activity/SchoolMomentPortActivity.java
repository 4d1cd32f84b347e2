/*
 * Portrait entry that reuses the inherited school moment screen unchanged.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.activity.SchoolMomentActivity;

public class SchoolMomentPortActivity extends SchoolMomentActivity {
}
