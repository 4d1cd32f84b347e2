/*
 * Lists the school's material categories as tabs, each holding a BookGridPage of that category's
 * books. The screen title comes from the "kTitle" extra set by start. Tabs are added only after
 * the category service answers, and the first one is then selected.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

/**
 * All the school's materials: one tab per material category, each the category's books in a
 * grid.
 */
public class AllMetrialsActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity, String title) {
        activity.startActivity(new Intent(activity, AllMetrialsActivity.class).putExtra("kTitle", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setTitleText(getIntent().getStringExtra("kTitle"));
        ScrollContainer scrollview = (ScrollContainer) findView(R.id.scrollview);
        // Categories are fetched with offset 0 and size 0. On a failed check or a null list the
        // screen keeps its title and gets no tabs.
        ServiceApi.categoryService.getCategories(0, 0, null, (response, e) -> {
            if (!ResponseChecker.check(this, response, e) || response.categories == null) {
                return;
            }
            for (LSCategory category : response.categories) {
                addTab(scrollview.addTabButton(this), category.title, new BookGridPage(this, category));
            }
            // Runs after every tab exists, so the first category's page is the one shown at start.
            selectTab(0);
        });
    }
}
