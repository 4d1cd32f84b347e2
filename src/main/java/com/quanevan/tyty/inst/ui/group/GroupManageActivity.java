/*
 * Shows the management screen for a group passed in through createIntent, and reports changes back
 * to its caller through setResult. Teachers managing a class, or teachers of the group, get a
 * single GroupManagePage tab together with rename, delete and invite controls. Everyone else gets
 * a member page chosen by group type and loaded at once. Rename sets RESULT_CHANGED. A confirmed
 * delete or quit sets RESULT_REMOVED, posts notifier code 69 and finishes the activity.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ClassCodeDialog;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.groupmanage.NonFinanceGroupPage;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class GroupManageActivity extends SubviewSplitActivity {
    public static String GROUP_INFO_KEY = "kGroupInfo";

    /**
     * The group is the only extra; GroupMainActivity launches this through
     * activityLauncher.startForResult.
     */
    public static Intent createIntent(Activity activity, SGroupInfo groupInfo) {
        Intent intent = new Intent(activity, GroupManageActivity.class);
        intent.putExtra(GROUP_INFO_KEY, groupInfo);
        return intent;
    }

    private SGroupInfo groupInfo;
    private GroupUserListView presenter;

    private GroupMemberLayout viewHolder;
    private NonFinanceGroupPage nonFinanceManager;
    private GroupUserListView progressPresenter;
    private MemberPageView rolePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(GROUP_INFO_KEY);

        // The member layout is added to the left pane before any of its views are filled, and
        // every later branch works through viewHolder.
        viewHolder = new GroupMemberLayout(this);
        leftLayout.addView(viewHolder.getView());
        setSplitMode(false);

        viewHolder.nameView.setText(groupInfo.title);
        ViewUtils.applyTypeface(GroupManageActivity.this, new View[]{viewHolder.nameView});
        AppContext.imageLoader.display(groupInfo.photoUrl, viewHolder.photoView, true);

        // Teacher-manage mode only counts for inst_class groups, while amITeacher() qualifies for
        // any group type.
        if ((AppContext.UserRole.isTeacherManageMode() && groupInfo.groupType == eGroupType.inst_class) || groupInfo.amITeacher()) {


            // In English the title auto-sizes between the button text size and 10px.
            if (AppContext.settings.isEn()) {
                viewHolder.titleView.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getButtonTextSize(baseActivity));
                viewHolder.titleView.setSizeToFit(true);
                viewHolder.titleView.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, 10.0F);
            }

            viewHolder.titleView.setVisibility(View.GONE);

            viewHolder.subTitleView.setVisibility(View.GONE);

            // This branch has exactly one tab, selected right away.
            addTab(new ColorFiltButton(getActivity()), h.c(R.string.button_xygl), new GroupManagePage(getActivity(), groupInfo));
            selectTab(0);

            AutoLinearLayout editContainer = viewHolder.editContainer;
            AutoLinearLayout deleteContainer = viewHolder.deleteContainer;
            View addButton = viewHolder.inviteButton;

            // In this branch only non-teachers see the invite button; teachers instead get
            // setManageable(false).
            if (!groupInfo.amITeacher()) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.setManageable(false);
            }
            GroupDialogHelper groupDialogHelper = GroupDialogHelper.create(baseActivity, h.c(R.string.description_b_ji_ban), groupInfo);

            // Admins see the edit and delete controls and can change the photo, but the edit and
            // delete listeners below are attached in both cases.
            if (!isAdmin()) {
                editContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
            } else {
                editContainer.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.VISIBLE);
                viewHolder.photoView.setOnClickListener(v -> GroupManageActivity.this.onPhotoClick(groupDialogHelper, v));
            }

            editContainer.setOnClickListener(v -> onNameClick(groupDialogHelper, v));
            deleteContainer.setOnClickListener(v -> onDeleteClick(groupDialogHelper, v));
            addButton.setOnClickListener(v -> onInviteClick(v));
        } else {

            if (groupInfo.groupType == eGroupType.inst_class) {
                rolePresenter = new GroupMemberPage(baseActivity, viewHolder, groupInfo);
            } else {
                rolePresenter = new CommonGroupMemberPage(baseActivity, viewHolder, groupInfo);
            }
            clientLayout.addView(rolePresenter.getView());
            rolePresenter.load();
        }
    }

    private void onPhotoClick(GroupDialogHelper groupDialogHelper, View view) {
        groupDialogHelper.changePhoto(this::updatePhoto);
    }

    /**
     * displayFresh is used so the new photo replaces what was shown; a failed change leaves the
     * old photo in place.
     */
    private void updatePhoto(boolean isOk, String url) {
        if (isOk) {
            AppContext.imageLoader.displayFresh(url, viewHolder.photoView);
        }
    }

    private void onNameClick(GroupDialogHelper groupDialogHelper, View view) {

        // When renaming is allowed the dialog caps the name at 30; otherwise editing goes through
        // SelectClassHelper, whose result passes through applyGroupInfo.
        if (AppContext.canRenameClass()) {
            groupDialogHelper.editName(groupInfo, 30, isOk -> this.onNameSaved(groupDialogHelper, isOk), h.c(R.string.description_set_class_name_num_limit));
        } else {
            SelectClassHelper classHelper = new SelectClassHelper(getActivity());
            classHelper.editGroup(groupInfo, (info) -> {
                applyGroupInfo(info);
            });
        }
    }

    /**
     * A cancelled or failed rename changes nothing; success updates the label from the helper and
     * marks the result as changed.
     */
    private void onNameSaved(GroupDialogHelper groupDialogHelper, boolean isOk) {
        if (!isOk) {
            return;
        }
        viewHolder.nameView.setText(groupDialogHelper.getName());
        getActivity().setResult(GroupDialogHelper.RESULT_CHANGED);
    }

    /**
     * A null group or an empty title is ignored, so the current groupInfo and the result are left
     * untouched.
     */
    private void applyGroupInfo(SGroupInfo apply) {
        if (apply != null && !TextUtils.isEmpty(apply.title)) {
            groupInfo = apply;
            viewHolder.nameView.setText(groupInfo.title);
            getActivity().setResult(GroupDialogHelper.RESULT_CHANGED);
        }
    }

    /**
     * Admins must confirm before deletion. Non-admins instead quit the group as the current user,
     * which ends in the same removal handling.
     */
    private void onDeleteClick(GroupDialogHelper groupDialogHelper, View view) {
        if (isAdmin()) {
            new MessageDialog(getActivity()).setTitleText(h.c(R.string.title_t_shi)).setMessageText(h.c(R.string.message_alt_group_info_delete_class)).setNegativeButton(R.string.button_q_xiao).setPositiveButton(R.string.button_q_ding, onClickListener -> onDeleteConfirm(groupDialogHelper, onClickListener)).show();
        } else {
            groupDialogHelper.quit(this::onQuitFinished, AppContext.app.currentUser);
        }
    }

    private void onDeleteConfirm(GroupDialogHelper groupDialogHelper, View view) {

        groupDialogHelper.delete(this::onDeleteFinished);
    }

    /**
     * On failure the screen stays open; on success the caller is told the group was removed, code
     * 69 is posted and the activity closes.
     */
    private void onDeleteFinished(boolean isOk) {
        if (!isOk) {
            return;
        }
        setResult(GroupDialogHelper.RESULT_REMOVED);

        AppContext.app.notifier.post(69, null);

        finish();
    }

    private void onQuitFinished(boolean isOk) {
        if (!isOk) {
            return;
        }
        setResult(GroupDialogHelper.RESULT_REMOVED);

        AppContext.app.notifier.post(69, null);

        finish();
    }

    private void onInviteClick(View view) {
        showInviteDialog();
    }

    /**
     * Nothing happens when there is no profile; the username2 token type only gets a no-permission
     * toast.
     */
    private void showInviteDialog() {
        if (AppContext.UserRole.profile != null) {

            if (AppContext.UserRole.profile.tokenType != eTokenType.username2) {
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
                    public void onShare(String content) {
                        // Empty share content is skipped, so ShareHelper is only called with text.
                        if (!TextUtils.isEmpty(content)) {
                            ShareHelper.share(getActivity(), groupInfo, content);
                        }
                    }
                });
                dialog.show();
            } else {
                showToast(h.c(R.string.message_tst_visitors_without_permission));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A new touch hides the member page's keyboard and moves focus to the root view, taking it
        // away from any text field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (rolePresenter != null) {
                rolePresenter.hideKeyboard();
            }

            rootHolder.getView().setFocusable(true);
            rootHolder.getView().setFocusableInTouchMode(true);
            rootHolder.getView().requestFocus();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Each object is released and its field nulled; groupInfo is cleared last.
        super.onDestroy();
        if (rolePresenter != null) rolePresenter.destroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (nonFinanceManager != null) {
            nonFinanceManager.release();
            nonFinanceManager = null;
        }

        if (progressPresenter != null) {
            progressPresenter.release();
            progressPresenter = null;
        }

        if (rootHolder != null) {
            rootHolder.release();
            rootHolder = null;
        }
        if (viewHolder != null) {
            viewHolder.release();
            viewHolder = null;
        }
        groupInfo = null;

    }

    /**
     * Either group-level admin or a manage right from the user role is enough.
     */
    private boolean isAdmin() {
        return (groupInfo.amIAdmin() || AppContext.UserRole.hasManageRight());
    }
}
