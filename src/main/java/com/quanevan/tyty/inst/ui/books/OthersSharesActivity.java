/*
 * Builds a two-tab screen of SharesFragment pages. After initLayout, each addTab call pairs a new
 * button from the scroll container with a label and a fragment limited to one media type, book or
 * show_lesson_agc.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;

import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class OthersSharesActivity extends SubviewSplitActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        ScrollContainer scrollview = (ScrollContainer) findView(R.id.scrollview);

        addTab(scrollview.addTabButton(this), h.c(R.string.button_content_category),
                new SharesFragment(this, h.c(R.string.title_content_category), eQueryMeidaType.book));
        addTab(scrollview.addTabButton(this), h.c(R.string.button_work_category),
                new SharesFragment(this, h.c(R.string.title_work_category), eQueryMeidaType.show_lesson_agc));
        // Index 0 is the book tab, the first one added; this call must follow the addTab calls so
        // the index exists.
        selectTab(0);
    }

}
