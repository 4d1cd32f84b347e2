/*
 * Shows a lecture's remarks in two tabs, one page for students not yet evaluated and one for those
 * already evaluated. Both pages are built from the SLecture passed in the launching Intent under
 * "kLecture". A tab tap switches to the page at the same index, so the order of the addPage calls
 * must match the tab titles. Both pages report student counts into updateTabTitles, which rewrites
 * the tab labels and the header's right-hand count text, so the latest report from either page
 * wins.
 */
package com.quanevan.tyty.qpinst.ui.course.remark;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.remark.RemarkListPage;

import solid.ren.skinlibrary.b.h;

public class RemarkPortActivity extends HeaderTopMenuActivity {

    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final RemarkPortActivity activity = this;

        final SLecture lecture = (SLecture) getIntent().getSerializableExtra("kLecture");

        setTabTitles(new String[]{h.c(R.string.title_not_comment), h.c(R.string.title_has_comment)});

        RemarkListPage adapterUnevaluated = new RemarkListPage(getBaseActivity(), lecture, eRemarkType.unevaluate);
        addPage(adapterUnevaluated);
        RemarkListPage adapterEvaluated = new RemarkListPage(getBaseActivity(), lecture, eRemarkType.evaluated);
        addPage(adapterEvaluated);

        //点击tab
        getHeaderBar().getTabView().setOnItemClickListener((view, position) -> activity.onTabItemClick(view, position));

        setCurrentTab(0);

        setHeaderTitle(h.c(R.string.button_khdp));
        // Starts with both counts at zero until a page reports real numbers.
        countText = getHeaderBar().addRightText(String.format(h.c(R.string.description_course_after_comment_stu_num), 0, 0));

        adapterUnevaluated.setStudentNumberListener((notCommentNum, hasCommentNum, lessonStudentNum, recallNum) -> activity.updateTabTitles(notCommentNum, hasCommentNum, lessonStudentNum, recallNum));
        adapterEvaluated.setStudentNumberListener((notCommentNum, hasCommentNum, lessonStudentNum, recallNum) -> activity.updateTabTitles(notCommentNum, hasCommentNum, lessonStudentNum, recallNum));
    }

    private void onTabItemClick(View view, int position){
        switchPage(position);
    }

    /**
     * Appends each count in parentheses, so 3 unevaluated students gives the first label plus
     * "(3)". It then sets the tab width to WRAP_CONTENT so the longer label is not clipped.
     */
    private void updateTabTitles(int notCommentNum, int hasCommentNum, int lessonStudentNum,int recallNum) {


        TextView tv = (TextView) getHeaderBar().getTabView().getTab(0);
        tv.setText(h.c(R.string.title_not_comment) + "(" + notCommentNum + ")");
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(layoutParams);

        tv = (TextView) getHeaderBar().getTabView().getTab(1);
        tv.setText(h.c(R.string.title_has_comment) + "(" + hasCommentNum + ")");
        layoutParams = tv.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(layoutParams);


        // The format receives recallNum first and lessonStudentNum second, in the same argument
        // positions as the initial zeros.
        countText.setText(String.format(h.c(R.string.description_course_after_comment_stu_num), recallNum, lessonStudentNum));
    }
}
