/*
 * Exposes RecommendRemarkActivity under this package with no behaviour of its own.
 */
package com.quanevan.tyty.qpinst.ui.course.remark.recommend;

import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;

public class RecommendRemarkPortActivity extends RecommendRemarkActivity {

}
