/*
 * Builds tab pages from one of two serialized responses passed in the intent. A PapersResponse
 * under "kPapers" becomes a single tab of those books, and an AmuseLearnCategoriesResponse under
 * "kCategories" becomes one tab per category. Each start overload puts only one extra, but
 * onCreate reads both with the papers first, so a papers tab would come before any category tabs.
 * The first tab is selected at the end.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

/**
 * Amuse learning: one tab per category of the answer, each the category's books in a grid.
 */
public class AmuseLearnActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity, AmuseLearnCategoriesResponse response) {
        Intent intent = new Intent(activity, AmuseLearnActivity.class);
        intent.putExtra("kCategories", response);
        activity.startActivity(intent);
    }

    /** Several amuse learning books at once (no categories): the books in one tab. */
    public static void start(BaseActivity activity, PapersResponse response) {
        Intent intent = new Intent(activity, AmuseLearnActivity.class);
        intent.putExtra("kPapers", response);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        ScrollContainer scrollview = (ScrollContainer) findView(R.id.scrollview);
        // Both extras are optional; a missing one reads as null and adds no tab.
        PapersResponse papers = (PapersResponse) getIntent().getSerializableExtra("kPapers");
        if (papers != null && papers.papers != null) {
            // The single papers tab reuses the title_qbnr string as its label.
            addTab(scrollview.addTabButton(this), getString(R.string.title_qbnr), new BookGridPage(this, papers.papers));
        }
        AmuseLearnCategoriesResponse response = (AmuseLearnCategoriesResponse) getIntent().getSerializableExtra("kCategories");
        if (response != null && response.categories != null) {
            for (LSCategory category : response.categories) {
                addTab(scrollview.addTabButton(this), category.title, new BookGridPage(this, category));
            }
        }
        // Index 0 is the papers tab when papers were passed, and otherwise the first category.
        selectTab(0);
    }
}
