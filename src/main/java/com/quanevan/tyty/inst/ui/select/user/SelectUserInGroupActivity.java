/*
 * Shows the members of one group in a paged grid so the user can tick several and confirm. The
 * activity is itself the PagedRequester: the ListController asks onRequesterData for each page,
 * which queries the group service and hands users or an error to the receiver. Selection state
 * lives in the UserSelector built from the SelectUserParameter. Item taps change it, the cell
 * listener redraws each cell from it, and the confirm button hands the selected users to it.
 * Callers launch through start or startWithTitle and get RESULT_OK or RESULT_CANCELED in their
 * callback.
 */
package com.quanevan.tyty.inst.ui.select.user;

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
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.BackPressedListener;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

public class SelectUserInGroupActivity extends ViewBaseActivity implements PagedRequester<SUser> {
    private ListController<SUser, GridView, UserCell> pager;

    private UserSelector selector;
    private String groupId;

    /**
     * Passes a null title, so onCreate falls back to the default title string.
     */
    public static void startWithTitle(BaseActivity context, String groupId, UserList userList, SelectUserParameter parameter,
                                      ActivityLauncher.ActivityResultCallback callback) {
        start(context, null, groupId, userList, parameter, callback);
    }

    /**
     * Extras written here are read back in onCreate under the same keys. The UserList is written
     * only when non-null.
     */
    public static void start(BaseActivity context, String headerTitle, String groupId, UserList userList, SelectUserParameter parameter,
                             ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(context, com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(SelectUserInGroupActivity.class, SelectUserInGroupActivityPort.class));
        if (userList != null) {
            IntentExtras.put(intent, userList);
        }
        IntentExtras.put(intent, parameter);
        intent.putExtra("title", headerTitle);
        intent.putExtra("groupId", groupId);
        context.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserList userList = IntentExtras.get(getIntent(), UserList.class);

        SelectUserParameter parameter = IntentExtras.get(getIntent(), SelectUserParameter.class);

        // The concrete selector depends on the parameter's eSelectorType, as chosen in
        // SelectUserParameter.create.
        selector = parameter.create(activityLauncher);

        selector.setUserList(userList);

        String headerTitle = getIntent().getStringExtra("title");
        // A null or empty title extra falls back to the default title, which is the case for every
        // startWithTitle launch.
        if (TextUtils.isEmpty(headerTitle)) headerTitle = h.c(R.string.title_xzxy);
        TitleHeader header = new TitleHeader(headerTitle);
        setHeader(header);
        // Back from the header reports RESULT_CANCELED, so a caller such as
        // SelectClassmateActivity, which acts only on OK, stays open.
        header.setBackPressedListener(new BackPressedListener() {
            @Override
            public void backPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        PullToRefreshGridView gridView = getGridView();

        ColorFiltButton confirm = header.addRightButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
        // This effectively final copy lets the anonymous item listener enable and disable the
        // button.
        final ColorFiltButton finalConfirm = confirm;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the values of the selector's map into a list, so their order follows the
                // map's iteration order. Passes no completion callback, then marks the result as
                // OK.
                ArrayList<SUser> seletedUserList = new ArrayList<>(selector.getSelectedUsers().values());
                selector.onSelectUsers(seletedUserList, null);
                setResult(RESULT_OK);
            }
        });

        // Starts disabled because nothing is selected yet; the item listener re-evaluates it after
        // every tap.
        confirm.setCanClickable(false);

        groupId = getIntent().getStringExtra("groupId");

        // Pages of 20 are requested from this activity's onRequesterData.
        pager = new ListController<>(this, this, UserCell.cellCreator(), gridView, 20);
        pager.refresh();
        pager.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                SUser user = (SUser) data;
                // The selector decides how the tap changes the selection. The whole grid is then
                // redrawn so every cell re-reads its state through the cell listener.
                selector.onSelectUser(user, null);
                pager.notifyDataChanged();

                if (selector.getSelectedUsers() == null || selector.getSelectedUsers().isEmpty()) {
                    finalConfirm.setCanClickable(false);
                } else {
                    finalConfirm.setCanClickable(true);
                }

                return false;
            }
        });

        pager.setCellUpdateListener(new CellUpdateListener() {
            @Override
            public void onUpdateCellView(int position, Object data, Object cell) {
                UserCell cellView = (UserCell) cell;
                SUser user = (SUser) data;

                cellView.bind(user, R.drawable.ls_teacher_logo);

                // Selection is looked up by userId. Selected users show the add action and all
                // others show the waiting action, with the action view visible in both cases.
                if (selector.getSelectedUsers().containsKey(user.userId)) {
                    cellView.setActionType(PhotoWithActionCell.eActionType.add);
                    cellView.actionView.setVisibility(View.VISIBLE);
                } else {
                    cellView.setActionType(PhotoWithActionCell.eActionType.waiting);
                    cellView.actionView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRequesterData(int pageNoStartZero, int pageNoStartOne, final ArrayReceiver<SUser> receiver) {

        // Queries group members of both user types for the requested page, passing the zero-based
        // and one-based page numbers through as given.
        ServiceApi.groupService.queryGroupMembers(groupId, eGroupQueryType.groupMember, pageNoStartZero, pageNoStartOne, null, null, null, false, null,
                eUserType.TYPE_BOTH.mType, new ServiceCallback<UserListResponse>() {
                    @Override
                    public void onFinish(UserListResponse response, Exception ex) {
                        onMembersLoaded(response, ex);

                    }

                    public void onMembersLoaded(UserListResponse response, Exception exception) {
                        // On a failed check, the error is built from the exception when there is
                        // one and otherwise from the response, and a null array is delivered with
                        // it.
                        if (ResponseChecker.check(SelectUserInGroupActivity.this, response, exception, h.c(R.string.message_tst_get_schoolmate))) {
                            receiver.receiveArray(response.users, null);
                        } else {
                            if (exception != null) {
                                receiver.receiveArray(null, new ResponseError(exception));
                            } else {
                                receiver.receiveArray(null, new ResponseError(response));
                            }
                        }
                    }
                });
    }
}
