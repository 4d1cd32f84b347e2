/*
 * Reuses DynamicDetailActivity unchanged under its own class in the qpinst package.
 */
package com.quanevan.tyty.qpinst.ui.group;

import com.quanevan.tyty.inst.ui.group.DynamicDetailActivity;

public class DynamicDetailPortActivity  extends DynamicDetailActivity {
}
