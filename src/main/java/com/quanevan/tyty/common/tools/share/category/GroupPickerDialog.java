/*
 * A full-screen dialog for choosing one group from a list supplied by the caller, with an optional
 * header row whose checkbox stands for a choice with id "0". The dialog is both the data source
 * and the cell binder of its PagedListController. onRequesterData returns the stored groups, and
 * bindCell ticks the row whose position equals the controller's selected index. Tapping a row
 * clears the header checkbox and moves the selection, while tapping the checkbox sets the
 * selection to -1. Confirm passes either an id-"0" item or the selected group to the listener,
 * then closes.
 */
package com.quanevan.tyty.common.tools.share.category;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SCoursewareGroup;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Implements PagedRequester and CellBinder itself, so no separate requester or adapter object is
 * needed.
 */
public class GroupPickerDialog extends CommonDialog implements PagedRequester<GroupPickerDialog.GroupItem>, CellBinder<GroupPickerDialog.GroupItem> {


    /**
     * Built by setFirstTitle. onCreate reads it once, so it must be set before the dialog is
     * created for the header text to appear.
     */
    private SpannableString titleSpan;
    private OnGroupSelectedListener listener;
    private String titleText;
    private PagedListController listController;
    private AutoRelativeLayout firstTitleContainer;
    private TextView firstTitle;
    private CheckBox shareToStatus;

    /**
     * The dialog's own list, filled with the caller's items. onRequesterData serves it and the
     * confirm handler indexes into it.
     */
    private List<GroupItem> groups = new ArrayList<>();
    private int selectedIndex = 0;
    private boolean showFirstTitle;

    public GroupPickerDialog(BaseActivity activity, List<GroupItem> groups, boolean showFirstTitle) {
        super(activity);
        if (this.groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
        this.showFirstTitle = showFirstTitle;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.dialog_share_content_to);
        setCloseVisible(false);
        if (TextUtils.isEmpty(titleText)) {
            setTitle(h.c(R.string.title_move_to));
        } else {
            setTitle(titleText);
        }
        firstTitleContainer = (AutoRelativeLayout) findView(R.id.first_title_container);
        firstTitle = (TextView) findView(R.id.first_title);
        firstTitle.setText(titleSpan);
        shareToStatus = (CheckBox) findView(R.id.share_to_status);
        // The header row is visible only when showFirstTitle is true.
        firstTitleContainer.setVisibility(showFirstTitle ? View.VISIBLE : View.GONE);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.lv_share_categories_to_read_area);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(listView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight)));
        // Pull-to-refresh is off because the data is the fixed in-memory group list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getRefreshableView().setSelector(new ColorDrawable(0));
        // Passing this twice makes the dialog both the requester and the cell binder.
        listController = new PagedListController<>(getActivity(), this, this, listView, -1);
        listController.refresh();
        // Without the header, the first group starts selected. With the header, its checkbox
        // starts checked and the list selection is not set here.
        if(!showFirstTitle){
            if (selectedIndex != 0){
                listController.setSelectedIndex(selectedIndex);
            }else {
                listController.setSelectedIndex(0);
            }
        }else {
            shareToStatus.setChecked(true);
        }
        listController.setOnItemClickListener(new ItemClickListener<GroupItem>() {
            @Override
            public boolean onClickItem(int position, GroupItem value) {
                return onGroupClick(position, value);
            }

            private boolean onGroupClick(int position, GroupItem value) {
                // Choosing a row unchecks the header so only one of the two choices is active;
                // notifyDataChanged rebinds the cells so bindCell moves the tick.
                shareToStatus.setChecked(false);
                listController.setSelectedIndex(position);
                listController.notifyDataChanged();
                return true;
            }
        });

        shareToStatus.setOnClickListener(v->{
            if(listController != null){
                // -1 matches no position, so after the redraw bindCell leaves every row unchecked.
                // If this click unchecked the box, confirm then finds index -1 and does nothing.
                listController.setSelectedIndex(-1);
                listController.notifyDataChanged();
            }
        });

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setRightButtonWithDivider(h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked header yields a fresh item whose id is "0" and whose title stays
                // null.
                GroupItem group = new GroupItem();
                if(shareToStatus.isChecked()){
                    group.id = "0";
                }else {
                    int selectIndex = listController.getSelectedIndex();
                    // An out-of-range index, for example -1 after the header was toggled off,
                    // makes confirm return without notifying the listener or closing.
                    if (selectIndex < 0 || selectIndex >= groups.size()) {
                        return;
                    }
                    group = groups.get(selectIndex);
                }
                if (listener != null) {
                    listener.onGroupSelected(group);
                }
                dismiss();
            }
        });
    }

    /**
     * Builds the header span with SpanHelper.highlight. Call it before the dialog is created,
     * because onCreate applies titleSpan only once.
     */
    public void setFirstTitle(String title, String highlighted) {
        titleSpan = SpanHelper.highlight(title, highlighted, h.a(R.color.text_stress_color));
    }

    /**
     * Ignores skip and count and returns the whole list on every request; an empty list is
     * reported as null.
     */
    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<GroupItem> arrayReceiver) {
        if (groups != null && groups.size() > 0) {
            arrayReceiver.receiveArray(groups, null);
        } else {
            arrayReceiver.receiveArray(null, null);
        }
    }

    @Override
    public void bindCell(int position, View view, GroupItem groupItem) {
        // Only views tagged with a CheckableItemCell are filled; any other view is left unchanged.
        Object tag = view.getTag();
        if (tag instanceof CheckableItemCell) {
            CheckableItemCell holder = (CheckableItemCell) tag;
            holder.titleView.setText(groupItem.title);
            // The tick follows the controller's selected index. For example, index 2 ticks the
            // third row and -1 ticks none.
            holder.checkBox.setChecked(listController.getSelectedIndex() == position);
        }
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return CheckableItemCell.inflate(getLayoutInflater(), viewGroup);
    }

    @Override
    public Class<?> getCellClass() {
        return CheckableItemCell.class;
    }

    /**
     * Empty, so no cell's visibility is ever changed.
     */
    @Override
    public void setCellVisible(View view, boolean visible) {

    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(GroupItem group);
    }

    /**
     * Declares a per-item result and an overall result for batch work over groups.
     */
    public interface BatchListener {
        void onAllFinished(boolean success);
        void onItemFinished(boolean success, GroupItem group);
    }

    /**
     * A plain holder of id and title; confirm hands one of these to the listener.
     */
    public static class GroupItem {
        public String id;
        public String title;

        public static GroupItem fromPaper(Paper paper){
            GroupItem item = new GroupItem();
            // Uses the paper's shareId as the item id.
            item.id = paper.shareId;
            item.title = paper.title;
            return item;
        }

        public static GroupItem fromGroup(SCoursewareGroup group) {
            GroupItem item = new GroupItem();
            item.id = group.id;
            item.title = group.title;
            return item;
        }
    }



}
