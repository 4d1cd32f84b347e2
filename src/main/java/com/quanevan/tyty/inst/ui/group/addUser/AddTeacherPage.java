/*
 * Shows a pull-to-refresh grid of a group's administrators and teachers, optionally filtered by a
 * keyword, and hands the picked user back to the calling activity. initView builds the button bar
 * and a PagedListController that uses this page both to fetch pages through onRequesterData and to
 * build and fill cells through createCellView and bindCell. The toggle button and its input dialog
 * set searchKeyword and reload the list, so every page fetched afterward carries the same keyword.
 * Tapping a cell opens a confirmation dialog, and confirming puts that user in the result Intent
 * and finishes the activity.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

//增加教师
public class AddTeacherPage extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    /**
     * Starts a keyword search or clears the current one, depending on its checked field.
     */
    private ColorFiltButton toggleButton;
    /**
     * Keyword sent with each page request; null means the group is listed without a filter.
     */
    private String searchKeyword;
    private PagedListController<SUser, GridView> userList;


    /**
     * Group to list; when null or empty, onRequesterData falls back to the signed-in profile's
     * group.
     */
    private String groupId;
    private String title;

    public AddTeacherPage(BaseActivity context, String groupId, String schoolTitle) {
        super(context);
        this.groupId = groupId;
        this.title = schoolTitle;
    }

    @Override
    protected void initView() {
        super.initView();

        ButtonBar buttonBar = new ButtonBar(title);
        setButtonBar(buttonBar);

        toggleButton = buttonBar.addButton(h.c(R.string.button_s_suo));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect();
            }
        });

        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);

        // The page is passed as both requester and cell binder, so the controller gets its data
        // from onRequesterData and its views from createCellView and bindCell.
        userList = new PagedListController<>(getActivity(), this, this, gridView, 20);
        userList.init();
        userList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                return handleClick(position, (SUser) data);
            }

            // Always returns false right after opening the confirmation; the user is only returned
            // once the dialog's positive button is pressed.
            public boolean handleClick(int position, SUser selectedUser) {
                confirmAddTeacher(selectedUser);
                return false;
            }
        });
    }

    private void toggleSelect() {
        // When checked, the keyword is dropped and the list reloaded so it shows the whole group
        // again; otherwise a dialog asks for a keyword.
        if (toggleButton.checked) {
            toggleButton.setSelected(false);
            h.a(toggleButton, R.string.button_s_suo);
            searchKeyword = null;
            userList.reload();
        } else {
            new InputDialog(getActivity(), "", h.c(R.string.description_qsryhmhsjhjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String inputString) {
                    // Empty input leaves the button state, the keyword and the list untouched, so
                    // the page stays unfiltered.
                    if (TextUtils.isEmpty(inputString)) {
                        return;
                    }

                    toggleButton.setSelected(true);
                    h.a(toggleButton, R.string.button_q_xiao);

                    // The keyword is stored before reload so the first reloaded page already uses
                    // it.
                    searchKeyword = inputString;
                    userList.reload();

                }
            }).show();
        }
    }

    /**
     * Builds a confirmation naming the user through UserNameFormatter; the negative button returns
     * nothing to the caller.
     */
    private void confirmAddTeacher(final SUser user) {
        final MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setDialogTitle(h.c(R.string.title_t_shi));
        messageDialog.setMessageText(String.format(h.c(R.string.message_dig_add_teacher_enq_s), UserNameFormatter.format(user)));
        messageDialog.setNegativeButton(R.string.button_q_xiao);
        messageDialog.setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View button) {
                Intent intent = new Intent();
                // 将选择的用户放到返回的Intent中
                IntentExtras.put(intent, user);

                // The caller receives result code 161 with the user in the Intent; finishing right
                // after closes the picker so only one user is ever returned.
                getActivity().setResult(161, intent);
                getActivity().finish();

            }
        });
        messageDialog.show();
    }

    @Override
    public void bindCell(int position, View cellView, SUser data) {
        // Views without a UserCell tag are left as they are.
        if (cellView.getTag() instanceof UserCell) {
            UserCell cell = (UserCell) cellView.getTag();
            SUser user = data;
            cell.bindUser(position, user, false);
            cell.bindExtra(user, 0);
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCell.create(getContext(), parent);
    }


    @Override
    public void onRequesterData(int index, int count, final ArrayReceiver<SUser> receiver) {
        // Example: with groupId null or "", the query uses AppContext.UserRole.profile.groupId;
        // with a non-empty groupId, that id is used.
        String groupId = TextUtils.isEmpty(this.groupId) ?  AppContext.UserRole.profile.groupId:this.groupId;

        // Requests administrators and teachers of every active state for the current query role,
        // with searchKeyword and the controller's index and count.
        ServiceApi.socialService.queryGroupUsers(groupId,
                eGroupQueryType.adminAndTeacher, eQueryActiveType.all, null,
                AppContext.UserRole.getQueryRole(),
                null, searchKeyword,
                index, count, new ServiceCallback<UserListResponse>() {
            @Override
            public void onFinish(UserListResponse response, Exception exception) {
                // On success the users go to the receiver with no error; on failure the receiver
                // gets null plus a ResponseError built from both the response and the exception.
                if (ResponseChecker.checkResponse(getActivity(), response, exception, h.c(R.string.message_tst_get_teacher_data))) {
                    receiver.receiveArray(response.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, exception));
                }
            }
        });
    }


    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    /**
     * Does nothing when a cell's visibility changes.
     */
    @Override
    public void setCellVisible(View cellView, boolean isVisible) {

    }

}
