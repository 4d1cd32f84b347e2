/*
 * Full-screen paged table of study usage for one period. start packs a title and an
 * eQueryUsageParam into the intent, and onCreate reads them back. onCreate then builds a
 * StudyUsageDataSource that makes the requests, sets the header from its period title, and adds
 * five columns and a list header. Finally it hands the source to a PagedListController, with this
 * activity as cell binder. The controller loads pages of 20 rows with pull disabled, and rows are
 * drawn through StudyDetailCell.
 */
package com.quanevan.tyty.inst.ui.user.info.opus2;

import android.widget.ListView;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.social.model.eQueryUsageParam;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.user.info.cell.StudyDetailCell;

import solid.ren.skinlibrary.b.h;

public class StudyDetailActivity extends ViewBaseActivity implements CellBinder<StudyUsageItem> {

    StudyUsageDataSource presenter;

    private String title;
    private eQueryUsageParam usageParam;

    public static void start(Activity activity, String title, eQueryUsageParam usageParam) {
        Intent intent = new Intent(activity, StudyDetailActivity.class);
        // Each extra is read back in onCreate by its class. These two puts and the two gets must
        // stay in step.
        IntentExtras.put(intent, title);
        IntentExtras.put(intent, usageParam);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = IntentExtras.get(getIntent(), String.class);
        usageParam = IntentExtras.get(getIntent(), eQueryUsageParam.class);

        presenter = new StudyUsageDataSource(launcher, title, usageParam);
        // The header text comes from getTitle, which is built from the period rather than from the
        // title extra.
        final TitleHeader titleHeader = new TitleHeader(String.format("%s", presenter.getTitle()));
        setHeader(titleHeader);
        titleHeader.setBackImage(R.drawable.ls_new_style_back_btn);

        // The first column is given 1.5 and the other four 2.0 each.
        addColumn(h.c(R.string.description_l_xing), 1.5f);
        addColumn(h.c(R.string.description_nrmc), 2.0f);
        addColumn(h.c(R.string.description_sskb), 2.0f);
        addColumn(h.c(R.string.description_sysc), 2.0f);
        addColumn(h.c(R.string.description_xxrq), 2.0f);

        setupListHeader(getResources().getDimensionPixelOffset(R.dimen.list_header_h),
                getResources().getDimensionPixelOffset(R.dimen.full_screen_margin_left),
                getResources().getDimensionPixelOffset(R.dimen.full_screen_margin_right), 0);

        PullToRefreshListView refreshListView = getListView();

        PagedListController<StudyUsageItem, ListView> simpleController = new PagedListController<>(
                getBaseActivity(), presenter, this, refreshListView, 20);
        simpleController.setPullEnabled(false);
        // refresh is called once, after the header and columns are set up. Pull-to-refresh stays
        // off.
        simpleController.refresh();
    }

    @Override
    public Class<?> getCellClass() {
        return StudyDetailCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return StudyDetailCell.createView(getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View view, StudyUsageItem item) {
        // Views whose tag is not a StudyDetailCell are left as they are.
        Object tag = view.getTag();
        if (tag instanceof StudyDetailCell) {
            StudyDetailCell studyDurationRightContent = (StudyDetailCell) view.getTag();
            studyDurationRightContent.bind(position, item, false);
        }

    }

    @Override
    public void setCellVisible(View pageView, boolean visible) {

    }
}
