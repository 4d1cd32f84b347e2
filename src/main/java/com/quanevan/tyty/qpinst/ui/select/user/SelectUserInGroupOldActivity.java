/*
 * A screen that lists the members of one group in a grid and lets the user pick some of them. The
 * selection lives in a UserSelectCallback built from the SelectUserParameterQP in the intent,
 * prefilled from an optional UserGroupList. The activity is its own PagedRequester: the
 * ListController asks for pages through onRequesterData, which calls groupService.getGroupUsers
 * for groupId. Clicks toggle users. The confirm button is enabled only while the selection is
 * non-empty, and portrait adds a select-all toggle. Confirm hands the selected users to the
 * handler, and back finishes with RESULT_CANCELED.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectUserInGroupOldActivity extends ViewBaseActivity implements PagedRequester<SUser> {

    private ListController<SUser, GridView, UserCell> userGridAdapter;
    private String groupId;
    private UserSelectCallback selectionHandler;
    /**
     * Tracks the state of the portrait select-all button so each press flips between selecting all
     * and clearing.
     */
    boolean allSelected = false;

    /**
     * Starts without a title, so onCreate uses the default title.
     */
    public static void start(BaseActivity activity, String groupId, UserGroupList selectedGroupList, SelectUserParameterQP param, ActivityLauncher.ActivityResultCallback completeCallback) {
        startWithTitle(activity, null, groupId, selectedGroupList, param, completeCallback);
    }

    /**
     * The parameter is stored unconditionally and the group list only when present. The "title"
     * and "groupId" extras are read back in onCreate, and completeCallback receives the result.
     */
    public static void startWithTitle(BaseActivity activity, String title, String groupId, UserGroupList selectedGroupList, SelectUserParameterQP param, ActivityLauncher.ActivityResultCallback completeCallback) {
        Intent intent = new Intent(activity, SelectUserInGroupOldActivity.class);
        if (selectedGroupList != null) {
            IntentExtras.put(intent, selectedGroupList);
        }
        IntentExtras.put(intent, param);

        intent.putExtra("title", title);
        intent.putExtra("groupId", groupId);

        activity.startForResult(intent, completeCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SelectUserInGroupOldActivity activity = this;

        /*************开始初始化传递的数据对象中的对象***********/
        UserGroupList userGroupLstTemp = IntentExtras.get(getIntent(), UserGroupList.class);
        // The handler comes from the parameter's create, so the parameter's selector type must be
        // one that create turns into a handler. addGroupUsers then preselects the users of the
        // passed group list, if there is one.
        selectionHandler = IntentExtras.get(getIntent(), SelectUserParameterQP.class).create(activityLauncher);
        selectionHandler.addGroupUsers(userGroupLstTemp);
        /*************初始化传递的数据对象对象***********/


        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the default title.
        title = TextUtils.isEmpty(title) ? h.c(R.string.title_xzxy) : title;
        TitleHeader titleHeader = new TitleHeader(title);
        setHeader(titleHeader);

        titleHeader.setOnBackListener(() -> {
            activity.finishWithCancel();
        });
        titleHeader.setTitlePadding(0, 0, 40, 0);

        PullToRefreshGridView grid = getGridView();

        // Assigned in both branches so that the click lambdas below can capture it.
        ColorFiltButton confirmButton;
        if (AppContext.isPortrait()) {
            ColorFiltButton selectAllButton = titleHeader.addRightButton(h.c(R.string.button_all_selected));
            confirmButton = titleHeader.addRightButton(h.c(R.string.button_q_ding));
            confirmButton.setOnClickListener(v -> {
                activity.confirmSelection(v);
            });

            selectAllButton.setOnClickListener(v -> {
                activity.toggleSelectAll(selectAllButton, confirmButton, v);
            });

        } else {
            confirmButton = titleHeader.addSizedRightButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
            confirmButton.setOnClickListener(v -> {
                activity.confirmSelection(v);
            });
        }

        // The button starts disabled whatever was preselected. Only a user click or the select-all
        // toggle re-evaluates it.
        confirmButton.setCanClickable(false);

        // Must be read before reload below, because the first page request passes groupId to the
        // service.
        groupId = getIntent().getStringExtra("groupId");


        userGridAdapter = new ListController<>(this, this, UserCell.creator(), grid, -1);
        userGridAdapter.reload();
        // Clicking a user toggles it in the handler and refreshes the grid and the confirm button.
        userGridAdapter.setOnItemClickListener((position, user) -> {
            return activity.onUserClicked(confirmButton, position, user);
        });
        // Every cell is bound through bindUserCell, so redrawing the grid reflects the handler's
        // current selection.
        userGridAdapter.setCellUpdateListener((position, data, cell) -> {
            activity.bindUserCell(position, data, cell);
        });

    }

    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Selecting all replaces the selection with the items the controller currently holds. Clearing
     * passes null, which the handler treats as an empty list. For example, the first press sets
     * allSelected true, changes the button label and selects every loaded user, and the second
     * press undoes it.
     */
    private void toggleSelectAll(ColorFiltButton selectAllButton, ColorFiltButton confirmButton, View v) {
        allSelected = !allSelected;
        selectAllButton.setText(h.c(allSelected ? R.string.button_q_xiao : R.string.button_all_selected));
        List<SUser> dataArray = allSelected ? userGridAdapter.getItems() : null;
        selectionHandler.replaceUsers(dataArray);
        userGridAdapter.notifyDataChanged();

        confirmButton.setCanClickable(selectionHandler.getSelectedUsers() != null && !selectionHandler.getSelectedUsers().isEmpty());
    }

    /**
     * Copies the map's values, so the order is whatever the handler's LinkedHashMap holds:
     * insertion order for SelectedUserStore, with preselected users first.
     */
    private void confirmSelection(View v) {
        List<SUser> selectedDataArray = new ArrayList<>(selectionHandler.getSelectedUsers().values());
        selectionHandler.confirmUsers(selectedDataArray, null);
    }

    private boolean onUserClicked(ColorFiltButton confirmButton, int position, SUser user) {
        selectionHandler.toggleUser(user, null);
        userGridAdapter.notifyDataChanged();
        confirmButton.setCanClickable(selectionHandler.getSelectedUsers() != null && !selectionHandler.getSelectedUsers().isEmpty());
        return false;
    }

    /**
     * Selection is checked by userId. Selected users get the add action and others the waiting
     * action, and the action view is always made visible.
     */
    private void bindUserCell(int position, SUser user, UserCell cell) {
        cell.bindUser(user, R.drawable.ls_teacher_logo_portrait);
        if (selectionHandler.getSelectedUsers().containsKey(user.userId)) {
            cell.setActionType(PhotoWithActionCell.eActionType.add);
        } else {
            cell.setActionType(PhotoWithActionCell.eActionType.waiting);
        }
        cell.actionView.setVisibility(View.VISIBLE);
    }

    /**
     * On success the page's users go to the receiver. On failure the receiver gets a ResponseError
     * built from the exception when there is one, otherwise from the response.
     */
    @Override
    public void onRequesterData(int wantIndex, int size, ArrayReceiver<SUser> arrayReceiver) {
        ServiceApi.groupService.getGroupUsers(groupId, wantIndex, size, new ServiceCallback<UserListResponse>() {
            @Override
            public void onFinish(UserListResponse userListResponse, Exception exception) {
                if (ResponseChecker.check(SelectUserInGroupOldActivity.this, userListResponse, exception, h.c(R.string.message_tst_get_schoolmate))) {
                    arrayReceiver.receiveArray(userListResponse.users, null);
                } else {
                    if (exception != null) {
                        arrayReceiver.receiveArray(null, new ResponseError(exception));
                    } else {
                        arrayReceiver.receiveArray(null, new ResponseError(userListResponse));
                    }
                }
            }
        });
    }
}
