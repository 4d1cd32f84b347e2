/*
 * Lists the workcell shares of one class group page by page, filtered by the workcell type and
 * filter key given to the constructor. ListController requests pages through onRequesterData and
 * binds rows through bindShareCell; tapping a row, its content or its detail button calls
 * openShareDetail, which starts a serial detail screen or a group homework status screen.
 * Notification 33 and becoming visible both refresh the list, and onRelease releases the
 * controller and cancels the listener, after which those refreshes do nothing.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.ShareCellView;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.group.homework.SerialDetailActivity;
import com.quanevan.tyty.qpinst.ui.group.homework.GroupHomeworkStatusPortActivity;

public class GroupShareListFragment extends BaseListFragment implements PagedRequester<SShare>, ItemClickListener {
    /**
     * Created in initContent and set back to null in onRelease; the notification and visibility
     * handlers check it for null.
     */
    private ListController<SShare, ListView,ShareCellView> shareListAdapter;
    private eWorkcellType workcellType;
    private ActionTracker hintHelper;
    private SGroupInfo groupInfo;
    private String[] statusLabels = {solid.ren.skinlibrary.b.h.c(R.string.description_q_bu), solid.ren.skinlibrary.b.h.c(R.string.description_wks), solid.ren.skinlibrary.b.h.c(R.string.description_jxz), solid.ren.skinlibrary.b.h.c(R.string.description_ywj), solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};
    private String[] statusKeys = {"publishing", "ongoing", "done", "expired"};
    /**
     * Passed unchanged to queryShares with every page request; null when the constructor gets
     * null.
     */
    private String filterKey = null;
    /**
     * Handle of the notification 33 listener, kept so onRelease can cancel it.
     */
    private NotifyHandle refreshHandle;

    @Override
    public boolean onClickItem(int i, Object o) {
        return handleItemClick(i, (SShare) o);
    }

    /**
     * groupInfo must be non-null: its id is read for every page request and for the status-screen
     * intent.
     */
    public GroupShareListFragment(BaseActivity activity, eWorkcellType workcellType, SGroupInfo classGroupInfo, String filterkey) {
        super(activity,R.layout.layout_bottom_floating_list_subview);
        this.workcellType = workcellType;
        this.groupInfo = classGroupInfo;
        this.filterKey = filterkey;
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The inner list gets side and top padding with clipping off, so rows scroll through the
        // padding area, and it has no divider.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(10), com.zhy.autolayout.c.b_2.a(22), 0);
        listView.getRefreshableView().setClipToPadding(false);
        listView.getRefreshableView().setDivider(null);

        shareListAdapter = new ListController<>(activity, this, ShareCellView.getFactory(), listView, 20);
        shareListAdapter.setOnItemClickListener(this);
        shareListAdapter.setCellUpdateListener((i, o, o2)->bindShareCell(i,o, o2));

        // Registered on the app notifier directly, so onRelease must cancel the returned handle.
        refreshHandle = AppContext.AppModules.notifier.addListener(33, (i, o)->refreshOnNotify(i, o));

        hintHelper = ActionTracker.create(getActivity());
        hintHelper.track(SoundEffectIds.CLASS_HOMEWORK);

        shareListAdapter.setEmptyView(R.drawable.ls_default_homework_icon, solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_homework_in_class_yet), "", new String[0]);
    }

    /**
     * Hides the share and edit buttons and shows only the detail button; the content area and the
     * detail button open the same screen as a row click.
     */
    private void bindShareCell(int idx,final SShare share,final ShareCellView cellView){
        cellView.contentView.setOnClickListener(v -> onViewDetailClick(share, cellView.contentView));
        cellView.detailButton.setStyle(solid.ren.skinlibrary.b.h.c(R.string.button_c_kan),R.drawable.ls_look_detail_icon);
        cellView.shareButton.setVisibility(View.GONE);
        cellView.editButton.setVisibility(View.GONE);
        cellView.detailButton.setVisibility(View.VISIBLE);
        cellView.detailButton.setOnClickListener(v -> onItemActionClick(share, cellView.detailButton));
    }

    private void onViewDetailClick(SShare share, View v) {
        openShareDetail(share);
    }

    private void onItemActionClick(SShare share, View v) {
        openShareDetail(share);
    }

    private void refreshOnNotify(int what, Object obj){
        // shareListAdapter is null before initContent and after onRelease releases it, so a
        // notification then does nothing.
        if(shareListAdapter != null)
            shareListAdapter.refresh();
    }

    /**
     * Opens the detail screen, then returns false.
     */
    public boolean handleItemClick(int i, SShare share) {
        openShareDetail(share);
        return false;
    }

    @Override
    public void onRequesterData(int page, int total, final ArrayReceiver<SShare> receiver) {
        ServiceApi.categoryService.queryShares(groupInfo.id,  eQueryMeidaType.workcell,page, total, filterKey, workcellType, (sharesResponse, e) -> handleSharesResponse(receiver, sharesResponse, e));
    }

    /**
     * On failure the receiver gets a null array and a ResponseError built from both the response
     * and the exception.
     */
    private void handleSharesResponse(ArrayReceiver<SShare> receiver, SharesResponse sharesResponse, Exception e) {
        if (ResponseChecker.check(activity, sharesResponse, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqzy))) {
            receiver.receiveArray(sharesResponse.shares, null);
        } else {
            receiver.receiveArray(null, new ResponseError(sharesResponse,e));
        }
    }

    @Override
    public void setShow(boolean toShow) {
        super.setShow(toShow);
        if (shareListAdapter != null) {
            if(toShow){
                shareListAdapter.refresh();
            }
            shareListAdapter.setUserVisible(toShow);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if(shareListAdapter != null) {
            shareListAdapter.release();
            shareListAdapter = null;
        }
        if (refreshHandle != null) {
            refreshHandle.cancel();
            refreshHandle = null;
        }
    }

    /**
     * Serial shares open SerialDetailActivity with share id, title, date and user; initDate is
     * added only when workcellStatus differs from the string form of eWorkcellStatus.ongoing, so a
     * null status adds it too. Other types open one of two status activities chosen by
     * VersionSelector, with the group id and a formatted user name.
     */
    private void openShareDetail(final SShare share) {
        if (share.workcellType == eWorkcellType.serial) {
            Intent intent = new Intent(getActivity(), SerialDetailActivity.class);
            intent.putExtra("shareId", share.shareId);
            intent.putExtra("nameId", share.title);
            intent.putExtra("timeId", share.date);
            IntentExtras.put(intent, share.user);
            if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)) {
                intent.putExtra("initDate", share.startDate);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(GroupHomeworkStatusActivity.class, GroupHomeworkStatusPortActivity.class));
            intent.putExtra(GroupHomeworkStatusActivity.GROUP_ID_EXTRA, groupInfo.id);
            intent.putExtra(GroupHomeworkStatusActivity.SHARE_ID_EXTRA, share.shareId);
            intent.putExtra(GroupHomeworkStatusActivity.WORKCELL_NAME_EXTRA, share.title);
            intent.putExtra(GroupHomeworkStatusActivity.DATA_EXTRA, share.date);
            intent.putExtra(GroupHomeworkStatusActivity.USERNAME_EXTRA, UserNameFormatter.format(share.user));
            startActivity(intent);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

}
