/*
 * Makes EditRecommendRemarkActivity available under this package, inheriting all of its behaviour
 * unchanged.
 */
package com.quanevan.tyty.qpinst.ui.course.remark.recommend;

import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark.EditRecommendRemarkActivity;

public class EditRecommendRemarkPortActivity extends EditRecommendRemarkActivity {

}
