package com.quanevan.tyty.inst.ui.course.period;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.UserPeriodListFragment;

/**
 * The students' class periods tab of the course screen (UserPeriodListFragment): each student's
 * periods bought, used and left, with refund, switch and general-course actions.
 */
public class MemberPeriodSubview extends UserPeriodListFragment {

    public MemberPeriodSubview(BaseActivity activity) {
        super(activity);
    }
}
