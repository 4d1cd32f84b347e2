/*
 * Runs a full-screen dialog that picks one teacher or assistant for a course, or, in delete mode,
 * hides the teacher row and confirms only a radio choice. showDialog sets every option through
 * setters before show, because onCreate reads those fields once to choose the title, radio labels
 * and hint text. The select button opens the organisation picker in the Qp version and
 * AddTeachersActivity otherwise, and each result updates selectedUser and the shown name. Confirm
 * passes selectedUser and whether the main-teacher radio is checked to TeacherCallback; cancel
 * dismisses and notifies the dismiss listener.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.MessageDialog.DialogClickListener;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.zhy.autolayout.AutoLinearLayout;

public class SelectPublicTeacherDialog extends CommonDialog {

    private AutoLinearLayout teacherContainer;
    private TextView descriptionText;
    private TextView teacherNameText;
    private ImageView selectButton;
    private CustomLayoutRadioButton mainTeacherButton;
    private CustomLayoutRadioButton lessonTeacherButton;
    private RadioGroupBinder radioGroup;
    private String groupId;
    /**
     * Starts as the user passed in, may be null, and is replaced by either picker; confirm
     * requires it to be non-null unless in delete mode.
     */
    private SUser selectedUser;
    /**
     * Both mode flags must be set before show, since onCreate reads them only once.
     */
    private boolean isAssistantMode;
    private boolean isDeleteMode;
    /**
     * Called on every confirm that gets past the check, so it must be set before the dialog is
     * shown.
     */
    private TeacherCallback teacherCallback;
    private eLectureType lectureType;
    private DialogClickListener dismissListener;

    /**
     * Creates, configures and shows the dialog in one call, running every setter before show so
     * onCreate sees the final values.
     */
    public static void showDialog(BaseActivity activity, boolean isAssistantMode, SUser selectedUser,
                                  boolean isDeleteMode, String groupId, eLectureType lectureType,
                                  TeacherCallback teacherCallback, DialogClickListener dismissListener) {
        SelectPublicTeacherDialog dialog = new SelectPublicTeacherDialog(activity);
        dialog.setGroupId(groupId);
        dialog.setAssistantMode(isAssistantMode);
        dialog.setSelectedUser(selectedUser);
        dialog.setDeleteMode(isDeleteMode);
        dialog.setLectureType(lectureType);
        dialog.setTeacherCallback(teacherCallback);
        dialog.setDismissListener(dismissListener);
        dialog.show();
    }

    public SelectPublicTeacherDialog(BaseActivity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);

        // Content comes from one of two layouts chosen by VersionSelector, and every findView
        // below relies on it.
        inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_select_course_public_teacher, R.layout.dialog_select_course_public_teacher_port));
        // Assistant mode chooses between a delete title and a select title; outside assistant mode
        // one select title is used whatever isDeleteMode is.
        if (isAssistantMode) {
            if (isDeleteMode) {
                setTitle(solid.ren.skinlibrary.b.h.c(R.string.title_delete_assistant));
            } else {
                setTitle(solid.ren.skinlibrary.b.h.c(R.string.description_select_assistteacher));
            }
        } else {
            setTitle(solid.ren.skinlibrary.b.h.c(R.string.description_select_zjls));
        }
        setCloseVisible(false);

        teacherContainer = (AutoLinearLayout) findView(R.id.course_public_teacher_container);
        descriptionText = (TextView) findView(R.id.course_public_teacher_des);
        teacherNameText = (TextView) findView(R.id.course_public_teacher);
        selectButton = (ImageView) findView(R.id.select_course_public_teacher);
        mainTeacherButton = (CustomLayoutRadioButton) findView(R.id.set_course_main_teacher);
        lessonTeacherButton = (CustomLayoutRadioButton) findView(R.id.set_course_lesson_teacher);
        // The radio labels follow the same three cases as the title.
        if (isAssistantMode) {
            if (isDeleteMode) {
                lessonTeacherButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_jscbjzj));
                mainTeacherButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_scckczj));
            } else {
                lessonTeacherButton.setText(solid.ren.skinlibrary.b.h.c(R.string.description_jswbjzjls_assistant));
                mainTeacherButton.setText(solid.ren.skinlibrary.b.h.c(R.string.description_swckczjls_all_assistant));
            }
        } else {
            lessonTeacherButton.setText(solid.ren.skinlibrary.b.h.c(R.string.description_jswbjzjls_teacher));
            mainTeacherButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_swkczjls));
        }
        // Groups the two radio buttons, each keyed by its own view id.
        radioGroup = new RadioGroupBinder();
        radioGroup.addButton(lessonTeacherButton, lessonTeacherButton.getId());
        radioGroup.addButton(mainTeacherButton, mainTeacherButton.getId());

        if (isAssistantMode) {
            descriptionText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_assistteacher_sub));
            // With no preselected user, the name field shows the select prompt instead of a name.
            teacherNameText.setText((selectedUser == null) ? solid.ren.skinlibrary.b.h.c(R.string.description_select_assistteacher) : UserNameFormatter.format(selectedUser));
        } else {
            descriptionText.setText(solid.ren.skinlibrary.b.h.c(R.string.description_zjls_sub));
            teacherNameText.setText((selectedUser == null) ? solid.ren.skinlibrary.b.h.c(R.string.description_select_zjls) : UserNameFormatter.format(selectedUser));
        }

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectTeacher();
            }
        });

        // Cancel dismisses first, then forwards the clicked view to dismissListener when one was
        // given.
        setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onClick(v);
                }
            }
        });

        setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A teacher must be chosen unless the dialog only deletes
                if (!isDeleteMode) {
                    if (selectedUser == null) {
                        ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.button_qxzls), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The main-teacher radio's checked state becomes is_principle; in delete mode
                // selectedUser may still be null and is passed on as it is.
                teacherCallback.getTeacher(selectedUser, mainTeacherButton.isChecked());
                dismiss();
            }
        });

        // Delete mode hides the teacher picker row, leaving only the radio choice.
        teacherContainer.setVisibility(isDeleteMode ? View.GONE : View.VISIBLE);
    }

    /**
     * In the Qp version, opens the organisation picker for a single user; queryType
     * noSaleAndStudent is set only when the organisation schema permission is absent.
     */
    private void onSelectTeacher() {
        if (AppContext.isQpVersion()) {
            OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
            config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
            config.isMultSelect = false;
            if (!AppContext.PermissionConfig.hasOrganizationSchema()) {
                config.queryType = eQueryType.noSaleAndStudent;
            }
            SelectOrganizationSchemaActivity.start(getActivity(), config, (resultCode, data) -> onTeacherPicked(resultCode, data));
        } else {
            Intent intent = new Intent(getActivity(), AddTeachersActivity.class);
            // Public courses send a null groupId, and any other lecture type sends this dialog's
            // group id; show_all_teacher is false only when the current role is groupTeacher.
            intent.putExtra("groupId", lectureType == eLectureType.public_course ? null : groupId);
            intent.putExtra("show_all_teacher", AppContext.UserRole.profile.role == eGroupRole.groupTeacher ? false : true);
            getActivity().startForResult(intent, new ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent intent) {
                    // Only result code 161 with a non-null intent counts; any other result keeps
                    // the previous selection.
                    if (resultCode == 161 && intent != null) {
                        selectedUser = IntentExtras.get(intent, SUser.class);
                        // Here the raw nickname is shown, unlike the UserNameFormatter text used
                        // when the dialog opens.
                        teacherNameText.setText(selectedUser.nickname);
                    }
                }
            });
        }
    }

    /**
     * Accepts RESULT_OK with data, reads a UserItems from the kUserInfo extra and takes its first
     * user; a missing or empty list keeps the earlier selection.
     */
    private void onTeacherPicked(int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            AddToQPInst.UserItems selectedUsers = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
            if (selectedUsers != null && selectedUsers.userList != null && !selectedUsers.userList.isEmpty()) {
                selectedUser = selectedUsers.userList.get(0);
                teacherNameText.setText(selectedUser.nickname);
            }
        }
    }

    /**
     * Receives the chosen user, which may be null in delete mode, and whether the main-teacher
     * option was checked.
     */
    public interface TeacherCallback {
        void getTeacher(SUser user, boolean is_principle);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLectureType(eLectureType type){
        this.lectureType = type;
    }

    public void setSelectedUser(SUser selectedUser) {
        this.selectedUser = selectedUser;
    }

    public void setAssistantMode(boolean assistantMode) {
        isAssistantMode = assistantMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }

    public void setTeacherCallback(TeacherCallback callback) {
        this.teacherCallback = callback;
    }

    public void setDismissListener(DialogClickListener listener) {
        this.dismissListener = listener;
    }
}
