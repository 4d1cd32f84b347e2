/*
 * Opens a user picker and keeps the latest pick in selectedUsers, which is passed as the
 * preselection to each later picker. The picker depends on the build and role. When
 * AppContext.isQpVersion() is true it is the organization-schema selector. Otherwise it is either
 * the selected-awarders screen or the classmate or group pickers, chosen by the current user's
 * role. Accepted results overwrite selectedUsers and go to SelectFinishListener. Some paths report
 * a cancel as null, while others report nothing.
 */
package com.quanevan.tyty.inst.ui.prize.teacher;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.user.SelectClassmateActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserInGroupActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.quanevan.tyty.qpinst.ui.prize.teacher.SelectedAwardersPortActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;

public class UserSelector {
    public BaseActivity activity;
    public SelectUserParameter selectParameter;
    /**
     * Shared current selection. setSelectedUsers or any accepted result replaces it, and a later
     * picker reads it as its default.
     */
    public UserList selectedUsers;
    private SelectFinishListener listener;


    public UserSelector(BaseActivity activity, SelectUserParameter selectParameter,
                        SelectFinishListener listener) {
        this.listener = listener;
        this.selectParameter = selectParameter;
        this.activity = activity;
    }

    public void startSelect() {
        if (AppContext.isQpVersion()) {
            AddToQPInst.UserItems selectedUserItems = new AddToQPInst.UserItems();
            // Dereferences selectedUsers without a check, so in this branch setSelectedUsers must
            // already have been given a non-null list.
            selectedUserItems.userList = selectedUsers.users;

            OrganizationSchemaSelectConfig selectConfig = new OrganizationSchemaSelectConfig();
            selectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
            selectConfig.defaultSelectedUsers = selectedUserItems;
            selectConfig.isMultSelect = true;

            // Without an organization schema, the selector queries group members instead.
            if (!AppContext.instConfig.hasOrganizationSchema()) {
                selectConfig.queryType = eQueryType.groupMember;
            }


            SelectOrganizationSchemaActivity.start(activity, selectConfig, (resultCode, data) -> onQpSelectResult(resultCode, data));
        } else {
            // VersionSelector picks SelectedAwardersActivity or its portrait variant. The current
            // selection is attached only when it is non-null.
            Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectedAwardersActivity.class, SelectedAwardersPortActivity.class));
            if (selectedUsers != null) {
                IntentExtras.put(intent, selectedUsers);
            }
            activity.startForResult(intent, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // Non-OK results produce no callback at all.
                    if (resultCode == Activity.RESULT_OK) {
                        selectedUsers = IntentExtras.get(data, UserList.class);
                        listener.selectFinish(selectedUsers);
                    }
                }
            });
        }
    }

    /**
     * Reads the serializable "kUserInfo" extra and reports only a non-empty list. A cancel,
     * missing data or an empty list leaves selectedUsers unchanged and calls no listener.
     */
    private void onQpSelectResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            AddToQPInst.UserItems selectedUserInfo = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");

            if (selectedUserInfo != null && selectedUserInfo.userList != null && !selectedUserInfo.userList.isEmpty()) {
                selectedUsers = new UserList(selectedUserInfo.userList);
                listener.selectFinish(selectedUsers);
            }

            return;
        }
    }

    public void setSelectedUsers(UserList selectedUsers) {
        this.selectedUsers = selectedUsers;
    }

    /**
     * Unlike startSelect, the Qp branch sets a title and passes no default selection. Outside Qp
     * builds, the current profile's role chooses between the group path and the classmate path.
     */
    public void startSelectWithTitle(String title) {

        if (AppContext.isQpVersion()) {
            OrganizationSchemaSelectConfig selectConfig = new OrganizationSchemaSelectConfig();
            selectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
            selectConfig.isMultSelect = true;
            selectConfig.title = title;

            if (!AppContext.instConfig.hasOrganizationSchema()) {
                selectConfig.queryType = eQueryType.groupMember;
            }


            SelectOrganizationSchemaActivity.start(activity, selectConfig, (resultCode, data) -> onSelectResult(resultCode, data));
        } else {
            if (AppContext.UserRole.profile.toSUser().role == eGroupRole.groupTeacher) {
                selectFromGroup();
            } else {
                selectAllClassmates();
            }
        }
    }

    /**
     * Handles the result the same way as onQpSelectResult: only a non-empty "kUserInfo" list
     * updates selectedUsers and reaches the listener.
     */
    private void onSelectResult(int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            AddToQPInst.UserItems selectedUserInfo = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");

            if (selectedUserInfo != null && selectedUserInfo.userList != null && !selectedUserInfo.userList.isEmpty()) {
                selectedUsers = new UserList(selectedUserInfo.userList);
                listener.selectFinish(selectedUsers);
            }

            return;
        }

    }

    /**
     * Writes isSmartClassroom into the shared selectParameter's course parameter, so the value
     * stays for later pickers that use the same parameter.
     */
    public void selectClassmates(boolean manuallySetSelectGroupTeachers, boolean isSmartClassroom) {
        selectParameter.getCourseParam().isSmartClassroom = isSmartClassroom;
        SelectClassmateActivity.start(activity, selectedUsers, selectParameter, manuallySetSelectGroupTeachers, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    selectedUsers = IntentExtras.get(data, UserList.class);
                    listener.selectFinish(selectedUsers);
                } else {
                    // Any non-OK result is reported as null, which callers can take as a cancel.
                    listener.selectFinish(null);
                }
            }
        });
    }

    /**
     * Passes false for the group-teacher flag and forwards the raw result to the caller. It
     * neither updates selectedUsers nor calls the listener, and a null callback simply drops the
     * result.
     */
    public void forwardSelectClassmates(ActivityLauncher.ActivityResultCallback callback) {
        SelectClassmateActivity.start(activity, selectedUsers, selectParameter, false, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onActivityForResult(resultCode, data);
                }
            }
        });
    }

    public void selectFromGroup() {
        GroupListActivityNew.startWithType(activity, true, false, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // Continues only when the group list returns 160. It then opens the member picker
                // for that group's ID, and any other code ends the flow silently.
                if (resultCode == 160) {
                    SGroupInfo sGroupInfo = IntentExtras.get(data, SGroupInfo.class);
                    SelectUserInGroupActivity.startWithTitle(activity, sGroupInfo.getID(), selectedUsers, selectParameter, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            // Only RESULT_OK reaches the listener; a cancel in either step reports
                            // nothing.
                            if (resultCode == Activity.RESULT_OK) {
                                selectedUsers = IntentExtras.get(data, UserList.class);
                                listener.selectFinish(selectedUsers);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as selectClassmates but passes true for the group-teacher flag and leaves
     * isSmartClassroom as it is; non-OK is reported as null.
     */
    public void selectAllClassmates() {
        SelectClassmateActivity.start(activity, selectedUsers, selectParameter, true, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    selectedUsers = IntentExtras.get(data, UserList.class);
                    listener.selectFinish(selectedUsers);
                } else {
                    listener.selectFinish(null);
                }
            }
        });

    }

    /**
     * Receives the new selection, or null when selectClassmates or selectAllClassmates ends
     * without RESULT_OK.
     */
    public interface SelectFinishListener {
        void selectFinish(UserList selectedResultUsers);
    }
}
