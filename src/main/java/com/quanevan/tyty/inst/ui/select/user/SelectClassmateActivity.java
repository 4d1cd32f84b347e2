/*
 * Shows a two-tab picker for choosing students. The first tab lists users through a
 * ListToggleController driven by a UserSelector. The second tab lists groups through GroupListTabs
 * and appears only when the caller passes hasClass. Callers enter through start, and onCreate
 * reads the extras back under the same keys. Picking a group opens SelectUserInGroupActivity with
 * the same list and parameter, and an OK result from there is passed on to this screen's caller.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CategoryViewHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.list.GroupListTabs;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.select.user.SelectClassmatePortActivity;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectClassmateActivity extends SubviewSplitActivity {

    private UserList userList;
    private SelectUserParameter selectParameter;
    private boolean hasClass = true;

    /**
     * The UserList extra is written only when non-null, while the parameter and flag are always
     * written. The activity class is picked by VersionSelector.chooseClassWhenL between this class
     * and SelectClassmatePortActivity.
     */
    public static void start(BaseActivity activity, UserList userList, SelectUserParameter selectParameter, boolean hasClass
            , ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(SelectClassmateActivity.class, SelectClassmatePortActivity.class));
        if (userList != null)
            IntentExtras.put(intent, userList);
        IntentExtras.put(intent, selectParameter);
        intent.putExtra("kHasClass", hasClass);
        activity.startForResult(intent, callback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userList = IntentExtras.get(getIntent(), UserList.class);

        initLayout();

        ScrollContainer scrollContainer = findViewById(R.id.scrollview);

        CategoryViewHolder tabHodler = (CategoryViewHolder) scrollContainer.createTab(this);

        selectParameter = IntentExtras.get(getIntent(), SelectUserParameter.class);
        // A missing extra defaults to true, so the class tab shows unless a caller explicitly
        // passes false.
        hasClass = getIntent().getBooleanExtra("kHasClass", true);

        // The concrete selector depends on the parameter's eSelectorType, and it gets the incoming
        // UserList before the controller that uses it is built.
        UserSelector selector = selectParameter.create(activityLauncher);
        selector.setUserList(userList);

        // The heading stays empty unless a course parameter with a lecture type is present. A
        // one_to_many_live lecture formats the profile's liveStudentUpperLimit into its string;
        // for example, a limit of 30 is inserted into the template. Any other lecture type uses a
        // fixed course-selection title.
        String msg = "";
        if (selectParameter.getCourseParam() != null) {
            if (selectParameter.getCourseParam().lectureType != null) {
                if (selectParameter.getCourseParam().lectureType == eLectureType.one_to_many_live) {
                    msg =  String.format(h.c(R.string.title_arrange_one_to_many_select_users_enq_s),
                            AppContext.UserRole.profile.liveStudentUpperLimit);
                } else {
                    msg = h.c(R.string.title_arrange_course_select_users);
                }
            }
        }

        ListToggleController myFriendsController = new ListToggleController(getHost(), msg, selector);
        addTab(tabHodler, h.c(R.string.button_syxy), myFriendsController);


        if (hasClass) {
            CategoryViewHolder tabHodler2 = (CategoryViewHolder) scrollContainer.createTab(this);
            GroupListTabs tab = new GroupListTabs(getHost());
            tab.setGroupSelectListener(new GroupSelectListener() {
                @Override
                public void onSelectGroup(SGroupInfo group) {
                    selectGroup(group);
                }

                @Override
                public void onSelectGroupList(List<SGroupInfo> groups) {
                }
            });

            addTab(tabHodler2, h.c(R.string.button_student_in_class), tab);
        }

        // Tab 0 is always the user list tab, because it is added before the optional class tab.
        selectTab(0);
    }

    private void selectGroup(SGroupInfo groupInfo) {
        SelectUserInGroupActivity.startWithTitle(hostActivity, groupInfo.getID(), userList, selectParameter, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only an OK result is forwarded, with the child's data, and it closes this
                // screen. A cancel leaves the user on this picker.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

}
