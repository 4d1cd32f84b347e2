package com.quanevan.tyty.qpinst.ui.user.mine;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The personal info page of a user outside an institution: MyProfileSubviewNew's person profile.
 */
public class MineInfoSubview extends MyProfileSubviewNew {

    public MineInfoSubview(BaseActivity activity) {
        super(activity, eInfoType.person);
    }
}
