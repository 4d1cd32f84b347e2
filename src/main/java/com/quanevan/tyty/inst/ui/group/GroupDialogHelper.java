package com.quanevan.tyty.inst.ui.group;

import android.app.Dialog;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.MediaPickerHelper;

import solid.ren.skinlibrary.b.h;

/**
 * The dialogs and requests that change a class or group as a whole: renaming it, changing its
 * photo, deleting it, and leaving it. The RESULT_ codes are what the class screens hand back to
 * the screen that opened them.
 */
public class GroupDialogHelper {

    public static final int RESULT_CHANGED = 101;
    public static final int RESULT_REMOVED = 102;
    public static final int RESULT_GROUP_DELETED = 103;
    public static final int RESULT_GROUP_CHANGED = 104;

    /** Told whether the user went ahead and the request succeeded. */
    public interface ConfirmListener {
        void onFinish(boolean done);
    }

    /** Told whether the request succeeded. */
    public interface FinishCallback {
        void onFinish(boolean ok);
    }

    /** Told whether the name changed, and the new name. */
    public interface NameResultListener {
        void onFinish(boolean changed, String newName);
    }

    private static final int DEFAULT_NAME_LENGTH = 30;

    private BaseActivity activity;
    private final String title;
    private final SGroupInfo group;
    private Dialog shownDialog;
    private String newName;

    private GroupDialogHelper(BaseActivity activity, String title, SGroupInfo group) {
        this.activity = activity;
        this.title = title;
        this.group = group;
    }

    /** title names the kind of group in the dialogs (class, group). */
    public static GroupDialogHelper create(BaseActivity activity, String title, SGroupInfo group) {
        return new GroupDialogHelper(activity, title, group);
    }

    /** The name given by the last successful rename; the group's name before that. */
    public String getName() {
        return newName != null ? newName : (group != null ? group.title : null);
    }

    public String getNewName() {
        return getName();
    }

    // ------------------------------------------------------------------ rename

    /** Asks for a new name (at most maxLength characters) and saves it. */
    public void editName(SGroupInfo groupInfo, int maxLength, FinishCallback callback, String hint) {
        if (activity == null) {
            return;
        }
        InputDialog dialog = new InputDialog(activity, title, groupInfo != null ? groupInfo.title : "", maxLength,
                text -> saveName(groupInfo, text, callback));
        if (!TextUtils.isEmpty(hint)) {
            dialog.setHint(hint);
        }
        show(dialog);
    }

    public void editName(SGroupInfo groupInfo, int maxLength, FinishCallback callback) {
        editName(groupInfo, maxLength, callback, null);
    }

    public void showRenameDialog(SGroupInfo groupInfo, int maxLength, FinishCallback callback, String hint) {
        editName(groupInfo, maxLength, callback, hint);
    }

    /** Renames this helper's group; the listener gets whether it changed and the new name. */
    public void showNameEdit(NameResultListener listener) {
        editName(group, DEFAULT_NAME_LENGTH, ok -> {
            if (listener != null) {
                listener.onFinish(ok, getName());
            }
        }, null);
    }

    private void saveName(SGroupInfo groupInfo, String text, FinishCallback callback) {
        String name = text != null ? text.trim() : "";
        if (name.isEmpty() || groupInfo == null) {
            finish(callback, false);
            return;
        }
        ServiceApi.groupService.renameGroup(groupInfo.id, name, name, (response, e) -> {
            boolean ok = activity != null && ResponseChecker.check(activity, response, e);
            if (ok) {
                newName = name;
                groupInfo.title = name;
            }
            finish(callback, ok);
        });
    }

    // ------------------------------------------------------------------ photo

    /** Lets the user pick a picture and uploads it as the group's photo; the callback gets its URL. */
    public void changePhoto(DownloadCallback<String> callback) {
        if (activity == null || group == null) {
            return;
        }
        MediaPickerHelper.pickImageFromGallery(activity, path -> {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            ServiceApi.groupService.uploadGroupPhoto(path, group.id, null, (response, e) -> {
                boolean ok = activity != null && ResponseChecker.check(activity, response, e);
                if (ok && response.fileurl != null) {
                    group.photoUrl = response.fileurl;
                }
                if (callback != null) {
                    callback.onFinish(ok, ok ? response.fileurl : null);
                }
            });
        });
    }

    public void changeImage(DownloadCallback<String> callback) {
        changePhoto(callback);
    }

    // ------------------------------------------------------------------ delete

    /** Asks to confirm (with message), then deletes the group. */
    public void confirmDelete(String message, ConfirmListener listener) {
        if (activity == null) {
            return;
        }
        MessageDialog dialog = MessageDialog.showConfirm(activity, h.c(R.string.title_t_shi), message,
                h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding), v -> delete(ok -> {
                    if (listener != null) {
                        listener.onFinish(ok);
                    }
                }));
        shownDialog = dialog;
    }

    public void showDeleteDialog(String message, ConfirmListener listener) {
        confirmDelete(message, listener);
    }

    /** Deletes the group. */
    public void delete(FinishCallback callback) {
        if (group == null) {
            finish(callback, false);
            return;
        }
        ServiceApi.groupService.deleteGroup(group.id, (response, e) ->
                finish(callback, activity != null && ResponseChecker.check(activity, response, e)));
    }

    public void deleteGroup(FinishCallback callback) {
        delete(callback);
    }

    // ------------------------------------------------------------------ leave

    /** Asks to confirm (tip: the text shown, when there is one), then leaves the group. */
    public void confirmRemove(ConfirmListener listener, Object tip) {
        if (activity == null) {
            return;
        }
        String message = tip != null ? tip.toString() : title;
        shownDialog = MessageDialog.showConfirm(activity, h.c(R.string.title_t_shi), message,
                h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding), v -> quit(ok -> {
                    if (listener != null) {
                        listener.onFinish(ok);
                    }
                }, null));
    }

    /** Takes the user (the signed-in user when null or not a user) out of the group. */
    public void quit(FinishCallback callback, Object user) {
        String userId = user instanceof SUser ? ((SUser) user).userId
                : (AppContext.UserRole.profile != null ? AppContext.UserRole.profile.userId : null);
        if (group == null || userId == null) {
            finish(callback, false);
            return;
        }
        ServiceApi.groupService.removeUser(group.id, userId, (response, e) ->
                finish(callback, activity != null && ResponseChecker.check(activity, response, e)));
    }

    public void quitGroup(FinishCallback callback, Object user) {
        quit(callback, user);
    }

    // ------------------------------------------------------------------ lifecycle

    private void show(Dialog dialog) {
        dismiss();
        shownDialog = dialog;
        dialog.show();
    }

    private static void finish(FinishCallback callback, boolean ok) {
        if (callback != null) {
            callback.onFinish(ok);
        }
    }

    public void dismiss() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        shownDialog = null;
    }

    /** Closes any open dialog and lets go of the screen. */
    public void release() {
        dismiss();
        activity = null;
    }
}
