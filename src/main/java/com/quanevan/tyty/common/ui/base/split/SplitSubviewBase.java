package com.quanevan.tyty.common.ui.base.split;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A part shown in a split page's area: from the top, its titles (addTitle), its top bars
 * (addTopBar) and its content (setContentLayout), set up in initViews. getContentHeight gives the
 * part's height in the area (the whole area by default); isBackAllowed says whether the back key
 * may leave it; onReleaseView is where a subclass lets go of its views.
 */
public class SplitSubviewBase extends BaseSubview {

    private final LinearLayout headerLayout;
    private final FrameLayout contentLayout;
    private View content;

    public SplitSubviewBase(BaseActivity activity) {
        super(activity, new LinearLayout(activity));
        LinearLayout root = (LinearLayout) rootView;
        root.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new LinearLayout(activity);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(activity);
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Builds the part's views; called once, the first time the part is attached. */
    @Override
    public void initViews() {
    }

    /** Makes the layout the part's content (in place of any earlier one). */
    public View setContentLayout(int layoutId) {
        contentLayout.removeAllViews();
        content = LayoutInflater.from(activity).inflate(layoutId, contentLayout, false);
        contentLayout.addView(content);
        return content;
    }

    @Override
    public View getContentView() {
        return content != null ? content : rootView;
    }

    /** Adds a title line of the given height (px) above the content. */
    public TextView addTitle(String title, int height) {
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        headerLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleView;
    }

    /** Adds the layout as a bar above the content, below the titles. */
    public View addTopBar(int layoutId) {
        View bar = LayoutInflater.from(activity).inflate(layoutId, headerLayout, false);
        headerLayout.addView(bar);
        return bar;
    }

    /** The part's height in the split area (px); the whole area unless a subclass says otherwise. */
    public int getContentHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params != null && params.height != getContentHeight()) {
            params.height = getContentHeight();
            rootView.setLayoutParams(params);
        }
    }

    /** Whether the back key may leave the part. */
    public boolean isBackAllowed() {
        return true;
    }

    @Override
    public boolean onBack() {
        // A part that does not allow leaving keeps the back key.
        return !isBackAllowed();
    }

    /** The part's views are let go (the part is being released). */
    public void onReleaseView() {
    }

    @Override
    public void onRelease() {
        onReleaseView();
        super.onRelease();
    }
}
