package com.quanevan.tyty.inst.ui.course;

import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.LeaveRecordListPage;

/**
 * The leave (ask-off) records of the user's lectures, in LeaveRecordListPage. The portrait
 * variant AskOffRecordPortActivity is the same screen.
 */
public class AskOffRecordActivity extends ViewBaseActivity {

    private LeaveRecordListPage recordPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.button_leaverecord));
        recordPage = new LeaveRecordListPage(getBaseActivity());
        recordPage.attachTo(getContentContainer());
    }
}
