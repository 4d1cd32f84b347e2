package com.quanevan.common.UI;

import androidx.fragment.app.Fragment;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A fragment shown as the page of a tab.
 */
public class TabFragment extends Fragment {

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /** Shows (true) or ends (false) the page's refreshing state; pages with a pulled list override it. */
    public void setRefreshing(boolean refreshing) {
    }
}
