/*
 * Controls a group's member screen. It holds a four-column multi-select grid of members, student
 * and teacher tabs, search, group rename and delete or leave, member adding, and a step-by-step
 * flow for setting validity dates. initView picks the visible controls by canManageGroup, then
 * setupMemberGrid finds its views through activity.findViewById and loads the grid, and then
 * bindListeners wires the clicks. The current tab is kept only as the tag on confirmButton, which
 * isStudentMode and isTeacherMode read. The validity button moves validDateStep through begin,
 * confirm, finish and quite, and the dialog result and the grid's change listener also move it.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.dialog.ValidityDialog;
import com.quanevan.tyty.inst.customView.dialog.ValidityListener;
import com.quanevan.tyty.inst.nonfinance.addstu.NFAddStudentsActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderTextview;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.qpinst.ui.group.addUser.AddStudentsPortActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 班级管理/成员管理控制器。
 */
public class GroupMemberPage implements MemberPageView {

    private BaseActivity activity;
    /**
     * Supplies the tab buttons, class rows, name views and validity row used by initView and
     * bindListeners; release sets it to null.
     */
    private GroupMemberLayout hostView;
    private SGroupInfo groupInfo;
    /**
     * Created in setupMemberGrid. Every grid action (query type, mode, selection, search key,
     * reload) goes through it.
     */
    private MemberListController memberList;
    /**
     * Passed to AddMemberToInstActivity in addUser. Its isNewMember and getIsAddTeacher are read
     * back in that activity's result callback.
     */
    private AddUserUtils addUserHelper;
    private GroupDialogHelper groupDialog;

    private Button studentTabButton;
    private Button teacherTabButton;
    private AutoLinearLayout classSelectLayout;
    private AutoLinearLayout classActionLayout;
    private ColorFiltButton searchButton;
    /**
     * True while a keyword filter is applied. toggleSearch uses it to decide whether a click
     * clears the filter or opens the input dialog.
     */
    private boolean searchActive;
    private Button validDateButton;
    private Button confirmButton;
    private PullToRefreshGridView memberGrid;

    /**
     * Step of the validity button flow. begin shows the change label, confirm waits for a
     * selection, finish is set when the dialog closes, and quite follows finish;
     * handleValidityButton advances it one step per call.
     */
    private eSetValidDateStep validDateStep = eSetValidDateStep.begin;
    private Boolean canManage = false;
    /**
     * Index 0 tags the student tab and index 1 the teacher tab. isStudentMode and isTeacherMode
     * compare confirmButton's tag against these entries.
     */
    private String[] tagNames = new String[] {h.c(R.string.description_xygl), h.c(R.string.description_lsgl)};

    /**
     * Null when no filter is applied; the same value is always handed to memberList.setSearchKey.
     */
    private String searchKeyword = null;

    public GroupMemberPage(BaseActivity activity, GroupMemberLayout hostView, SGroupInfo groupInfo) {
        this.activity = activity;
        this.hostView = hostView;
        this.groupInfo = groupInfo;

        if (AppContext.UserRole.profile.role == eGroupRole.groupHeadTeacher) {
            canManage = true;
        }

        addUserHelper = new AddToGroup(groupInfo.id, groupInfo.title);
        // Used for the rename, delete and remove confirmations; release frees it.
        groupDialog = GroupDialogHelper.create(activity, h.c(R.string.description_b_ji_ban), groupInfo);
    }

    @Override
    public void release() {
        // Call this last: the other methods use activity, hostView and memberList, which are
        // dropped here.
        if (groupDialog != null) {
            groupDialog.release();
        }
        activity = null;
        hostView = null;
        memberList = null;
    }

    private View pageView;

    /**
     * The page's layout, made once; the screen puts it in place before load.
     */
    @Override
    public View getView() {
        if (pageView == null) {
            pageView = android.view.LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
        }
        return pageView;
    }

    @Override
    public void hideKeyboard() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Does nothing until getView has created pageView, since the window token is taken from
        // it.
        if (imm != null && pageView != null) {
            imm.hideSoftInputFromWindow(pageView.getWindowToken(), 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_member;
    }

    @Override
    public void initView() {
        {
            {
                studentTabButton = hostView.studentTab;
                teacherTabButton = hostView.teacherTab;

                // Managers see both tab buttons and both class rows. Other users get none of them
                // and no validity row.
                if (canManageGroup()) {
                    classSelectLayout = hostView.classSelectRow;
                    classActionLayout = hostView.classActionRow;
                    classSelectLayout.setVisibility(View.VISIBLE);
                    classActionLayout.setVisibility(View.VISIBLE);
                    {
                        studentTabButton.setText(h.c(R.string.button_xygl));
                        teacherTabButton.setText(h.c(R.string.button_lsgl));
                        h.a((View) studentTabButton, R.drawable.btn_default);
                        h.a((View) teacherTabButton, R.drawable.btn_default);
                    }
                } else {
                    // Both rows are assigned in this branch too, because bindListeners sets click
                    // listeners on them in every case.
                    classSelectLayout = hostView.classSelectRow;
                    classActionLayout = hostView.classActionRow;
                    studentTabButton.setVisibility(View.GONE);
                    teacherTabButton.setVisibility(View.GONE);
                    classSelectLayout.setVisibility(View.GONE);
                    h.a(classActionLayout, R.drawable.btn_default);
                    classActionLayout.setVisibility(View.GONE);
                    hostView.validityRow.setVisibility(View.GONE);
                }
            }
        }// init view

        setupMemberGrid();
        bindListeners();
    }

    public void setupMemberGrid() {
        {
            {
                // ViewStub.inflate replaces the stub in the view tree, so this method is meant to
                // run once per layout.
                ViewStub vs = (ViewStub) findView(R.id.group_memeber_header_stub);
                vs.setLayoutResource(R.layout.subview_header_right_group_manage);
                vs.inflate();

                HeaderTextview title = (HeaderTextview) findView(R.id.subview_group_manage_header_title);
                title.setText(h.c(R.string.button_bjcy));

            }

            {
                {
                    searchButton = (ColorFiltButton) findView(R.id.select_user_search_btn);
                    h.a(searchButton, R.string.button_s_suo);
                    searchButton.setVisibility(View.VISIBLE);
                }
                memberGrid = (PullToRefreshGridView) findView(R.id.group_member_grid);
                AutoRelativeLayout pullToRefreshContainer = (AutoRelativeLayout) findView(R.id.pulltorefresh_container);
                validDateButton = (Button) findView(R.id.group_member_set_validate);
                h.a((View) validDateButton, R.drawable.btn_default);
                validDateButton.setText(h.c(R.string.button_xgyxq));
                confirmButton = (Button) findView(R.id.select_user_confirm_btn);
                {
                    // The tag has to exist before any listener calls isTeacherMode or isStudentMode,
                    // since both call getTag().equals and would fail on a null tag.
                    setTagStudent();
                    h.a((View) confirmButton, R.drawable.btn_default);
                    confirmButton.setText(h.c(R.string.button_tjxy));
                    if (!canManageGroup()) {
                        confirmButton.setVisibility(View.GONE);
                    }
                }
                // Parsed as (manager or teacher or admin) ? !isTytyPayment : false. For example, a
                // teacher whose institution has isTytyPayment true gets false, and a user with
                // none of the three roles also gets false.
                boolean hasValidityPermission = AppContext.UserRole.isInstManager() || AppContext.UserRole.isTeacherRole() || AppContext.UserRole.isInstAdmin() ? !AppContext.UserRole.institution.isTytyPayment : false;

                validDateButton.setVisibility(hasValidityPermission ? View.VISIBLE : View.GONE);
                if (confirmButton.getVisibility() == View.GONE && validDateButton.getVisibility() == View.GONE) {
                    findView(R.id.group_member_bottom_bar).setVisibility(View.GONE);
                }
            }
        }

        memberGrid = (PullToRefreshGridView) findView(R.id.group_member_grid);
        GridView gridView = memberGrid.getRefreshableView();
        gridView.setNumColumns(4);
        ViewUtils.applyTypeface(activity, memberGrid);

        // Managers start on the group-member query and other users on the all query. Multi-select
        // is enabled so the validity flow can act on several users at once.
        memberList = new MemberListController(activity, memberGrid, groupInfo, canManageGroup() ? eGroupQueryType.groupMember : eGroupQueryType.all, groupInfo.isClass());
        memberList.multiSelect = true;
        memberList.setChangeListener(new ValidityChangeListener() {
            @Override
            public void onChanged(boolean readonly) {
                // After a finished or quit validity round, any non-readonly change from the grid
                // puts the flow straight back at confirm in add mode, skipping the begin toast.
                if (!readonly &&
                        (validDateStep == eSetValidDateStep.finish
                                || validDateStep == eSetValidDateStep.quite)) {
                    validDateButton.setText(h.c(R.string.button_szyxq));
                    validDateStep = eSetValidDateStep.confirm;
                    memberList.setMode(eGridMode.add, false);
                }
            }
        });
        // First load of the grid; later loads come from the reload calls made after members are
        // added.
        memberList.reload();
    }

    public View findView(int resId) {
        return activity.findViewById(resId);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });

        studentTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the query to group members and gives the student tab its focus style.
                // The student tag makes the add menu target students, and the validity button is
                // shown again after the teacher tab hid it.
                memberList.setQueryType(eGroupQueryType.groupMember);
                if (canManageGroup()) {
                    confirmButton.setVisibility(View.VISIBLE);
                }

                h.a((View) studentTabButton, R.drawable.btn_focused);
                h.a((View) teacherTabButton, R.drawable.btn_default);
                confirmButton.setText(h.c(R.string.button_tjxy));
                setTagStudent();
                confirmButton.setVisibility(View.VISIBLE);
                validDateButton.setVisibility(View.VISIBLE);
            }
        });

        teacherTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The teacher tab hides the validity button, so validity dates are set only from
                // the student view. The teacher tag makes the add menu offer teacher entries.
                memberList.setQueryType(eGroupQueryType.adminAndTeacher);
                if (canManageGroup()) {
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }

                h.a((View) studentTabButton, R.drawable.btn_default);
                h.a((View) teacherTabButton, R.drawable.btn_focused);
                setTagTeacher();
                confirmButton.setText(h.c(R.string.button_tjls));
                validDateButton.setVisibility(View.GONE);
            }
        });

        studentTabButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch, arriving before the click, returns the grid to normal mode. Returning
                // false lets the event continue, so the click listener still runs.
                refreshGrid();
                return false;
            }
        });


        teacherTabButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshGrid();
                return false;
            }
        });

        classSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectClassHelper(activity).editGroup(groupInfo, new ResultCallback() {
                    @Override
                    public void onFinish(Object result) {
                        SGroupInfo newGroup = (SGroupInfo) result;
                        // On a non-null result with a title, the new group replaces groupInfo and
                        // the activity result is set to RESULT_GROUP_CHANGED so the caller is told
                        // on return.
                        if (newGroup != null && !TextUtils.isEmpty(newGroup.title)) {
                            groupInfo = newGroup;
                            hostView.nameText.setText(newGroup.title);
                            activity.setResult(GroupDialogHelper.RESULT_GROUP_CHANGED);
                        }
                    }
                });
            }
        });

        classActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Managers get deleteClass and other users get removeFromGroup. Each waits for its
                // dialog's confirmation before acting.
                if (canManageGroup()) {
                    deleteClass();
                } else {
                    removeFromGroup();
                }
            }
        });

        validDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleValidityButton();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
            }
        });


        if (canManageGroup()) {
            // Only managers can tap the name to rename. The new name is bound to the entry only
            // when the dialog's listener reports true.
            hostView.nameEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupDialog.showNameEdit(new GroupDialogHelper.NameResultListener() {
                        @Override
                        public void onFinish(boolean isDeleted, String newName) {
                            if (isDeleted) {
                                AppContext.nameBinder.bindName(newName, hostView.nameEntry);
                            }
                        }
                    });
                }
            });

            hostView.setEditable(true);
        } else {
            hostView.setEditable(false);
        }
    }

    private void deleteClass() {
        // Once the confirm dialog reports a deletion, the page closes and reports
        // RESULT_GROUP_DELETED to its caller.
        groupDialog.confirmDelete(h.c(R.string.message_alt_group_info_delete_class), new GroupDialogHelper.ConfirmListener() {
            @Override
            public void onFinish(boolean isDeleted) {
                if (isDeleted) {
                    finishWithResult(GroupDialogHelper.RESULT_GROUP_DELETED);
                }
            }
        });
    }

    @Override
    public void refreshGrid() {
        // Leaves add/select mode. It runs on tab touches and after the programmatic tab switches
        // in addUser.
        memberList.setMode(eGridMode.normal, false);
    }

    private void removeFromGroup() {
        // Same closing path as deleteClass, but this dialog uses confirmRemove with the module's
        // removeGroupTip text.
        groupDialog.confirmRemove(new GroupDialogHelper.ConfirmListener() {
            @Override
            public void onFinish(boolean isDeleted) {
                if (isDeleted) {
                    finishWithResult(GroupDialogHelper.RESULT_GROUP_DELETED);
                }
            }
        }, AppContext.AppModules.removeGroupTip);
    }

    private void handleValidityButton() {
        // Each click moves one step. begin moves to confirm with the grid in add mode; confirm
        // opens the dialog when users are selected; the dialog sets finish and calls back here,
        // which moves to quite and clears the selection; the next click resets to begin through
        // the default case.
        switch (validDateStep) {
            case begin: {
                validDateButton.setText(h.c(R.string.button_szyxq));
                validDateStep = eSetValidDateStep.confirm;
                memberList.setMode(eGridMode.add, false);
                ToastUtils.makeText(activity, h.c(R.string.message_tst_select_user_set_validity), Toast.LENGTH_LONG).show();
            }
            break;

            case confirm: {
                // With nothing selected, the step stays at confirm and only a toast is shown.
                if (memberList.getSelectedUsers().size() > 0) {
                    showValidityDialog();

                    validDateButton.setText(h.c(R.string.button_jsxg));
                } else {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_select_student_first), Toast.LENGTH_LONG).show();
                }
            }
            break;

            case finish: {
                // Reached right after the dialog ends. The button keeps the end label set at
                // confirm until the next click resets it.
                validDateStep = eSetValidDateStep.quite;
                memberList.clearSelection();
                break;
            }

            default: {
                // Covers quite: the text, the step and the grid mode go back to their starting
                // state.
                resetValidityDate(true);
            }
        }
    }

    private void showValidityDialog() {
        ValidityDialog validityDialog = new ValidityDialog(activity);
        // A single selection opens the dialog for that user; two or more selections open it in
        // batch mode.
        if (memberList.getSelectedUsers().size() == 1) {
            SUser user = memberList.getSelectedUsers().get(0);
            validityDialog.setUser(user, false);
        } else {
            validityDialog.setBatch(false);
        }
        validityDialog.setListener(new ValidityListener() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType validType, String detail) {
                List<String> userIds = new ArrayList<>();
                for (SUser user : memberList.getSelectedUsers()) {
                    userIds.add(user.userId);
                }
                final SUserTimeArgu timeArgu = new SUserTimeArgu(userIds);
                // For one user, ValidityCalculator turns the type and detail into either an
                // active-day duration or an end date, using that user's isvalidate flag. For
                // several users, detail is sent unchanged as the end date.
                if (userIds.size() == 1) {
                    SUser user = memberList.getSelectedUsers().get(0);
                    ValidityCalculator validityPeriod = new ValidityCalculator(validType, detail, user.isvalidate);
                    if (validityPeriod.timeType == eTimeType.active_day) {
                        timeArgu.setActiveDay(validityPeriod.timeDurType, validityPeriod.duration);
                    } else {
                        timeArgu.setEndDate(validityPeriod.endDate);
                    }
                } else {
                    timeArgu.setEndDate(detail);
                }
                ServiceApi.userService.updateUserTime(timeArgu, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {
                        onValiditySet(response, e);
                    }

                    private void onValiditySet(ServiceResponse response, Exception e) {
                        // On success the new values are copied onto the selected user objects so
                        // the grid can show them without a reload. handleValidityButton then runs
                        // the finish step, which moves to quite and clears the selection.
                        if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_set_validity_date), true)) {
                            validDateStep = eSetValidDateStep.finish;
                            for (SUser user : memberList.getSelectedUsers()) {
                                user.endDate = timeArgu.endDate;
                                user.timeDurType = timeArgu.timeDurType;
                                user.duration = timeArgu.duration;
                            }
                            memberList.refreshSelection();
                            handleValidityButton();
                        } else {
                            // On failure the step stays at confirm and the selection is kept, so
                            // the next click reopens the dialog for the same users.
                            validDateButton.setText(h.c(R.string.button_szyxq));
                        }
                    }
                });
            }
        });
        validityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling ends the round the same way as a success, without sending any update.
                validDateStep = eSetValidDateStep.finish;
                memberList.refreshSelection();
                handleValidityButton();
            }
        });
        validityDialog.show();
    }

    private void resetValidityDate(boolean resetGrid) {
        // Returns the flow to begin. With resetGrid false, the grid mode would be left as it is.
        validDateButton.setText(h.c(R.string.button_xgyxq));
        validDateStep = eSetValidDateStep.begin;
        memberList.refreshSelection();
        if (resetGrid) {
            memberList.setMode(eGridMode.normal, false);
        }
    }

    //添加成员
    private void addUser(final boolean forTeacher) {
        // 1. 选择phone
        // 2. 新建/加入 选择/创建

        addUserHelper.addUser(forTeacher, activity, new AddUserUtils.AddUserCallback() {
            @Override
            public void callabck(String phone, UserInfoResponse response, Exception e) {
                SInstApplicant instApplicant = new SInstApplicant();
                final String phoneShort = IntentExtras.formatPhone(phone);
                // The applicant name comes from the found user when there is one. Otherwise it is
                // the institution title followed by the formatted phone.
                if (response != null && response.user != null) {
                    instApplicant.name = UserNameFormatter.format(response.user);
                } else {
                    instApplicant.name = AppContext.UserRole.institution.title + phoneShort;
                }
                instApplicant.phone = phone;

                AddMemberToInstActivity.start(activity, h.c(R.string.title_tjyh), instApplicant, addUserHelper, false, forTeacher, false, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // After a successful add, new members trigger a plain reload. Otherwise,
                        // if the added role differs from the current tab, the page switches to the
                        // matching tab. callOnClick runs only the click listener and not the touch
                        // listener, so refreshGrid is called here to leave add mode.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            if (addUserHelper.isNewMember()) {
                                memberList.reload();
                            } else {
                                if (isTeacherMode()) {
                                    if (!addUserHelper.getIsAddTeacher()) {
                                        studentTabButton.callOnClick();
                                        refreshGrid();
                                    } else {
                                        memberList.reload();
                                    }
                                } else if (isStudentMode()) {
                                    if (addUserHelper.getIsAddTeacher()) {
                                        teacherTabButton.callOnClick();
                                        refreshGrid();
                                    } else {
                                        memberList.reload();
                                    }
                                } else {
                                    memberList.reload();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //按当前页签添加学生或老师
    private void addMembers() {
        // The confirm button's tag decides which screen opens; if the tag matches neither entry,
        // nothing is started.
        if (isStudentMode()) {
            addStudents();
        } else if (isTeacherMode()) {
            addTeachers();
        }
    }

    private void addStudents() {
        Intent addUser;

        if (AppContext.isNonFinance()) {
            addUser = new Intent(activity, NFAddStudentsActivity.class);
            addUser.putExtra("groupId", groupInfo.id);
        } else {
            // Both branches pass only the group id. VersionSelector.chooseClassWhenL picks one of
            // the two student activities.
            addUser = new Intent(activity, VersionSelector.chooseClassWhenL(AddStudentsActivity.class, AddStudentsPortActivity.class));
            addUser.putExtra("groupId", groupInfo.id);
        }

        activity.startForResult(addUser, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    memberList.reload();
                }
            }
        });
    }

    //添加老师
    public void addTeachers() {
        Intent addUser = new Intent(activity, AddUsersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupInfo.id);
        // isAddTeachers carries a title string, and groupType is sent in its toString form.
        bundle.putString("isAddTeachers", h.c(R.string.title_xzls));
        bundle.putString("groupType", groupInfo.groupType.toString());
        addUser.putExtras(bundle);
        activity.startForResult(addUser, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Only result code 161 reloads; RESULT_OK from this screen leaves the list as it
                // is.
                if (resultCode == 161) {
                    memberList.reload();
                }
            }
        });
    }

    //搜索
    public void toggleSearch() {
        // When search is on, this clears the keyword and removes the filter from the list.
        // Otherwise an input dialog asks for a keyword, and state changes only when it is
        // accepted, so dismissing the dialog leaves search off.
        if (searchActive) {
            searchKeyword = null;
            searchActive = false;
            h.a(searchButton, R.string.button_s_suo);
            memberList.setSearchKey(searchKeyword);
            searchButton.refresh();
        } else {
            new InputDialog(activity, "", h.c(R.string.description_qsryhnchsj), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String keyword) {
                    searchKeyword = keyword;
                    searchActive = true;
                    memberList.setSearchKey(searchKeyword);
                    h.a(searchButton, R.string.button_q_xiao);
                    searchButton.refresh();
                }
            }).show();
        }
    }


    private boolean canManageGroup() {
        // True for group admins and for any institution manager, institution admin or teacher
        // role. It decides visibility in initView, the default query, the class action and the
        // confirm button on tab clicks.
        return groupInfo.amIAdmin() || AppContext.UserRole.isInstManager() || AppContext.UserRole.isInstAdmin() || AppContext.UserRole.isTeacherRole();
    }

    public void finishWithResult(int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }


    public void showAddMenu(View anchor) {
        // The first item's label is fixed when the menu is built. The second item reads
        // isTeacherMode at click time to choose between adding a teacher and adding a student.
        new SheetMenuPresenter.SheetMenuBuilder().attachTo(activity, anchor)
                .addItem(h.c(isTeacherMode() ? R.string.button_tgllls : R.string.button_tgllxy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMembers();
                    }
                })
                .addItem(h.c(R.string.button_tgsjh), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addUser(isTeacherMode());
                    }
                }).show();
    }

    private boolean isTeacherMode() {
        // Compares with String.equals against tagNames; in this class only setTagStudent and
        // setTagTeacher write the tag.
        return confirmButton.getTag().equals(tagNames[1]);
    }

    private boolean isStudentMode() {
        return confirmButton.getTag().equals(tagNames[0]);
    }

    private void setTagTeacher() {
        confirmButton.setTag(tagNames[1]);
    }

    private void setTagStudent() {
        confirmButton.setTag(tagNames[0]);
    }

}
