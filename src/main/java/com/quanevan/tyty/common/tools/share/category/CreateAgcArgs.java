/*
 * A dialog that lets the user pick one category and then shares a list of content items into it,
 * one at a time. Categories come from the list given to the constructor or, when that list is null
 * or empty, from a paged server request made by the inner requester. Confirming runs submit, which
 * picks the selected category and hands the share list to shareTo. shareTo starts shareNext, which
 * sends one request, records its result and calls itself from the service callback until the
 * iterator is empty. The failures collected along the way decide which toast appears and whether
 * the finish callback and the change notification fire.
 */
package com.quanevan.tyty.common.tools.share.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.share.ShareListener;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Extends CommonDialog; the static entry points build an instance and show it at once.
 */
public class CreateAgcArgs extends CommonDialog {
    /**
     * Passing a non-empty categories list skips the server request for categories.
     */
    public static void show(BaseActivity activity, List<ShareParamter> shares, List<LSCategory> categories, FinishCallback finishCallback) {
        CreateAgcArgs args = new CreateAgcArgs(activity,shares,categories,finishCallback);
        args.show();
    }

    private List<ShareParamter> shares = null;
    /**
     * Rebuilt as an empty list at the start of each shareTo run and filled by onItemResult. Its
     * size, compared with the input size, picks the result toast.
     */
    private List<ShareParamter> failedShares;
    /**
     * May be null. It receives false on cancel and true only when every share succeeded.
     */
    private FinishCallback finishCallback;
    private ListController<LSCategory, ListView, CheckableItemCell> categoryList;
    private PullToRefreshListView listView;
    private List<LSCategory> categories;
    private int titleRes;

    /**
     * Leaves categories null, so setupList always loads them from the server.
     */
    public CreateAgcArgs(BaseActivity activity, List<ShareParamter> shares, FinishCallback finishCallback) {
        super(activity);
        this.shares = shares;
        this.finishCallback = finishCallback;
    }

    public CreateAgcArgs(BaseActivity activity, List<ShareParamter> shares, List<LSCategory> categories, FinishCallback finishCallback) {
        super(activity);
        this.shares = shares;
        this.categories = categories;
        this.finishCallback = finishCallback;
    }

    /**
     * Maps each work to a share parameter built from its id, an empty string and its content type.
     * For example, two works give two parameters, which are shared in that order.
     */
    public static void showForOpuses(BaseActivity activity, List<SOpus> opuses, List<LSCategory> categories, FinishCallback finishCallback){
        List<ShareParamter> shareParams = new ArrayList<>();
        for (SOpus opus : opuses) {
            shareParams.add(new ShareParamter(opus.id, "", opus.contentType));
        }
        CreateAgcArgs args = new CreateAgcArgs(activity,shareParams,categories,finishCallback);
        args.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to R.string.title_xzsygkkfl when h.c(titleRes) gives empty text; otherwise it
        // uses titleRes.
        setTitle(h.c(TextUtils.isEmpty(h.c(titleRes)) ? R.string.title_xzsygkkfl : titleRes));

        // Creates categoryList, which the confirm handler reads through submit.
        setupList();
        setCloseVisible(false);

        setLeftButtonStyled(h.c(R.string.button_q_xiao), this::onCancel);

        setRightButtonWithDivider(h.c(R.string.button_f_bu), this::onConfirm);
    }

    /**
     * Reports false to the callback before closing, so callers can tell a cancel from a completed
     * share.
     */
    private void onCancel(View v) {
        if (finishCallback != null) {
            finishCallback.onFinish(false);
        }
        dismiss();
    }

    private void onConfirm(View v) {
        submit();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_publish_to_open_area_select_category;
    }

    private void setupList() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_share_categories_to_read_area);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(listView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight)));
        listView.getRefreshableView().setSelector(R.color.transparent);
        // Bottom padding with clipToPadding turned off lets the last rows scroll into the padded
        // area instead of being cut off at its edge.
        listView.getRefreshableView().setPadding(0,0,0, com.zhy.autolayout.c.b_2.d(30));
        listView.getRefreshableView().setClipToPadding(false);
        CategoryRequester categoryRequester = new CategoryRequester();
        categoryList = new ListController<>(getActivity(), categoryRequester, CheckableItemCell.binder(), listView, -1);
        // Preloaded categories are shown as they are; only a null or empty list triggers a fetch
        // through CategoryRequester.
        if (this.categories != null && !this.categories.isEmpty()) {
            categoryList.setData(this.categories);
        }else {
            categoryList.refresh();
        }
        // Index 0 is preselected, so confirming without a tap shares to the first category.
        categoryList.setSelectedIndex(0);
        categoryList.setOnItemClickListener((ItemClickListener<LSCategory>) this::onCategoryClick);
    }

    /**
     * Does not change the selection here; it only redraws the rows and returns true.
     */
    private boolean onCategoryClick(int position, LSCategory category) {
        categoryList.notifyDataChanged();
        return true;
    }

    private void submit() {
        LSCategory targetCategory = null;
        // With no categories there is nothing to share into, so the no-category message is shown
        // and this dialog stays open.
        if (categoryList.getItems() == null || categoryList.getItems().size() == 0) {
            showNoCategoryDialog();
        } else {
            int selectedIndex = categoryList.getSelectedIndex();
            // A negative selected index, for example -1, is clamped to 0, so the first category is
            // used.
            selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
            targetCategory = categoryList.getItem(selectedIndex);
            shareTo(targetCategory, shares);
        }
    }

    /**
     * Does nothing for a null or empty list, so the dialog then stays open. Otherwise it shares
     * every item, in iterator order, to the given category.
     */
    public void shareTo(LSCategory category, List<ShareParamter> list) {
        boolean hasData = list != null && list.size() > 0;
        if (hasData) {
            // A fresh list for each run, so failures from an earlier attempt are not counted
            // again.
            failedShares = new ArrayList<>();
            Iterator<ShareParamter> iterator = list.iterator();
            shareNext(category.id, iterator, new ShareListener() {
                @Override
                public void onFinish(boolean finished) {
                    if (finished) {
                        dismiss();
                        // Decided by count. For example, with 3 items, 3 failures means all
                        // failed, 1 failure gives the partial-failure toast, and 0 failures takes
                        // the success path.
                        if (failedShares.size() == list.size()) {
                            ToastUtils.show(getActivity(), h.c(R.string.title_czsb_cao));
                        } else {
                            if (failedShares.size() > 0) {
                                ToastUtils.show(getActivity(),
                                        String.format(h.c(R.string.message_has_some_book_shar_fail_enq_s),h.c(R.string.title_n_rong)));
                            } else {
                                ToastUtils.show(getActivity(), h.c(R.string.message_tst_publish_successful_go_home_check));
                                // The callback and the CATEGORY_CONTENT_CHANGED post happen only
                                // when no item failed.
                                if (finishCallback != null) {
                                    finishCallback.onFinish(true);
                                }
                                // 分享成功刷新
                                AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.CATEGORY_CONTENT_CHANGED, category);
                            }
                        }
                    }
                }

                @Override
                public void onItemResult(boolean success, ShareParamter shareParse) {
                    if (!success) {
                        failedShares.add(shareParse);
                    }
                }
            });
        }
    }

    /**
     * 递归
     */
    public void shareNext(String categoryId, final Iterator<ShareParamter> iterator, final ShareListener listener) {
        // Each call handles one item. The next call is made from the service callback, so requests
        // run one after another, and onFinish(true) comes once the iterator is exhausted.
        boolean hasNext = iterator.hasNext();
        if (hasNext) {
            // 移动到分类
            AppContext.AppModules.loading.show();
            final ShareParamter param = iterator.next();

            // EduBook and EduBookURL content is shared with type all; every other content type
            // uses product_category.
            ShareOption.eShareType eShareType = (param.mContentType == eContentType.EduBook || param.mContentType == eContentType.EduBookURL) ? ShareOption.eShareType.all : ShareOption.eShareType.product_category;
            ServiceApi.categoryService.shareToCategory(param.mContentId, categoryId, eShareType, "0", param.mContentType, "0", new ServiceCallback<ShareResponse>() {
                @Override
                public void onFinish(ShareResponse response, Exception e) {
                    AppContext.AppModules.loading.hide();
                    // A null response, or one whose isSucess is false, counts as a failure. Either
                    // way the chain moves on to the next item, so one failure does not stop the
                    // rest.
                    listener.onItemResult(response != null && response.isSucess(),param);
                    shareNext(categoryId, iterator, listener);
                }
            });
        } else {
            listener.onFinish(true);
        }
    }

    private void showNoCategoryDialog() {
        // Sets the shared AppContext.hasCategory flag to false before telling the user there is no
        // category.
        AppContext.hasCategory = false;
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_qxdj));
        dialog.setMessage(h.c(R.string.message_dig_no_content_category_tip));
        dialog.setConfirmButton(h.c(R.string.button_q_ding_confirm), null);
        dialog.show();
    }

    /**
     * A non-static inner class so it can reach listView; it feeds the list controller one page of
     * categories per request.
     */
    public class CategoryRequester implements PagedRequester<LSCategory> {

        @Override
        public void onRequesterData(final int offset, int limit, ArrayReceiver<LSCategory> arrayReceiver) {
            ServiceApi.categoryService.getCategories(offset, limit, false, (response, e) ->
                    loadCategories(arrayReceiver, response, e));
        }

        private void loadCategories(ArrayReceiver arrayReceiver, CategoriesResponse response, Exception e) {
            // Ends the pull-to-refresh state whether or not the request succeeded.
            listView.onRefreshComplete();
            List<LSCategory> categories = new ArrayList<>();
            // On an invalid response or error, an empty list is still delivered to the receiver.
            boolean valid = ResponseChecker.isValid(response, e, h.c(R.string.message_tst_hqfl));
            if (valid) {
                if (response.categories != null) {
                    categories.addAll(response.categories);
                }
            }
            arrayReceiver.receiveArray(categories, null);
        }
    }
}
