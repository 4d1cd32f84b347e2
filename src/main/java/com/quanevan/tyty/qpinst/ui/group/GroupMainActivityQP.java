/*
 * Shows one group, started with a serialized SGroupInfo plus a tab index and a sub-tab index;
 * without a group it finishes at once. The left side is built in one of two ways. A class gets tab
 * buttons for optional homework tabs, courses and teaching material, and header icons for delete
 * mode and a "more" menu. Any other group gets a name label, a members-management button, optional
 * delete and rename buttons, and a chat tab for non-guests. Notify listeners reload the content or
 * update the stored group. The subviews held in fields are sent pause, stop, restart, resume and
 * destroy calls from this activity's lifecycle methods.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassMomentActivity;
import com.quanevan.tyty.inst.ui.course.timetable.GroupCourseTabView;
import com.quanevan.tyty.inst.ui.group.GroupChatFragment;
import com.quanevan.tyty.inst.ui.group.GroupDialogHelper;
import com.quanevan.tyty.qpinst.ui.group.content.GroupContentFragment;
import com.quanevan.tyty.qpinst.ui.group.rank.RankActivity;
import com.quanevan.tyty.qpinst.ui.group.rank.RankFragment;
import com.quanevan.tyty.qpinst.ui.homework.GroupHomeworkTabs;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkTabs;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class GroupMainActivityQP extends SubviewSplitActivityPort {

    /**
     * start() writes these keys and onCreate reads them back from the launching Intent.
     */
    static String KEY_GROUP_INFO = "kGroupInfo";
    static String KEY_SELECT_TAB_INDEX = "kSelectTabIndex";

    static String KEY_SELECT_SUB_TAB_INDEX = "kSelectSubTabIndex";

    private SGroupInfo groupInfo;

    private ScrollContainer scrollView;


    public static void start(Context context, SGroupInfo groupInfo) {
        start(context, groupInfo, 0);
    }

    /**
     * Selects the given top tab with sub-tab 0.
     */
    public static void start(Context context, SGroupInfo groupInfo, int selectIndex) {
        start( context , groupInfo , selectIndex , 0);
    }

    /**
     * The group is put in the Intent as a serializable extra, which matches onCreate reading it
     * with getSerializableExtra.
     */
    public static void start(Context context, SGroupInfo groupInfo, int selectIndex , int selectSubIndex ) {
        Intent intent = new Intent(context, GroupMainActivityQP.class);
        intent.putExtra(KEY_GROUP_INFO, groupInfo);
        intent.putExtra(KEY_SELECT_TAB_INDEX, selectIndex);
        intent.putExtra(KEY_SELECT_SUB_TAB_INDEX , selectSubIndex );
        context.startActivity(intent);
    }

    private int selectedTabIndex = 0;
	private int selectedSubTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.groupInfo = (SGroupInfo) getIntent().getSerializableExtra(KEY_GROUP_INFO);
        this.selectedTabIndex = getIntent().getIntExtra(KEY_SELECT_TAB_INDEX, 0);
        this.selectedSubTabIndex = getIntent().getIntExtra( KEY_SELECT_SUB_TAB_INDEX , 0);

        // Stops before any view setup, because every later step reads groupInfo.
        if (this.groupInfo == null) {
            finish();
            return;
        }
        ActivityTracker.init();

        setupLeftContent();

        addNotifyListener(NotifyCodes.GROUP_RELOAD, (eventType, params) ->
                onGroupReload(eventType, params));

        // Event 37 is handled by onGroupInfoChanged, which copies only the counts and courses from
        // an SGroupInfo payload.
        addNotifyListener(37, (eventType, params) ->
                onGroupInfoChanged(eventType, params));

        setTitle( groupInfo.title ).setMaxWidth( com.zhy.autolayout.c.b_2.a(300) ) ;
    }

    private void onGroupReload(int eventType, Object params) {
        reloadContent();
    }

    /**
     * Updates the existing groupInfo object field by field instead of replacing it, which
     * onGroupUpdated does. The title and other fields are left as they were, and payloads that are
     * not SGroupInfo are ignored.
     */
    private void onGroupInfoChanged(int eventType, Object params) {
        if (params instanceof SGroupInfo) {
            final SGroupInfo groupInfo = (SGroupInfo) params;
            this.groupInfo.studentCount = groupInfo.studentCount;
            this.groupInfo.studentMaxCount = groupInfo.studentMaxCount;
            this.groupInfo.setCourses(groupInfo.getCourses());
        }
    }

    private void setupLeftContent() {
        if(groupInfo.isClass()){
            setLeftContent( VersionSelector.chooseIntWhenL(R.layout.layout_class_info_left, R.layout.layout_class_info_left_port));

            scrollView = (ScrollContainer) findLeftView(R.id.scrollview);

            AutoRelativeLayout headerLayout = (AutoRelativeLayout) findLeftView(R.id.layout_header);
            headerLayout.setVisibility(AppContext.isHeaderShown() ? View.VISIBLE : View.GONE);
            headerLayout.setVisibility(View.GONE);

            // The delete icon is always added, but it only gets a click handler when
            // requireReviewAccess passes; onTabChanged decides when it is visible.
            deleteIcon = addHeaderImageView(R.drawable.icon_delete_topright_portrait);
            if (AccessGuard.requireReviewAccess(getActivityContext())) {
                deleteIcon.setOnClickListener(view -> onDeleteIconClick(view));
            }

            addHeaderImageView(R.drawable.icon_more_vertical_portrait).setOnClickListener( view -> onMoreClick(view));
            // Tabs are added in this order: optional group homework, optional homework tabs,
            // course, then teaching material. selectedTabIndex counts in this order, so with both
            // flags off, index 0 is course and index 1 is material, and with both on, course moves
            // to index 2.
            if(AppConfig.isGroupHomeworkEnabled() ) {
            	GroupHomeworkTabs groupHomeworkFragment = new GroupHomeworkTabs(this, groupInfo);
            	addTextContent( scrollView.addButton( this ) , h.c(R.string.description_wsddrw) , groupHomeworkFragment);
            }
            if(AppConfig.isHomeworkTabsEnabled() ) {
            	HomeworkTabs homeworkTabsView = new HomeworkTabs(this, groupInfo);
            	addTextContent( scrollView.addButton( this ) , h.c(R.string.description_ybzzy) , homeworkTabsView);
            }
            
            //课程tab
            courseFragment = new GroupCourseTabView(this, groupInfo, this.selectedSubTabIndex);
            addTextContent( scrollView.addButton( this ) , h.c(R.string.button_k_cheng) , courseFragment);
            //教材tab
            contentFragment = new GroupContentFragment( this ,  getLauncher() , groupInfo , false );
            contentFragment.setEditable( true );
            addTextContent( scrollView.addButton( this ) , h.c(R.string.button_teaching_material ) , contentFragment);

            setupTabs();

            selectItem(selectedTabIndex);
        }else{
        	// Any group that is not a class gets the group layout, with a name label, a management
        	// button and at most one chat tab.
        	setLeftContent( VersionSelector.chooseIntWhenL(R.layout.layout_group_info_left, R.layout.layout_group_info_left_port));

            scrollView = (ScrollContainer) findLeftView(R.id.group_scrollview);

            if(!AppContext.isNewStyle( )){
                scrollView.resetStyle();
            }
            manageButton = findLeftView(R.id.group_manage_btn);
            groupNameText = (TextView) findLeftView(R.id.group_name_tv);
            ((TextView) manageButton).setText(h.c(R.string.button_cygl));
            groupNameText.setVisibility(View.VISIBLE);
            groupNameText.setText( groupInfo.title );

            ViewUtils.applyTypeface( this ,  new View[]{groupNameText} );

            // One button holder is created before the role check; it becomes the chat tab, or it
            // is hidden for guests.
            ButtonHolder contentContainer = scrollView.addButton( this );

            // group admins/educators of a group, or privileged roles for an institution class, may delete or rename it
            if (((groupInfo.amIAdmin() || groupInfo.amIGroupEducator()) && (groupInfo.groupType == eGroupType.group))
              || ((AppContext.UserRole.hasManageRole() || AppContext.UserRole.hasEditRole()) && (groupInfo.groupType == eGroupType.inst_class))) {
                // These buttons and groupDialogHelper are only set up in this branch, so
                // groupDialogHelper is null for everyone else, which onDestroy checks for.
                deleteGroupButton = findViewById(R.id.group_left_delete_group);
                editNameButton = findViewById(R.id.group_left_edit_name);
                deleteGroupButton.setVisibility(View.VISIBLE);
                editNameButton.setVisibility(View.VISIBLE);
                groupDialogHelper = GroupDialogHelper.create(this, h.c(R.string.title_q_zu) , groupInfo);
                deleteGroupButton.setOnClickListener(view -> showDeleteGroupDialog(view));
                editNameButton.setOnClickListener( view -> showEditNameDialog(view));
            }
            //聊天tab
            if(!groupInfo.amIGuest()){
                chatFragment = new GroupChatFragment(this, groupInfo.hxGroupId, h.c(R.string.button_j_liu));

                addTextContent( contentContainer , h.c(R.string.button_j_liu) , chatFragment);

                // Index 0 is the chat tab, because it is the only tab added in this branch.
                selectItem( 0 );
            } else {
                // Guests get no tab and no selectItem call.
                contentContainer.rootView.setVisibility( View.GONE );
            }

            {
                // This listener is registered only in this branch, where groupNameText exists;
                // onGroupUpdated writes to that label.
                addNotifyListener(NotifyCodes.GROUP_UPDATED, (eventType, params) -> onGroupUpdated(eventType, params));

                manageButton.setOnClickListener( view -> openGroupManage(view) );
            }
        }
    }

    private static void onGroupNameEdited(boolean success) {
    }


    private ImageView deleteIcon;

    /**
     * Only reaches the teaching-material subview; toggleContentDeleteMode does nothing when that
     * subview is absent.
     */
    private void onDeleteIconClick(View v) {
        toggleContentDeleteMode();
    }

    private TextView groupNameText;
    private Button deleteGroupButton;
    private Button editNameButton;
    private GroupDialogHelper groupDialogHelper;

    private View manageButton;

    private RankFragment rankFragment;
    private GroupChatFragment chatFragment;
    private GroupContentFragment contentFragment;
	private GroupCourseTabView courseFragment;

    private void showDeleteGroupDialog(View view) {
        groupDialogHelper.showDeleteDialog(h.c(R.string.message_alt_group_info_delete_group) , null);
    }

    private void showEditNameDialog(View view) {
        // The rename dialog gets 12 together with the message describing the group name's length
        // limit.
        groupDialogHelper.showRenameDialog(groupInfo, 12, success -> onGroupNameEdited(success),
                h.c(R.string.description_set_group_name_num_limit));
    }

    /**
     * Replaces the stored group with the payload, which must be an SGroupInfo or the cast throws,
     * and then shows the new title.
     */
    private void onGroupUpdated(int eventType, Object params) {
        groupInfo = (SGroupInfo) params;

        groupNameText.setText( groupInfo.title );
    }

    private void openGroupManage(View v) {
        openGroupManageActivity(groupInfo);
    }

    /**
     * The first menu item depends on isManageMenuEnabled, but both choices open the management
     * screen. The rank and class-moment items are always added, and the popup opens at the bottom
     * right of the tapped view.
     */
    private void onMoreClick(View v) {
        SheetMenuPresenter.SheetMenuBuilder menu = new SheetMenuPresenter.SheetMenuBuilder();
        if(AppConfig.isManageMenuEnabled()){
            menu.addItem(h.c(R.string.button_g_li), this::openGroupRecords);
        } else {
            menu.addItem(h.c(R.string.button_bjcy), this::openMemberList);
        }

        menu.addItem(h.c(R.string.button_phb),this::openRankPage );
        menu.addItem( h.c(R.string.button_class_moment) , this::openClassMoment);
        menu.setYOffset( AppContext.AppModules.layoutScaler.toOffset( 5 ) )
                .setWidth(220)
                .setGravity( LSSheetMenuPort.PopwindowGravity.Right)
                .setAnchor( getActivityContext( ) , v)
                .showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }
    
    private void openGroupRecords(View v) {
        openGroupManageActivity( groupInfo );
    }
    
    private void openMemberList(View v) {
        openGroupManageActivity(groupInfo);
    }

    private void openRankPage(View v) {
        RankActivity.start( getActivityContext( ) , groupInfo );
    }

    /**
     * Returns without opening anything when requireTextAccess fails; otherwise it passes only the
     * group id.
     */
    private void openClassMoment(View v) {
        if(!AccessGuard.requireTextAccess(getActivityContext( ) ) ) {
            return;
        }
        ClassMomentActivity.start( getActivityContext( ) , groupInfo.id );
    }

    private void toggleContentDeleteMode() {
        if (contentFragment != null) {
            contentFragment.toggleDeleteMode();
        }
    }

    /**
     * Opens the management screen through the launcher, and its result comes back in
     * onManageResult.
     */
    private void openGroupManageActivity(SGroupInfo groupInfo) {
        final Intent intent = GroupManageActivityPort.createIntent(getActivityContext(), groupInfo);
        getLauncher().launch(intent, (resultCode, data) -> onManageResult(resultCode, data));
    }

    /**
     * Only RESULT_OK leads to a rank refresh, and only when a rank subview is held.
     */
    private void onManageResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (rankFragment != null) {
                rankFragment.refresh();
            }
        }
    }

    private void setupTabs(){

        getViewHelper().setPadding( 0,0,0,0);
        setContentBackground( R.color.ls_new_color_bg );
        
        getViewHelper().setOnPageSelectedListener((key, entity) -> {
        	onTabChanged(key, entity);
        });
    }

    /**
     * The delete icon shows only on the teaching-material tab, and only when the current user is
     * the group's creator; any other tab hides it. deleteIcon is null outside the class layout,
     * which the checks handle.
     */
    private void onTabChanged(String key, TabItem entity) {
        if (entity instanceof GroupContentFragment) {
            if (deleteIcon != null && AppConfig.isCurrentUser(groupInfo.creator.userId)) {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (deleteIcon != null) {
                deleteIcon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Any touch that reaches the activity first cancels the material tab's delete mode, then the
     * default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (contentFragment != null) {
                contentFragment.cancelDeleteMode();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Forwards pause and resume to the chat subview only; the course subview receives stop and
     * restart instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatFragment != null) {
            chatFragment.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (chatFragment != null) {
            chatFragment.onStop();
        }
        
        if (courseFragment != null) {
        	courseFragment.onStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        if (courseFragment != null) {
        	courseFragment.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatFragment != null) {
            chatFragment.onResume();
        }

    }

    /**
     * Releases the dialog helper and destroys each held subview before super.onDestroy. Each field
     * is set to null afterwards, so the null checks skip them if these calls come again.
     */
    @Override
    protected void onDestroy() {
    	if (groupDialogHelper != null) {
    		groupDialogHelper.release();
    	}
        if (rankFragment != null) {
            rankFragment.onDestroy();
            rankFragment = null;
        }

        if (chatFragment != null) {
            chatFragment.onDestroy();
            chatFragment = null;
        }

        if (contentFragment != null) {
            contentFragment.onDestroy();
            contentFragment = null;
        }
        
        if (courseFragment != null) {
        	courseFragment.onDestroy();
        	courseFragment = null;
        }

        super.onDestroy();
    }
}
