/*
 * Shows one group or class with its member grid, and lets the user rename it, change its photo,
 * add teachers, students or members, remove members, set member validity dates, and delete or
 * leave the group. onCreate reads the SGroupInfo from the launching intent and assigns the header
 * tabs and bottom bar buttons by group type. It then hides the actions a non-manager may not use
 * and wires the click handlers. Member display, mode and selection live in MemberListController,
 * while validityStep drives a multi-click flow through handleValidityStep, showValidityDialog and
 * resetValidity, with the adapter's selection listener feeding back into it. Results reach the
 * caller through setResult codes, and finish reports RESULT_OK when members changed.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.FileUtils;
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
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.PhotoUploadResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.validity.OnValidityResultListener;
import com.quanevan.tyty.inst.customView.validity.SetValidityDialog;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.qpinst.ui.group.addUser.AddStudentsPortActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.h;

/**
 * Holds the loaded group and the state of the validity flow. The header from GroupMemberLayout is
 * placed in leftLayout, and the member grid goes into the content layout.
 */
@Deprecated
public class GroupInfoActivity extends SubviewSplitActivity {

    /**
     * Extra key used to read the group from the launching intent and to return the updated group
     * after a photo upload.
     */
    public static String groupInfoKey = "kGroupInfo";

    /**
     * Replaced wholesale by selectClass after a successful edit, so every handler reads the
     * current value rather than a copy taken in onCreate.
     */
    private SGroupInfo groupInfo;
    /**
     * Owns the grid's data, mode (normal, delete, add) and selection; it is released in onDestroy.
     */
    private MemberListController memberAdapter;
    private GroupMemberLayout header;
    private PullToRefreshGridView memberGrid;

    private Button validityButton;
    private Button deleteButton;
    /**
     * Current stage of the validity flow. Because it starts at begin, the first click on the
     * validity button only enters selection mode and does not open a dialog.
     */
    private eSetValidDateStep validityStep = eSetValidDateStep.begin;
    /**
     * Word for the group kind, used in the delete and exit messages; it stays null for any type
     * other than group and inst_class.
     */
    private String groupTypeDesc;

    /**
     * Set only when students were added; finish combines it with the adapter's own change flag.
     */
    private boolean memberChanged;

    /**
     * Built from the group's id and title; used for adding by phone and also handed to
     * AddMemberToInstActivity.
     */
    private AddUserUtils addUserHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the launching intent to carry an SGroupInfo under groupInfoKey; without it the
        // next statement throws a NullPointerException.
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(groupInfoKey);

        addUserHelper = new AddToGroup(groupInfo.id, groupInfo.title);

        header = new GroupMemberLayout(this);
        statsTracker.start();
        leftLayout.addView(header.getView());
        header.titleView.setText(groupInfo.title);
        ViewUtils.applyTypeface(this, header.titleView);
        AppContext.imageLoader.loadGroupImage(groupInfo.photoUrl, header.photoView);

        setContentLayout(R.layout.fragment_group_member);


        // The grid can only be found after setContentLayout has inflated fragment_group_member;
        // looked up earlier it would be null.
        memberGrid = (PullToRefreshGridView) findViewById(R.id.group_member_grid);
        GridView grid = memberGrid.getRefreshableView();
        grid.setNumColumns(4);
        ViewUtils.applyTypeface(this, memberGrid);

        View bottomBar = findViewById(R.id.group_member_bottom_bar);


        Button addTeacherButton;
        Button renameButton;
        Button deleteOrExitButton;
        Button addMemberButton;

        // Classes put add-teacher, rename, delete/exit and delete-members on the four header tabs,
        // and reuse the bottom bar's set-validate button as the add-member button. Other groups
        // move rename and add-member onto the first two tabs.
        if (groupInfo.groupType == eGroupType.inst_class) {

            addTeacherButton = header.firstTabButton;
            renameButton = header.secondTabButton;
            deleteOrExitButton = header.thirdTabButton;
            deleteButton = header.fourthTabButton;

            addMemberButton = (Button) bottomBar.findViewById(R.id.group_member_set_validate);
            addMemberButton.setText(h.c(R.string.button_tgllxy));

            // Add-teacher starts hidden and is made visible further down only when
            // canManageMembers is true.
            addTeacherButton.setVisibility(View.GONE);
            addTeacherButton.setText(h.c(R.string.button_tjls));
            renameButton.setText(h.c(R.string.button_xgmc));
            h.a((View) renameButton, R.drawable.ls_empty_tab);
            setBackgroundRes((View) addTeacherButton, R.drawable.ls_empty_tab);
            if (canManageMembers()) {
                deleteOrExitButton.setText(h.c(R.string.button_scbj));
                h.b((View) deleteOrExitButton, R.drawable.ls_empty_tab);
                deleteOrExitButton.setVisibility(View.VISIBLE);
            } else {
                deleteOrExitButton.setVisibility(View.GONE);
            }
            deleteButton.setText(h.c(R.string.button_sccy));
            h.b((View) deleteButton, R.drawable.ls_empty_tab);

        } else {
            // Non-class groups have no add-teacher button, and the null set below is what lets the
            // later check skip wiring it. The bottom bar is hidden because its buttons serve
            // classes only.
            renameButton = header.firstTabButton;
            addMemberButton = header.secondTabButton;
            deleteOrExitButton = header.thirdTabButton;
            deleteButton = header.fourthTabButton;

            renameButton.setText(h.c(R.string.button_xgmc));
            addMemberButton.setText(h.c(R.string.button_tjcy));
            h.b((View) renameButton, R.drawable.ls_empty_tab);
            h.b((View) addMemberButton, R.drawable.ls_empty_tab);
            h.b((View) deleteOrExitButton, R.drawable.ls_empty_tab);

            // The label depends on being group admin or group educator, but the click handler
            // below chooses between delete and exit by canManageMembers.
            deleteOrExitButton.setText(h.c(groupInfo.amIAdmin() || groupInfo.amIGroupEducator() ? R.string.button_scqz : R.string.button_tcqz));
            deleteButton.setText(h.c(R.string.button_sccy));
            h.b((View) deleteButton, R.drawable.ls_empty_tab);

            bottomBar.setVisibility(View.GONE);
            addTeacherButton = null;
        }

        // Non-managers keep only the delete/exit button, and guests lose even that.
        if (!canManageMembers()) {
            renameButton.setVisibility(View.GONE);
            addMemberButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            if (groupInfo.amIGuest()) {
                deleteOrExitButton.setVisibility(View.GONE);
            }
        } else {

            // Validity setting is shown to manager or educator roles whose institution has the
            // isTytyPayment flag false.
            validityButton.setVisibility((AppContext.UserRole.isManagerRole() || AppContext.UserRole.isEducatorRole()) && !AppContext.UserRole.institution.isTytyPayment ? View.VISIBLE : View.GONE);
            validityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleValidityStep();
                }
            });

            // Wired for every manager, though the bottom bar stays visible only for classes.
            Button addUserButton = (Button) bottomBar.findViewById(R.id.group_member_add_user);
            addUserButton.setText(h.c(R.string.button_tgsjh));
            addUserButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUserByPhone();
                }
            });

            renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectClass();
                }
            });

            addMemberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupInfo.groupType == eGroupType.inst_class) {
                        addStudents();
                    } else {
                        addMembers();
                    }
                }
            });

            // Toggles the grid between normal and delete modes. Entering delete mode also drops
            // any validity selection through resetValidity(false), which leaves the freshly set
            // delete mode in place instead of switching back to normal.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberAdapter.setMode((memberAdapter.mode == eGridMode.delete) ? eGridMode.normal : eGridMode.delete, false);
                    if (memberAdapter.mode == eGridMode.delete) {
                        deleteButton.setText(h.c(R.string.button_qxsc));
                        resetValidity(false);
                    } else {
                        deleteButton.setText(h.c(R.string.button_sccy));
                    }

                    statsTracker.record(SoundEffectIds.TOGGLE_DELETE_MEMBER);
                }
            });

            header.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null path means no image came back, so nothing is uploaded.
                    ImagePicker.pickImage(context, new ResultCallback() {
                        @Override
                        public void onFinish(Object result) {
                            String path = (String) result;
                            if (path != null) {
                                File imageFile = new File(path);

                                uploadPhoto(path, imageFile);
                            }
                        }
                    });

                    statsTracker.record(SoundEffectIds.CHANGE_GROUP_PHOTO);
                }

                // Shows loading until the service answers. On success it displays the new image,
                // sets result 177 with the group as data, updates photoUrl and posts
                // GROUP_CHANGED. The picked file is deleted afterwards whether or not the upload
                // succeeded.
                private void uploadPhoto(final String path, final File imageFile) {
                    showLoading();
                    ServiceApi.groupService.uploadGroupPhoto(path, groupInfo.id, FileUtils.getFileInfo(imageFile), new ServiceCallback<PhotoUploadResponse>() {
                        @Override
                        public void onFinish(PhotoUploadResponse result, Exception e) {
                            GroupInfoActivity.this.hideLoading();
                            if (ResponseChecker.check(context, result, e, h.c(R.string.message_tst_upload_picture))) {
                                AppContext.imageLoader.loadGroupImage(result.fileurl, header.photoView);
                                Intent intent = new Intent();
                                intent.putExtra(groupInfoKey, groupInfo);
                                setResult(177, intent);
                                groupInfo.photoUrl = result.fileurl;
                                AppContext.AppModules.eventNotifier.post(NotifyCodes.EventTypes.GROUP_CHANGED, groupInfo);
                            }

                            FileUtils.delete(imageFile, true);
                        }
                    });
                }
            });


            // Only class groups reach this, because the other branch set the button to null.
            if (addTeacherButton != null) {
                addTeacherButton.setVisibility(View.VISIBLE);
                addTeacherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickTeachers();

                        statsTracker.record(SoundEffectIds.ADD_TEACHER);
                    }
                });
            }

        }


        // Managers delete the group and other members leave it. Guests get no action, though the
        // click is still recorded.
        deleteOrExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canManageMembers()) {
                    deleteGroup();
                } else {
                    if (!groupInfo.amIGuest())
                        exitGroup();
                }

                statsTracker.record(SoundEffectIds.DELETE_OR_EXIT_GROUP);
            }
        });

        // The last argument marks class groups; autoLoad is set before the first reload at the end
        // of onCreate.
        memberAdapter = new MemberListController(this, memberGrid, groupInfo, eGroupQueryType.all, groupInfo.isClass());
        memberAdapter.autoLoad = true;

        if (groupInfo.groupType == eGroupType.group)
            groupTypeDesc = h.c(R.string.description_q_zu);
        else if (groupInfo.groupType == eGroupType.inst_class)
            groupTypeDesc = h.c(R.string.description_b_ji_ban);

        // Once the selection is cleared after setting validity, go back to selecting users
        memberAdapter.setSelectionListener(new SelectionListener() {
            // A cleared selection at begin or confirm is ignored, so only the end of a save or
            // cancel round sends the flow back to confirm with the grid in add mode.
            @Override
            public void onSelectionChanged(boolean hasSelection) {
                if (!hasSelection && (validityStep == eSetValidDateStep.finish || validityStep == eSetValidDateStep.quite)) {
                    validityButton.setText(h.c(R.string.button_szyxq));
                    validityStep = eSetValidDateStep.confirm;

                    memberAdapter.setMode(eGridMode.add, false);
                }
            }
        });

        // Starts the first load once the adapter and its listener are in place.
        memberAdapter.reload();
    }

    /**
     * Opens the edit flow through SelectClassHelper. A result with a non-empty title replaces
     * groupInfo, updates the header and sets result 177 without data, while a null result or empty
     * title changes nothing. The stats event is recorded when the flow opens, not when it
     * succeeds.
     */
    private void selectClass() {
        SelectClassHelper helper = new SelectClassHelper(this);
        helper.editGroup(groupInfo, new ResultCallback() {
            @Override
            public void onFinish(Object result) {
                SGroupInfo createResult = (SGroupInfo) result;
                if (createResult != null && !TextUtils.isEmpty(createResult.title)) {
                    groupInfo = createResult;
                    header.titleView.setText(createResult.title);
                    setResult(177);
                    AppContext.AppModules.eventNotifier.post(NotifyCodes.EventTypes.GROUP_CHANGED, groupInfo);
                }
            }
        });
        statsTracker.record(SoundEffectIds.EDIT_GROUP);
    }

    /**
     * The isAddTeachers extra carries a title string, not a flag. Only result code 161 reloads the
     * grid; any other code leaves it as it is.
     */
    private void pickTeachers() {
        Intent intent = new Intent(GroupInfoActivity.this, AddUsersActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupInfo.id);
        bundle.putString("isAddTeachers", h.c(R.string.title_xzls));
        bundle.putString("groupType", groupInfo.groupType.toString());
        intent.putExtras(bundle);

        startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == 161) {
                    memberAdapter.reload();
                }
            }
        });
    }

    /**
     * VersionSelector picks between the two student-picker activities. RESULT_OK reloads the grid
     * and sets memberChanged, which makes finish return RESULT_OK.
     */
    private void addStudents() {
        Intent intent = new Intent(GroupInfoActivity.this, VersionSelector.chooseClassWhenL(AddStudentsActivity.class, AddStudentsPortActivity.class));
        intent.putExtra("groupId", groupInfo.id);
        activityLauncher.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    memberAdapter.reload();
                    memberChanged = true;
                }
            }
        });
        statsTracker.record(SoundEffectIds.ADD_STUDENTS);
    }

    /**
     * Same launch as pickTeachers with a different title; again only result code 161 triggers a
     * reload.
     */
    private void addMembers() {
        Intent intent = new Intent(GroupInfoActivity.this, AddUsersActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupInfo.id);
        bundle.putString("isAddTeachers", h.c(R.string.title_tjyh));
        bundle.putString("groupType", groupInfo.groupType.toString());
        intent.putExtras(bundle);

        startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == 161) {
                    memberAdapter.reload();
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting on the server. On success it sets result 178,
     * finishes, posts GROUP_DELETED and slides out; a failure is reported by checkWithToast and
     * the screen stays open.
     */
    private void deleteGroup() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageText(h.c(R.string.message_dia_cannot_recover_when_delete_enq_s));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View btnView) {
                ServiceApi.groupService.deleteGroup(groupInfo.id, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse result, Exception e) {
                        if (ResponseChecker.checkWithToast(context, result, e, h.c(R.string.message_tst_delete) + groupTypeDesc, true)) {
                            setResult(178);
                            finish();

                            AppContext.AppModules.eventNotifier.post(NotifyCodes.EventTypes.GROUP_DELETED, groupInfo);

                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Advances the validity flow one step per call. At begin it switches the grid to add
     * (selection) mode, resets both labels and moves to confirm. At confirm it opens the dialog if
     * at least one user is selected and otherwise repeats a reminder. At finish it moves to quite
     * and cancels the selection, and the selection listener then returns the flow to confirm. Any
     * other step (quite) resets everything to begin in normal mode.
     */
    private void handleValidityStep() {
        switch (validityStep) {
            case begin:
                validityButton.setText(h.c(R.string.button_szyxq));
                deleteButton.setText(h.c(R.string.button_sccy));
                validityStep = eSetValidDateStep.confirm;

                memberAdapter.setMode(eGridMode.add, false);
                showTimedToast(h.c(R.string.message_tst_select_user_set_validity), 5000);
                break;
            case confirm:
                if (memberAdapter.getSelectedUsers().size() > 0) {
                    showValidityDialog();
                    // The label changes as soon as the dialog opens; a failed save sets it back.
                    validityButton.setText(h.c(R.string.button_jsxg));
                } else
                    showTimedToast(h.c(R.string.message_tst_select_student_first), 5000);
                break;
            case finish:
                validityStep = eSetValidDateStep.quite;

                memberAdapter.cancelSelection();
                break;
            default:
                resetValidity(true);
                break;
        }
    }

    /**
     * One selected user opens the dialog for that user, and two or more open it in batch mode. The
     * result path and the cancel path both end with the step at finish and a call to
     * handleValidityStep, which closes the selection round.
     */
    private void showValidityDialog() {
        SetValidityDialog setDateDialog = new SetValidityDialog(getActivity());
        if (memberAdapter.getSelectedUsers().size() == 1) {
            setDateDialog.setUser(memberAdapter.getSelectedUsers().get(0), false);
        } else {
            setDateDialog.setBatch(false);
        }

        setDateDialog.setOnResultListener(new OnValidityResultListener() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType type, String endDate) {
                List<String> selectedUsers = new ArrayList<>();
                for (SUser user : memberAdapter.getSelectedUsers()) {
                    selectedUsers.add(user.userId);
                }
                final SUserTimeArgu batchValidateArgu = new SUserTimeArgu(selectedUsers);
                if (selectedUsers.size() == 1) {
                    //单个用户的有效期需要根据原有有效期进行计算
                    SUser user = memberAdapter.getSelectedUsers().get(0);
                    // For one user, ValidityCalculator combines the chosen type and end date with
                    // the user's isvalidate value and yields either an active-day duration or an
                    // end date. Several users all get the dialog's endDate as given.
                    ValidityCalculator calculator = new ValidityCalculator(type, endDate, user.isvalidate);
                    if (calculator.timeType == eTimeType.active_day) {
                        batchValidateArgu.setActiveDay(calculator.timeDurType, calculator.duration);
                    } else {
                        batchValidateArgu.setEndDate(calculator.endDate);
                    }

                } else {
                    batchValidateArgu.setEndDate(endDate);
                }

                ServiceApi.userService.setUserTime(batchValidateArgu, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse result, Exception e) {
                        if (ResponseChecker.checkWithToast(getActivity(), result, e, h.c(R.string.message_tst_set_validity_date), true)) {
                            // Setting finish before calling handleValidityStep makes that call
                            // cancel the selection and move the step to quite.
                            validityStep = eSetValidDateStep.finish;

                            //更新所有成员的时间
                            for (SUser user : memberAdapter.getSelectedUsers()) {
                                // The stored values come from the request argument, not from the
                                // server reply.
                                user.endDate = batchValidateArgu.endDate;
                                user.timeDurType = batchValidateArgu.timeDurType;
                                user.duration = batchValidateArgu.duration;
                            }
                            memberAdapter.clearSelection();

                            handleValidityStep();

                        } else {
                            // Restores the label that was changed when the dialog opened, and
                            // leaves the step at confirm so the user can retry.
                            validityButton.setText(h.c(R.string.button_szyxq));
                        }
                    }
                });
            }
        });
        setDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling ends the round exactly like a successful save, but without any server
                // call.
                validityStep = eSetValidDateStep.finish;

                memberAdapter.clearSelection();
                handleValidityStep();
            }
        });
        setDateDialog.show();
    }

    /**
     * Returns the flow to begin and clears the selection. With quiteMode true the grid also goes
     * back to normal mode; the delete toggle passes false because it has just set delete mode
     * itself.
     */
    private void resetValidity(boolean quiteMode) {
        validityButton.setText(h.c(R.string.button_szyxq));
        validityStep = eSetValidDateStep.begin;

        memberAdapter.clearSelection();
        if (quiteMode) {
            memberAdapter.setMode(eGridMode.normal, false);
        }
    }

    /**
     * AddUserUtils supplies the phone and any existing account. A known user's formatted name is
     * used; otherwise the name is the institution title followed by the formatted phone. The grid
     * reloads only on RESULT_OK with non-null data.
     */
    private void addUserByPhone() {
        addUserHelper.addUser(getActivity(), new AddUserUtils.AddUserCallback() {
            @Override
            public void callabck(String phone, UserInfoResponse existingUser, Exception e) {
                SInstApplicant instApplicant = new SInstApplicant();
                String defaultName = IntentExtras.formatPhone(phone);

                if (existingUser != null && existingUser.user != null) {
                    instApplicant.name = UserNameFormatter.format(existingUser.user);
                } else {
                    instApplicant.name = AppContext.UserRole.institution.title + defaultName;
                }
                instApplicant.phone = phone;

                AddMemberToInstActivity.start(getActivity(), h.c(R.string.title_tjyh), instApplicant, addUserHelper, false, true, false, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            memberAdapter.reload();
                        }
                    }
                });
            }
        });

        statsTracker.record(SoundEffectIds.ADD_USER_BY_PHONE);
    }

    private void exitGroup() {
        // Removes the current user from the group after confirmation. On success it sets 178,
        // finishes and shows a toast; on failure it also shows the server's message whenever a
        // response came back.
        MessageDialog dialog = new MessageDialog(context);
        // exitTitle is passed to ResponseChecker.check as the message for a failed exit. The
        // dialog title is set again on the line after next.
        final String exitTitle = String.format(h.c(R.string.title_t_chu_enq_s), groupTypeDesc);
        dialog.setTitleText(exitTitle);
        dialog.setTitleText(String.format(h.c(R.string.title_nqrtcm_enq_s), groupTypeDesc));
        dialog.setMessageText(h.c(R.string.message_dia_contact_teacher_to_join_again));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View btnView) {
                showLoading();
                ServiceApi.groupService.removeUser(groupInfo.id, AppContext.UserRole.profile.userId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse result, Exception e) {
                        hideLoading();
                        if (ResponseChecker.check(GroupInfoActivity.this, result, e, exitTitle)) {
                            setResult(178);
                            finish();

                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                            showToast(h.c(R.string.message_tst_exit_success));
                        } else if (result != null) {
                            showToast(result.message);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Long-duration toast, used by exitGroup.
     */
    public void showToast(String text) {
        ToastUtils.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * True for the group's admin, or for any manager or educator role in the app whatever their
     * role in this group. It gates the header buttons and the delete-or-exit choice.
     */
    public boolean canManageMembers() {
        return (groupInfo.amIAdmin() || AppContext.UserRole.isManagerRole() || AppContext.UserRole.isEducatorRole());
    }

    // Repeats the toast every 3 seconds until timeMills has passed
    public void showTimedToast(final String message, int timeMills) {
        // Example: timeMills 5000 shows the toast at 0 and 3000 ms, then the stop task at 5000 ms
        // cancels the toast and both timers. Both tasks run on the timers' own threads.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ToastUtils.show(context, message);
            }
        }, 0, 3000);
        final Timer stopTimer = new Timer();
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ToastUtils.cancel();
                timer.cancel();
                stopTimer.cancel();
            }
        }, timeMills);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter after the base class has handled destruction.
        memberAdapter.release();
    }

    @Override
    public void finish() {
        // Replaces any earlier result code with RESULT_OK when members changed, for example after
        // addStudents, so in that case it also replaces the 178 set by a delete or an exit.
        if (memberChanged || memberAdapter.isChanged()) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

}
