/*
 * Shows the user's classes as lists so one can be opened, picked or batch-selected, and returns
 * the choice to the caller. A static starter packs flags, a serializable SelectClassConfig and a
 * listener creator into the Intent. onCreate reads them, builds one GroupListDataProvider shared
 * by every ClassSearchSelectPort, then lays out either two tabs (all classes and mine) or a single
 * "mine" list. The mode decides what the provider does on a pick: return the group as result 160,
 * or open it through GroupOpenListener. The ports report selection changes back through
 * StateListener to enable the shared confirm button, and a bottom bar can show chosen members that
 * travel in and out through IntentExtras.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.Requseter.LiveNowGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.StateListener;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.customView.SelectedMemberBottomView;
import com.quanevan.tyty.qpinst.ui.course.courselist.model.ParamForGroupQP;
import com.quanevan.tyty.qpinst.ui.select.CommonSelectedMembersActivity;
import com.quanevan.tyty.qpinst.ui.select.group.GroupOpenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.h;

public class GroupListActivityNewPort extends HeaderTopMenuActivity implements StateListener {

    /**
     * Created in onCreate before setupClassLists, because every port receives it in its
     * constructor. Nulled in onDestroy.
     */
    private GroupListDataProvider requester;
    /**
     * Set to true only when onGroupPicked receives a non-null group.
     */
    public boolean groupSelected = false;
    private boolean showEnjoyBtn = true;
    private boolean mIsShowRedPoint;
    private boolean mIsSelectMode;  //选择模式和详情模式
    private boolean mCanCreateClass = true;
    private boolean hasLiveBroadcast;
    private SUser mAllotUser;
    private ColorFiltButton mEntireConfirmButton;
    private List<SGroupInfo> mSelectedGroupList = new ArrayList<>();
    private ClassSearchSelectPort mClassSearchSelectPortEntire;
    private ClassSearchSelectPort mClassSearchSelectPortAllot;
    /**
     * The port that receives confirm clicks, search clearing and newly created classes. Tab clicks
     * switch it between the two ports.
     */
    private ClassSearchSelectPort mCurrentClassSearchSelectPort;
    private SelectedMemberBottomView mBottomView;
    private View mBottomLayout;
    /**
     * Taken from the "kCanBatchSelect" extra; if that is false, onCreate falls back to the
     * config's multiple-select flag.
     */
    private boolean mCanBatchSelect;
    private GroupSelectListener groupSelectListener;
    private View mCreateClassArea;
    private SelectClassConfig mSelectClassConfig;
    /**
     * Arrives through IntentExtras and is replaced whenever the member screen or onActivityResult
     * returns an updated list.
     */
    private UserGroupList mSelectedMembers;


    /**
     * Sends only the config and the red-point flag. No listener creator is passed, so
     * groupSelectListener stays null, and mCanCreateClass keeps its default of true.
     */
    public static void startForSelect(BaseActivity activity, SelectClassConfig config, ActivityLauncher.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("kIsShowRedPoint", true);
        intent.putExtra("kSelectClassConfig", config);
        activity.startForResult(intent, resultCallback);
    }

    /**
     * Two creators are built. The one from ParamForGroupQP goes as a separate extra and becomes
     * groupSelectListener in onCreate. The live-now requester creator is stored inside the config.
     * showEnjoyBtn=false and the course argument both suppress the class-code button in the
     * single-tab layout.
     */
    public static void startForCourse(BaseActivity activity, SCourseArgu courseArgu, ActivityLauncher.ActivityResultCallback resultCallback) {
        boolean canBatchSelect = courseArgu.canBatchSelect;
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, canBatchSelect, false);
        config.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        config.setCourseArgu(courseArgu);
        iActivityListenerCreator<GroupSelectListener> listener = ParamForGroupQP.newCreatorWithTitles(courseArgu, null);
        config.setActivityListenerCreator(LiveNowGroupRequester.newCreator(courseArgu));

        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("hasLiveBroadcast", courseArgu.hasLiveBroadcast);

        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", listener);
        activity.startForResult(intent, resultCallback);
    }

    /**
     * Writes the title into the caller's config object before it is serialized. Members are
     * attached only when non-null. mCanCreateClass=false steers setupCreateButton to its
     * bottom-member-view branch.
     */
    public static void startWithUserList(BaseActivity activity, UserGroupList selectedMembers,
                                         final iActivityListenerCreator<GroupSelectListener> creator, String title, SelectClassConfig config, ActivityLauncher.ActivityResultCallback resultCallback) {
        config.setTitle(title);
        Intent intent = new Intent(activity, GroupListActivityNewPort.class);
        if (selectedMembers != null) {
            IntentExtras.put(intent, selectedMembers);
        }
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", creator);

        activity.startForResult(intent, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so onCreate returns after a refused check.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        LSLogUtils.point(ePreSetType.classesManage.toString());
        // All extras are read before setupClassLists and setupCreateButton run, because both
        // branch on these fields.
        mIsSelectMode = getIntent().getBooleanExtra("selectedType", false);
        showEnjoyBtn = getIntent().getBooleanExtra("showEnjoyBtn", true);
        mIsShowRedPoint = getIntent().getBooleanExtra("kIsShowRedPoint", false);
        mAllotUser = (SUser) getIntent().getSerializableExtra("allotclass");
        mCanCreateClass = getIntent().getBooleanExtra("mCanCreateClass", true);
        hasLiveBroadcast = getIntent().getBooleanExtra("hasLiveBroadcast", false);
        mCanBatchSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);
        mSelectClassConfig = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        mSelectedMembers = IntentExtras.get(getIntent(), UserGroupList.class);
        // The listener arrives as a serializable creator. The live listener is then built against
        // this activity's launcher and handed to every port.
        iActivityListenerCreator activityListenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (activityListenerCreator != null) {
            groupSelectListener = (GroupSelectListener) activityListenerCreator.create(activityLauncher);
        }

        // A true extra wins. Otherwise the config decides, and with no config batch select stays
        // false.
        if (!mCanBatchSelect && mSelectClassConfig != null) {
            mCanBatchSelect = mSelectClassConfig.hasMultipleSelect();
        }

        requester = new GroupListDataProvider(this, true);
        // The config is set before the ports are built, so their first requests already see its
        // sid and flags.
        requester.setConfig(mSelectClassConfig);
        setupClassLists();
        getTopMenu().setBackIcon(R.drawable.ls_new_back_icon);

        // Chooses which listener the shared provider's selectGroup will call. This must run after
        // the provider exists.
        if (mIsSelectMode) {
            setupSelectGroupCallback();
        } else {
            setupDefaultListener();
        }
        // A non-empty config title wins; otherwise a string chosen by VersionSelector is used.
        if (mSelectClassConfig != null && !TextUtils.isEmpty(mSelectClassConfig.getTitle())) {
            setTitleText(mSelectClassConfig.getTitle());
        } else {
            String title = h.c(VersionSelector.chooseIntWhenN(R.string.title_b_ji_ban, R.string.title_xzbj));
            setTitleText(title);
        }
        mRootView.setBackgroundColor(h.a(R.color.ls_new_color_bg));
    }

    /**
     * In the inst edition, tab 0 is the entire-class port (eClassType.all) and tab 1 is the mine
     * port. In other editions only the mine port is attached, in reverse order. Every port gets
     * this activity as its StateListener.
     */
    private void setupClassLists() {
        if (AppConfig.isInstEdition()) {
            createTabs(true, new String[]{h.c(R.string.title_sybj),
                    h.c(R.string.title_wdbj)})
                    .setBackgroundColor(h.a(R.color.ls_new_color_bg));
            TextView rightBut = getTopMenu().addRightText(h.c(R.string.button_p_xu), 12);
            // The confirm button exists only in batch select, so every later use of it checks for
            // null.
            if (mCanBatchSelect) {
                mEntireConfirmButton = addConfirmButton(R.string.button_q_ding);
                mEntireConfirmButton.setOnClickListener(v -> onConfirmClick(v));
            }

            mClassSearchSelectPortEntire = new ClassSearchSelectPort(mActivity, eClassType.all, this.requester,
                    mCanBatchSelect, null, groupSelectListener, mIsShowRedPoint, this);
            addFragment(mClassSearchSelectPortEntire);
            mClassSearchSelectPortAllot = new ClassSearchSelectPort(mActivity, eClassType.mine, this.requester,
                    mCanBatchSelect, null, groupSelectListener, mIsShowRedPoint, this);
            addFragment(mClassSearchSelectPortAllot);
            mClassSearchSelectPortEntire.bindSortButton(rightBut);
            // Shown only when canShowSort allows it. Otherwise it is GONE in compact mode and
            // INVISIBLE elsewhere, so it still takes up its space.
            mClassSearchSelectPortEntire.getSortButton().setVisibility(canShowSort() ? View.VISIBLE : AppContext.isCompactMode() ? View.GONE : View.INVISIBLE);

            // This matches selectTab(0) below, so confirm clicks start out going to the
            // entire-class port.
            mCurrentClassSearchSelectPort = mClassSearchSelectPortEntire;
            getTopMenu().getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(12), 0, 0, 0);
            getTopMenu().getTabBar().setOnItemClickListener((view, position) -> onClassItemClick(rightBut, view, position));

            // When classes are being allotted to a user, both ports are scoped to that user and
            // the sort text is hidden.
            if (mAllotUser != null) {
                mClassSearchSelectPortAllot.setUser(mAllotUser);
                mClassSearchSelectPortEntire.setUser(mAllotUser);
                rightBut.setVisibility(View.INVISIBLE);
            }
            selectTab(0);

            setupCreateButton(true);
        } else {
            ViewGroup layout = createSingleTab(h.c(R.string.title_wdbj), true);
            layout.setBackgroundColor(h.a(R.color.ls_new_color_bg));
            getTopMenu().addRightButton(h.c(R.string.button_p_xu)).setVisibility(View.INVISIBLE);
            if (mCanBatchSelect) {
                mEntireConfirmButton = addConfirmButton(R.string.button_q_ding);
                // Starts disabled until a port reports a selection through onStateChanged.
                mEntireConfirmButton.setCanClickable(false);
                // Only one port exists in this layout, so confirm goes straight to it rather than
                // through mCurrentClassSearchSelectPort.
                mEntireConfirmButton.setOnClickListener(v -> onMineConfirmClick(v));
            }
            mClassSearchSelectPortAllot = new ClassSearchSelectPort(mActivity, eClassType.mine, this.requester,
                    mCanBatchSelect, null, groupSelectListener, mIsShowRedPoint, this);
            mClassSearchSelectPortAllot.attachTo(layout);
            mClassSearchSelectPortAllot.setReverseOrder(true);

            mCurrentClassSearchSelectPort = mClassSearchSelectPortAllot;

            // The class-code entry is added only when no course argument is present and
            // showEnjoyBtn is true. startForCourse sets showEnjoyBtn to false.
            if ((mSelectClassConfig == null || mSelectClassConfig.getCourseArgu() == null) && showEnjoyBtn) {
                TextView rightButton = getTopMenu().addRightButton(h.c(VersionSelector.chooseIntWhenN(R.string.button_bjyqm, R.string.button_jrbj)));
                rightButton.setOnClickListener(v -> onClassCodeClick(v));
            }

            if (AppConfig.isInstEdition() && !mIsSelectMode && getTopMenu().getTabCount() > 1) {
                selectTab(0);
            }

            setupCreateButton(false);
        }
    }

    /**
     * Position 0 selects the entire-class port; any other position selects the mine port. The
     * search is cleared so the new tab starts unfiltered. Because one confirm button serves both
     * tabs, its enabled state is re-read from the newly current port.
     */
    private void onClassItemClick(TextView rightBut, View view, int position) {
        if (position == 0) {
            mCurrentClassSearchSelectPort = mClassSearchSelectPortEntire;
            mClassSearchSelectPortEntire.getSortButton().setVisibility(canShowSort() ? View.VISIBLE : AppContext.isCompactMode() ? View.GONE : View.INVISIBLE);
            if (mAllotUser != null) {
                rightBut.setVisibility(View.INVISIBLE);
            }
        } else {
            mCurrentClassSearchSelectPort = mClassSearchSelectPortAllot;
            // The sort button belongs to the entire-class port, so it is hidden whenever another
            // tab is shown.
            mClassSearchSelectPortEntire.getSortButton().setVisibility(AppContext.isCompactMode() ? View.GONE : View.INVISIBLE);

        }
        mCurrentClassSearchSelectPort.clearSearch();
        if (mCanBatchSelect && mEntireConfirmButton != null) {
            mEntireConfirmButton.setCanClickable(mCurrentClassSearchSelectPort.hasSelection());
        }
        showTab(position);
    }


    private void onMineConfirmClick(View v) {
        mClassSearchSelectPortAllot.confirmSelection();
    }

    private void onConfirmClick(View v) {
        if (mCurrentClassSearchSelectPort != null) {
            mCurrentClassSearchSelectPort.confirmSelection();
        }
    }

    private void onClassCodeClick(View v) {
        ClassCodeActivity.start(mActivity);
    }

    /**
     * Returns false without a config. Otherwise both the play-access check and the config's
     * showSort flag must pass.
     */
    private boolean canShowSort() {
        if (mSelectClassConfig == null)
            return false;
        return AccessGuard.isPlayAllowed() && mSelectClassConfig.isShowSort();
    }

    /**
     * A create control appears only when creation is allowed and the two-tab layout is used. It is
     * a "新建" text in the top menu for batch select in select mode or with a config, and the
     * standard create button otherwise. In every other case the member bottom bar is added, but
     * only if the config asks to show selected users.
     */
    private void setupCreateButton(boolean isInstSideBySide) {

        if (mCanCreateClass && isInstSideBySide) {
            if (mCanBatchSelect && (mIsSelectMode || mSelectClassConfig != null)) {
                mCreateClassArea = getTopMenu().addRightText("新建", 12);
            } else {
                mCreateClassArea = addCreateButton();
            }
            mCreateClassArea.setOnClickListener(v -> {
                onCreateClick(v);
            });
        } else {
            if (mSelectClassConfig != null && mSelectClassConfig.showSelectUser()) {
                setupBottomView();
            }
        }
    }

    private void onCreateClick(View v) {
        pickClass(null);
    }


    public UserGroupList getSelectedMembers() {
        return mSelectedMembers;
    }

    /**
     * 设置底部View
     */
    private void setupBottomView() {
        // The bottom layout is inflated only once. The click listener is reattached on each call.
        if (mBottomLayout == null) {
            mBottomLayout = addBottomLayout(R.layout.include_selected_member_bottom_layout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomLayout.setLayoutParams(layoutParams);
            mBottomView = mBottomLayout.findViewById(R.id.bottom_view);
        }
        mBottomView.setOnBottomViewClickListener(new SelectedMemberBottomView.BottomViewClickListener() {
            @Override
            public void onMemberClick() {
                // With no member list there is nothing to show, so the click is ignored.
                if (mSelectedMembers == null) {
                    return;
                }
                // An OK result replaces the whole member list and redraws the bar; other results
                // leave it unchanged.
                CommonSelectedMembersActivity.start(getBaseActivity().getLauncher(), mSelectedMembers, null, false, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        mSelectedMembers = IntentExtras.get(data, UserGroupList.class);
                        refreshSelectedMembers();
                    }
                });
            }

            @Override
            public void onConfirm() {
                // A result is set only when members exist. Otherwise the activity closes without
                // setting a result.
                Intent intent = new Intent();
                if (mSelectedMembers != null) {
                    IntentExtras.put(intent, mSelectedMembers);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        refreshSelectedMembers();
    }

    /**
     * Flattens every user list in the map into one list, in key-set order. For example,
     * {a:[u1,u2], b:[]} becomes [u1,u2]. With a null or empty map, setData is not called and the
     * bar keeps what it showed before.
     */
    private void refreshSelectedMembers() {
        List<SUser> dataList = new ArrayList<>();
        if (mSelectedMembers != null && mSelectedMembers.mUsersMap != null && !mSelectedMembers.mUsersMap.isEmpty()) {
            Set<String> stringSet = mSelectedMembers.mUsersMap.keySet();
            for (String key : stringSet) {
                if (mSelectedMembers.mUsersMap.containsKey(key)) {
                    List<SUser> users = mSelectedMembers.mUsersMap.get(key);
                    if (users != null && !users.isEmpty()) {
                        dataList.addAll(users);
                    }
                }
            }
            mBottomView.setData(dataList);
        }
    }


    /**
     * Stops silently when the strict official-access check fails. Otherwise the provider runs the
     * new-class flow and reports the created group to onGroupPicked.
     */
    private void pickClass(final Campuses school) {
        if (!AccessGuard.requireOfficialAccessStrict(getHostActivity()))
            return;
        requester.selectFromCampuses(group -> onGroupPicked(group), school);
    }

    /**
     * A null group changes nothing. In batch mode the new class is toggled into the current port's
     * selection before the refresh, so it shows as selected. Event 69 is then posted to the app
     * notifier with no payload.
     */
    private void onGroupPicked(SGroupInfo group) {
        if (group != null) {
            groupSelected = true;
            if (mCanBatchSelect) {
                mCurrentClassSearchSelectPort.toggleSelect(group);
            }
            mCurrentClassSearchSelectPort.refresh();

            AppContext.AppModules.notifier.post(69, null);
        }
    }


    /**
     * Detail mode: the provider's selectGroup hands the group to GroupOpenListener.
     */
    private void setupDefaultListener() {
        requester.setListener(new GroupOpenListener(this));
    }

    /**
     * Select mode: a single picked group is put into the result with code 160 and the activity
     * closes. The list callback does nothing.
     */
    private void setupSelectGroupCallback() {
        requester.setListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {
                Intent intent = new Intent();
                IntentExtras.put(intent, group);
                setResult(160, intent);
                finish();
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupList) {

            }
        });
    }

    /**
     * Both ports are null-checked, because the single-tab layout never creates the entire-class
     * port. Each is released before releaseFragments runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requester = null;
        if (mClassSearchSelectPortAllot != null) {
            mClassSearchSelectPortAllot.release();
            mClassSearchSelectPortAllot = null;
        }
        if (mClassSearchSelectPortEntire != null) {
            mClassSearchSelectPortEntire.release();
            mClassSearchSelectPortEntire = null;
        }
        releaseFragments();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * Ports call this when their selection state changes; it enables or disables the shared
     * confirm button. When there is no batch select there is no button, and this does nothing.
     */
    @Override
    public void onStateChanged(boolean state) {
        if (mEntireConfirmButton != null) {
            mEntireConfirmButton.setCanClickable(state);
        }
    }

    /**
     * Result code 1 carries an updated member list and only redraws the bar. Non-OK results, and
     * OK results that carry "kUserInfo", are ignored. Any other OK result is forwarded unchanged
     * as this activity's result, and the activity closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            mSelectedMembers = IntentExtras.get(data, UserGroupList.class);
            refreshSelectedMembers();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data.getSerializableExtra("kUserInfo") != null) {
            return;
        }
        setResult(resultCode, data);
        finish();
    }
}
