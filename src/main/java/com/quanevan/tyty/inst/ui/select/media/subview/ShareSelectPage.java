/*
 * Shows a paged grid of shares in which the user picks a set and hands it to the selection
 * listener. Cell layout and data come from the injected dataSource and shareList. This class adds
 * a marker to each cell based on selectedShares. Picking one share first goes through
 * lessonListener. The owning tab page drives select-all through toggleLoad and the confirm button
 * through confirmSelection.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionHolder;
import com.quanevan.tyty.inst.ui.adapter.cell.ShareActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.ShareCheckCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectPage extends BaseListFragment implements CellBinder<SShare> {

    private PagedListController<SShare, GridView> shareGrid;
    /**
     * Membership is checked with List.contains, which uses SShare.equals, and each bindCell call
     * scans the whole list.
     */
    private List<SShare> selectedShares = new ArrayList<>();
    private PagedRequester<SShare> shareList;
    protected ShareListListener selectionListener;
    protected final SimpleLessonSelectListener lessonListener;
    private CellBinder<SShare> dataSource;
    /**
     * Read by MediaSelectTabPage to restore the select-all button when tabs switch.
     */
    public boolean selecting;
    private CellDecorator cellFactory;

    ColorFiltButton selectAllButton;


    public ShareSelectPage(BaseActivity activity, CellBinder<SShare> dataSource, PagedRequester<SShare> shareList, ShareListListener selectionListener, SimpleLessonSelectListener lessonListener, ColorFiltButton selectAllButton) {
        super(activity);
        this.dataSource = dataSource;
        this.shareList = shareList;
        this.selectionListener = selectionListener;
        this.lessonListener = lessonListener;
        this.selectAllButton = selectAllButton;
    }

    @Override
    protected void onInit() {
        super.onInit();

        cellFactory = new CellDecorator();

        PullToRefreshGridView refreshView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        shareGrid = new PagedListController<>(getBaseActivity(), shareList, this, refreshView, 20);
        shareGrid.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object item) {
                return onItemSelected(position, (SShare) item);
            }

            public boolean onItemSelected(int position, SShare share) {
                // With no lessonListener, taps change nothing. Otherwise the share joins or leaves
                // the selection only after the listener reports success, and the grid is then
                // redrawn to update the markers.
                if (lessonListener != null) {

                    lessonListener.selectSimpleLesson(share.toAgcSimpleLesson(), -1, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                if (selectedShares.contains(share)) {
                                    selectedShares.remove(share);
                                } else
                                    selectedShares.add(share);

                                shareGrid.notifyDataChanged();
                            }
                        }
                    });
                }
                // False is returned in every case.
                return false;
            }
        });
        shareGrid.reload();
    }


    /**
     * The first call selects every share, loading all pages first if the grid is not yet fully
     * loaded. The next call clears the selection. selecting becomes true before the load ends, so
     * a failed load leaves selecting true with the old selection still in place.
     */
    public void toggleLoad() {
        if (!selecting) {
            selecting = true;
            if (!shareGrid.isFullyLoaded()) {
                shareGrid.prepareFullLoad();
                shareGrid.loadAll(new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            selectedShares.clear();
                            selectedShares.addAll(shareGrid.getItems());
                            shareGrid.notifyDataChanged();
                        } else {
                            // On failure only a toast appears, and the select-all button stays in
                            // its selected state.
                            ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_qxsblqsxcs), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                selectedShares.clear();
                selectedShares.addAll(shareGrid.getItems());
                shareGrid.notifyDataChanged();
            }
        } else {
            selecting = false;
            selectedShares.clear();
            shareGrid.notifyDataChanged();
        }
    }

    /**
     * The listener gets the live selectedShares list, and its result is ignored.
     */
    public void confirmSelection() {
        if (selectionListener != null) {
            selectionListener.selectShares(selectedShares, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        }
        // The activity finishes right after the listener call, whether or not a listener is set,
        // without waiting for the callback.
        getBaseActivity().finish();
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return dataSource.createCellView(parent);
    }

    @Override
    public Class<?> getCellClass() {
        return dataSource.getCellClass();
    }

    /**
     * The data source binds the cell first, then the selection marker is applied on top, chosen by
     * the type of the cell's tag.
     */
    @Override
    public void bindCell(int position, View cell, SShare share) {
        dataSource.bindCell(position, cell, share);

        // A tag can match several checks. Each matching branch shows the marker for a selected
        // share and hides it otherwise.
        if (cell.getTag() instanceof PhotoWithActionHolder) {
            PhotoWithActionHolder actionHolder = (PhotoWithActionHolder) cell.getTag();
            if (selectedShares.contains(share)) {
                actionHolder.setActionType(PhotoWithActionCell.eActionType.add);
                actionHolder.actionIcon.setVisibility(View.VISIBLE);
                h.a(actionHolder.actionIcon, R.drawable.ls_plus_btn);
            } else {
                actionHolder.setActionType(PhotoWithActionCell.eActionType.none);
                actionHolder.actionIcon.setVisibility(View.GONE);
                h.a(actionHolder.actionIcon, R.drawable.ls_plus_btn);

            }
        }

        if (cell.getTag() instanceof ShareActionCell) {
            ShareActionCell actionHolder = (ShareActionCell) cell.getTag();
            if (selectedShares.contains(share)) {
                actionHolder.setActionType(PhotoWithActionCell.eActionType.add);
                actionHolder.actionIcon.setVisibility(View.VISIBLE);
                h.a(actionHolder.actionIcon, R.drawable.ls_plus_btn);
            } else {
                actionHolder.setActionType(PhotoWithActionCell.eActionType.none);
                actionHolder.actionIcon.setVisibility(View.GONE);
                h.a(actionHolder.actionIcon, R.drawable.ls_plus_btn);
            }
        }

        // This cell type has no action type, so only the check icon's visibility changes.
        if (cell.getTag() instanceof ShareCheckCell) {
            ShareCheckCell actionHolder = (ShareCheckCell) cell.getTag();
            if (selectedShares.contains(share)) {
                actionHolder.checkIcon.setVisibility(View.VISIBLE);
                h.a(actionHolder.checkIcon, R.drawable.ls_plus_btn);
            } else {
                actionHolder.checkIcon.setVisibility(View.GONE);
                h.a(actionHolder.checkIcon, R.drawable.ls_plus_btn);
            }
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        dataSource.setCellVisible(cell, visible);
    }
}
