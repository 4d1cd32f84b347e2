/*
 * Shows a grid of users passed in through the intent, with one blank SUser kept at the end as an
 * "add" cell. Tapping a real user toggles it in selectedUsers, which drives the tick mark and
 * whether the submit button is clickable. Submit removes the selected users and the blank cell,
 * then returns the remaining list as the activity result. Tapping the add cell hands the list to
 * UserSelector. A null pick restores the add cell; a non-null pick becomes the activity's result
 * instead.
 */
package com.quanevan.tyty.inst.ui.prize.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.commonqp.util.VersionSelector;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectedAwardersActivity extends ViewBaseActivity implements PagedRequester<SUser>, CellBinder<SUser> {
    /**
     * Replaced in onCreate by the intent's UserGroupList, which may be null, so the initial empty
     * list does not survive.
     */
    private UserList userList = new UserList();
    private PagedListController<SUser, GridView> listLoader;
    /**
     * Users ticked in the grid; it never holds the trailing placeholder.
     */
    private List<SUser> selectedUsers = new ArrayList<>();
    private View submitButton;
    private UserSelector selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserList userGroupList = IntentExtras.get(getIntent(), UserGroupList.class);
        userList = userGroupList;

        // The placeholder is appended only when a list came in. From then on the last element of
        // users is that placeholder, and every index check against users.size() - 1 relies on it.
        if (userGroupList != null && userGroupList.users != null) {
            // 末尾追加一个空用户，作为添加按钮的占位项
            SUser selectMore = new SUser();
            userList.users.add(selectMore);
        }

        TitleHeader titleHeader = new TitleHeader(h.c(R.string.title_yxdjr));
        setHeader(titleHeader);
        PullToRefreshGridView gridView = getRefreshGridView();
        // A page size of 20 is passed, but onRequesterData always returns the whole list, so
        // paging never splits it.
        listLoader = new PagedListController<>(this, this, this, gridView, 20);
        listLoader.refresh();

        setViewBackground(getHeadView(), R.drawable.top_rec_half_circle_white);

        titleHeader.addButton(R.string.button_all_selected).setOnClickListener(v -> {
            // 点击全选之后
            if (SelectedAwardersActivity.this.userList == null || SelectedAwardersActivity.this.userList.users == null) {
                return;
            }
            selectedUsers.clear();
            selectedUsers.addAll(SelectedAwardersActivity.this.userList.users);
            // 除去添加用户的那个 cell
            selectedUsers.remove(SelectedAwardersActivity.this.userList.users.size() - 1);
            listLoader.notifyDataChanged();
        });

        submitButton = titleHeader.addButton(R.string.button_s_chu);
        submitButton.setOnClickListener(v -> {
            // 有被选中的用户时才处理
            if (!selectedUsers.isEmpty()) {
                // For example, [A, B, C, placeholder] with B selected becomes [A, C, placeholder],
                // then [A, C], which is what gets returned.
                SelectedAwardersActivity.this.userList.users.removeAll(selectedUsers);
                // 去掉 add（假数据的元素）
                SelectedAwardersActivity.this.userList.users.remove(SelectedAwardersActivity.this.userList.users.size() - 1);

                Intent intent = new Intent();
                IntentExtras.put(intent, SelectedAwardersActivity.this.userList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Starts unclickable; bindCell re-enables it whenever the selection is non-empty.
        submitButton.setClickable(false);

        // The selector uses the ePrizeDelegate type, and every result it reports comes back
        // through onUsersSelected.
        selector = new UserSelector(getBaseActivity(), new SelectUserParameter(SelectUserParameter.eSelectorType.ePrizeDelegate),
                (users) -> onUsersSelected(users));

        listLoader.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object data) {
                return handleItemClick(position, (SUser) data);
            }

            public boolean handleItemClick(int index, SUser model) {
                // The last index is the placeholder. It is removed before the selector starts, so
                // the preselection holds only real users, and onUsersSelected re-adds it if the
                // pick comes back null.
                if (index == userList.users.size() - 1) {
                    // 最后一个
                    // 去除最后一个添加占位项
                    SelectedAwardersActivity.this.userList.users.remove(SelectedAwardersActivity.this.userList.users.size() - 1);
                    selector.setSelectedUsers(SelectedAwardersActivity.this.userList);

                    selector.startSelectWithTitle(h.c(R.string.button_xzdjr));
                } else {
                    // Toggles membership using the list's contains and remove, then rebinds so the
                    // tick marks and the submit state follow.
                    if (selectedUsers.contains(model)) {
                        selectedUsers.remove(model);
                    } else {
                        selectedUsers.add(model);
                    }

                    listLoader.notifyDataChanged();
                }
                return false;
            }
        });
    }

    /**
     * A null result arrives only from the selector paths that report a cancel. The placeholder
     * removed before the pick is appended again so the add cell reappears. A non-null result is
     * wrapped in a new UserGroupList and returned in place of the list shown here.
     */
    private void onUsersSelected(UserList selectedUserList) {


        if (selectedUserList == null) {
            SUser selectMore = new SUser();
            userList.users.add(selectMore);

            listLoader.notifyDataChanged();
        } else {
            Intent intent = new Intent();
            IntentExtras.put(intent, new UserGroupList(selectedUserList.users));
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onRequesterData(int pageoffset, int pagesize, ArrayReceiver<SUser> callback) {
        if (userList != null && userList.users != null) {
            callback.receiveArray(userList.users, null);
        } else {
            callback.receiveArray(null, null);
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCell.create(getLayoutInflater(), parent);
    }

    @Override
    public void bindCell(int index, View view, SUser model) {
        if (view.getTag() instanceof UserCell) {
            UserCell userCell = (UserCell) view.getTag();
            if (index != listLoader.getCount() - 1) {
                userCell.bind(index, model, false);
            }

            if (index == userList.users.size() - 1) {
                h.a(userCell.photo, R.drawable.ls_add_stu);
                userCell.infoView.setVisibility(View.INVISIBLE);

                userCell.actionView.setVisibility(View.INVISIBLE);
            } else {
                userCell.infoView.setVisibility(View.VISIBLE);
                userCell.setUser(model, VersionSelector.chooseIntWhenN(R.drawable.ls_teacher_logo,
                        R.drawable.ls_teacher_logo_portrait));

                // 切换 cell 被选中状态
                if (selectedUsers.contains(model)) {
                    // A selected user shows the action view set to the add type; unselected users
                    // keep it hidden.
                    userCell.setActionType(PhotoWithActionCell.eActionType.add);
                    userCell.actionView.setVisibility(View.VISIBLE);
                } else {
                    userCell.actionView.setVisibility(View.INVISIBLE);
                }
            }

            // 提交按钮是否可点击
            this.submitButton.setClickable(!selectedUsers.isEmpty());
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

}
