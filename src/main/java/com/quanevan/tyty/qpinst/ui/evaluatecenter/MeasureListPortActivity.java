/*
 * Reuses MeasureListActivity unchanged under its own class in the qpinst package.
 */
package com.quanevan.tyty.qpinst.ui.evaluatecenter;

import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;

public class MeasureListPortActivity extends MeasureListActivity {
}
