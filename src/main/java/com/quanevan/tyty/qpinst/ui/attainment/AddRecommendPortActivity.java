/*
 * Reuses AddRecommendActivity unchanged under a separate activity class.
 */
package com.quanevan.tyty.qpinst.ui.attainment;

import com.quanevan.tyty.inst.ui.attainment.AddRecommendActivity;

public class AddRecommendPortActivity extends AddRecommendActivity {

}
