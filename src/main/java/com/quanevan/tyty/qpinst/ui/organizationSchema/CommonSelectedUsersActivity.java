/*
 * Lists the users passed in as a UserList, lets the user remove them, and returns the edited list.
 * The activity acts as its own requester and cell binder for a PagedListController but never
 * pages: onRequesterData is empty, and the list is filled directly from userList.users. Each
 * removal edits that list in place and resets the controller's data. finish puts the list in a
 * RESULT_OK result, so the caller gets the current list when the screen finishes.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.qpinst.ui.adapter.cell.UserCell;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

public class CommonSelectedUsersActivity extends ViewBaseActivity implements PagedRequester<SUser>, CellBinder<SUser> {

    public static void start(ActivityLauncher launcher, UserList userList, ActivityLauncher.ActivityResultCallback callback) {

        Intent intent = new Intent(launcher.getActivity(), CommonSelectedUsersActivity.class);

        if(userList != null) {
            IntentExtras.put(intent, userList);
        }

        launcher.startForResult(intent, callback);
    }

    private UserList userList;

    private PagedListController<SUser, ListView> listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate reads userList.users without a null check, so the extra must be present.
        userList = IntentExtras.get(getIntent(), UserList.class);

        setHeader(new TitleHeader(h.c(R.string.title_already_added_member), true));

        PullToRefreshListView listView = getRefreshListView();
        listView.setDividerHeight(b_2.d(1));
        listController = new PagedListController<SUser, ListView>(this, this, this, listView, -1);
        listController.init();

        listController.setData(userList.users);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCell.inflate(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    @Override
    public void bindCell(int position, View contentView, SUser data) {
        // Views without a UserCell tag are left unbound.
        if (contentView.getTag() instanceof UserCell) {
            UserCell userCell = (UserCell) contentView.getTag();
            userCell.bindData(position, data, false);

            userCell.bindStatus(data);

            // The listener is replaced on every bind, so a recycled cell removes the user it
            // currently shows.
            userCell.actionButton.setOnClickListener(v -> onRemoveClick(data, v));
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    private void onRemoveClick(SUser data, View view) {
        removeUser(data);
    }

    private void removeUser(SUser data) {
        // List.remove(Object) drops only the first element equal to data, so if the same user
        // appears twice, one copy stays listed.
        userList.users.remove(data);
        listController.setData(userList.users);
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<SUser> receiver) {

    }

    @Override
    public void finish() {
        // The whole current list is returned, even when nothing was removed.
        Intent intent = new Intent();

        IntentExtras.put(intent, userList);

        setResult(Activity.RESULT_OK, intent);

        super.finish();
    }
}
