/*
 * Lists a user's shares in a pull-to-refresh list under two weighted description headers, and
 * opens the tapped share in a screen chosen by its kind. It follows the same shape as the grid
 * panel. onInitView creates a PagedListController over the data source given beforehand, and this
 * panel binds each row through ShareListCell. A tap either opens the share or, when deleteMode is
 * set, asks to delete it and reloads after a successful delete. The empty-list message is picked
 * from the media type, which can only be set through the nested Builder because its setter is
 * private.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.ShareListCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import solid.ren.skinlibrary.b.h;

public class ShareListPanel extends BaseListFragment implements CellBinder<SShare> {

    /**
     * Created in initList; reset checks it for null, so reset may run before onInitView.
     */
    private PagedListController<SShare, ListView> pagedAdapter;
    /**
     * Read once in initList to choose the empty-list header, so it must be set before onInitView.
     */
    private eQueryMeidaType mediaType;

    private PagedRequester<SShare> dataSource;

    /**
     * Read when a row is tapped to choose between confirmDelete and openShare; reset sets it back
     * to false.
     */
    private boolean deleteMode = false;

    private boolean loadFirst;

    private boolean showHint = false;

    public ShareListPanel(BaseActivity activity) {
        super(activity);
    }

    public void setDataSource(PagedRequester<SShare> dataSource) {
        this.dataSource = dataSource;
    }

    public void setLoadFirst(boolean loadFirst) {
        this.loadFirst = loadFirst;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        initList();

        // Unlike the grid panel, the description headers are added on every onInitView, with no
        // flag guarding them.
        addDescriptionHints();
    }

    private void addDescriptionHints(){
        addDescription(h.c(R.string.description_z_pin), 2.0f);
        addDescription(h.c(R.string.description_scsj), 1.0f);
    }

    private void initList() {

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        pagedAdapter = new PagedListController<SShare, ListView>(getBaseActivity(), dataSource, this, pullToRefreshListView, 20);
        // This generic empty view is set first. The mediaType block below replaces it for show,
        // product and dubbing, so a null or any other mediaType keeps it.
        pagedAdapter.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_no_work_yet),
                                            "", new String[]{});
        pagedAdapter.setOnItemClickListener(new ItemClickListener<SShare>() {
            @Override
            public boolean onClickItem(int position, SShare item) {
                if (deleteMode) {
                    confirmDelete(item);
                } else {
                    openShare(item);
                }
                return false;
            }
        });
        pagedAdapter.reload();

        // the empty hint depends on the kind of works listed
        if (mediaType != null) {
            // For example, a panel built with mediaType(eQueryMeidaType.dubbing) ends up with the
            // dubbing-specific header and an empty content string.
            if (mediaType == eQueryMeidaType.show) {
                    pagedAdapter.setEmptyView(R.drawable.ls_default_works_icon,
                            h.c(R.string.nodata_message_header_teacher_has_not_uploaded_explain_work_yet),
                                                "", new String[]{});
            } else if (mediaType == eQueryMeidaType.product) {
                pagedAdapter.setEmptyView(R.drawable.ls_default_works_icon,
                        h.c(R.string.nodata_message_header_teacher_has_not_uploaded_creation_work_yet),
                                            "", new String[]{});
            } else if (mediaType == eQueryMeidaType.dubbing) {
                pagedAdapter.setEmptyView(R.drawable.ls_default_works_icon,
                        h.c(R.string.nodata_message_header_teacher_has_not_uploaded_dubbing_work_yet),
                                            "", new String[]{});
            }
        }
    }

    /**
     * Private, yet the nested Builder can call it, because Java lets a nested class use private
     * members of its enclosing class.
     */
    private void setMediaType(eQueryMeidaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return ShareListCell.create(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ShareListCell.class;
    }

    @Override
    public void bindCell(int position, View convertView, SShare data) {
        // Expects the view's tag to be a ShareListCell; any other tag makes this cast throw
        // ClassCastException.
        ShareListCell cell = (ShareListCell) convertView.getTag();
        cell.bind(position, data, false);
        h.a(cell.itemView, R.drawable.bg_btn_press);
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {
        // Tags that are not AdapterItemView are left alone, so a visibility change is skipped for
        // those views.
        if (convertView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) convertView.getTag()).setVisible(visible);
        }
    }

    private void openShare(SShare share) {
        if(share != null && share.user != null) {
            // Only homework shares open the review screen here. Unlike the grid panel, AgcShow and
            // Solvent shares fall through to UserRecordActivity.
            if (ShareUtils.isHomeworkShare(share)) {
                CustomeHomeworkReviewActivity.start(activity, share, true, new ActivityLauncher.ActivityResultCallback() {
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
                UserRecordActivity.start(activity, share, null, true, false, null);
            }
        }
    }

    @Override
    public void reset() {
        // Clearing deleteMode and redrawing makes the next tap open a share again.
        deleteMode = false;
        if(pagedAdapter != null){
            pagedAdapter.notifyDataChanged();
        }
    }

    private void confirmDelete(SShare share) {
        MessageDialog dialog = new MessageDialog(getBaseActivity());

        dialog.setTitleText(h.c(R.string.title_t_shi));

        dialog.setMessageText(String.format(h.c(R.string.message_dig_delete_enq_s), share.title));

        dialog.setCancelText(h.c(R.string.button_q_xiao));

        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loading = new LoadingDialog(getBaseActivity());
                loading.show();
                // onFinish dismisses the loading dialog before the response is checked, so it
                // closes on failure too. On success the list reloads and the deleted share
                // disappears.
                ServiceApi.categoryService.deleteShare(share.shareId, new ServiceCallback<ServiceResponse>() {

                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {

                        loading.dismiss();
                        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_delete_product), true)) {
                            pagedAdapter.reload();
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
     * Fluent wrapper over the panel's setters. Every call acts on the single panel created in the
     * constructor, which build returns.
     */
    public static final class Builder {
        ShareListPanel panel;

        public Builder(BaseActivity activity) {
            panel = new ShareListPanel(activity);
        }

        public Builder loadFirst() {
            panel.setLoadFirst(true);
            return this;
        }

        public Builder mediaType(eQueryMeidaType mediaType) {
            panel.setMediaType(mediaType);
            return this;
        }

        public Builder dataSource(PagedRequester<SShare> source) {
            panel.setDataSource(source);
            return this;
        }

        public ShareListPanel build() {
            return panel;
        }
    }
}
