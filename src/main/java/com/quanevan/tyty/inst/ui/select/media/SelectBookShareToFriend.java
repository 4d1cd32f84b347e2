/*
 * Turns a picked share, media entry or simple lesson into a confirmation dialog that offers to
 * share it with one chosen user. On confirm it builds a friend-type ShareOption for that user,
 * calls the category service and shows a toast on success. The mode queries shown all answer false
 * and getSelectType answers null. The Parameter holds only the target user and is reachable only
 * through createCreator, while createBookParameter configures which book categories the picker
 * shows.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaSelection;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import java.util.Map;

public class SelectBookShareToFriend implements ShareSelectListener, SimpleLessonSelectListener, MediaCheckListener {

    /**
     * Holds the target user whose ID and formatted name go into every share and dialog.
     */
    private Parameter parameter;

    private BaseActivity activity;

    public SelectBookShareToFriend(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void putExtras(Intent intent) {
        IntentExtras.put(intent, parameter);
    }

    @Override
    public eShowSelectType getSelectType() {
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean isShareMode() {
        return false;
    }

    @Override
    public boolean isSelectedMode() {
        return false;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback callback) {
        // Returns false through handleShareItem; the callback is never invoked, and the work
        // happens in the dialog.
        return handleShareItem(MediaSelection.from(share), callback);
    }

    @Override
    public boolean checkShare(SShare share, FinishCallback callback) {

        // EduShow and AgcShow content cannot be shared from here: a toast explains and false is
        // returned without a dialog.
        if (share.contentType == eContentType.EduShow || share.contentType == eContentType.AgcShow) {
            ToastUtils.show(activity, R.string.message_tst_explain_not_support_add);
            return false;
        }

        return handleShareItem(MediaSelection.from(share), callback);
    }

    /**
     * Always returns false and ignores the callback; its only effect is opening the confirmation
     * dialog.
     */
    public boolean handleShareItem(MediaSelection selection, FinishCallback callback) {
        showShareConfirm(selection.contentId, selection.title, selection.contentType);

        return false;
    }

    @Override
    public boolean checkMedia(SMedia media, FinishCallback callback) {
        return handleShareItem(MediaSelection.from(media), callback);
    }

    @Override
    public void setEditable(boolean editable) {

    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isSelectAll() {
        return false;
    }

    @Override
    public void showSimpleLesson(SSimpleLesson simpleLesson, int why) {
        // Simple lessons are shared by their mediaId, with the content type taken from the lesson.
        showShareConfirm(simpleLesson.mediaId, simpleLesson.title, simpleLesson.getContentType());
    }

    @Override
    public void removeLesson(SSimpleLesson simpleLesson, int why) {

    }

    @Override
    public void selectLessonWithType(SSimpleLesson simpleLesson, SelectType type, int why, int containerId, FinishCallback callback) {
        showShareConfirm(simpleLesson.mediaId, simpleLesson.title, simpleLesson.getContentType());
    }

    @Override
    public void selectSimpleLesson(SSimpleLesson simpleLesson, int why, FinishCallback callback) {
        // Only reports success; no dialog opens on this path.
        callback.onFinish(true);
    }

    @Override
    public void setSelectedCounts(Map<String, Integer[]> selectedCounts) {

    }

    @Override
    public void refresh() {

    }

    /**
     * Private, so callers only see it as the creator from createCreator; create binds a new
     * listener to the launcher's activity and this user.
     */
    private static class Parameter implements iActivityListenerCreator<ShareSelectListener> {
        public SUser mUser;

        public Parameter(SUser user) {
            mUser = user;
        }

        @Override
        public ShareSelectListener create(ActivityLauncher launcher) {
            return new SelectBookShareToFriend((BaseActivity) launcher.getActivity(), this);
        }
    }

    public static iActivityListenerCreator<ShareSelectListener> createCreator(SUser user) {
        return new SelectBookShareToFriend.Parameter(user);
    }

    /**
     * Settings for the book picker in this flow. Self-made books follow the user's role, and self
     * dubbing needs both the profile flag and the permission config. The school book item is
     * removed, and class lessons and the other listed book categories are turned off.
     */
    public static SelectBookActivity.Parameter createBookParameter() {
        SelectBookActivity.Parameter parameter = new SelectBookActivity.Parameter();
        parameter.hasSelfmade = AppContext.UserRole.canSelfmade();
        parameter.hasClassLesson = false;
        parameter.hasSelfDubbing = AppContext.UserRole.profile.hasDubbing && AppContext.PermissionConfig.hasDubbing();
        parameter.removeSchoolBookItem = true;
        parameter.hasNGbook = false;
        parameter.hasAmuseLearnBook = false;
        parameter.hasLoveWithWord = false;
        parameter.hasBigCat = false;
        parameter.HaiMaKnight = false;
        parameter.hasAttainment = false;
        return parameter;
    }

    private void showShareConfirm(final String contentId, String contentName, final eContentType contentType) {
        MessageDialog dialog = MessageDialog.create(activity);
        dialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.message_tst_share_content));
        // The format string takes the content name first and the formatted user name second.
        dialog.setMessageText(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_alt_share_userInfo_selected_content_to_collection_enq), contentName, UserNameFormatter.format(parameter.mUser)));
        dialog.setCancelButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                // Built with the friend share type, the picked content's id and type, and the
                // target user's ID.
                ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(contentId, ShareOption.eShareType.friend, contentType, parameter.mUser.getID());


                // The request starts only after the user taps confirm.
                ServiceApi.categoryService.shareContent(shareOption, new ServiceCallback() {
                    @Override
                    public void onFinish(Object o, Exception e) {
                        handleShareResponse((ServiceResponse) o, e);
                    }

                    public void handleShareResponse(ServiceResponse response, Exception exception) {
                        // ResponseChecker decides success from the response and exception and is
                        // given the share label; only success produces the long toast here.
                        if (ResponseChecker.isSuccess(response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_share))) {
                            ToastUtils.makeText(activity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_share_success), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

}
