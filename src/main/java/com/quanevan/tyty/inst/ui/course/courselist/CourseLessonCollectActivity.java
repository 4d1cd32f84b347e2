package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * The class-period summary of the institution's students (UserPeriodListFragment). Any change made
 * here (refund, switch, general course) sets RESULT_OK, so the launcher reloads its periods.
 */
public class CourseLessonCollectActivity extends ViewBaseActivity {

    private UserPeriodListFragment periodList;

    public static void launch(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        activity.launch(new Intent(activity, CourseLessonCollectActivity.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.button_tykshz));
        periodList = new UserPeriodListFragment(getBaseActivity());
        periodList.attachTo(getContentContainer());
    }
}
