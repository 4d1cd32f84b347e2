/*
 * Opens a home-page content module. For a link module, start sends the link URL to
 * ExamPreviewH5Activity as the "enterUrl" extra and never creates this activity. Any other module
 * starts this activity with its title and module id. onCreate then asks the category service for
 * the module's categories, adds one BookGridPage tab per category and afterwards selects the first
 * tab.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

/**
 * A custom content module of the home page. A link module opens its page (linkUrl) in the web
 * view; a teaching module shows one tab per category of the module, each the category's books in
 * a grid.
 */
public class CustomContentActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity, String title, eApplyType applyType, String moduleId, String linkUrl) {
        // Only eApplyType.link takes the web branch; every other apply type, null included, goes
        // on to the category screen.
        if (applyType == eApplyType.link) {
            activity.startActivity(new Intent(activity, ExamPreviewH5Activity.class).putExtra("enterUrl", linkUrl));
            return;
        }
        Intent intent = new Intent(activity, CustomContentActivity.class);
        intent.putExtra("kTitle", title);
        intent.putExtra("kModuleId", moduleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setTitleText(getIntent().getStringExtra("kTitle"));
        ScrollContainer scrollview = (ScrollContainer) findView(R.id.scrollview);
        // The module id extra decides which categories come back, fetched with offset 0 and size
        // 0. On a failed check or a null list no tab is added.
        ServiceApi.categoryService.getModuleCategories(0, 0, getIntent().getStringExtra("kModuleId"), (response, e) -> {
            if (!ResponseChecker.check(this, response, e) || response.categories == null) {
                return;
            }
            for (LSCategory category : response.categories) {
                addTab(scrollview.addTabButton(this), category.title, new BookGridPage(this, category));
            }
            // Runs after the loop, so the first category's tab is the one shown at start.
            selectTab(0);
        });
    }
}
