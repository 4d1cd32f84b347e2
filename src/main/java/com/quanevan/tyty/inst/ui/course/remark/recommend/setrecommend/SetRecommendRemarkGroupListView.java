/*
 * Shows the paged list of remark groups for one comment type and lets the user add, rename, delete
 * and open them. Pages come from remarkService.getRemarkCategories through loadRemarks into the
 * ArrayReceiver supplied by ManageListBaseView, and bindRow fills each row, a
 * SetRecommendRemarkGroupCell. Add and rename share one name dialog, and delete goes through a
 * confirmation dialog. A successful change refreshes the list and sets RESULT_OK on the host
 * activity, so whoever started it for a result can see the change. The list also reloads on
 * activation and on notify message 102.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.remark.RecommendRemarkListResponse;
import com.quanevan.service.social.model.remark.RemarkCategoryArgu;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.service.social.model.remark.eRemarkCategoryType;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.EditTextDialog;
import com.quanevan.tyty.inst.ui.course.remark.recommend.AddRemarkGroupHeader;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist.GroupRemarkListActivity;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;

import solid.ren.skinlibrary.b.h;

/**
 * 设置评语
 */

public class SetRecommendRemarkGroupListView extends ManageListBaseView {
    private PullToRefreshListView listView;
    /**
     * Page size registered with initList in initView.
     */
    private int pageSize = 20;
    private eCommentType commentType;

    @Override
    public void bindItemView(int position, View convertView, Object itemData) {
        // Items come from loadRemarks, which delivers SRecommendRemark arrays, hence the cast.
        bindRow(position, convertView, (SRecommendRemark) itemData);
    }

    @Override
    public boolean onClickItem(int position, Object itemData) {
        return openRemarkList(position, (SRecommendRemark) itemData);
    }

    public SetRecommendRemarkGroupListView(BaseActivity activity, eCommentType commentType) {
        super(activity, R.layout.subview_set_recommed_remark);
        this.commentType = commentType;
    }

    @Override
    protected void initView() {
        this.listView = (PullToRefreshListView) this.findViewById(R.id.set_recommend_remark_list);
        initList(R.id.set_recommend_remark_list, pageSize);

        // listHelper is used only after initList has been given the list id and page size.
        listHelper.refresh();
        listHelper.addHeader(new AddRemarkGroupHeader(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name puts showGroupNameDialog in add mode; the "0" id is not read on
                // that path.
                showGroupNameDialog("", "0");
            }
        }), new ItemClickListener<Object>() {
            // A tap on the header row as an item does nothing, since this returns false; only the
            // header's own click listener opens the dialog.
            @Override
            public boolean onClickItem(int position, Object itemData) {
                return false;
            }
        });

        // Message 102 from the host activity reloads the list and marks the result OK, just as a
        // change made here does.
        getActivity().addNotifyListener(102, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object data) {
                listHelper.refresh();
                getActivity().setResult(Activity.RESULT_OK);
            }
        });
    }

    @Override
    protected void loadData(int startPos, int pageSize, ArrayReceiver receiver) {
        loadRemarks(startPos, pageSize, receiver);
    }

    @Override
    protected void searchData(String filter, int startPos, int pageSize, ArrayReceiver receiver) {
        // Search reuses loadRemarks with the same paging; the filter text is not sent to the
        // service.
        loadRemarks(startPos, pageSize, receiver);
    }

    private void loadRemarks(int startPos, int pageSize, final ArrayReceiver<SRecommendRemark> receiver) {
        ServiceApi.remarkService.getRemarkCategories(startPos, pageSize, this.commentType, true, "", new ServiceCallback<RecommendRemarkListResponse>() {
            @Override
            public void onFinish(RecommendRemarkListResponse remarkListRes, Exception e1) {
                // When the check passes, the page of categories goes to the receiver; otherwise
                // the receiver gets a null array with a ResponseError wrapping the response and
                // the exception.
                if (ResponseChecker.check(getActivity(), remarkListRes, e1, h.c(R.string.description_get_remarks))) {
                    receiver.receiveArray(remarkListRes.remarkCategorys, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(remarkListRes, e1));
                }
            }
        });

        // onLoadStarted runs right after the request is issued, not inside the callback.
        onLoadStarted();
    }

    @Override
    public Class<?> getCellClass() {
        return SetRecommendRemarkGroupCell.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        SetRecommendRemarkGroupCell cell = new SetRecommendRemarkGroupCell();
        return cell.createView(getLayoutInflater(), parent);
    }

    public void bindRow(int position, View convertView, final SRecommendRemark remark) {
        // Views whose tag is not a SetRecommendRemarkGroupCell are left untouched.
        if (convertView.getTag() instanceof SetRecommendRemarkGroupCell) {
            SetRecommendRemarkGroupCell cell = (SetRecommendRemarkGroupCell) convertView.getTag();

            cell.groupNameText.setText(remark.getCategoryName());
            // The total is put into the format string's placeholder, so a group with a total of 5
            // shows 5 in that text.
            String groupSizeContent = String.format(h.c(R.string.description_sum_remark), remark.total);
            cell.groupSizeText.setText(groupSizeContent);

            bindActions(cell, remark);
        }
    }

    private void bindActions(SetRecommendRemarkGroupCell cell, final SRecommendRemark remark) {
        // The category types oftenRemark, recommendRemark and ungrouped hide the edit and delete
        // area; any other type shows it.
        if (remark.categoryType == eRemarkCategoryType.oftenRemark
                || remark.categoryType == eRemarkCategoryType.recommendRemark
                || remark.categoryType == eRemarkCategoryType.ungrouped) {
            cell.optionLayout.setVisibility(View.GONE);
        } else {
            cell.optionLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind so that a reused row acts on the remark it now
        // shows.
        cell.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupNameDialog(remark.getCategoryName(), remark.categoryId);
            }
        });

        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(remark.categoryId);
            }
        });
    }

    public boolean openRemarkList(int position, SRecommendRemark remark) {
        GroupRemarkListActivity.start(activity, commentType, remark);
        // The group's remark list screen is launched first, then whatever the base class returns
        // is passed on.
        return super.onClickItem(position, remark);
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {
        // Acts only when the row's tag implements AdapterItemView.
        Object tag = convertView.getTag();
        if (tag instanceof AdapterItemView) {
            ((AdapterItemView) tag).setVisible(visible);
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // Reloads each time the view becomes active, so changes made elsewhere show up; the null
        // check skips this when no list helper exists.
        if (listHelper != null) {
            listHelper.refresh();
        }
    }

    private void showGroupNameDialog(final String categoryName, final String categoryId) {
        EditTextDialog dialog;
        // The title depends on the name: empty means a new group, anything else is a rename with
        // the current name filled in.
        dialog = new EditTextDialog(activity,
                h.c(TextUtils.isEmpty(categoryName) ? R.string.button_add_remark_group: R.string.title_change_group_name),
                categoryName,
                h.c(R.string.description_add_group_place),
                h.c(R.string.description_add_group_place), 8,
                new EditTextDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(String text) {
                        // Same test as the title: an empty original name adds a group with the
                        // typed text, otherwise the group with categoryId is renamed.
                        if (TextUtils.isEmpty(categoryName)) {
                            addGroup(text);
                        } else {
                            renameGroup(categoryId, text);
                        }
                    }
                });
        dialog.show();
    }

    private void addGroup(String remarkName) {
        // New groups are created under this view's comment type.
        RemarkCategoryArgu argu = new RemarkCategoryArgu(remarkName, this.commentType);
        ServiceApi.remarkService.addCategory(argu, new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e1) {
                // Only a passing check refreshes the list and sets RESULT_OK; a failed add leaves
                // the list as it was.
                if (ResponseChecker.check(getActivity(), serviceResponse, e1, h.c(R.string.description_t_jia))) {
                    listHelper.refresh();
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        });
    }

    private void renameGroup(String categoryId, String groupName) {
        // The rename request carries the id, the new name and the comment type together.
        RemarkCategoryArgu remarkCategoryArgu = new RemarkCategoryArgu(categoryId, groupName, this.commentType);
        ServiceApi.remarkService.renameCategory(remarkCategoryArgu, new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e1) {
                // As with add, the list reloads and the result is set only when the check passes.
                if (ResponseChecker.check(getActivity(), serviceResponse, e1, h.c(R.string.description_x_gai))) {
                    listHelper.refresh();
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        });
    }

    private void confirmDelete(final String categoryId) {
        String titleText = h.c(R.string.message_qdscgrzm);
        String messageText = h.c(R.string.description_zscfzgfzxdpyqbyzwfz);

        SpannableString titleString = SpanHelper.highlight(titleText,
                "", h.a(R.color.text_stress_color));
        SpannableString messageString = SpanHelper.highlight(messageText,
                messageText, h.a(R.color.ls_color_light));

        // The cancel listener does nothing, so deleteGroup runs only from the confirm button.
        MessageDialog.show(getActivity(), h.c(R.string.title_t_shi),
                titleString, messageString,
                h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View dialog1) {
                    }
                }, h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        deleteGroup(categoryId);
                    }
                });
    }

    private void deleteGroup(String categoryId) {
        ServiceApi.remarkService.deleteCategory(categoryId, new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e1) {
                // As with add and rename, the list reloads and the result is set only after the
                // check on the delete response passes.
                if (ResponseChecker.check(getActivity(), serviceResponse, e1, h.c(R.string.message_dia_delete))) {
                    listHelper.refresh();
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        });
    }
}
