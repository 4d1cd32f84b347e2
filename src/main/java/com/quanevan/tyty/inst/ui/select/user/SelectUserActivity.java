/*
 * Builds a tabbed user picker whose behaviour comes from the caller. A serialized
 * iActivityListenerCreator in the intent creates the TracerPicker that both tabs share. A friends
 * tab and a teachers tab, each a UserListController over a different requester, are added
 * according to intent flags, and the first added tab is selected.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CategoryViewHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.requester.ClassRequester;
import com.quanevan.tyty.common.model.requester.FriendRequester;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class SelectUserActivity extends SubviewSplitActivity {
    private TracerPicker activityListener;
    private boolean onlyShowFriend;
    public boolean showFriend;
    public boolean showTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The creator is read under this exact key with no null check, and the picker it builds
        // receives this activity's launcher.
        iActivityListenerCreator<TracerPicker> creator = (iActivityListenerCreator<TracerPicker>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        activityListener = creator.create(activityLauncher);
        onlyShowFriend = getIntent().getBooleanExtra("kOnlyShowFriend", false);
        // Both tab flags default to true when absent.
        showFriend = getIntent().getBooleanExtra("kShowFriend", true);
        showTeacher = getIntent().getBooleanExtra("kShowTeacher", true);

        initLayout();

        ScrollContainer scrollContainer = (ScrollContainer) findView(R.id.scrollview);

        if (showFriend) {
            UserListController myFriendsController = new UserListController(this, new FriendRequester(this), activityListener, h.c(R.string.title_xzhy));
            CategoryViewHolder tabHodler = scrollContainer.createTabHolder(this);
            addTab(tabHodler, h.c(R.string.button_h_you), myFriendsController);
        }

        if (showTeacher) {
            String groupId = AppContext.UserRole.profile.groupId;
            // The teachers tab needs the profile's groupId for ClassRequester.forGroup. Without
            // one, the tab is skipped even when showTeacher is set.
            if (groupId != null) {
                UserListController myFriendsController = new UserListController(this, ClassRequester.forGroup(this, groupId), activityListener, h.c(R.string.title_xzls));
                TextView headerText = (TextView) findViewById(R.id.left_radio2);
                CategoryViewHolder tabHodler = scrollContainer.createTabHolder(this);
                addTab(tabHodler, h.c(R.string.button_l_shi), myFriendsController);
            }
        }

        // Selects whichever tab was added first: friends when shown, otherwise teachers.
        selectTab(0);
    }
}
