/*
 * Hosts EvaluateStudentListFragment in the content container. start opens this class or
 * MeasureListPortActivity, whichever VersionSelector chooses. The fragment is created in onCreate
 * and told onDestroy before the activity's own teardown runs.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.evaluatecenter.MeasureListPortActivity;

/**
 * The evaluation centre: the students to measure (EvaluateStudentListFragment), opened from the
 * books menu. The portrait variant is MeasureListPortActivity.
 */
public class MeasureListActivity extends ViewBaseActivity {

    private EvaluateStudentListFragment studentList;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, VersionSelector.chooseClassWhenL(MeasureListActivity.class, MeasureListPortActivity.class)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentList = new EvaluateStudentListFragment(getBaseActivity());
        studentList.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // Guarded in case the fragment was never created.
        if (studentList != null) {
            studentList.onDestroy();
        }
        super.onDestroy();
    }
}
