/*
 * A dialog that shares a list of content items into one category chosen from a server-loaded list,
 * and reports the outcome with a toast. setupList inflates the content, builds a ListController
 * fed by the inner CategoryRequester and preselects the first row. The confirm button takes the
 * selected category and starts shareNext, which sends one share request at a time and recurses
 * from each callback until the iterator is empty. Failures collected by the listener pick an
 * all-failed, partial or success toast. An ActionTracker records the open and shown events, and
 * the dubbing flag switches the requester to a typed category query.
 */
package com.quanevan.tyty.common.tools.share.category;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.ShareListener;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * There is no completion callback; results are reported only through toasts.
 */
public class HomeworkCheckController extends CommonDialog {
    /**
     * titleRes sets the dialog title.
     */
    public static void show(BaseActivity activity, List<ShareParamter> list, int titleRes) {
        new HomeworkCheckController(activity, list, titleRes).show();
    }

    private List<ShareParamter> shares = null;
    private int titleRes;
    private View dialogView;
    private PullToRefreshListView listView;
    private ListController<LSCategory, ListView, CheckableItemCell> categoryList;
    private List<ShareParamter> failedShares;
    private ActionTracker tracker;
    /**
     * Read once in setupList and copied to the requester, so it must be set before the dialog is
     * first shown. The static show creates and shows at once, which leaves it false.
     */
    public boolean dubbing = false;

    public HomeworkCheckController(BaseActivity activity, List<ShareParamter> shares, int titleRes) {
        super(activity);
        this.shares = shares;
        this.titleRes = titleRes;
        // Creates the tracker and records SHARE_DIALOG_OPEN when the dialog object is built,
        // before it is shown.
        if (tracker == null) {
            tracker = ActionTracker.create(getActivity());
            tracker.track(SoundEffectIds.SHARE_DIALOG_OPEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(h.c(titleRes));
        setupList();
        setCloseVisible(false);

        setLeftButtonStyled(h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setRightButtonWithDivider(h.c(R.string.button_qdfx), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取目标分类对象
                int selectedIndex = categoryList.getSelectedIndex();
                // With no categories, the no-category message is shown and this dialog stays open.
                if (categoryList.getItems() == null || categoryList.getItems().size() == 0) {
                    showNoCategoryDialog();
                } else {
                    // A negative index is clamped to 0; for example, -1 becomes the first
                    // category.
                    selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
                    LSCategory targetCategory = categoryList.getItem(selectedIndex);

                    // Null or empty shares do nothing, and the dialog stays open.
                    if (shares != null && shares.size() > 0) {
                        // Reset on each confirm so each run counts only its own failures.
                        failedShares = new ArrayList<>();
                        Iterator<ShareParamter> iterator = shares.iterator();
                        shareNext(targetCategory.id, iterator, new ShareListener() {
                            @Override
                            public void onFinish(boolean finished) {
                                if(finished){
                                    dismiss();
                                    // The counts decide the toast. For example, 4 shares with 4
                                    // failures gives the failure toast, 1 to 3 failures gives the
                                    // partial toast with title_k_ben filled in, and 0 failures
                                    // gives the success toast.
                                    if (failedShares.size() == shares.size()){
                                        ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_share_fail), Toast.LENGTH_SHORT).show();
                                    }else {
                                        if (failedShares.size()>0){
                                            ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_has_some_book_shar_fail_enq_s), h.c(R.string.title_k_ben)), Toast.LENGTH_SHORT).show();
                                        }else {
                                            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onItemResult(boolean success, ShareParamter shareParse) {
                                if (!success){
                                    failedShares.add(shareParse);
                                }
                            }
                        });
                    }
                }
            }
        });
        // Recorded after the list and buttons are set up.
        tracker.track(SoundEffectIds.SHARE_DIALOG_SHOWN);
    }

    private void setupList() {
        // The content is inflated here, so the findViewById call below depends on this running
        // first.
        dialogView = inflateContent(R.layout.dialog_share_category_to_read_area);
        ViewUtils.applyTypeface(getContext(), dialogView);

        listView = (PullToRefreshListView) findViewById(R.id.lv_share_categories_to_read_area);
        listView.setDividerHeight(com.zhy.autolayout.c.b_2.d(listView.getResources().getDimensionPixelOffset(R.dimen.dialog_list_cell_dividerheight)));
        listView.getRefreshableView().setSelector(R.color.transparent);
        CategoryRequester categoryRequester = new CategoryRequester();
        // Copies dubbing at setup time; later changes to the dialog's field do not reach the
        // requester.
        categoryRequester.dubbing = dubbing;
        categoryList = new ListController<>(getActivity(), categoryRequester, CheckableItemCell.binder(), listView, 50);
        categoryList.refresh();
        // The first row is preselected, so confirming without a tap shares to it. When the extra
        // id-"0" entry is prepended, that entry is the first row.
        categoryList.setSelectedIndex(0);
        categoryList.setOnItemClickListener(new ItemClickListener<LSCategory>() {

            @Override
            public boolean onClickItem(int position, LSCategory value) {
                return onCategoryClick(position, value);
            }

            private boolean onCategoryClick(int position, LSCategory category) {
                // Only redraws the rows and returns true; this code does not change the selection.
                categoryList.notifyDataChanged();
                return true;
            }
        });

    }


    /**
     * 递归
     */
    public void shareNext(String categoryId, final Iterator<ShareParamter> iterator, final ShareListener listener) {
        // Handles one item per call. The next call comes from the service callback, so requests
        // run one after another, and after the last item the else branch reports onFinish with
        // !hasNext, which is true there.
        boolean hasNext = iterator.hasNext();
        if (hasNext) {
            // 移动到分类
            AppContext.AppModules.loading.show();
            final ShareParamter param = iterator.next();

            // EduBook and EduBookURL content uses type all; every other content type uses
            // product_category.
            ShareOption.eShareType eShareType = (param.mContentType == eContentType.EduBook || param.mContentType == eContentType.EduBookURL) ? ShareOption.eShareType.all : ShareOption.eShareType.product_category;
            ServiceApi.categoryService.shareToCategory(param.mContentId, categoryId, eShareType, "0", param.mContentType, "0", new ServiceCallback<ShareResponse>() {
                @Override
                public void onFinish(ShareResponse response, Exception e) {
                    AppContext.AppModules.loading.hide();
                    // A null response, or one whose isSucess is false, counts as a failure, and
                    // the chain still continues to the next item.
                    listener.onItemResult(response != null && response.isSucess(),param);
                    shareNext(categoryId, iterator, listener);
                }
            });
        } else {
            listener.onFinish(!hasNext);
        }
    }

    private void showNoCategoryDialog() {
        // Clears the shared AppContext.hasCategory flag before showing the message.
        AppContext.hasCategory = false;
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_qxdj));
        dialog.setMessage(h.c(R.string.message_dig_no_content_category_tip));
        dialog.setConfirmButton(h.c(R.string.button_q_ding_confirm), null);
        dialog.show();
    }

    /**
     * Non-static so it can end the refresh on the dialog's listView; dubbing chooses between two
     * category queries.
     */
    public class CategoryRequester implements PagedRequester<LSCategory> {
        public boolean dubbing = false;

        @Override
        public void onRequesterData(final int offset, int limit, ArrayReceiver<LSCategory> arrayReceiver) {
            // Non-dubbing mode uses getCategories and may prepend an extra entry. Dubbing mode
            // asks getCategoriesOfType for "dubbing_inst" and adds no extra entry.
            if (!dubbing) {
                ServiceApi.categoryService.getCategories(offset, limit, dubbing, new ServiceCallback<CategoriesResponse>() {
                    @Override
                    public void onFinish(CategoriesResponse response, Exception e) {
                        listView.onRefreshComplete();
                        List<LSCategory> categories = new ArrayList<>();
                        // The id-"0" entry is added only for the first page (offset 0). It also
                        // needs a user of the personal version, a teacher or an admin, who is not
                        // a trial user, and PermissionConfig.myMaterialLibrary must be null. Later
                        // pages never get it, so it appears at most once.
                        if (offset == 0 && (AppContext.isPersonalVersion() || AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin()) && !dubbing && !AppContext.isTrialUser() && AppContext.PermissionConfig.myMaterialLibrary == null) {
                            LSCategory lsCategory = new LSCategory();
                            lsCategory.id = "0";
                            if (AppContext.isPersonalVersion()){
                                lsCategory.title = h.c(R.string.title_qbnr);
                            }else {
                                // Outside the personal version, the title is title_qbnr with
                                // description_jglykj appended.
                                lsCategory.title = String.format("%s%s", h.c(R.string.title_qbnr),h.c(R.string.description_jglykj));
                            }
                            lsCategory.index = 0;
                            // Placed before the server categories, so it becomes row 0 and the
                            // default selection.
                            categories.add(0, lsCategory);
                        }
                        // Even when the response is invalid, the list is still delivered, holding
                        // at most the extra entry.
                        boolean valid = ResponseChecker.isValid(response, e, h.c(R.string.message_tst_hqfl));
                        if (valid) {
                            if (response.categories != null) {
                                categories.addAll(response.categories);
                            }
                        }
                        arrayReceiver.receiveArray(categories, null);
                    }
                });
            } else {
                ServiceApi.categoryService.getCategoriesOfType(offset, limit, dubbing, "dubbing_inst",new ServiceCallback<CategoriesResponse>() {
                    @Override
                    public void onFinish(CategoriesResponse response, Exception e) {
                        // Ends the refresh state first, as the other branch does.
                        listView.onRefreshComplete();
                        List<LSCategory> categories = new ArrayList<>();
                        boolean valid = ResponseChecker.isValid(response, e, h.c(R.string.message_tst_hqfl));
                        if (valid) {
                            if (response.categories != null) {
                                categories.addAll(response.categories);
                            }
                        }
                        arrayReceiver.receiveArray(categories, null);
                    }
                });
            }
        }
    }
}
