/*
 * Binds the production wall list, which has two row types: a header of category tabs and a content
 * card for each ShareItem. The selected category is kept in productionType. A header tap updates
 * it and reports the type through OnProductionClickListener, and setProductionType sets it
 * directly; either way the highlight follows on the next header bind. setItems replaces the data
 * and decides whether cards show a delete icon. A tap on that icon goes to
 * ShareActions.confirmDelete with the finishCallback given to the constructor.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class ProductionWallAdapter extends BaseMultiItemQuickAdapter<ShareItem, BaseViewHolder> {
    private final BaseActivity activity;
    /**
     * Starts as star, so the star tab is highlighted before any tap or call to setProductionType.
     */
    private ProductionRequestHelper.ProductionType productionType = ProductionRequestHelper.ProductionType.star;
    private OnProductionClickListener clickListener;
    private FinishCallback finishCallback;
    private boolean showDelete;

    public ProductionWallAdapter(BaseActivity activity, FinishCallback finishCallback) {
        // Begins with no data; rows arrive through setItems, and each item's type picks the layout
        // registered below: 0 for the header, 1 for a content card.
        super(null);
        this.activity = activity;
        this.finishCallback = finishCallback;
        addItemType(0, R.layout.item_production_wall_header);
        addItemType(1, R.layout.item_production_wall_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItem item) {
        // 0: 头部, 1: 作品
        switch (helper.getItemViewType()) {
            case 1:
                // top_gap and bottom_gap are switched by opposite parity tests on the layout
                // position, so each card shows exactly one of the two gaps. At position 3 the
                // top_gap test is true and the bottom_gap test false; at position 4 it is the
                // reverse.
                helper.setGone(R.id.top_gap, helper.getLayoutPosition() % 2 == 1);
                helper.setGone(R.id.bottom_gap, helper.getLayoutPosition() % 2 == 0);
                RoundImageView iv_cover = (RoundImageView) helper.getView(R.id.iv_cover);
                int r = 0;
                String s = null;

                // The image source depends on the current user's profile, not on the item. With a
                // profile picture it loads the author's photo with the head placeholder; otherwise
                // it loads the share snapshot with the default book placeholder.
                if (AppContext.UserRole.profile.hasProfilePic()){
                    s = item.share.user.photourl;
                    r = R.drawable.ls_head;
                }else{
                    s = item.share.snapshotUrl ;
                    r = R.drawable.ls_book_default;
                }
                AppContext.imageLoader.displayImage(s, iv_cover, r);
                helper.setText(R.id.tv_production_title, item.share.title);
                String memberShowName = AppContext.UserRole.isMember() ? item.share.user.getMemberShowName() : item.share.user.getShowName();
                helper.setText(R.id.tv_author, memberShowName);
                helper.setText(R.id.tv_flower, String.valueOf(item.share.flower));
                // The delete icon follows the flag last passed to setItems.
                helper.setGone(R.id.iv_delete, showDelete);
                // The listener is reassigned on every bind because row views are recycled. The
                // lambda captures this row's item, so a reused view acts on the share it now
                // shows.
                helper.getView(R.id.iv_delete).setOnClickListener(view -> onDeleteClick(item, view));
                break;
            case 0:
                AutoLinearLayout ll_production_content_star = (AutoLinearLayout) helper.getView(R.id.ll_production_content_star);
                AutoLinearLayout ll_production_content_school = (AutoLinearLayout) helper.getView(R.id.ll_production_content_school);
                AutoLinearLayout ll_production_content_growUp = (AutoLinearLayout) helper.getView(R.id.ll_production_content_growup);
                AutoLinearLayout ll_production_content_mine = (AutoLinearLayout) helper.getView(R.id.ll_production_content_mine);
                ll_production_content_star.setOnClickListener(view -> onStarClick(view));
                ll_production_content_school.setOnClickListener(view -> onSchoolClick(view));
                ll_production_content_growUp.setOnClickListener(view -> onGrowUpClick(view));
                ll_production_content_mine.setOnClickListener(view -> onMineClick(view));
                helper.getView(R.id.ll_production_content_manager).setOnClickListener(view -> onManagerClick(view));

                // All four backgrounds are cleared first so that a rebound header drops an earlier
                // highlight; then only the tab matching productionType gets the selected drawable.
                // For manager no case matches, so nothing is highlighted.
                ll_production_content_star.setBackground(null);
                ll_production_content_school.setBackground(null);
                ll_production_content_growUp.setBackground(null);
                ll_production_content_mine.setBackground(null);
                switch (productionType) {
                    case star:
                        ll_production_content_star.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                    case school:
                        ll_production_content_school.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                    case growUp:
                        ll_production_content_growUp.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                    case mine:
                        ll_production_content_mine.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.ls_work_wall_left_item_select));
                        break;
                }

                // The mine row and the manager row get opposite isMember tests, so exactly one of
                // them is shown.
                helper.setGone(R.id.ll_production_mine, AppContext.UserRole.isMember());
                helper.setGone(R.id.ll_production_manager, !AppContext.UserRole.isMember());
                break;
        }
    }

    /**
     * Stores the selection, then notifies the listener if one is set; the highlight moves only
     * when the header is bound again.
     */
    private void onStarClick(View v) {
        productionType = ProductionRequestHelper.ProductionType.star;
        if (clickListener != null) clickListener.onProductionClick(v, ProductionRequestHelper.ProductionType.star);
    }

    private void onSchoolClick(View v) {
        productionType = ProductionRequestHelper.ProductionType.school;
        if (clickListener != null) clickListener.onProductionClick(v, ProductionRequestHelper.ProductionType.school);
    }

    private void onGrowUpClick(View v) {
        productionType = ProductionRequestHelper.ProductionType.growUp;
        if (clickListener != null) clickListener.onProductionClick(v, ProductionRequestHelper.ProductionType.growUp);
    }

    private void onMineClick(View v) {
        productionType = ProductionRequestHelper.ProductionType.mine;
        if (clickListener != null) clickListener.onProductionClick(v, ProductionRequestHelper.ProductionType.mine);
    }

    /**
     * Unlike the other tabs, manager is reported without changing productionType.
     */
    private void onManagerClick(View v) {
        if (clickListener != null) clickListener.onProductionClick(v, ProductionRequestHelper.ProductionType.manager);
    }

    private void onDeleteClick(ShareItem item, View view) {
        ShareActions.confirmDelete(activity, item.share, finishCallback);
    }

    /**
     * showDelete must be assigned before setNewData, because replacing the data rebinds the rows
     * and convert reads the flag during that bind.
     */
    public void setItems(List<ShareItem> items, boolean showDelete) {
        this.showDelete = showDelete;
        super.setNewData(items);
    }

    /**
     * Only stores the value; the header shows it the next time it is bound, for example after
     * setItems.
     */
    public void setProductionType(ProductionRequestHelper.ProductionType productionType) {
        this.productionType = productionType;
    }

    public void setOnProductionClickListener(OnProductionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnProductionClickListener {
        void onProductionClick(View v, ProductionRequestHelper.ProductionType type);
    }

}
