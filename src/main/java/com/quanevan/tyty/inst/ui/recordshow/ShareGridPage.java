/*
 * Shows one paged grid of the current user's shares for a single media type. PagedListController
 * asks for pages through onRequesterData, which queries the category service with the current
 * rankType and mediaType and hands back either the shares or an error. An item click either opens
 * the share by content type or, in delete mode, confirms a delete and reloads the list on success.
 * onInitContent creates shareList and gridAdapter, so setRankType and toggleDeleteMode need it to
 * have run first.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import solid.ren.skinlibrary.b.h;

public class ShareGridPage extends BaseListFragment implements PagedRequester<SShare> {

    private PagedListController<SShare, GridView> shareList;
    private RecordShowPhotoAdapter gridAdapter;

    /**
     * Sort order sent with every page request; it changes only through setRankType, which also
     * reloads.
     */
    private eUserShareRankType rankType = eUserShareRankType.latest;
    /**
     * When true, tapping an item asks to delete it instead of opening it.
     */
    private boolean deleteMode = false;
    private eQueryMeidaType mediaType = eQueryMeidaType.story;
    /**
     * Decides whether the list loads as soon as its content is built or waits until setRankType
     * reloads it.
     */
    private boolean refreshOnStart = false;
    /**
     * Inserted into the empty-view header and content text.
     */
    private String subject;

    public ShareGridPage(BaseActivity activity, eQueryMeidaType mediaType, boolean refreshOnStart, String subject) {
        super(activity);
        this.mediaType = mediaType;
        this.refreshOnStart = refreshOnStart;
        this.subject = subject;
    }

    @Override
    protected void onInitContent() {
        super.onInitContent();

        PullToRefreshGridView controller = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        GridView gridView = controller.getRefreshableView();
        // Three columns when recordShowBigCard is on, otherwise four.
        gridView.setNumColumns(AppContext.PermissionConfig.recordShowBigCard() ? 3 : 4);

        // The controller pulls pages of 20 from this page, which acts as its requester, and draws
        // them through gridAdapter.
        this.shareList = new PagedListController<>(getBaseActivity(), this, gridAdapter = new RecordShowPhotoAdapter(getContext().getLayoutInflater(), false), controller, 20);
        this.shareList.setEmptyView(R.drawable.ls_default_works_icon, buildEmptyHeader(subject), buildEmptyContent(subject));
        if (refreshOnStart) {
            shareList.refresh();
        }

        this.shareList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object item) {
                SShare share = (SShare) item;
                return handleItemClick(position, share);
            }

            private boolean handleItemClick(int position, SShare share) {
                // Delete mode takes precedence: the share goes to confirmDelete whatever its
                // content type.
                if (deleteMode) {
                    confirmDelete(share);
                } else {
                    // Null shares and shares without a user are ignored. Routing differs from
                    // ShareActions.openShare: EduStory opens UserRecordActivity.launch, and
                    // content types that match none of the branches do nothing.
                    if (share != null && share.user != null) {
                        if (share.contentType == eContentType.EduStory) {
                            UserRecordActivity.launch(activity, share, false,true, new ActivityLauncher.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                }
                            });
                        } else if (ShareContentUtils.isHomeworkShare(share) || share.contentType == eContentType.AgcShow
                                || share.contentType == eContentType.Solvent) {
                            CustomeHomeworkReviewActivity.launch(activity, share, true, new ActivityLauncher.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                }
                            });
                        } else if (share.contentType == eContentType.Dubbing) {
                            ExamTaskActivity.launch(getBaseActivity(), share, false, false, new ActivityLauncher.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                }
                            });
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Stores the new order and reloads, so the pages are fetched again with it; this needs
     * shareList, which exists only between onInitContent and onRelease.
     */
    public void setRankType(eUserShareRankType rankType) {
        this.rankType = rankType;
        this.shareList.reload();
    }

    /**
     * pageindex and pagesize come from the controller and are passed through unchanged, together
     * with the current user id. On success the shares go to the receiver with a null error. On
     * failure the receiver gets null data and a ResponseError built from the response if one
     * arrived, otherwise from the exception.
     */
    @Override
    public void onRequesterData(int pageindex, int pagesize, final ArrayReceiver<SShare> received) {
        String uid = AppContext.UserRole.profile.userId;

        ServiceApi.categoryService.queryUserShares(uid, rankType, mediaType, pageindex, pagesize, new ServiceCallback<SharesResponse>() {
            @Override
            public void onFinish(SharesResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_my_record))) {
                    received.receiveArray(response.shares, null);
                } else {
                    if (response != null) {
                        received.receiveArray(null, new ResponseError(response));
                    } else {
                        received.receiveArray(null, new ResponseError(e));
                    }
                }
            }
        });
    }

    /**
     * Flips delete mode, switches the cells between the delete action and no action, and redraws
     * with notifyDataChanged instead of reload.
     */
    public void toggleDeleteMode() {
        deleteMode = !deleteMode;
        gridAdapter.setActionType(deleteMode ? PhotoWithActionCell.eActionType.delete : PhotoWithActionCell.eActionType.none);
        shareList.notifyDataChanged();
    }

    /**
     * Clears delete mode even when the list has not been built yet or has been released; the cell
     * action and the redraw are applied only while shareList exists.
     */
    @Override
    public void resetState() {
        deleteMode = false;
        if (shareList != null) {
            if (gridAdapter != null) {
                gridAdapter.setActionType(PhotoWithActionCell.eActionType.none);
            }

            shareList.notifyDataChanged();
        }
    }

    /**
     * Same confirm-then-delete steps as ShareActions.confirmDelete, but on success this page
     * reloads its own list; the null check skips the reload if onRelease ran while the request was
     * pending.
     */
    private void confirmDelete(final SShare share) {

        final MessageDialog dlg = new MessageDialog(getBaseActivity());
        dlg.setTitle(h.c(R.string.title_t_shi));
        dlg.setMessage(String.format(h.c(R.string.message_dig_delete_enq_s), share.title));
        dlg.setNegativeButton(h.c(R.string.button_q_xiao));
        dlg.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog loadingDialog = new LoadingDialog(getBaseActivity());
                loadingDialog.show();

                ServiceApi.categoryService.deleteShare(share.shareId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse serviceResponse, Exception exception) {
                        loadingDialog.dismiss();
                        if (ResponseChecker.checkAndToast(getBaseActivity(), serviceResponse, exception, h.c(R.string.message_tst_delete_product), true)) {
                            if (shareList != null) {
                                shareList.reload();
                            }
                        }
                    }
                });
            }
        });

        if (!dlg.isShowing()) {
            dlg.show();
        }
    }

    /**
     * subject fills the resource text's format placeholder; String.format ignores it if the text
     * has no placeholder. buildEmptyContent works the same way.
     */
    private String buildEmptyHeader(String subject) {
        String emptyHeader = h.c(R.string.nodata_message_header_no_your_share_work_in_show_yet);
        return String.format(emptyHeader, subject);
    }

    private String buildEmptyContent(String subject) {
        String emptyContent = h.c(R.string.nodata_message_content_no_your_share_work_in_show_yet);
        return String.format(emptyContent, subject);
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // Releases and clears the controller so that later resetState and delete callbacks skip
        // it.
        if (shareList != null){
            shareList.release();
            shareList = null;
        }
    }
}
