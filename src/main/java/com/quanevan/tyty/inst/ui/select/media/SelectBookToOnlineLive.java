/*
 * Serves as the listener a selection screen calls when the user chooses material for an online
 * live session, and records the chosen share and lesson in a Parameter handed back to the caller.
 * The Parameter creator travels in the launching intent, and create builds a listener tied to the
 * launcher and that same Parameter. checkShare sorts shares by content type. Agc content becomes a
 * lesson at once, and a share with at most one lesson is resolved by loading its first chapter and
 * that chapter's first lesson. A share with more lessons opens a lesson selector that returns an
 * updated Parameter, and putExtras writes the current Parameter into the result intent.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ChaptersResponse;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaCheckListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.MediaSelection;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.qpinst.ui.select.media.SelectLessonsActivityPort;

import java.util.List;
import java.util.Map;

public class SelectBookToOnlineLive implements ShareSelectListener, SimpleLessonSelectListener, MediaCheckListener, ShareListListener {

    /**
     * The launcher that created this listener; its activity shows the refusal toasts.
     */
    private final ActivityLauncher host;
    private final BaseActivity activity;
    /**
     * Not final because onLessonsActivityResult replaces it with the copy the lesson selector
     * returns, and later picks write into whichever object is current.
     */
    private Parameter parameter;

    /**
     * The batchSubmit flag given here becomes the answer of isMultiSelect.
     */
    public static iActivityListenerCreator<SimpleLessonSelectListener> newParameter(boolean batchSubmit) {
        return new Parameter(batchSubmit);
    }

    /**
     * lesson and share start null; selectShare, checkShare, selectLessonWithType and
     * onLessonsLoaded fill them as the user picks.
     */
    public static class Parameter implements iActivityListenerCreator<SimpleLessonSelectListener> {

        boolean batchSubmit;

        public SSimpleLesson lesson;
        public SShare share;
        public CourseBookListResponse.Units.CourseLesson courseLesson;

        public Parameter(boolean batchSubmit) {
            this.batchSubmit = batchSubmit;
        }


        @Override
        public SimpleLessonSelectListener create(ActivityLauncher launcher) {
            // Each listener built here writes its picks into this Parameter object.
            return new SelectBookToOnlineLive(launcher, this);
        }

    }

    private SelectBookToOnlineLive(ActivityLauncher host, Parameter parameter) {
        this.parameter = parameter;
        this.host = host;
        this.activity = (BaseActivity) host.getActivity();
    }


    /**
     * Opens the landscape or portrait lesson selector that VersionSelector picks for the media,
     * passing this Parameter under the listener-creator key so the selector builds its own
     * listener around it. Always returns false; the result arrives later through
     * onLessonsActivityResult.
     */
    public boolean openLessonSelector(MediaSelection selfDefine, FinishCallback finishCallback) {

        /* 分横竖屏 */
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SelectLessonsActivity.class, SelectLessonsActivityPort.class));
        intent.putExtra("mediaId", selfDefine.mediaId);
        // The voice assess type is added only when set, and it is sent as a string.
        if (selfDefine.voiceAssessType != null) {
            intent.putExtra("kVoiceAssessType", String.valueOf(selfDefine.voiceAssessType));
        }
        intent.putExtra("kActivityLisstenerCreator", parameter);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        activity.startForResult(intent, (resultCode, data) -> {
            onLessonsActivityResult(finishCallback, resultCode, data);
        });

        return false;
    }

    private void onLessonsActivityResult(FinishCallback finishCallback, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the Parameter sent back in data replaces the local one, which makes the
            // lesson chosen inside the selector visible here. On any other code the old Parameter
            // stays.
            parameter = IntentExtras.get(data, Parameter.class);
        }
        // Success is reported only for RESULT_OK, so backing out of the selector reports false.
        finishCallback.onFinish(resultCode == Activity.RESULT_OK);
    }

    @Override
    public boolean checkMedia(SMedia publishCourse, FinishCallback finishCallback) {
        this.openLessonSelector(MediaSelection.fromMedia(publishCourse), finishCallback);
        return false;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback finishCallback) {

        boolean supported = isShareSupported(share);
        if (supported) {
            parameter.share = share;
        }

        finishCallback.onFinish(supported);

        return false;
    }

    private boolean isShareSupported(SShare share) {
// 不支持翻篇绘本 或 带配音的content
        if (share != null && (share.contentType == eContentType.AgcShow || share.hasDubbing)) {
            ToastUtils.show(host.getActivity(), R.string.message_tst_not_support_this_type);
            return false;
        }

        return true;
    }

    @Override
    public boolean checkShare(SShare share, FinishCallback finishCallback) {

        // Agc content skips the picker: the share is converted into one lesson and stored as if
        // picked directly, passing chapter size 0 and index 1.
        if (share.contentType == eContentType.Agc) {
            if (isShareSupported(share)) {
                parameter.share = share;
                SSimpleLesson simpleLesson = share.toAgcSimpleLesson();
                this.selectLessonWithType(simpleLesson, SelectType.Def, 0, 1, finishCallback);
            }

            return false;
        } else if (share.contentType == eContentType.EduShow ||
                share.contentType == eContentType.AgcShow ||
                share.contentType == eContentType.EduStory) {

            ToastUtils.show(host.getActivity(), R.string.message_tst_not_support_this_type);

            return false;
        }

        if (share.contentType == eContentType.Dubbing) {
            ToastUtils.show(host.getActivity(), R.string.message_tst_not_support_this_type);
            return false;
        }

        // For example, lessonCount 1 or 0 is resolved by network lookups without showing a picker,
        // while lessonCount 3 stores the share and opens the selector.
        if (share.lessonCount <= 1) {
            loadFirstChapter(share, finishCallback);
        } else {
            parameter.share = share;
            return this.openLessonSelector(MediaSelection.fromShare(share), finishCallback);
        }
        return false;
    }

    private void loadFirstChapter(SShare share, FinishCallback finishCallback) {

        // Requests the chapter list with paging arguments 0 and 100; only the first chapter
        // returned is used.
        ServiceApi.mediaService.getChapters(share.mediaId, 0, 100, (response, e) -> onChaptersLoaded(share, finishCallback, response, e));
    }

    private void onChaptersLoaded(SShare share, FinishCallback finishCallback, ChaptersResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqnrzjlb))) {
            // A missing or empty chapter list ends here without calling finishCallback.
            if (response.chapters != null && response.chapters.size() != 0) {
                String chapterId = response.chapters.get(0).chapterId;

                // Loads the lessons of the first chapter, passing null and the paging arguments 0
                // and 100.
                ServiceApi.mediaService.getLessons(chapterId, null, 0, 100, (r, e1) -> onLessonsLoaded(share, finishCallback, r, e1));
            }
        }
    }

    private void onLessonsLoaded(SShare share, FinishCallback finishCallback, SimpleLessonResponse response, Exception e) {
        if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_content))) {
            // Keeps only the first lesson. lesson and share are written together before success is
            // reported, so a caller reading Parameter on success sees both. An empty list calls no
            // callback.
            if (response.simpleLessons.size() > 0) {
                SSimpleLesson simpleLesson = response.simpleLessons.get(0);

                this.parameter.lesson = simpleLesson;
                this.parameter.share = share;

                finishCallback.onFinish(true);
            }
        } else {
            // On a failed check the error is logged and finishCallback is not called.
            LSLogUtils.dLiveTag("LS_API_ERROR", "服务器异常");
        }
    }

    @Override
    public void selectLessonWithType(SSimpleLesson lesson, SelectType type, int chapterLessonSize, int index, FinishCallback finishCallback) {

        Log.i(this.getClass().getName(), "onSelectLesson");

        parameter.lesson = lesson;

        finishCallback.onFinish(true);

    }

    @Override
    public void selectShares(List<SShare> shares, FinishCallback finishCallback) {
        Log.i(this.getClass().getName(), "onSelectShares");
    }

    @Override
    public boolean isMultiSelect() {
        return this.parameter.batchSubmit;
    }

    @Override
    public void selectSimpleLesson(SSimpleLesson lesson, int index, FinishCallback competedCallback) {
        // isLessonSelectable returns true for every lesson, so each pick reports success without
        // storing the lesson.
        competedCallback.onFinish(isLessonSelectable(lesson));
    }

    @Override
    public void showSimpleLesson(SSimpleLesson lesson, int index) {
        Log.i(this.getClass().getName(), "selectLesson");
    }

    @Override
    public void removeLesson(SSimpleLesson lesson, int index) {
        Log.i(this.getClass().getName(), "selectLessons");
    }

    private boolean isLessonSelectable(SSimpleLesson lesson) {
        return true;
    }

    @Override
    public eShowSelectType getSelectType() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public void setSelectedCounts(Map<String, Integer[]> selectedCountMap) {

    }

    @Override
    public boolean isSelectedMode() {
        return false;
    }

    @Override
    public void setEditable(boolean bEdit) {

    }

    @Override
    public boolean isShareMode() {
        // False, so SelectContentActivity finishes with a result once a share pick through this
        // listener completes.
        return false;
    }

    @Override
    public boolean isSelectAll() {
        return false;
    }

    @Override
    public void putExtras(Intent data) {
        // SelectContentActivity.finishWithResult calls this through its primary listener to return
        // the chosen lesson and share.
        IntentExtras.put(data, parameter);
    }
}
