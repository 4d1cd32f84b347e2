package com.quanevan.tyty.inst.ui.attainment;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.qpinst.ui.attainment.AttainmentModulePortActivity;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The attainment books (tile "attainment" of the books menu): one tab per attainment category,
 * each a book grid with a name search (AttainmentLockPanel). A category of a paid book series
 * (with a series key) lists the series, the others their books.
 */
public class AttainmentModuleActivity extends HeaderTopMenuActivity {

    /** The code the attainment categories are listed under. */
    public static final String CATEGORY_CODE = "Attainment";

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, VersionSelector.chooseClassWhenL(AttainmentModuleActivity.class, AttainmentModulePortActivity.class)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(h.c(R.string.title_attainment_book));
        showLoading();
        ServiceApi.categoryService.getCategories(0, 0, CATEGORY_CODE, (response, e) -> {
            hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_hqfl)) && response.categories != null) {
                showCategories(response.categories);
            }
        });
    }

    private void showCategories(List<LSCategory> categories) {
        if (categories.isEmpty()) return;
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categories.get(i).title;
        }
        setTabTitles(true, titles);
        for (LSCategory category : categories) {
            boolean paidSeries = category.paidBookTypeKey != null;
            addPage(new AttainmentLockPanel(getBaseActivity(), paidSeries ? category.paidBookTypeKey : category.id, category.title, paidSeries));
        }
        selectTab(0);
    }
}
