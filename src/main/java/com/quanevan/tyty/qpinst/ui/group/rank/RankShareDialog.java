/*
 * Lays out a ranking snapshot in a dialog, with the top three in a header, the following places in
 * a list, the capture date, the period label and optional group details, then captures that layout
 * as an image and hands it to ShareHelper. The dialog is its own list data source and cell binder:
 * the PagedListController it creates asks onRequesterData for rows and uses the cell methods to
 * draw them. After the layout is posted, shareImage captures it, hides the activity's loading
 * indicator, dismisses the dialog and starts sharing.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ViewCapture;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.adapter.cell.ClassRankCell;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Date;
import java.util.List;

/**
 * 排行榜分享对话框
 */
public class RankShareDialog extends CommonDialog implements PagedRequester<SUserStats>, CellBinder<SUserStats> {

    private final BaseActivity activity;

    /**
     * Full ranking as passed in; the header shows entries 0 to 2 and the list shows from index 3
     * onward.
     */
    private final List<SUserStats> stats;
    private final SGroupInfo groupInfo;
    private final eTimeScope timeScope;

    private final boolean enabled;

    public RankShareDialog(BaseActivity activity, List<SUserStats> stats, SGroupInfo groupInfo, eTimeScope timeScope) {
        super(activity, R.style.dialog_background_style);
        enabled = false;
        this.activity = activity;
        this.stats = stats;
        this.groupInfo = groupInfo;
        this.timeScope = timeScope;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_rank_layout);

        setupViews();
    }

    /**
     * The loading indicator shown here is hidden only in shareImage, after the capture.
     */
    private void setupViews() {
        activity.showLoading();

        PullToRefreshListView listView = findViewById(R.id.rank_list);
        listView.getRefreshableView().setDivider(null);
        listView.setDividerHeight(0);

        // controller
        listHelper = new PagedListController<>(getActivity(), this, this, listView, 10);
        // The controller built just above uses this dialog as both requester and binder, with a
        // page size of 10.
        listHelper.init();
        // The header item creates a RankHeaderView and binds the stored stats with no presenter,
        // so its spinner stays hidden and no menu opens.
        listHelper.setHeader(new CellCreator<RankHeaderView>() {
            @Override
            public Class<RankHeaderView> getViewClass() {
                return RankHeaderView.class;
            }

            @Override
            public View inflateView(LayoutInflater inflater, ViewGroup parent) {
                return new RankHeaderView().createView(inflater, parent);
            }

            @Override
            public void bindView(int position, Object item, RankHeaderView holder, boolean isLastPosition) {
                holder.bindRanks(RankShareDialog.this.getActivity(), stats);
            }
        }, null);
        listHelper.refresh();

        TextView tvCaptureTime = (TextView) findView(R.id.tv_capture_time);
        tvCaptureTime.setText(DateUtils.INSTANCE.format(new Date(), "yyyy/MM/dd"));
        TextView tvFilterPeriod = (TextView) findView(R.id.tv_filter_period);
        tvFilterPeriod.setText("(" +ScopeLabels.scopeLabel(timeScope)+ ")");

        View layoutGroupInfo = findView(R.id.layout_group_info);
        // With no group the block is set GONE, so it takes no space in the captured image.
        if (groupInfo != null) {
            layoutGroupInfo.setVisibility(View.VISIBLE);
            ImageView groupCoverImg = findViewById(R.id.group_cover_img);
            TextView tvGroupName = findViewById(R.id.group_name);
            AppContext.imageLoader.displayImage(groupInfo.photoUrl, groupCoverImg);
            tvGroupName.setText(groupInfo.title);
        } else {
            layoutGroupInfo.setVisibility(View.GONE);
        }

        final AutoLinearLayout imageParent = findViewById(R.id.image_parent);
        // The capture is queued with post so it runs on a later turn of the UI thread instead of
        // inside onCreate, where the layout has not yet been measured.
        imageParent.post(()->{
            shareImage(imageParent);
        });
    }

    /**
     * The layout is captured while the dialog is still showing; only then is the dialog dismissed
     * and the image shared, without title or description.
     */
    private void shareImage(AutoLinearLayout imageParent){
        String imagePath = ViewCapture.capture(imageParent);

        activity.hideLoading();
        dismiss();

        ShareContent shareContent = new ShareContent(imagePath, true, false);
        shareContent.setShowTitle(false);
        shareContent.setShowDesc(false);
        ShareHelper.share(activity, shareContent);
    }

    //  list controller
    public PagedListController<SUserStats, ListView> listHelper;

    @Override
    public void onRequesterData(int index, int pageSize, ArrayReceiver<SUserStats> arrayReceiver) {
        if (index > 0) {
            return;
        }
        if (stats == null || stats.isEmpty()) {
            ResponseError error = new ResponseError(null, null);
            arrayReceiver.receiveArray(null, error);
            return;
        }
        // Fewer than three entries fit entirely in the header, so no rows and no error are passed.
        if (stats.size() < 3) {
            arrayReceiver.receiveArray(null, null);
            return;
        }
        arrayReceiver.receiveArray(stats.subList(3, Math.min(stats.size(), 10)), null);
    }

    @Override
    public Class<?> getCellClass() {
        return ClassRankCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return ClassRankCell.inflate(getActivity().getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cell, SUserStats item) {
        ClassRankCell holder = (ClassRankCell) cell.getTag();
        if (holder == null)
            return;
        holder.bindStats(item, position, eRankType.task, false);
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {}
}
