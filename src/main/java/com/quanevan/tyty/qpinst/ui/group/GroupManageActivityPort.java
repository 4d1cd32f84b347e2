/*
 * Shows one group's management screen: a left header pane with the photo, name, creator and member
 * count, plus member lists from GroupMemberManager, either as a single content view or as tabs.
 * The SGroupInfo arrives as a serializable intent extra built by createIntent. It is the shared
 * state read by header setup, permission checks and the edit flows, and a full edit replaces it.
 * Editing, image change, deletion and quitting run through GroupDialogHelper callbacks. These
 * callbacks update the header views and report RESULT_CHANGED or RESULT_REMOVED to the caller, and
 * a removal also closes the screen.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ClassCodeDialog;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.GroupDialogHelper;

import solid.ren.skinlibrary.b.h;

public class GroupManageActivityPort extends SubviewSplitActivityPort {

    /**
     * Intent key for the serialized SGroupInfo; createIntent writes it and onCreate reads it back.
     */
    public static String EXTRA_GROUP_INFO = "kGroupInfo";
    private SGroupInfo groupInfo;
    private ScrollContainer scrollView;

    private GroupDialogHelper editHelper;
    /**
     * Set only in organization-schema mode, where one manager fills the whole content; it stays
     * null in tab mode, which is why onDestroy checks it.
     */
    private GroupMemberManager memberAdapter;
    private RoundImageView groupImage;
    private TextView groupNameView;
    private TextView memberCountView;

    public static Intent createIntent(Activity context, SGroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupManageActivityPort.class);
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传入参数
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);

        editHelper = GroupDialogHelper.create(baseActivity, h.c(R.string.description_b_ji_ban), groupInfo);

        // 设置标题
        setTitleCentered(AppConfig.isManageMode() ? h.c(R.string.title_common_use_func_classesManage) : h.c(R.string.button_bjcy));
        // Must run before the tab branch below, because it assigns scrollView, on which createTab
        // is called. It also reads groupInfo fields without null checks, so the intent must carry
        // the group extra.
        setupTopLayout();
        // With an organization schema, one manager over all members becomes the content; otherwise
        // members are split into tabs. Example: a school admin gets two tabs, group members and
        // admins with teachers, while any other user gets a single tab querying all.
        if (AppContext.PermissionConfig.hasOrganizationSchema()) {
            memberAdapter = new GroupMemberManager(baseActivity, groupInfo, eGroupQueryType.all);
            setContent(memberAdapter);
        } else {
            if (AppConfig.isSchoolAdmin()) {
                addTextContent(scrollView.createTab(this), h.c(R.string.title_xygl), new GroupMemberManager(baseActivity, groupInfo, eGroupQueryType.groupMember));
                addTextContent(scrollView.createTab(this), h.c(R.string.title_lsgl), new GroupMemberManager(baseActivity, groupInfo, eGroupQueryType.adminAndTeacher));
            } else {
                addTextContent(scrollView.createTab(this), h.c(R.string.title_xygl), new GroupMemberManager(baseActivity, groupInfo, eGroupQueryType.all));
            }
            // Selects the first tab so a list shows on entry, whether one or two tabs were added.
            selectItem(0);
        }
        getViewHelper().setPadding(0, 0, 0, 0);
    }

    /**
     * Editors are users with admin rights or the group's creator; this gates the edit buttons, the
     * image change, and whether the delete action deletes the group or quits it.
     */
    private boolean canEdit() {
        return AppConfig.hasAdminRights() || AppContext.UserRole.isSelf(groupInfo.creatorId);
    }

    private void setupTopLayout() {
        setLeftContent(R.layout.include_group_management_top_layout);
        scrollView = leftLayout.findViewById(R.id.scrollview);
        groupImage = findViewById(R.id.group_image);
        // 两个条件都满足时不显示默认 logo
        String imgUrl = !TextUtils.isEmpty(groupInfo.photoUrl) && groupInfo.photoUrl.contains("logo.png") ?
                ((AppContext.isCustomEdition() && AppContext.hidesDefaultLogo() ? "" : groupInfo.photoUrl)) : groupInfo.photoUrl;
        // imgUrl equals photoUrl unless it contains "logo.png" and the app is a custom edition
        // that hides the default logo; for example ".../logo.png" then becomes an empty string
        // handed to the loader.
        AppContext.imageLoader.loadImage(imgUrl, groupImage);

        TextView editImageButton = findViewById(R.id.edit_group_image);
        editImageButton.setOnClickListener(this::onEditImageClick);
        // Visible only when canEdit() and AccessGuard.isReadAllowed() are both true; otherwise
        // GONE, so it takes no space in the layout.
        editImageButton.setVisibility(canEdit() && AccessGuard.isReadAllowed() ? View.VISIBLE : View.GONE);

        groupNameView = findViewById(R.id.group_name);
        groupNameView.setText(groupInfo.title);

        ImageView editNameButton = findViewById(R.id.edit_group_name);
        editNameButton.setOnClickListener(this::onEditNameClick);
        editNameButton.setVisibility(canEdit() && AccessGuard.isReadAllowed()? View.VISIBLE : View.GONE);

        TextView creator = findViewById(R.id.group_creator);
        // getCreator() is dereferenced directly, so the group info must carry a creator.
        creator.setText(h.c(R.string.title_cjr_sub) + groupInfo.getCreator().nickname);
        memberCountView = findViewById(R.id.group_member_count);
        // The initial count comes from the passed-in group's userCount.
        updateMemberCount(groupInfo, groupInfo.userCount);
    }

    private void onEditImageClick(View view) {
        changeGroupImage();
    }

    private void onEditNameClick(View view) {
        editGroup();
    }

    /**
     * A null group shows the label followed by a dash placeholder; otherwise it shows count over
     * capacity, e.g. memberCount "12" and studentMaxCount 40 give the label followed by "12/40".
     */
    public void updateMemberCount(SGroupInfo groupInfo, String memberCount) {
        if (groupInfo == null) {
            memberCountView.setText(String.format("%s%s", h.c(R.string.description_class_usercount), "——"));
            return;
        }
        memberCountView.setText(String.format("%s%s/%s", h.c(R.string.description_class_usercount), memberCount, groupInfo.studentMaxCount));
    }

    /**
     * In simple-edit mode only the name changes, through a rename dialog given 30 and a limit
     * message; otherwise SelectClassHelper edits the full group and hands back an SGroupInfo.
     */
    public void editGroup() {
        if (AppContext.useSimpleGroupEdit()) {
            editHelper.showRenameDialog(groupInfo, 30, this::onGroupNameChanged, h.c(R.string.description_set_class_name_num_limit));
        } else {
            SelectClassHelper selectClassHelper = new SelectClassHelper(getHostActivity());
            selectClassHelper.editGroup(groupInfo, this::onGroupInfoUpdated);
        }
    }

    /**
     * On failure nothing changes. On success the shown name is taken from editHelper rather than
     * groupInfo, and the host activity's result becomes RESULT_CHANGED so the caller can refresh.
     */
    private void onGroupNameChanged(boolean sucess) {
        if (!sucess) {
            return;
        }
        groupNameView.setText(editHelper.getNewName());
        getHostActivity().setResult(GroupDialogHelper.RESULT_CHANGED);
    }

    /**
     * Replaces the shared groupInfo only when the returned group is non-null with a non-empty
     * title; otherwise the old info, label and result stay as they were.
     */
    private void onGroupInfoUpdated(SGroupInfo updatedGroup) {
        if (updatedGroup != null && !TextUtils.isEmpty(updatedGroup.title)) {
            this.groupInfo = updatedGroup;
            groupNameView.setText(groupInfo.title);
            getHostActivity().setResult(GroupDialogHelper.RESULT_CHANGED);
        }
    }

    /**
     * Non-editors return without any dialog; on success onImageUpdated loads the new URL into the
     * header image.
     */
    public void changeGroupImage() {
        if (!canEdit()) {
            return;
        }

        editHelper.changeImage(this::onImageUpdated);
    }

    /**
     * Only the header image is updated; on failure the current image stays.
     */
    private void onImageUpdated(boolean sucess, String url) {
        if (sucess) {
            AppContext.imageLoader.loadImage(url, groupImage);
        }
    }

    /**
     * Editors must confirm before the group is deleted; non-editors quit the group instead,
     * without a confirmation here, passing the app-wide quit parameter.
     */
    public void onDeleteClick() {
        if (canEdit()) {
            // 删除班级
            new ConfirmDialog(getHostActivity()).setTitleText(h.c(R.string.title_t_shi))
                    .setMessageText(h.c(R.string.message_alt_group_info_delete_class))
                    .setCancelButton(R.string.button_q_xiao)
                    .setConfirmButton(R.string.button_q_ding, this::onDeleteConfirmed)
                    .show();
        } else {
            editHelper.quitGroup(this::finishAfterQuit, AppContext.AppModules.quitGroupParam);
        }
    }

    private void onDeleteConfirmed(View v) {
        editHelper.deleteGroup(this::finishAfterDelete);
    }

    /**
     * Delete and quit end the same way on success: RESULT_REMOVED is set, event 69 is posted with
     * no payload, and the screen closes. On failure the screen stays open.
     */
    private void finishAfterDelete(boolean success) {
        if (!success) {
            return;
        }
        setResult(GroupDialogHelper.RESULT_REMOVED);
        AppContext.AppModules.eventCenter.post(69, null);
        finish();
    }

    private void finishAfterQuit(boolean success) {
        if (!success) {
            return;
        }
        setResult(GroupDialogHelper.RESULT_REMOVED);
        AppContext.AppModules.eventCenter.post(69, null);
        finish();
    }

    /**
     * Without a loaded profile nothing happens; a username2 token gets a no-permission toast
     * instead of the dialog.
     */
    public void showInviteCodeOptions() {
        if (AppContext.UserRole.profile == null) {
            return;
        }
        if (AppContext.UserRole.profile.tokenType == eTokenType.username2) {
            showToast(h.c(R.string.message_tst_visitors_without_permission));
            return;
        }
        ClassCodeDialog dialog = new ClassCodeDialog(this, groupInfo);
        dialog.setCallback(new ClassCodeDialog.ClassCodeCallback() {
            @Override
            public void onCopied() {
                showToast(h.c(R.string.message_tst_copy_success));
            }

            @Override
            public void onRegenerated() {
                showToast(h.c(R.string.message_tst_class_request_code_reset_success));
            }

            @Override
            public void onShare(String invitationInfo) {
                // Empty invitation text is ignored, so nothing is shared.
                if (!TextUtils.isEmpty(invitationInfo)) {
                    ShareHelper.share(getHostActivity(), groupInfo, invitationInfo);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the manager only when it was created, in organization-schema mode, then drops
        // groupInfo before the base class tears down.
        if (memberAdapter != null) {
            memberAdapter.release();
            memberAdapter = null;
        }
        groupInfo = null;
        super.onDestroy();
    }
}
