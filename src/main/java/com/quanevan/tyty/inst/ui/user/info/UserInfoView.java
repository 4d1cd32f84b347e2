package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;

/**
 * Fragment base that reads its user from a UserProvider.
 */
public class UserInfoView extends BaseListFragment {

    private UserProvider provider;

    public UserInfoView(BaseActivity activity, UserProvider provider) {
        super(activity);
        this.provider = provider;
    }

    /**
     * Returns null when no provider was given, or while the provider has no user.
     */
    public SUser getCurrentUser() {
        if (provider == null)
            return null;
        return provider.getUser();
    }

    @Override
    protected void initContent() {
        super.initContent();
        setupView();
        setupContent();
    }

    /** Subclasses build their views here, once, when the content is made. */
    protected void setupView() {
    }

    /** Subclasses fill their content here, after setupView. */
    protected void setupContent() {
    }
}
