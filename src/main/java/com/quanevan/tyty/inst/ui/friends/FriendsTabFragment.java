/*
 * Builds a container of tabs chosen by the user's role and permissions, and hosts their views in a
 * `PopupHelper`. Each time the container becomes visible it shows a sheet menu anchored on
 * `anchorView`; menu item i switches to tab i. Menu rows for the chat and group tabs show unread
 * badges. `tabs` and the helper's views are filled together by `addTab`, so their indices always
 * match. The owner sets the anchor and the visibility listener.
 */
package com.quanevan.tyty.inst.ui.friends;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.friends.users.FriendListView;
import com.quanevan.tyty.inst.ui.friends.users.MemberListView;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.ClassListAdapter;
import com.quanevan.tyty.inst.ui.group.list.GroupListView;
import com.quanevan.tyty.inst.ui.select.group.GroupListLoader;

import solid.ren.skinlibrary.b.h;

public class FriendsTabFragment extends BaseListFragment {
    /**
     * Keys run 0..n-1 in insertion order, because `addTab` uses `tabs.size()` as the key. That is
     * why `tabs.get(i)` in the loops below finds each tab, and why its index matches the one in
     * `tabHelper`.
     */
    private SparseArray<TabEntry> tabs = new SparseArray<>();
    
    private View anchorView;
    private PopupHelper tabHelper;
    
    private VisibilityListener visibilityListener;

    public FriendsTabFragment(BaseActivity activity) {
        super(activity);
    }
    
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }
    
    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        // The helper must exist before any `addTab` call.
        tabHelper = new PopupHelper(getContainer());
        // Tabs are added in a fixed order: members, friends, requests, groups, chat, each under
        // its own condition. For example, a student with friends and chat rights but no group
        // rights gets 0 members, 1 friends, 2 requests, 3 chat.
        if (AppContext.UserRole.isStudent() || AppContext.UserRole.isVisitor()) {
            MemberListView fragment = new MemberListView(getActivity());
            //传递groupid
            fragment.setGroupId(AppContext.UserRole.profile.groupId);
            addTab(R.string.button_x_you, fragment);
        }
        
        // One flag adds two tabs: the friend list and the friend requests.
        if (AppContext.UserRole.profile.hasFriend) {
            addTab(R.string.button_h_you, new FriendListView(getActivity())); //所有的好友
            addTab(R.string.description_hyqq, new FriendRequestFragment(getActivity())); // requests to be a friend
        }
        
        // The group tab also needs `hasFriend`, because `isGroupTabVisible` checks both
        // conditions.
        if (FriendsTabFragment.isGroupTabVisible()) {
            //显示班级管理的权限
            boolean canManager = AppContext.UserRole.isTeacher() ? AppContext.UserRole.canManageGroup()
                : AppContext.UserRole.canManageClass();

            GroupListView groupListView = new GroupListView(getActivity());
            GroupListLoader groupListLoader = new GroupListLoader(getActivity());
            ClassListAdapter groupListModel = new ClassListAdapter(getActivity(), canManager, groupListLoader);
            groupListView.setup(eClassType.mine, groupListModel, groupListLoader, true, false, null, null);
            addTab(R.string.button_q_zu, groupListView);
        }
        
        if (AppContext.UserRole.canChat()) {
            RecentChatFragment chat = new RecentChatFragment(getActivity());  //最近聊天
            addTab(R.string.button_j_liu, chat);
        }
        
        // Opens on whichever tab was added first.
        tabHelper.showView(0);
    }
    
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The listener is told before the menu is built, and it is told for hidden states as well.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
        
        if (visible) {
            // The menu is rebuilt on every show, so its items and badges reflect the current tabs
            // and unread counts.
            SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
            builder.init(getActivity(), anchorView);
            for (int i = 0; i < tabs.size(); i++) {
                // The index is copied into a final variable so the click listener can use it.
                final int index = i;
                builder.addItem(tabs.get(i).title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabHelper.showView(index);
                    }
                });
            }
            // The menu highlights the tab that is currently shown.
            builder.setSelectedIndex(tabHelper.getCurrentIndex());
            builder.setWidth(180);
            builder.setItemBinder(new LSSheetMenu.ItemBinder() {
                @Override
                public void bind(int position, TextView tv_title, TextView tv_subtitle) {
                    TabItem fragment = tabs.get(position).fragment;
                    
                    // The badge is cleared before each bind, so a row only shows counts set for
                    // its own tab. The chat row shows the chat unread count only when chat is
                    // allowed. The group row calls `showGroupUnread` once for each known group,
                    // all on the same view.
                    AppContext.AppModules.messages.clearBadge(tv_subtitle);
                    if (fragment instanceof RecentChatFragment) {
                        if (AppContext.UserRole.canChat()) {
                            AppContext.AppModules.messages.chat.showUnread(tv_subtitle);
                        }
                    } else if (fragment instanceof GroupListView) {
                        //list group unread
                        for (SGroupInfo info : AppContext.AppModules.groups.getAll()) {
                            AppContext.AppModules.messages.chat.showGroupUnread(tv_subtitle, info.hxGroupId, false, true);
                        }
                    }
                }
            });
            builder.show();
        }
    }
    
    private void addTab(int titleResId, TabItem fragment) {
        // Each tab gets a fresh `ViewStub` as its slot in the helper.
        tabHelper.addView(new ViewStub(getActivity()), fragment);  //显示当前的fragment
        tabs.put(tabs.size(), new TabEntry(titleResId, fragment));
    }
    
    public static boolean isGroupTabVisible() {
        return (AppContext.UserRole.profile.hasFriend) && AppContext.UserRole.canManageGroup();
    }
    
    @Override
    public void onDestroy() {
        // Drops the anchor and helper references after the base teardown.
        super.onDestroy();
        anchorView = null;
        tabHelper = null;
    }

    /**
     * Pairs a resolved title string with its tab view. The string is looked up once, when the tab
     * is added.
     */
    private static final class TabEntry {
        String title;
        TabItem fragment;
        
        private TabEntry(int titleResId, TabItem fragment) {
            this.title = h.c(titleResId);
            this.fragment = fragment;
        }
    }
    
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
