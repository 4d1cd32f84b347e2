/*
 * Shows the user's disguise products in a three-column pull-to-refresh grid, filtered by the style
 * picked in a style list above it. initContent inflates the layout and wires the style delegate so
 * that picking a style stores its name and reloads the paged controller. The controller then pulls
 * pages of 20 through onRequesterData and draws each product through createCellView and bindCell.
 * Each cell's button either removes the worn disguise after a confirm dialog or applies a new one
 * through a price dialog. Both paths, on success, update and save the profile's dress, post event
 * 57 and refresh the list; release drops the delegate, controller and views.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.mall.model.MyProductResponse;
import com.quanevan.service.mall.model.ProductPrice;
import com.quanevan.service.mall.model.UseDisguiseResponse;
import com.quanevan.service.mall.model.UserProduct;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.prize.cell.DisguiseCell;
import com.quanevan.tyty.inst.ui.prize.dialog.ChangePointDialog;
import solid.ren.skinlibrary.b.h;

/**
 * Serves as both the data source (PagedRequester) and the cell binder (CellBinder) for its own
 * controller, so the controller calls back into this class for pages and for cell views.
 */
public class StudentDisguiseList extends BaseListFragment implements PagedRequester<UserProduct>, CellBinder<UserProduct> {

    private RecyclerView styleList;
    DisguiseStyleDelegate styleDelegate;
    public PullToRefreshGridView disguiseGrid;

    /**
     * Null until a style is picked, so the first reload in initContent sends a null style to
     * getMyProducts; after that it holds the last picked style's name.
     */
    private String selectedStyle;
    /**
     * Created in initContent and set to null in release, so code that can run outside that span
     * must check it first.
     */
    protected PagedListController<UserProduct, GridView> dataLoader;

    public StudentDisguiseList(BaseActivity context) {
        super(context);
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The stub's layout must be set before inflate; the style list and grid looked up below
        // exist only after the inflate.
        ViewStub containerStub = (ViewStub) findView(R.id.container_stub);
        containerStub.setLayoutResource(R.layout.layout_disguise);
        containerStub.inflate();

        // 第一级 风格处理
        styleList = (RecyclerView) findView(R.id.disguise_style_list_rv);
        // Picking a style first stores its name and then reloads, so the next page request carries
        // the new filter.
        styleDelegate = new DisguiseStyleDelegate(getBaseActivity(), styleList, style -> {
            selectedStyle = style.style;
            dataLoader.reload();
        });
        styleDelegate.init();

        disguiseGrid = (PullToRefreshGridView) findView(R.id.prg_disguise);
        disguiseGrid.getRefreshableView().setVerticalSpacing(ViewUtils.getDimension(getBaseActivity(), R.dimen.grid_cell_divider_height));
        disguiseGrid.getRefreshableView().setNumColumns(3);

        // Page size 20; this fragment is passed twice, as requester and as binder.
        dataLoader = new PagedListController<>(getBaseActivity(), this, this, disguiseGrid, 20);
        dataLoader.reload();
        // The empty view shows an image and a header text with no second line of text.
        dataLoader.setEmptyView(R.drawable.ls_default_dress_up_icon, h.c(R.string.nodata_message_header_no_disguise_yet), "");
    }

    @Override
    public void refreshData() {
        // Guards the case where initContent has not run yet or release has already cleared the
        // controller, which the network callbacks in bindCell can reach.
        if (dataLoader != null) {
            dataLoader.refresh();
        }
    }

    @Override
    public void onRequesterData(int offset, int limit, ArrayReceiver<UserProduct> receiver) {
        // The second filter argument is an empty string, and offset and limit come straight from
        // the controller. On a passed check the page's userProducts go to the receiver; otherwise
        // it gets a null list and an error that wraps the exception.
        ServiceApi.mallService.getMyProducts(selectedStyle, "", offset, limit, new ServiceCallback<MyProductResponse>() {
            @Override
            public void onFinish(MyProductResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, "", false, true)) {
                    receiver.receiveArray(response.userProducts, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public void bindCell(int position, View cellView, UserProduct product) {
        // Relies on the view's tag holding a DisguiseCell; the views reaching here come from
        // createCellView.
        DisguiseCell disguiseCell = (DisguiseCell) cellView.getTag();
        disguiseCell.avatarView.setDisguise(product.productImgUrl);
        // Points and count are hidden and the deadline is shown, as the expiry date in yyyy/MM/dd
        // form.
        disguiseCell.pointsView.setVisibility(View.GONE);
        disguiseCell.deadlineText.setVisibility(View.VISIBLE);
        disguiseCell.countView.setVisibility(View.GONE);
        disguiseCell.titleText.setText(product.title);
        disguiseCell.deadlineText.setText(String.format(h.c(R.string.description_deadline_enq_s), DateUtils.INSTANCE.format(product.expiringDate, "yyyy/MM/dd")));
        h.a((View) disguiseCell.actionButton, R.drawable.background_prize_short);
        // A disguise being worn gets the discharge label; any other gets the use label.
        disguiseCell.actionButton.setText(h.c(product.dressed ? R.string.button_discharge : R.string.button_use));
        // The listener captures this product and is replaced on every bind, so a reused cell view
        // acts on the product it now shows.
        disguiseCell.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product.dressed) {
                    MessageDialog.showConfirm(getBaseActivity(), h.c(R.string.title_discharge_disguise),
                            String.format(h.c(R.string.message_dig_confirm_discharge_disguise), product.title),
                            h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding),
                            new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Runs only after the user confirms in the dialog, and sends
                                    // just the product id.
                                    ServiceApi.mallService.dischargeDisguise(product.productId, new ServiceCallback<ServiceResponse>() {
                                        @Override
                                        public void onFinish(ServiceResponse serviceResponse, Exception e) {
                                            if (ResponseChecker.check(getBaseActivity(), serviceResponse, e,
                                                    String.format(h.c(R.string.message_tst_discharge_enq_s), product.title), true, true)) {
                                                // Clearing the dress locally and saving keeps the
                                                // stored profile in step with the server; event 57
                                                // lets other views react before the list itself
                                                // refreshes.
                                                AppContext.UserRole.profile.dress = null;
                                                AppContext.UserRole.profile.save();
                                                AppContext.AppModules.eventCenter.post(57, null);
                                                // 刷新列表
                                                refreshData();
                                            }
                                        }
                                    });
                                }
                            });
                } else {
                    // The chosen price is not passed on: onPriceChosen calls useDisguise with the
                    // product id only.
                    ChangePointDialog.open(getBaseActivity(), h.c(R.string.title_use_head_disguise),
                            product.productImgUrl, null, new ChangePointDialog.OnPriceChosenListener() {
                                @Override
                                public void onPriceChosen(ProductPrice price) {
                                    ServiceApi.mallService.useDisguise(product.productId, new ServiceCallback<UseDisguiseResponse>() {
                                        @Override
                                        public void onFinish(UseDisguiseResponse response, Exception e) {
                                            String message = String.format(h.c(R.string.message_tst_use_disgiuse_enq_s), product.title);
                                            if (ResponseChecker.check(getBaseActivity(), response, e, message, true, true)) {
                                                // A passed check with no dress in the response
                                                // leaves the profile, the event and the list
                                                // untouched.
                                                if (response.dress != null) {
                                                    AppContext.UserRole.profile.dress = response.dress;
                                                    AppContext.UserRole.profile.save();
                                                    AppContext.AppModules.eventCenter.post(57, null);
                                                    // 刷新列表
                                                    refreshData();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        });
    }

    /**
     * Cell visibility changes need no work here.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // do nothing
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new DisguiseCell().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return DisguiseCell.class;
    }

    /**
     * Releases the delegate and controller once each and nulls every view reference, so a second
     * call does nothing more for them.
     */
    @Override
    public void release() {
        super.release();

        if (styleDelegate != null) {
            styleDelegate.release();
            styleDelegate = null;
        }
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }

        styleList = null;
        disguiseGrid = null;
    }
}
