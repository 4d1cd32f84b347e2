package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * 收藏内容 / 老师分享: the books collected by the user or shared with the user, as a tab of the user
 * centre (the landscape counterpart of the portrait collection page's MyBooksSubviewPort).
 */
public class TeacherShareFragment extends MyBooksSubview {

    public TeacherShareFragment(BaseActivity activity) {
        super(activity);
    }
}
