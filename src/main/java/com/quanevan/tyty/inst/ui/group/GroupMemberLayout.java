package com.quanevan.tyty.inst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.AutoFitView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The left panel of the class/group manage and info screens: the group's photo, title and name,
 * its edit, delete and invite entries, the student/teacher tabs with the class rows, and four tab
 * buttons whose roles the screen decides.
 */
public class GroupMemberLayout {

    private View view;
    public final ImageView photoView;
    public final AutoFitView.AutofitTextView titleView;
    public final TextView subTitleView;
    public final View nameEntry;
    public final TextView nameText;
    /**
     * The name shown in the panel; the same view as nameText.
     */
    public final TextView nameView;
    public final AutoLinearLayout editContainer;
    public final AutoLinearLayout deleteContainer;
    public final View inviteButton;
    public final AutoLinearLayout classSelectRow;
    public final AutoLinearLayout classActionRow;
    public final Button studentTab;
    public final Button teacherTab;
    public final View validityRow;
    public final Button firstTabButton;
    public final Button secondTabButton;
    public final Button thirdTabButton;
    public final Button fourthTabButton;

    public GroupMemberLayout(BaseActivity activity) {
        view = LayoutInflater.from(activity).inflate(R.layout.layout_group_member_header, null, false);
        photoView = view.findViewById(R.id.group_member_header_photo);
        titleView = view.findViewById(R.id.group_member_header_title);
        subTitleView = view.findViewById(R.id.group_member_header_subtitle);
        nameEntry = view.findViewById(R.id.group_member_header_name_entry);
        nameText = view.findViewById(R.id.group_member_header_name);
        nameView = nameText;
        editContainer = view.findViewById(R.id.group_member_header_edit);
        deleteContainer = view.findViewById(R.id.group_member_header_delete);
        inviteButton = view.findViewById(R.id.group_member_header_invite);
        classSelectRow = view.findViewById(R.id.group_member_header_class_select);
        classActionRow = view.findViewById(R.id.group_member_header_class_action);
        studentTab = view.findViewById(R.id.group_member_header_manager_tab);
        teacherTab = view.findViewById(R.id.group_member_header_teacher_tab);
        validityRow = view.findViewById(R.id.group_member_header_validity);
        firstTabButton = view.findViewById(R.id.group_member_header_tab1);
        secondTabButton = view.findViewById(R.id.group_member_header_tab2);
        thirdTabButton = view.findViewById(R.id.group_member_header_tab3);
        fourthTabButton = view.findViewById(R.id.group_member_header_tab4);
    }

    public View getView() {
        return view;
    }

    /**
     * Whether the name can be tapped to rename the group.
     */
    public void setEditable(boolean editable) {
        nameEntry.setEnabled(editable);
        nameEntry.setClickable(editable);
    }

    /**
     * A panel that can't be managed shows no edit or delete entry.
     */
    public void setManageable(boolean manageable) {
        int visibility = manageable ? View.VISIBLE : View.GONE;
        editContainer.setVisibility(visibility);
        deleteContainer.setVisibility(visibility);
    }

    public void release() {
        view = null;
    }
}
