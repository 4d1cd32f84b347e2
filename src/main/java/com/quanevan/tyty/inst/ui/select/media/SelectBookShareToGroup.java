/*
 * Acts as the listener that a content-selection screen calls when the user picks a book, lesson or
 * media item to share into one group. Parameter is the creator passed in the launching intent, and
 * its create method builds this listener bound to the host activity and to the group id and name
 * it holds. checkShare, checkMedia and selectLessonWithType reach shareToGroup, which posts a
 * group share to the category service. selectShare hands the share to BookContentHelper together
 * with the group id and name. The remaining listener methods return fixed answers or do nothing.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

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
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.BookContentHelper;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaSelection;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import java.util.Map;

public class SelectBookShareToGroup implements ShareSelectListener, SimpleLessonSelectListener, MediaCheckListener {

    /**
     * Holds the target group. The constructor sets it once, and putExtras, shareToGroup and
     * shareItem read it.
     */
    private Parameter parameter;
    BaseActivity activity;

    @Override
    public void putExtras(Intent intent) {
        // Writes the Parameter, with its group id and name, into the result intent.
        IntentExtras.put(intent, parameter);
    }

    @Override
    public void selectLessonWithType(SSimpleLesson lesson, SelectType type, int chapterLessonSize, int index, FinishCallback finishCallback) {
        // Shares the lesson by its media id, so a lesson follows the same group-share path as a
        // picked book.
        shareToGroup(lesson.getContentType(), null, lesson.title, lesson.mediaId, finishCallback);
    }

    @Override
    public void selectSimpleLesson(SSimpleLesson lesson, int index, FinishCallback finishCallback) {
        // Picking a simple lesson shares nothing here; it only reports success.
        finishCallback.onFinish(true);
    }

    /**
     * The selection activity reads this creator back with getSerializableExtra and calls create
     * with its own launcher.
     */
    private static class Parameter implements iActivityListenerCreator<ShareSelectListener> {
        public String groupId;
        public String groupName;

        public Parameter(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public ShareSelectListener create(ActivityLauncher launcher) {
            // Casts the launcher's activity to BaseActivity, so a launcher hosted by any other
            // activity type throws ClassCastException.
            return new SelectBookShareToGroup((BaseActivity) launcher.getActivity(), this);
        }
    }

    /**
     * Returns the creator typed as the interface, so callers never see the private Parameter.
     */
    public static iActivityListenerCreator<ShareSelectListener> createParameter(String groupId, String groupName) {
        return new Parameter(groupId, groupName);
    }

    private SelectBookShareToGroup(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    /**
     * Always returns false; the outcome reaches the caller only through callback, and only when
     * the share request succeeds.
     */
    public boolean onSelectContent(MediaSelection selfDefine, FinishCallback callback) {
        shareToGroup(selfDefine.contentType, selfDefine.bookType, selfDefine.title, selfDefine.mediaId, callback);

        return false;
    }

    private void shareToGroup(eContentType contentType, eBookType bookType, String title, String mediaId, FinishCallback finishCallback) {

        // Agc content is refused with a toast and the callback is never called, so the caller gets
        // no finish signal for it.
        if (contentType != eContentType.Agc) {

            ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(mediaId, ShareOption.eShareType.group, contentType, parameter.groupId);

            ServiceApi.categoryService.share(shareOption, new ServiceCallback() {
                @Override
                public void onFinish(Object o, Exception e) {
                    // The callback, the success toast and the post of message 66 to the message
                    // center run only when ResponseChecker accepts the response and exception.
                    ServiceResponse serviceResponse = (ServiceResponse) o;

                    if(ResponseChecker.check(activity, serviceResponse, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_share), false, true)) {
                        finishCallback.onFinish(true);
                        ToastUtils.show(activity, R.string.message_tst_add_success);
                        AppContext.AppModules.messageCenter.post(66, null);
                    }
                }
            });

        } else {
            ToastUtils.show(activity, R.string.message_tst_creation_not_support_add_to_book);
        }

    }

    @Override
    public boolean selectShare(SShare share, FinishCallback competedCallback) {
        // Returns false and reports the outcome through competedCallback once BookContentHelper
        // finishes.
        shareItem(share, competedCallback);
        return false;
    }

    /**
     * -----------------------主要功能函数----------------------
     */
    private void shareItem(Object item, FinishCallback finishCallback) {

        // An item that is neither SShare nor SSimpleLesson falls through, and the callback is
        // never called.
        if (item instanceof SShare) {
            SShare share = (SShare) item;
            BookContentHelper.shareSharedContent(activity, share, parameter.groupId, parameter.groupName, finishCallback);
        } else if (item instanceof SSimpleLesson) {
            SSimpleLesson simpleLesson = (SSimpleLesson) item;
            BookContentHelper.shareLesson(activity, simpleLesson, parameter.groupId, parameter.groupName, finishCallback);
        }

    }

    /*----------------------不可操作函数-----------------------*/


    @Override
    public void setSelectedCounts(Map<String, Integer[]> selectedCountMap) {

    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public eShowSelectType getSelectType() {
        return null;
    }

    @Override
    public boolean isSelectAll() {
        return false;
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean checkShare(SShare share, FinishCallback finishCallback) {
        return this.onSelectContent(MediaSelection.fromShare(share), finishCallback);
    }

    @Override
    public void showSimpleLesson(SSimpleLesson lesson, int index) {

    }

    @Override
    public void removeLesson(SSimpleLesson lesson, int index) {

    }

    @Override
    public boolean isSelectedMode() {
        return false;
    }

    @Override
    public void setEditable(boolean bEdit) {

    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public boolean isShareMode() {
        // True, so SelectContentActivity keeps the screen open after a share completes instead of
        // finishing with a result.
        return true;
    }

    @Override
    public boolean checkMedia(SMedia publishCourse, FinishCallback finishCallback) {
        return this.onSelectContent(MediaSelection.fromMedia(publishCourse), finishCallback);
    }
}
