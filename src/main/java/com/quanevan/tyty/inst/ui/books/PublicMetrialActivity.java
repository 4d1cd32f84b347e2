/*
 * Lists material categories as tabs. start chooses between this activity and the port variant
 * through VersionSelector.chooseClassWhenL and passes three extras. onCreate reads those extras
 * back and requests categories from the category service, filtered by the paid book type. The
 * callback turns each returned category into a tab holding a BookListPage, which receives the
 * category id and the same three values, and then selects the first tab.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.PublicMetrialPortActivity;
import solid.ren.skinlibrary.b.h;

public class PublicMetrialActivity extends SubviewSplitActivity {

    private ScrollContainer categoryScroll;
    private boolean selectSync = false;
    private String paidBookType;
    private eBindType bindType;

    public static void start(BaseActivity baseActivity, boolean selectSync, String paidBookType, eBindType bindType) {
        Intent intent = new Intent(baseActivity, VersionSelector.chooseClassWhenL(PublicMetrialActivity.class, PublicMetrialPortActivity.class));
        intent.putExtra("selectsync", selectSync);
        intent.putExtra("paidbooktype", paidBookType);
        intent.putExtra("bindtype", bindType);
        // Brings an existing instance of the chosen class to the front instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        baseActivity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        categoryScroll = (ScrollContainer) findView(R.id.scrollview);

        selectSync = getIntent().getBooleanExtra("selectsync", false);
        paidBookType = getIntent().getStringExtra("paidbooktype");
        // Stays null when the extra is missing, and is passed to each BookListPage as it is.
        bindType = (eBindType) getIntent().getSerializableExtra("bindtype");

        loadCategories();
    }

    private void loadCategories() {
        ServiceApi.categoryService.getCategories(0, 0, paidBookType, new ServiceCallback<CategoriesResponse>() {
            @Override
            public void onFinish(CategoriesResponse result, Exception e) {
                // Tabs are built only when the response passes ResponseChecker, which is given the
                // category-load message, and when splitContainer is non-null at callback time.
                if (ResponseChecker.check(result, e, h.c(R.string.message_tst_hqfl)) && splitContainer != null) {
                    // A null or empty list adds no tabs and skips selectTab, so index 0 is never
                    // selected when it does not exist.
                    if (result.categories != null && result.categories.size() != 0) {
                        for (int i = 0; i < result.categories.size(); i++) {
                            LSCategory category = result.categories.get(i);
                            // Tab order follows response order; for example, three categories
                            // produce tabs 0, 1 and 2, with tab 0 selected afterwards.
                            addTab(categoryScroll.addTabButton(getBaseActivity()),
                                    category.title, new BookListPage(getBaseActivity(), category.id, selectSync, paidBookType, bindType));
                        }
                        selectTab(0);
                    }
                }
            }
        });
    }
}
