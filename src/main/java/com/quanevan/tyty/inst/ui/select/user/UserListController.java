/*
 * A fragment showing the requester's users in a five-column grid, 20 per page, under a ButtonBar
 * titled with title. A tap goes to listener.onSelectUser, whose finish callback redraws the cells.
 * Each cell is bound with a default logo; when the listener is a UserSelector, the cell also shows
 * add for users in its selection and waiting for the rest. Subclasses reach header and pager, and
 * must add their buttons after super.initContent, since header is made there.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

/**
 * A page of a user picker: the users of the requester in a grid under a title; a tap hands the
 * user to the picker's listener. When the listener keeps a selection, the picked users are
 * marked.
 */
public class UserListController extends BaseListFragment {
    private final PagedRequester<SUser> requester;
    protected final TracerPicker listener;
    private final String title;
    protected ListController<SUser, GridView, UserCell> pager;
    /**
     * Null until initContent has run.
     */
    protected ButtonBar header;

    public UserListController(BaseActivity activity, PagedRequester<SUser> requester, TracerPicker listener, String title) {
        super(activity);
        this.requester = requester;
        this.listener = listener;
        this.title = title;
    }

    @Override
    protected void initContent() {
        super.initContent();
        header = new ButtonBar(title);
        setButtonBar(header);
        PullToRefreshGridView grid = (PullToRefreshGridView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        grid.getRefreshableView().setNumColumns(5);
        pager = new ListController<>(getActivity(), requester, UserCell.cellCreator(), grid, 20);
        pager.setOnItemClickListener((position, data) -> {
            if (listener != null) {
                // The callback's result is ignored; every cell is redrawn so the marks follow the
                // new selection.
                listener.onSelectUser(data, done -> pager.notifyDataChanged());
            }
            return false;
        });
        pager.setCellUpdateListener(new CellUpdateListener() {
            @Override
            public void onUpdateCellView(int position, Object data, Object cell) {
                UserCell cellView = (UserCell) cell;
                SUser user = (SUser) data;
                cellView.bind(user, R.drawable.ls_teacher_logo);
                // A plain TracerPicker keeps no selection, so its cells get no mark and the action
                // view is left as it is.
                if (listener instanceof UserSelector) {
                    // The selection is keyed by userId, so a user counts as picked by id,
                    // whichever object holds it.
                    boolean picked = ((UserSelector) listener).getSelectedUsers().containsKey(user.userId);
                    cellView.setActionType(picked ? PhotoWithActionCell.eActionType.add : PhotoWithActionCell.eActionType.waiting);
                    cellView.actionView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loads the first page once the grid and listeners are in place.
        pager.refresh();
    }

    @Override
    public void release() {
        if (pager != null) {
            // Nulled so a second release skips it; freed before the parent's release.
            pager.release();
            pager = null;
        }
        super.release();
    }
}
