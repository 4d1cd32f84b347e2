/*
 * Shows categories from a SelectDataSource in a four-column pull-to-refresh grid, with search,
 * confirm and optional close buttons in a ButtonBar. The list controller exists only as a local
 * captured by the click handlers, so it is created, wired and first reloaded inside initContent.
 * Opening a folder pushes a new closeable CategorySelectSubview onto the same subviewHost, so
 * nested levels share one host and closeSubview closes through it.
 */
package com.quanevan.tyty.inst.ui.select;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToCategory;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import solid.ren.skinlibrary.b.h;

public class CategorySelectSubview<DATA_TYPE> extends BaseListFragment implements PaperSelectListener, SubviewCloser {

    /**
     * Kept for building nested subviews in openFolder.
     */
    private BaseActivity activity;
    private SelectDataSource<DATA_TYPE> dataSource;
    private boolean filterActive;
    /**
     * Host that nested views are pushed on and that closeSubview closes; closeSubview skips a null
     * host.
     */
    private ContentSubview subviewHost;
    /**
     * Adds a close button to the ButtonBar when true; the root view in SelectActivityNew passes
     * false.
     */
    private boolean closeable;

    public CategorySelectSubview(BaseActivity activity, SelectDataSource<DATA_TYPE> dataSource, ContentSubview subview, boolean closeable) {
        super(activity);
        this.activity = activity;
        this.dataSource = dataSource;
        this.subviewHost = subview;
        this.closeable = closeable;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // A SelectAddToCategory data source is given this subview before the list is built.
        if (dataSource instanceof SelectAddToCategory)
            ((SelectAddToCategory) dataSource).a(this);
        ButtonBar buttonBar = new ButtonBar();
        a(buttonBar);
        // Final so the search handler and its dialog callback can relabel it.
        final ColorFiltButton button = buttonBar.b(h.c(R.string.button_s_suo));
        h.a(button, R.string.button_s_suo);
        View confirmView = buttonBar.b(h.c(R.string.button_q_ding));

        if (closeable) {
            View closeView = buttonBar.c(R.drawable.ls_close_chat_btn);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSubview();
                }
            });
        }
        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // Kept as a local, not a field, so this class has no release step for it; the handlers
        // below hold the only references.
        final PagedListController<DATA_TYPE, GridView> listController = new PagedListController<>(getActivity(), dataSource, dataSource, pullToRefreshGridView, 20);
        // Four columns here, against five in SelectActivity.
        pullToRefreshGridView.getRefreshableView().setNumColumns(4);
        listController.setOnItemClickListener(new ItemClickListener<DATA_TYPE>() {
            @Override
            public boolean onClickItem(int position, DATA_TYPE data) {
                // call listener
                dataSource.onClickItem(position, data);
                // Redraws cells after the data source handled a click so its changes show.
                listController.notifyDataChanged();
                return false;
            }
        });
        // The first page loads before the confirm and search handlers are attached; those handlers
        // act only on later clicks.
        listController.reload();

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSource.confirm();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike BookSelectSubview, searching here leaves pull-to-refresh enabled.
                if (filterActive) {
                    filterActive = false;
                    h.a(button, R.string.button_s_suo);
                    dataSource.clearSearch();
                    listController.reload();
                } else {
                    // Empty input only shows a toast and leaves filterActive false.
                    new InputDialog(getActivity(), "", h.c(R.string.description_qsrkbmc), new InputDialog.OnAcceptListener() {
                        @Override
                        public void OnAcceptClick(String filter) {
                            if (!TextUtils.isEmpty(filter)) {
                                filterActive = true;
                                h.a(button, R.string.button_q_xiao);
                                dataSource.setSearchText(filter);
                                listController.reload();
                            } else {
                                showToast(h.c(R.string.message_tst_qsrssgjz));
                            }
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void openFolder(Paper paper) {
        // Falls back to an empty category id when the data source is not a SelectAddToCategory.
        String categoryId = dataSource instanceof SelectAddToCategory ? ((SelectAddToCategory) dataSource).d() : "";
        // Builds the nested data source from the category id and the paper's mediaId.
        SelectAddToCategory selectAddToCategory = new SelectAddToCategory(getActivity(), categoryId, "", "", paper.mediaId, true, false);
        // The nested view shares subviewHost and is closeable, so its close button calls
        // subviewHost.close() on the same host.
        CategorySelectSubview subview = new CategorySelectSubview(activity, selectAddToCategory, subviewHost, true);
        subviewHost.pushSubview(subview);
    }

    @Override
    public void closeSubview() {
        if (subviewHost != null)
            subviewHost.close();
    }
}
