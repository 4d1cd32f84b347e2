package com.quanevan.tyty.inst.ui.homework;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;

/**
 * A homework screen with its pages on the left: the left panel shows the homework's name, time and
 * user above the page buttons. Subclasses fill it in setupViews and release their pages in
 * releasePresenters.
 */
public abstract class WeekControlActivity extends SubviewSplitActivity {

    protected View headerView;
    protected TextMoreView nameMoreTv;
    protected TextView timeTv;
    protected TextView userTv;
    private ScrollContainer pageButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftLayout(R.layout.view_left_title_control);
        headerView = leftLayout;
        nameMoreTv = (TextMoreView) findViewById(R.id.name_more_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        userTv = (TextView) findViewById(R.id.user_tv);
        pageButtons = (ScrollContainer) findViewById(R.id.scrollview);
        setupViews();
    }

    public abstract void setupViews();

    public abstract void releasePresenters();

    public BaseActivity getUiContext() {
        return this;
    }

    /**
     * Adds a page with its button in the left panel; pages are numbered in the order added.
     */
    public void addPage(int titleRes, TabItem page) {
        addTab(pageButtons.createTabBar(this), titleRes, page);
    }

    public void selectPage(int index) {
        selectTab(index);
    }

    @Override
    protected void onDestroy() {
        releasePresenters();
        super.onDestroy();
    }
}
