package com.quanevan.tyty.inst.ui.prize.student;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;

/**
 * The prizes the logged-in student has got ("redeemed prizes" tab), as a prize grid.
 */
public class StudentListView extends PrizeGridPage {

    public StudentListView(BaseActivity activity) {
        super(activity, () -> AppContext.UserRole.profile.toSUser());
    }
}
