/*
 * A full-screen dialog tied to a BaseActivity. It holds the activity only through a weak reference
 * and offers a typed findView shortcut. It meets DialogCloseable by dismissing itself. The
 * one-argument constructor uses the DiscoverDialog style.
 */
package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

import java.lang.ref.WeakReference;

public class ActivityDialog extends BaseDialog implements DialogCloseable {
    /**
     * Weak, so the dialog does not keep the activity reachable. getActivity returns null once the
     * activity has been collected, so callers must check the result.
     */
    private final WeakReference<BaseActivity> activityRef;

    public ActivityDialog(BaseActivity context, int theme) {
        super(context, theme);
        this.activityRef = new WeakReference<>(context);
    }

    public ActivityDialog(BaseActivity context) {
        this(context, R.style.DiscoverDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so the flag is already in place while the base
        // dialog's creation runs.
        setFullScreen(true);
        super.onCreate(savedInstanceState);
    }

    public BaseActivity getActivity() {
        return this.activityRef.get();
    }

    protected <VIEW_TYPE extends View> VIEW_TYPE findView(int id) {
        return this.findViewById(id);
    }

    @Override
    public void close() {
        this.dismiss();
    }
}
