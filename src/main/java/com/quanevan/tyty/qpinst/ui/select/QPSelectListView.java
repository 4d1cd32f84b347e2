package com.quanevan.tyty.qpinst.ui.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.PaperSelectListener;
import com.quanevan.tyty.inst.ui.select.SelectDataSource;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.books.add.SelectAddToQPBooks;

import solid.ren.skinlibrary.b.h;

/**
 * A pick list in a stack of pages: the data source's items in a grid, 20 a page; a tap goes to
 * the data source (which keeps the picks) and the confirm button to its confirm. As its own select
 * listener it opens a folder as a new page of the same stack, holding the folder's items; a page
 * inside a folder has a back button that closes it through the closer.
 */
public class QPSelectListView<T> extends BaseSubview implements PaperSelectListener {

    private final SelectDataSource<T> dataSource;
    private final ContentSubview container;
    private final SubviewCloser closer;
    private final boolean inFolder;
    private final String categoryId;
    private PagedListController<T, GridView> listController;

    public QPSelectListView(Context context, SelectDataSource<T> dataSource, ContentSubview container, SubviewCloser closer,
                            boolean inFolder, String categoryId) {
        super((BaseActivity) context, createRoot(context));
        this.dataSource = dataSource;
        this.container = container;
        this.closer = closer;
        this.inFolder = inFolder;
        this.categoryId = categoryId;
    }

    private static View createRoot(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    @Override
    protected void initViews() {
        super.initViews();
        LinearLayout root = (LinearLayout) getRootView();
        if (inFolder && closer != null) {
            Button backButton = new Button(getActivity());
            backButton.setText(h.c(R.string.button_f_hui));
            backButton.setOnClickListener(v -> closer.closeSubview());
            root.addView(backButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PullToRefreshGridView gridView = new PullToRefreshGridView(getActivity());
        gridView.getRefreshableView().setNumColumns(3);
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirmButton = new Button(getActivity());
        confirmButton.setText(h.c(R.string.button_q_ding));
        confirmButton.setOnClickListener(v -> dataSource.confirm());
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listController = new PagedListController<>(getActivity(), dataSource, dataSource, gridView, 20);
        listController.setOnItemClickListener((position, item) -> onItemClick(position, item));
        listController.reload();
    }

    private boolean onItemClick(int position, T item) {
        dataSource.onClickItem(position, item);
        listController.notifyDataChanged();
        return false;
    }

    /**
     * The listener the data source calls to open a folder (only a SelectAddToQPBooks opens them).
     */
    public void setSelectListener(PaperSelectListener listener) {
        if (dataSource instanceof SelectAddToQPBooks) {
            ((SelectAddToQPBooks) dataSource).setFolderOpener(listener);
        }
    }

    @Override
    public void openFolder(Paper folder) {
        SelectAddToQPBooks folderSource = new SelectAddToQPBooks(folder.title, getActivity(), null, folder.contentId, categoryId);
        QPSelectListView<Paper> folderView = new QPSelectListView<>(getActivity(), folderSource, container, closer, true, categoryId);
        folderView.setSelectListener(folderView);
        container.push(folderView);
    }
}
