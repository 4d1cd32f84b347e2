/*
 * Shows a pull-to-refresh grid of shares taken from a TimeScopedSource, and lets a time-scope menu
 * change which period it lists. initView builds the grid helper over the source and a
 * ShareItemBinder. It sets an empty tip chosen from crowd scope and media type, and subscribes to
 * a notifier channel that adds incoming flower counts to shares already on screen. Every scope
 * change follows the same order: store the scope, push it to the source, refresh the helper, then
 * toggle load-more. The helper exists only between initView and destroy, so the scope and filter
 * calls need initView to have run first.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseRightView;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

public class ShareGridFragment extends BaseRightView implements ShareShowView {

    /**
     * Created in initView and set to null in destroy; the flower listener checks it for null
     * before touching the items.
     */
    private PagedListController<SShare, GridView> gridHelper;
    /**
     * Supplies the shares, receives the time scope and filter flag, and also handles item clicks
     * forwarded from the grid.
     */
    private TimeScopedSource<SShare> shareSource;
    /**
     * Null until a scope method runs; updateLoadMore compares it only against newest and all, so
     * null, month and week scopes all leave load-more off.
     */
    private eTimeScope timeScope;
    private NotifyHandle flowerSubscription;
    /**
     * Kept in step with both the item binder and the source by setFilterFlag.
     */
    private boolean filterFlag = false;
    private ShareItemBinder itemBinder;

    eQueryMeidaType mediaType;
    private eCrowdScope crowdScope;
    /**
     * Set only by the five-argument constructor and passed to the item binder in initView; false
     * otherwise.
     */
    private boolean displayFlag;

    /**
     * Leaves displayFlag false and timeScope null, so no scope is applied until one of the scope
     * methods is called.
     */
    public ShareGridFragment(BaseActivity baseActivity, eQueryMeidaType eQueryMeidaType, eCrowdScope eCrowdScope, TimeScopedSource<SShare> dataBinder) {
        super(baseActivity)

        ;
        shareSource = dataBinder;

        mediaType = eQueryMeidaType;
        crowdScope = eCrowdScope;
    }

    public ShareGridFragment(BaseActivity baseActivity, eQueryMeidaType eQueryMeidaType, eCrowdScope eCrowdScope, TimeScopedSource<SShare> dataBinder,boolean displayFlag) {
        super(baseActivity)

        ;
        shareSource = dataBinder;

        mediaType = eQueryMeidaType;
        crowdScope = eCrowdScope;
        this.displayFlag = displayFlag;
    }

    @Override
    protected void initView() {
        super.initView();

        PullToRefreshGridView gridContainer = (PullToRefreshGridView) this.createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        GridView gridView = gridContainer.getRefreshableView();
        // Three columns when big record cards are configured, four otherwise.
        gridView.setNumColumns(AppContext.PermissionConfig.recordShowBigCard() ? 3 : 4);
        itemBinder = new ShareItemBinder(getBaseActivity());
        itemBinder.setDisplayFlag(this.displayFlag);
        gridHelper = new PagedListController<SShare, GridView>(getBaseActivity(), shareSource, itemBinder, gridContainer, 20);
        gridHelper.setOnItemClickListener(new ItemClickListener<SShare>() {
            @Override
            public boolean onClickItem(int position, SShare item) {
                shareSource.onClickItem(position, item);
                return false;
            }
        });

        if (timeScope == eTimeScope.newest) {
            showNewest();
        }
        // The subtitle is empty; only the icon and the scope-specific message are shown when the
        // grid has no items.
        gridHelper.setEmptyView(R.drawable.ls_default_works_icon,getEmptyMessage(), "");

        // adds received flowers to the matching shares already in the grid
        flowerSubscription = AppContext.services.notifier.register(
                28,
                new NotifyListener() {
                    @Override
                    public void onNotifyMessage(int notify_pass_flower,
                                                Object product_info) {
                        // Any payload that is not an SShare is ignored.
                        if (gridHelper!= null && product_info != null
                                && product_info instanceof SShare) {
                            SShare share = (SShare) product_info;
                            boolean update = false;
                            // Every item with the same shareId gets the increment, so a share
                            // listed twice is updated in both places; for example, a count of 5
                            // receiving 2 becomes 7.
                            for (SShare i_share : gridHelper
                                    .getItems()) {
                                if (i_share.shareId.equals(share.shareId)) {
                                    update = true;
                                    i_share.flower += share.flower;
                                }
                            }
                            // The grid is redrawn only when at least one visible share matched, so
                            // unrelated notifications cost no redraw.
                            if (update) {
                                gridHelper.notifyDataChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Picks the message by crowd scope first and media type second. A crowd scope other than
     * friends, group or all returns the empty string. unaudited has its own message only under
     * all; under friends or group it falls to the creation message, as does any type other than
     * story, dubbing or solvent. For example, friends with product gives the friend creation
     * message.
     */
    private String getEmptyMessage() {
        String nullMessageNotice = "";
        if (crowdScope ==eCrowdScope.friends) {
            if (mediaType == eQueryMeidaType.story) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_friend_sharing_record_work_to_show_yet);
            } else if (mediaType == eQueryMeidaType.dubbing) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_friend_sharing_dubbing_work_to_show_yet);
            }else if(mediaType == eQueryMeidaType.solvent){
                nullMessageNotice = h.c(R.string.nodata_message_header_no_friend_sharing_solvent_work_to_show_yet);
            } else {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_friend_sharing_creation_work_to_show_yet);
            }

        } else if (crowdScope ==eCrowdScope.group) {
            if (mediaType == eQueryMeidaType.story) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_student_sharing_record_work_to_show_yet);

            } else if (mediaType == eQueryMeidaType.dubbing) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_student_sharing_dubbing_work_to_show_yet);
            }else if(mediaType == eQueryMeidaType.solvent) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_student_sharing_solvent_work_to_show_yet);
            }else {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_student_sharing_creation_work_to_show_yet);
            }
        } else if (crowdScope ==eCrowdScope.all) {
            if (mediaType == eQueryMeidaType.story) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_member_sharing_record_work_to_show_in_your_school_yet);

            } else if (mediaType == eQueryMeidaType.dubbing) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_member_sharing_dubbing_work_to_show_in_your_school_yet);
            }else if(mediaType == eQueryMeidaType.solvent) {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_member_sharing_solvent_work_to_show_in_your_school_yet);
            }else if(mediaType == eQueryMeidaType.unaudited){
                nullMessageNotice = h.c(R.string.nodata_message_header_no_audits_work);
            } else {
                nullMessageNotice = h.c(R.string.nodata_message_header_no_member_sharing_creation_work_to_show_in_your_school_yet);
            }

        }
        return nullMessageNotice;
    }

    @Override
    public void setTimeScope(eTimeScope eTimeScope) {
        this.timeScope = eTimeScope;

        shareSource.setTimeScope(timeScope);
        // The refresh must come after the source receives the scope, so that the reload queries
        // the new period rather than the old one.
        gridHelper.refresh();
        updateLoadMore();
    }

    @Override
    public void showNewest() {
        this.timeScope = eTimeScope.newest;
        shareSource.setTimeScope(timeScope);
        gridHelper.refresh();
        updateLoadMore();
    }

    // loading more pages is only enabled for the newest and all scopes
    private void updateLoadMore(){
        gridHelper.setLoadMoreEnabled(eTimeScope.newest == timeScope || eTimeScope.all == timeScope);
    }

    @Override
    public void showAll() {
        this.timeScope = eTimeScope.all;
        shareSource.setTimeScope(timeScope);
        gridHelper.refresh();
        updateLoadMore();
    }

    @Override
    public void showThisMonth() {
        this.timeScope = eTimeScope.month;

        shareSource.setTimeScope(timeScope);
        gridHelper.refresh();
        updateLoadMore();
    }

    @Override
    public void showLastMonth() {
        this.timeScope = eTimeScope.lastmonth;

        shareSource.setTimeScope(timeScope);
        gridHelper.refresh();
        updateLoadMore();
    }

    @Override
    public void showThisWeek() {
        this.timeScope = eTimeScope.week;

        shareSource.setTimeScope(timeScope);
        gridHelper.refresh();
        updateLoadMore();
    }

    @Override
    public void showLastWeek() {
        this.timeScope = eTimeScope.lastWeek;

        shareSource.setTimeScope(timeScope);
        gridHelper.refresh();
        updateLoadMore();
    }

    @Override
    public void setFilterFlag(boolean filtered) {
        filterFlag = filtered;
        itemBinder.setFilterFlag(filterFlag);
        shareSource.setFilterFlag(filterFlag, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                gridHelper.refresh();
            }
        });gridHelper.notifyDataChanged();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling before releasing the helper stops flower notifications from reaching the grid
        // once it is gone; a second destroy skips both steps because the fields are null.
        if (flowerSubscription != null) {
            flowerSubscription.cancel();
            flowerSubscription = null;
        }
        if ( gridHelper != null) {
            gridHelper.release();
            gridHelper = null;
        }
        if (shareSource != null) {
            shareSource = null;
        }
    }
}
