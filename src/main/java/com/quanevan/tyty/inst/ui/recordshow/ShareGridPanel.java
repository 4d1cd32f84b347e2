/*
 * Shows a user's shares in a pull-to-refresh grid and lets each one be either opened or deleted.
 * onInitView builds the grid and a PagedListController over the data source set beforehand,
 * usually through the nested Builder. This panel is passed to the controller as its CellBinder and
 * forwards cell work to a ShareCellBinder. A deleteMode flag, flipped by toggleDeleteMode and
 * cleared by reset, decides what a tap does and whether cells show their check view, and every
 * change is pushed out by asking the controller to redraw. Deleting goes through a confirm dialog,
 * a service call and a reload, and release drops the controller and the binder.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;
import solid.ren.skinlibrary.b.h;

public class ShareGridPanel extends BaseListFragment implements CellBinder<SShare>{

    /**
     * Created in initGrid and set to null by release, so reset and the delete callback check it
     * for null before use.
     */
    private PagedListController<SShare, GridView> pagedAdapter;
    private eQueryMeidaType mediaType;

    /**
     * Must be set before onInitView runs, because initGrid hands it to the controller at that
     * point.
     */
    private PagedRequester<SShare> dataSource;

    /**
     * Filled into both the empty-view header and content patterns with String.format inside
     * initGrid, so it must be set before onInitView.
     */
    private String userName;

    /**
     * When true, a tap asks to delete the share instead of opening it, and bound cells show their
     * check view.
     */
    private boolean deleteMode = false;

    private boolean loadFirst;

    private boolean showHint = false;

    public ShareGridPanel(BaseActivity activity) {
        super(activity);
    }

    public void setDataSource(PagedRequester<SShare> dataSource) {
        this.dataSource = dataSource;
    }

    public void setMediaType(eQueryMeidaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLoadFirst(boolean loadFirst) {
        this.loadFirst = loadFirst;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        initGrid();

        if(showHint) {
            addDescriptionHints();
        }
    }

    private void addDescriptionHints(){
        addDescription(h.c(R.string.description_z_pin), 1.0f);
        addDescription(h.c(R.string.description_zpmc), 3.0f);
        addDescription(h.c(R.string.description_scsj), 3.0f);
    }

    private void initGrid() {

        PullToRefreshGridView pullToRefreshGridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        GridView gridView = pullToRefreshGridView.getRefreshableView();

        // Three columns when recordShowBigCard() is true, otherwise four.
        gridView.setNumColumns(AppContext.PermissionConfig.recordShowBigCard() ? 3 : 4);

        // This panel is passed as the CellBinder argument, so the controller builds and fills grid
        // cells through createCellView and bindCell below.
        pagedAdapter = new PagedListController<SShare, GridView>(getBaseActivity(), dataSource, this, pullToRefreshGridView, 20);
        pagedAdapter.setOnItemClickListener(new ItemClickListener<SShare>() {
            @Override
            public boolean onClickItem(int position, SShare item) {
                // The flag is read at tap time, so toggling delete mode changes the next tap
                // without rebuilding the listener.
                if (deleteMode) {
                    confirmDelete(item);
                } else {
                    openShare(item);
                }
                return false;
            }
        });
        pagedAdapter.reload();

        pagedAdapter.setEmptyView(R.drawable.ls_default_works_icon, String.format(h.c(R.string.nodata_message_header_no_your_share_work_in_show_yet), userName ),
                                                            String.format(h.c(R.string.nodata_message_content_no_your_share_work_in_show_yet),userName), new String[]{});
    }

    //region celladapter
    private ShareCellBinder cellAdapter = new ShareCellBinder(getBaseActivity(), false);

    @Override
    public View createCellView(ViewGroup parent) {
        return cellAdapter.createCellView(parent);
    }

    @Override
    public Class<?> getCellClass() {
        return cellAdapter.getCellClass();
    }

    @Override
    public void bindCell(int position, View view, SShare data) {
        // The binder fills the cell first, and then the check view is shown or hidden from
        // deleteMode; this is why toggleDeleteMode only needs a redraw to update every visible
        // cell.
        cellAdapter.bindCell(position, view, data);
        cellAdapter.setCheckVisible(view, deleteMode);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
        cellAdapter.setCellVisible(view, visible);
    }

    //endregion

    private void openShare(SShare share) {
        // A null share, or a share with no user, is ignored, so tapping it does nothing.
        if(share != null && share.user != null) {
            // Because of this order, a homework share always goes to the homework review screen
            // whatever its contentType. AgcShow and Solvent shares also go there, Dubbing goes to
            // ExamTaskActivity, and any other type goes to UserRecordActivity.
            if (ShareUtils.isHomeworkShare(share) || share.contentType == eContentType.AgcShow || share.contentType == eContentType.Solvent) {
                CustomeHomeworkReviewActivity.start(activity, share, false, true, false, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                    }
                });
            } else if (share.contentType == eContentType.Dubbing) {
                ExamTaskActivity.start(getBaseActivity(), share, false, false, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                    }
                });
            } else {
                UserRecordActivity.start(activity, share, null, true, true, null);
            }
        }
    }

    /**
     * Expects onInitView to have run, since pagedAdapter is used here with no null check.
     */
    public void toggleDeleteMode() {
        deleteMode = !deleteMode;

        pagedAdapter.notifyDataChanged();
    }

    /**
     * Leaves delete mode and redraws the cells; the null check lets this run before onInitView or
     * after release.
     */
    @Override
    public void reset() {
        deleteMode = false;
        if(pagedAdapter != null){
            pagedAdapter.notifyDataChanged();
        }
    }

    private void confirmDelete(SShare share) {
        MessageDialog dialog = new MessageDialog(getBaseActivity());

        dialog.setTitleText(h.c(R.string.title_t_shi));

        // share.title is inserted into the message pattern with String.format.
        dialog.setMessageText(String.format(h.c(R.string.message_dig_delete_enq_s), share.title));

        dialog.setCancelText(h.c(R.string.button_q_xiao));

        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loading = new LoadingDialog(getBaseActivity());
                loading.show();
                // The loading dialog stays up until onFinish, which dismisses it on success and on
                // failure alike, before the result is checked.
                ServiceApi.categoryService.deleteShare(share.shareId, new ServiceCallback<ServiceResponse>(){

                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {

                        loading.dismiss();
                        // The list is reloaded, so the deleted share drops out, only when
                        // ResponseChecker.check accepts the response and exception. The null check
                        // covers a release that happened while the request was still pending.
                        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_delete_product), true)) {
                            if (pagedAdapter != null) {
                                pagedAdapter.reload();
                            }
                        }

                    }
                });
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Calls super.release first, then releases and nulls the controller and the cell binder, so
     * the null checks in reset and in the delete callback skip them afterwards.
     */
    @Override
    public void release(){
        super.release();

        if(pagedAdapter != null){
            pagedAdapter.release();
            pagedAdapter = null;
        }

        if(cellAdapter != null){
            cellAdapter.releaseActivity();
            cellAdapter = null;
        }
    }


    /**
     * Fluent wrapper over the setters. Every call changes the one panel made in the constructor,
     * so build returns that same instance each time.
     */
    public static final class Builder {
        ShareGridPanel panel;

        public Builder(BaseActivity activity) {
            panel = new ShareGridPanel(activity);
        }

        public Builder loadFirst(){
            panel.setLoadFirst(true);
            return this;
        }

        public Builder dataSource(PagedRequester<SShare> source) {
            panel.setDataSource(source);
            return this;
        }

        public Builder mediaType(eQueryMeidaType mediaType) {
            panel.setMediaType(mediaType);
            return this;
        }

        public Builder userName(String userName) {
            panel.setUserName(userName);
            return this;
        }

        public ShareGridPanel build() {
            return panel;
        }
    }
}
