/*
 * Shows a user's works as a paged pull-to-refresh grid whose tap behaviour depends on a mode
 * value: open the review screen, delete, or share. initViews creates the PagedListController,
 * which calls onRequesterData to query works of mediaType for ownerId filtered by queryParam; each
 * loaded page is also saved to the shared opus cache. bindCell fills an OpusCellHolder and shows
 * the share and delete buttons according to the mode. setMode changes the mode and asks the
 * controller to rebind the rows. Deleting goes through a confirmation dialog and reloads the list
 * on success.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SolventShareResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.opus.OpusStateMarker;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.OpusCellHolder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;

public class OpusGridPage extends BaseListFragment implements PagedRequester<SOpus>, CellBinder<SOpus> {
    private PagedListController<SOpus, GridView> loader;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private eQueryOpusParam queryParam = eQueryOpusParam.all;
    private String ownerId;
    // 0: open review, 1: delete, 2: share
    private int mode;
    /** The kind of works listed (solvent media unless a subclass lists another kind). */
    protected eQueryMeidaType mediaType = eQueryMeidaType.solvent;

    public OpusGridPage(BaseActivity baseActivity, eQueryOpusParam queryParam, String ownerId) {
        super(baseActivity);
        this.queryParam = queryParam;
        this.ownerId = ownerId;
    }

    @Override
    protected void initViews() {
        super.initViews();

        PullToRefreshGridView contentView = (PullToRefreshGridView) getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        loader = new PagedListController<>(getBaseActivity(), this, this, contentView, 20);
        loader.init();
        loader.setEmptyView(R.drawable.ls_default_works_icon,
                solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_work_yet), "", new String[0]);
        // The tap action follows the current mode: 2 shares the work, 0 opens the review activity
        // with the current user's profile, and 1 asks to delete it. Any other value does nothing.
        loader.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(final int position, Object item) {
                final SOpus opus = (SOpus) item;

                if (mode == 2) {
                    shareOpus(opus);
                } else {
                    if (mode == 0) {
                        // The review screen opens with this flag false and with false as the
                        // preceding argument.
                        boolean isReview = false;
                        CustomeHomeworkReviewActivity.start(getBaseActivity(), opus,
                                AppContext.UserRole.profile.toSUser(), false, isReview);

                    } else if (mode == 1) {
                        confirmDelete(opus, position);
                    }
                }
                return false;
            }
        });
    }


    /**
     * Must only be called after initViews, because the loader is created there.
     */
    public void refresh() {
        loader.refresh();
    }

    @Override
    public void onRequesterData(int page, int pagesize, final ArrayReceiver<SOpus> arrayReceiver) {
        // Each page is fetched with the current mediaType, ownerId and queryParam, so a subclass
        // can change mediaType to list another kind of work.
        ServiceApi.categoryService.queryOpuses(mediaType, ownerId, queryParam, page, pagesize, new ServiceCallback<OpusesResponse>() {
            @Override
            public void onFinish(OpusesResponse r, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), r, e,
                        solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_jtzp))) {
                    arrayReceiver.receiveArray(r.opuses, null);

                    // A successful page is also stored in the shared cache under the same page
                    // number the controller asked for.
                    AppContext.AppModules.dataHolder.opusCache.savePage(r.opuses, page);

                } else {
                    // Unlike a plain exception-only error, this ResponseError carries the response
                    // as well, so server-side failures keep their details.
                    arrayReceiver.receiveArray(null, new ResponseError(r, e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return OpusCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return OpusCellHolder.create(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(final int position, View view, final SOpus opus) {
        OpusCellHolder viewHolder = (OpusCellHolder) view.getTag();
        viewHolder.bind(position, opus, false);
        // The "reviewed" label is shown only for works where hasReview() is true.
        viewHolder.reviewedLabel.setVisibility(opus.hasReview() ? View.VISIBLE : View.GONE);
        
        solid.ren.skinlibrary.b.h.a(viewHolder.reviewedLabel, R.string.description_ydp);

        // A work marked for redo shows the redo marker instead of its ordinary state marker.
        if (opus.redoStatus != null && opus.redoStatus == eRedoStatus.redo) {
            OpusStateMarker.markRedo(viewHolder.statusMark);
        } else {
            OpusStateMarker.markState(viewHolder.statusMark, opus, false);
        }
        AppContext.imageLoader.display(opus.snapshotUrl, viewHolder.snapshotView, false);

        viewHolder.titleView.setText(opus.title);

        String date = DateUtils.formatter.formatDate(opus.date);
        viewHolder.dateView.setText(date);

        // Button visibility depends on mode at bind time, which is why setMode triggers
        // notifyDataChanged so visible rows pick up the change.
        viewHolder.shareButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        solid.ren.skinlibrary.b.h.a(viewHolder.shareButton, R.drawable.ls_share_btn);

        viewHolder.deleteButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // In delete mode both this button and a tap on the item lead to the same confirmation
        // dialog.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(opus, position);
            }
        });

    }

    /**
     * Requests the share details for the work and passes them with the work's id and content type
     * to ShareHelper; on failure nothing is shared.
     */
    private void shareOpus(final SOpus opus) {
        ServiceApi.categoryService.getShareInfo(opus.id, new ServiceCallback<SolventShareResponse>() {
            @Override
            public void onFinish(SolventShareResponse r, Exception e) {
                if (ResponseChecker.checkWithoutContext(r, e, solid.ren.skinlibrary.b.h.c(R.string.title_jtzp))) {
                    ShareHelper.share(activity, opus.id, r.getTitle(), r.getShareUrl(),
                            opus.contentType, r.getDesc(), r.getShareDate(), r.getSnapshotUrl());

                }
            }
        });
    }

    /**
     * The confirmation message is a format string filled with the work's title. Only the confirm
     * button sends the delete request, and a successful delete reloads the list from the
     * controller.
     */
    private void confirmDelete(final SOpus opus, final int position) {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        dialog.setMessageText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_schy_enq_s), opus.title));
        dialog.setCancelText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                ServiceApi.contentService.delete(opus.contentType, opus.id, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse r, Exception e) {
                        if (ResponseChecker.check(activity, r, e,
                                solid.ren.skinlibrary.b.h.c(R.string.message_tst_delete))) {
                            loader.reload();
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Calls made before initViews, while loader is still null, are ignored and leave the mode
     * unchanged.
     */
    public void setMode(int mode) {
        if (loader != null) {
            this.mode = mode;
            loader.notifyDataChanged();
        }
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }

}
