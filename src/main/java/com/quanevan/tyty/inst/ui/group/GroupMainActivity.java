/*
 * Shows a group's main screen, built in one of two ways depending on groupInfo.isClass(). Class
 * groups get a scrolling column of tabs: course, material or music score, homework, rank (only in
 * the institution version), moments and, for students, chat. Other groups get a name and photo
 * header, delete and edit controls for permitted users, and a single chat tab unless the user is a
 * guest. The static start overloads pack the group and two tab indices into the Intent, and
 * onCreate reads them back; the groupInfo field is then shared by the manage button, the notify
 * listeners and the tab callbacks. The lifecycle overrides forward pause, resume, stop, restart
 * and destroy to whichever subviews the chosen branch created.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.progress.ArrangedCourseListPage;
import com.quanevan.tyty.inst.ui.course.timetable.GroupCourseTabView;
import com.quanevan.tyty.inst.ui.group.content.MaterialContentSubview;
import com.quanevan.tyty.qpinst.ui.group.ActivityTracker;
import com.quanevan.tyty.inst.ui.group.content.MomentContentView;
import com.quanevan.tyty.inst.ui.group.content.MusicCourseGroupTabSubview;
import com.quanevan.tyty.inst.ui.group.homework.ClassHomeworkSubview;
import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkTabs;
import com.quanevan.tyty.inst.ui.group.rank.ClassRankView;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;
import com.quanevan.tyty.qpinst.ui.group.GroupMainActivityQP;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class GroupMainActivity extends SubviewSplitActivity {
    /**
     * Intent extra key for the group; start writes it and onCreate reads it back with
     * getSerializableExtra, and the two tab-index keys below are paired the same way.
     */
    static String GROUP_INFO_KEY = "kGroupInfo";


    /**
     * Opens on tab 0 with sub-tab 0.
     */
    public static void start(Context context, SGroupInfo groupInfo) {
        start(context, groupInfo, 0);
    }

    public static void start(Context context, SGroupInfo groupInfo, int tabIndex) {
        start(context, groupInfo, tabIndex, 0);
    }

    /**
     * VersionSelector.chooseClassWhenL picks either this activity or GroupMainActivityQP as the
     * target, and whichever is chosen receives the same three extras.
     */
    public static void start(Context context, SGroupInfo groupInfo, int tabIndex, int subTabIndex) {
        Intent intent = new Intent(context, VersionSelector.chooseClassWhenL(GroupMainActivity.class, GroupMainActivityQP.class));
        intent.putExtra(GROUP_INFO_KEY, groupInfo);
        intent.putExtra(TAB_INDEX_KEY, tabIndex);
        intent.putExtra(SUB_TAB_INDEX_KEY, subTabIndex);
        context.startActivity(intent);
    }

    static String TAB_INDEX_KEY = "kSelectTabIndex";
    static String SUB_TAB_INDEX_KEY = "kSelectSubTabIndex";

    private SGroupInfo groupInfo;
    private TextView groupNameView;
    private ScrollContainer scrollView;
    private AutoLinearLayout deleteContainer;
    private AutoLinearLayout editContainer;
    private GroupDialogHelper groupDialogHelper;

    private GroupChatFragment chatPresenter;

    private ContentSubview stockController;
    private ClassRankView rankPresenter;

    private TextView manageButton;
    private AutoRelativeLayout manageBottomLayout;

    private MomentContentView contentPresenter;

    private MaterialContentSubview groupTabSubview;
    private GroupCourseTabView timetableView;

    private ArrangedCourseListPage progressPresenter;
    /**
     * Both indices default to 0 when the Intent lacks them; tabIndex is applied only in the class
     * layout, and subTabIndex is only handed to the timetable view.
     */
    private int tabIndex = 0;
    private int subTabIndex = 0;

    private MusicCourseGroupTabSubview musicCourseSubview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(GROUP_INFO_KEY);
        tabIndex = getIntent().getIntExtra(TAB_INDEX_KEY, 0);
        subTabIndex = getIntent().getIntExtra(SUB_TAB_INDEX_KEY, 0);

        // Without a group none of the views below can be built, so the activity closes before any
        // view setup or listener registration.
        if (groupInfo == null) {
            finish();
            return;
        }

        ActivityTracker.init();

        // Class groups take the tabbed left layout; every other group type takes the plain group
        // layout in the else branch.
        if (groupInfo.isClass()) {
            setLeftLayout(R.layout.layout_class_info_left);


            scrollView = (ScrollContainer) findView(R.id.scrollview);


            ImageView manageImage = (ImageView) findView(R.id.class_manage_img);
            if (AppContext.UserRole.useCallNameIcon()) {
                h.a(manageImage, R.drawable.ls_call_name_icon);
            }

            // True only when the user is not a guest in this group and the app role is student; it
            // decides the taller bottom bar and whether a chat tab is added.
            boolean isStudent = !groupInfo.amIGuest() && AppContext.UserRole.isStudent();


            manageBottomLayout = (AutoRelativeLayout) findView(R.id.class_manage_layout_bottom);
            // The bar is hidden outside the institution version, but it still gets the click
            // listener registered after the branch.
            manageBottomLayout.setVisibility(AppContext.isInstVersion() ? View.VISIBLE : View.GONE);
            manageButton = (TextView) findView(R.id.class_manage_btn);
            // The first label is used for users who are both teacher and student, or for teachers
            // who are institution admin, class manager, owner or admin of this group; everyone
            // else gets the second label.
            String manageBtnText = AppContext.isTeacherAndStudent() || (AppContext.UserRole.isTeacher() && (AppContext.UserRole.isInstAdmin() || AppContext.UserRole.isClassManager() || AppContext.UserRole.isOwner() || groupInfo.amIAdmin())) ? h.c(R.string.button_bjgl) : h.c(R.string.button_bjcy);
            manageButton.setText(manageBtnText);
            // English text switches to a smaller font dimension so the label fits the button.
            int sizeRid = R.dimen.text_button_normal_font;
            if (AppContext.settings.language == eLan.en) {
                sizeRid = R.dimen.font_text_px_24;
            }
            manageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), sizeRid));

            //课程
            ContentSubview timetableSub = new ContentSubview(getActivity());
            {
                // Tabs are indexed in the order addTab is called, and selectTab(tabIndex) relies
                // on that order. For example, a single-role student outside the institution
                // version gets course 0, stock 1, homework 2, moments 3, chat 4.
                timetableView = new GroupCourseTabView(GroupMainActivity.this, groupInfo, subTabIndex);
                timetableView.setPages(timetableSub, () -> noOp());
                final ButtonHolder timetableTitle = scrollView.createButton(GroupMainActivity.this);
                timetableSub.push(timetableView);
                addTab(timetableTitle, h.c(R.string.button_k_cheng), timetableSub);
                if (isStudent) {
                    // For students the bottom bar is resized to full width and a height of 110
                    // scaled units.
                    AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AppContext.app.scaler.scale(110));
                    manageBottomLayout.setLayoutParams(layoutParams);
                }
            }


            //stock
            stockController = new ContentSubview(GroupMainActivity.this);
            // When a personal material library exists, the stock tab hosts the music-course
            // subview. Otherwise it hosts an editable material subview whose reload callback
            // refreshes stockController.
            if (AppContext.materialCenter.myMaterialLibrary != null) {
                MusicCourseGroupTabSubview.Parameter parameter = new MusicCourseGroupTabSubview.Parameter();
                parameter.mClassGroupInfo = groupInfo;
                parameter.mSubviewStock = stockController;
                musicCourseSubview = new MusicCourseGroupTabSubview(GroupMainActivity.this, parameter);
                stockController.push(musicCourseSubview);
                addTab(scrollView.createButton(GroupMainActivity.this), h.c(R.string.left_title_music_score_and_course), stockController);
            } else {
                groupTabSubview = new MaterialContentSubview(GroupMainActivity.this, activityLauncher, groupInfo, false);
                groupTabSubview.attach(stockController, () -> reloadStock());
                groupTabSubview.setEditable(true);
                stockController.push(groupTabSubview);
                addTab(scrollView.createButton(GroupMainActivity.this), h.c(R.string.button_teaching_material), stockController);
            }

            if (AppContext.isTeacherAndStudent()) {

                // Users who are both teacher and student get two homework tabs built on clones of
                // the group. One clone has its role forced to groupAdmin (ClassTask) and the other
                // to groupMember (MyTask), so the role in the shared groupInfo is left unchanged.
                SGroupInfo teaAdmGroup = groupInfo.clone();
                teaAdmGroup.role = eGroupRole.groupAdmin;
                GroupHomeworkTabs homeworkTabsSubview = new GroupHomeworkTabs(GroupMainActivity.this, teaAdmGroup, activityLauncher, ClassHomeworkSubview.eClassHomeWorkType.ClassTask);
                addTab(scrollView.createButton(GroupMainActivity.this), h.c(R.string.button_bjzy), homeworkTabsSubview);

                SGroupInfo defGroup = groupInfo.clone();
                defGroup.role = eGroupRole.groupMember;
                homeworkTabsSubview = new GroupHomeworkTabs(GroupMainActivity.this, defGroup, activityLauncher, ClassHomeworkSubview.eClassHomeWorkType.MyTask);
                addTab(scrollView.createButton(GroupMainActivity.this), h.c(R.string.button_wdzy), homeworkTabsSubview);

            } else {

                GroupHomeworkTabs homeworkTabsSubview = new GroupHomeworkTabs(GroupMainActivity.this, groupInfo, activityLauncher, ClassHomeworkSubview.eClassHomeWorkType.DefaultTask);
                addTab(scrollView.createButton(GroupMainActivity.this), h.c(R.string.button_z_ye), homeworkTabsSubview);
            }

            //排行榜
            if (AppContext.isInstVersion()) {
                rankPresenter = new ClassRankView(GroupMainActivity.this, RankPresenter.eFrom.eClass, groupInfo, activityLauncher);
                addTab(scrollView.createButton(GroupMainActivity.this), h.c(R.string.button_phb), rankPresenter);
            }

            // The moments tab is registered under the key "dynamic" so onDynamicClick can select
            // it by name; its badge is bound to the group's id.
            contentPresenter = new MomentContentView(getActivity(), groupInfo.getID(), eMomentType.class_moment, eTargetType.inst_class);
            contentPresenter.classMode = true;
            ButtonHolder agoraButtonHolder = scrollView.createButton(GroupMainActivity.this);
            TextView pointsView = agoraButtonHolder.badgeView;
            AppContext.app.badges.moments.bind(pointsView, groupInfo.id, false);
            addTab(agoraButtonHolder, h.c(R.string.button_class_moment), "dynamic", contentPresenter, GroupMainActivity.this::onDynamicClick);

            if (isStudent) {
                ButtonHolder chatButtonHolder = scrollView.createButton(GroupMainActivity.this);
                chatPresenter = new GroupChatFragment(baseActivity, groupInfo.hxGroupId, h.c(R.string.button_j_liu));
                TextView textView = chatButtonHolder.badgeView;
                // The chat badge is bound to hxGroupId rather than to id.
                AppContext.app.badges.chats.bind(textView, groupInfo.hxGroupId, false, true);
                addTab(chatButtonHolder, h.c(R.string.button_j_liu), chatPresenter);
            }

            // Runs after every tab has been added, so an index from the Intent can reach any of
            // them.
            selectTab(tabIndex);
        } else {
            setLeftLayout(R.layout.layout_group_info_left);
            // Plain groups turn split mode off and reuse their own scroll container, reset before
            // the chat tab is added.
            setSplitMode(false);

            scrollView = (ScrollContainer) findView(R.id.group_scrollview);
            scrollView.reset();


            manageBottomLayout = (AutoRelativeLayout) findView(R.id.group_manage_layout_bottom);
            manageButton = (TextView) findView(R.id.group_manage_btn);
            ImageView manageImage = (ImageView) findView(R.id.group_manage_img);
            h.a(manageImage, R.drawable.ls_new_style_class_icon);
            groupNameView = (TextView) findView(R.id.group_name_tv);
            RoundImageView snapshotView = (RoundImageView) findView(R.id.group_left_snapshot);
            AppContext.imageLoader.display(groupInfo.photoUrl, snapshotView, true);
            manageButton.setText(h.c(R.string.button_cygl));
            groupNameView.setVisibility(View.VISIBLE);
            groupNameView.setText(groupInfo.title);
            ViewUtils.applyTypeface(GroupMainActivity.this, new View[]{groupNameView});

            // A standalone tab button for the chat tab; its layout resource is chosen by
            // VersionSelector.chooseIntWhenL.
            final ButtonHolder snapshotButton = new ButtonHolder(ButtonHolder.inflate(this, VersionSelector.chooseIntWhenL(R.layout.tab_button_simple, R.layout.tab_button_simple_port)));


            // Because && binds tighter than ||, the controls appear for an admin or educator of a
            // plain group, or for an institution admin or owner when the type is inst_class.
            if ((groupInfo.amIAdmin() || groupInfo.amIGroupEducator()) && groupInfo.groupType == eGroupType.group || (AppContext.UserRole.isInstAdmin() || AppContext.UserRole.isOwner()) && groupInfo.groupType == eGroupType.inst_class) {
                deleteContainer = (AutoLinearLayout) findViewById(R.id.group_left_delete_container);
                editContainer = (AutoLinearLayout) findViewById(R.id.group_left_edit_container);
                deleteContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.VISIBLE);
                groupDialogHelper = GroupDialogHelper.create(baseActivity, h.c(R.string.title_q_zu), groupInfo);
                deleteContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupDialogHelper.confirmDelete(h.c(R.string.message_alt_group_info_delete_group), null);
                    }
                });

                editContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plain group names here are capped at 12, against 30 for classes in
                        // GroupManageActivity.
                        groupDialogHelper.editName(groupInfo, 12, new GroupDialogHelper.FinishCallback() {
                            @Override
                            public void onFinish(boolean isOk) {

                            }
                        }, h.c(R.string.description_set_group_name_num_limit));
                    }
                });
            }


            // Guests get no chat tab and the button is hidden; only in the non-guest case is tab 0
            // selected.
            if (!groupInfo.amIGuest()) {
                chatPresenter = new GroupChatFragment(baseActivity, groupInfo.hxGroupId, h.c(R.string.button_j_liu));
                addTab(snapshotButton, h.c(R.string.button_j_liu), chatPresenter);
                selectTab(0);
            } else {
                snapshotButton.rootView.setVisibility(View.GONE);
            }

            // The listener replaces the whole groupInfo and refreshes the title. It is registered
            // only in this branch because groupNameView is set only here.
            addNotifyListener(NotifyCodes.EventTypes.GROUP_INFO_CHANGED, new NotifyListener() {
                @Override
                public void onNotifyMessage(int code, Object parameter) {
                    groupInfo = (SGroupInfo) parameter;
                    groupNameView.setText(groupInfo.title);
                }
            });
        }


        // The field is read at click time, so a groupInfo replaced by the listener above is what
        // the manage screen receives.
        manageBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManage(groupInfo);
            }
        });

        addNotifyListener(NotifyCodes.EventTypes.GROUP_REFRESH, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object parameter) {
                refreshContent();
            }
        });


        // The listener for code 37 copies only the student count, max count and courses into the
        // existing groupInfo. Other fields and the object itself stay as they were, and any
        // parameter that is not an SGroupInfo is ignored.
        addNotifyListener(37, new NotifyListener() {
            @Override
            public void onNotifyMessage(int code, Object parameter) {
                if (parameter instanceof SGroupInfo) {
                    SGroupInfo fromGroupInfo = (SGroupInfo) parameter;
                    groupInfo.studentCount = fromGroupInfo.studentCount;
                    groupInfo.studentMaxCount = fromGroupInfo.studentMaxCount;
                    groupInfo.setCourses(fromGroupInfo.getCourses());
                }
            }
        });
    }


    /**
     * Passed as the timetable view's page callback, so that callback has no effect here.
     */
    private static void noOp() {

    }

    /**
     * stockController is only created in the class layout, hence the null check before refreshing
     * it.
     */
    private void reloadStock() {
        if (stockController != null) {
            stockController.refresh();
        }
    }

    /**
     * Selects the moments tab by its "dynamic" key and clears that group's moment badge.
     */
    private void onDynamicClick(View view) {
        selectTab("dynamic");

        //清除点数更新点点
        AppContext.app.badges.moments.clear(groupInfo.id);
    }


    /**
     * Only a RESULT_OK from the manage screen triggers a reload, and only the rank tab is
     * refreshed; other result codes are ignored.
     */
    private void openManage(SGroupInfo groupInfo) {
        activityLauncher.startForResult(GroupManageActivity.createIntent(getActivity(), groupInfo), new ActivityLauncher.ActivityResultCallback() {

            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (rankPresenter != null) {
                        rankPresenter.refresh();
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any new touch closes the material subview's popup; the subview exists only when no
        // personal material library was found.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (groupTabSubview != null) {
                groupTabSubview.hidePopup();
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // chatPresenter exists only for student class members or non-guest plain groups, so every
        // lifecycle forward below checks it for null.
        if (chatPresenter != null) {
            chatPresenter.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (chatPresenter != null) {
            chatPresenter.stop();
        }
        if (timetableView != null) {
            timetableView.onStop();
        }
    }

    @Override
    protected void onRestart() {
        // Returning after a stop refreshes the timetable, pairing with its onStop call above.
        super.onRestart();
        if (timetableView != null) {
            timetableView.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatPresenter != null) {
            chatPresenter.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Each subview is released and its field nulled, so a second release cannot reach the same
        // object; the dialog helper exists only when the plain-group edit controls were shown.
        super.onDestroy();
        if (groupDialogHelper != null) groupDialogHelper.dismiss();

        if (rankPresenter != null) {
            rankPresenter.release();
            rankPresenter = null;
        }
        if (chatPresenter != null) {
            chatPresenter.release();
            chatPresenter = null;
        }
        if (groupTabSubview != null) {
            groupTabSubview.release();
            groupTabSubview = null;
        }

        if (progressPresenter != null) {
            progressPresenter.release();
            progressPresenter = null;
        }
        if (contentPresenter != null) {
            contentPresenter.release();
            contentPresenter = null;
        }
        if (timetableView != null) {
            timetableView.release();
            timetableView = null;
        }

    }
}
