/*
 * Lists the accounts saved on the device and lets the user switch to one, add one or delete one.
 * The LectureAdapter pulls rows from onRequesterData and creates and binds them through the
 * DaysBindable methods. displayMode, toggled by the header button, decides whether an add row is
 * appended and how each row reacts: in normal mode a tap on another account switches to it, and in
 * delete mode taps ask to delete. Switching runs loadStartup on a LoginHelper and logs in with the
 * stored credentials only when it succeeds. Login state is cleared in onCreate, and loadCachedUser
 * is called in onBeforeExit.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.UserBean;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.qpinst.activity.SelectAccountPortActivity;
import com.zhy.autolayout.c.d;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectAccountActivity extends HeaderTopMenuActivity implements PagedRequester<UserBean>, DaysBindable<UserBean, AccountViewHolder> {

    protected LectureAdapter<UserBean, AccountViewHolder> listAdapter;
    /**
     * Read by onRequesterData, bindAccountHolder and the click handlers; eNormal is
     * browse-and-switch mode and eDelete is edit mode.
     */
    protected eShowType displayMode = eShowType.eNormal;

    /**
     * Configured once in onCreate with an empty first credential and "switch_account_action", then
     * reused for every switch.
     */
    private LoginHelper accountSwitcher;

    @Override
    public void bindViewHolder(AccountViewHolder holder, int pos, UserBean data) {
        bindAccountHolder(holder, pos, data);
    }

    @Override
    public AccountViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return newAccountViewHolder(parent, viewType);
    }

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectAccountActivity.class, SelectAccountPortActivity.class));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(VersionSelector.chooseIntWhenL(R.layout.activity_select_account, R.layout.activity_select_account_port));

        accountSwitcher = new LoginHelper(getHostActivity());
        accountSwitcher.setCredentials("", "switch_account_action");

        // Login state is cleared after the switcher is set up; onBeforeExit calls loadCachedUser
        // as the counterpart when leaving.
        LoginHelper.clearLoginState();
        initList();
    }

    protected void initList() {

        setHeaderTitle(h.c(R.string.title_qhzh));

        ColorFiltButton text = getHeader().addRightButton(R.string.button_b_ji_bian);

        text.setOnClickListener((View v) -> toggleEditMode(text, v));

        RecyclerView usersView = (RecyclerView) findView(R.id.user_list_view);

        // The adapter calls back into this activity both as the PagedRequester and as the
        // DaysBindable.
        listAdapter = new LectureAdapter<>(this, usersView, new LSDividerItemDecoration(0, 0, 0), 1, 1);
        listAdapter.setup(this, this, -1);
        listAdapter.reload();
    }

    /**
     * pageIndex and pageSize are not used, so every call returns the full list. The current user
     * is added to the account manager first so that the signed-in account is included. Example:
     * two saved accounts in normal mode give three rows, the last being the add row; in delete
     * mode the same accounts give two rows.
     */
    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<UserBean> receiver) {

        AppContext.accountManager.addCurrentUser();

        List<UserBean> list = new ArrayList<>();

        list.addAll(AppContext.accountManager.getUserList());
        // In normal mode an empty entry at the end serves as the "add account" item
        if (displayMode == eShowType.eNormal) {
            list.add(new UserBean().getEmptyBean());
        }
        receiver.receiveArray(list, null);
    }

    public AccountViewHolder newAccountViewHolder(ViewGroup parent, int ivewType) {
        return new AccountViewHolder(parent, ivewType);
    }

    public void bindAccountHolder(AccountViewHolder holder, int position, final UserBean item) {
        // An empty bean is the add row; every other item shows its name and avatar.
        if (item.isEmpty()) {
            holder.addContainer.setVisibility(View.VISIBLE);
            holder.infoContainer.setVisibility(View.GONE);
        } else {
            holder.addContainer.setVisibility(View.GONE);
            holder.infoContainer.setVisibility(View.VISIBLE);

            holder.userName.setText(item.name);
            AppContext.imageLoader.loadAvatar(item.photoUrl, holder.userHead, item.showName);

            // In the new style the current-account marker is hidden while editing; the old style
            // shows it in both modes.
            if (AppContext.isNewStyle()) {
                holder.currentBottom.setVisibility(item.isCurrentAccount(AppContext.UserRole.profile.username) && displayMode == eShowType.eNormal ? View.VISIBLE : View.GONE);
            } else {
                holder.currentBottom.setVisibility(item.isCurrentAccount(AppContext.UserRole.profile.username) ? View.VISIBLE : View.GONE);
            }
        }
        // Delete buttons show only in delete mode, where no add row exists.
        holder.deleteButton.setVisibility(displayMode == eShowType.eNormal ? View.GONE : View.VISIBLE);

        // Listeners are set again on every bind because holders are reused; each lambda captures
        // this row's item.
        holder.addContainer.setOnClickListener((View v) -> onAddAccountClick(v));
        holder.infoContainer.setOnClickListener((View v) -> onAccountItemClick(item, v));
        holder.deleteButton.setOnClickListener((View v) -> onAccountDeleteClick(item, v));
    }

    private void onAddAccountClick(View v) {
        openAddAccount();
    }

    private void onAccountItemClick(UserBean selectedUser, View v) {
        // Without network nothing happens. In normal mode a tap on the current account is ignored;
        // in delete mode a row tap acts like the delete button.
        if (NetworkGuard.isAvailable()) {
            if (displayMode == eShowType.eNormal) {
                if (!selectedUser.isCurrentAccount(AppContext.UserRole.profile.username)) {
                    switchToAccount(selectedUser);
                }
            } else {
                if (selectedUser.isCurrentAccount(AppContext.UserRole.profile.username)) {
                    confirmDeleteCurrentAccount(selectedUser);
                } else {
                    confirmDeleteAccount(selectedUser);
                }
            }
        }
    }

    /**
     * Unlike a row tap, this path does not check the network.
     */
    private void onAccountDeleteClick(UserBean item, View v) {
        if (item.isCurrentAccount(AppContext.UserRole.profile.username)) {
            confirmDeleteCurrentAccount(item);
        } else {
            confirmDeleteAccount(item);
        }
    }

    private void toggleEditMode(ColorFiltButton button, View v) {
        // Flips the mode and swaps the button label between the edit and cancel strings before
        // refreshing, since onRequesterData and bindAccountHolder both read displayMode.
        displayMode = (displayMode == eShowType.eNormal ? eShowType.eDelete : eShowType.eNormal);
        button.setText(h.c(displayMode == eShowType.eNormal ? R.string.button_b_ji_bian : R.string.button_q_xiao));

        listAdapter.refresh();
    }

    private void openAddAccount() {
        // The negated result of d.a selects which login activity class the router returns.
        boolean isMobile = !d.a(this);
        Intent intent = new Intent(this, AppContext.activityRouter.getLoginActivityClass(isMobile));
        intent.putExtra("login_action_key", "add_account_action");
        startActivity(intent);
    }

    private void switchToAccount(UserBean userInfo) {
        // Login with the stored name and password runs only after loadStartup reports success; on
        // failure nothing is retried.
        accountSwitcher.loadStartup(isSuccess -> onLoginResult(userInfo, isSuccess));
    }

    private void onLoginResult(UserBean user, boolean isSuccess) {
        if (isSuccess) {
            accountSwitcher.loginUser(user.name, user.password, true);
        }
    }

    private void confirmDeleteCurrentAccount(UserBean userInfo) {
        // Both confirm dialogs show the same message; confirming here removes the signed-in
        // account and goes back to login instead of refreshing the list.
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setMessage(String.format(h.c(R.string.description_del_user_accout), userInfo.name));
        dialog.setNegativeButton(R.string.button_q_xiao);
        dialog.setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.accountManager.delUser(userInfo.name);
                IntentExtras.backToLogin(getHostActivity());
            }
        });
        dialog.show();
    }

    private void confirmDeleteAccount(UserBean userInfo) {
        MessageDialog dialog = new MessageDialog(getHostActivity());
        dialog.setMessage(String.format(h.c(R.string.description_del_user_accout), userInfo.name));
        dialog.setNegativeButton(R.string.button_q_xiao);
        dialog.setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // Here the signed-in account is untouched, so only the list is refreshed.
                AppContext.accountManager.delUser(userInfo.name);

                listAdapter.refresh();
            }
        });
        dialog.show();
    }

    @Override
    protected void onBeforeExit() {
        LoginHelper.loadCachedUser();

        super.onBeforeExit();
    }
}
