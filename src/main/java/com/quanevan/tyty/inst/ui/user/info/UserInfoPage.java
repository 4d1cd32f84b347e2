package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

/**
 * Tab page base that reads its user from a provider; refresh does nothing here.
 */
public class UserInfoPage extends BaseTabPage {

    public UserProvider provider2;

    public UserInfoPage(BaseActivity activity, UserProvider provider) {
        super(activity);
        provider2 = provider;
    }

    @Override
    public void refresh() {

    }

    /**
     * provider2 must be non-null; it is called without a check.
     */
    protected SUser getUserInfo() {
        return provider2.getUser();
    }
}
