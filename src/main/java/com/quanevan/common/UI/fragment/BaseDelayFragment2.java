package com.quanevan.common.UI.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A fragment whose content is loaded when it is first shown, not when its view is made: after
 * onCreateView, onDelayedViewCreated (and onDelayViewCreated) run on the first onResume, which
 * a pager gives only to the page in front.
 */
public class BaseDelayFragment2 extends Fragment {

    private View createdView;
    private Bundle savedState;
    private boolean delayedDone;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createdView = view;
        savedState = savedInstanceState;
        delayedDone = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!delayedDone && createdView != null) {
            delayedDone = true;
            onDelayedViewCreated(createdView, savedState);
            onDelayViewCreated(createdView, savedState);
        }
    }

    public void onDelayedViewCreated(View content, Bundle savedInstanceState) {
    }

    public void onDelayViewCreated(View content, Bundle savedInstanceState) {
    }

    public boolean isDelayedViewCreated() {
        return delayedDone;
    }

    @Override
    public void onDestroyView() {
        createdView = null;
        delayedDone = false;
        super.onDestroyView();
    }
}
