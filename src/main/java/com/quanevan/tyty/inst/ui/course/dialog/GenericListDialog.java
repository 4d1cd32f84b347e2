/*
 * Shows a titled dialog with a close control and no buttons, holding a paged list of any item
 * type. Rows are drawn by CourseListCell, data comes from the caller's PagedRequester, and row
 * clicks go to the given ItemClickListener, all wired into a ListController when onCreate runs.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.CourseListCell;

import java.util.ArrayList;

public class GenericListDialog<DATA> extends CommonDialog {
    private View contentView;
    /**
     * Built in initList during onCreate and null before that.
     */
    private ListController<DATA, ListView, CourseListCell> listController;
    private String title;
    private PagedRequester<DATA> requester;
    private ArrayList<DATA> items = new ArrayList<>();
    private ItemClickListener<DATA> cellConfig;

    public GenericListDialog(BaseActivity activity,
                             String title,
                             ItemClickListener<DATA> cellConfig,
                             PagedRequester<DATA> requester) {
        super(activity);
        this.title = title;
        this.requester = requester;
        this.cellConfig = cellConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(title);
        initList();
        setCloseVisible(true);
        // The standard buttons are hidden, leaving only the close control.
        setButtonsVisible(false);
    }

    private void initList() {
        contentView = inflateContent(R.layout.dialog_list);
        ViewUtils.applyTypeface(getContext(), contentView);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_user_list);
        pullToRefreshListView.getRefreshableView().setSelector(R.color.transparent);

        listController = new
                ListController<>(getActivity(),
                requester,
                CourseListCell.getFactory(),
                pullToRefreshListView,
                -1);
        listController.init();
        listController.setMode(0);
        // Row clicks are forwarded to the listener passed to the constructor.
        listController.setOnItemClickListener(cellConfig);
    }

    /**
     * Does nothing until onCreate has built the controller; after that it asks the controller to
     * refresh.
     */
    public void refreshList() {
        if (listController != null) {
            listController.refresh();
        }
    }
}
