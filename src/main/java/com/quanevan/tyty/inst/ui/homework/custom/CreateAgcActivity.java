package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.tyty.common.model.bookview.task.BVStoryPractiseTask;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcActivityPort;

/**
 * The creation screen (photos, audio, video, writing) as the landscape screens open it. It is the
 * same screen as CreateAgcActivityPort and reads the same extras.
 */
public class CreateAgcActivity extends CreateAgcActivityPort {

    /**
     * The creation options; the media mode picks the way of adding that is active first.
     */
    public static class CreateNewAgcParmeter extends CreateAgcActivityPort.CreateNewAgcParmeter {

        public CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode mode) {
            super(mode);
        }

        public CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode mode, eCoursewareContentType coursewareContentType) {
            super(mode);
            this.coursewareContentType = coursewareContentType;
        }
    }

    /**
     * Opens the screen for new content (or to edit agcContent) in the courseware group. The group
     * id and the fast-start flag are written into parm too, since the screen reads them from it.
     */
    public static void launch(BaseActivity activity, SAgcContent agcContent, String coursewareGroupId, CreateAgcActivityPort.CreateNewAgcParmeter parm, boolean fastStart, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CreateAgcActivity.class);
        if (agcContent != null) {
            IntentExtras.put(intent, agcContent);
        }
        intent.putExtra("kFastStart", fastStart);
        if (parm != null) {
            parm.coursewareGroupId = coursewareGroupId;
            parm.fromFast = fastStart;
        }
        intent.putExtra("kCreateNewAgcParam", parm);
        intent.putExtra("kCoursewareGroupId", coursewareGroupId);
        activity.startForResult(intent, callback);
    }

    /**
     * As launch, from a homework task's answer picker. The screen makes the content on its own;
     * the picker's append mode, assignment and creation type are not read by it.
     */
    public static void launch(BaseActivity activity, SAgcContent agcContent, String coursewareGroupId, CreateAgcActivityPort.CreateNewAgcParmeter parm, boolean fastStart, ActivityResultCallback callback, boolean appendMode, String assignmentId, eAgcType agcType) {
        launch(activity, agcContent, coursewareGroupId, parm, fastStart, callback);
    }

    /**
     * Opens the screen to do a practice task of a book: the content id and title come from the
     * task.
     */
    public static void start(BaseActivity activity, BVStoryPractiseTask task, SAgcContent agcContent, boolean isPractise, ActivityResultCallback callback) {
        activity.startForResult(practiseIntent(activity, task, agcContent, isPractise), callback);
    }

    /**
     * As start, with background music for the work: its file and title.
     */
    public static void startWithMusic(BaseActivity activity, BVStoryPractiseTask task, SAgcContent agcContent, String bgmUrl, String bgmTitle, boolean isPractise, ActivityResultCallback callback) {
        Intent intent = practiseIntent(activity, task, agcContent, isPractise);
        intent.putExtra("kWorkBgm", bgmUrl);
        intent.putExtra("kWorkBgmTilte", bgmTitle);
        activity.startForResult(intent, callback);
    }

    private static Intent practiseIntent(BaseActivity activity, BVStoryPractiseTask task, SAgcContent agcContent, boolean isPractise) {
        Intent intent = new Intent(activity, CreateAgcActivity.class);
        if (agcContent != null) {
            IntentExtras.put(intent, agcContent);
        }
        intent.putExtra(".ContentId", task.getContentId());
        intent.putExtra(".IS_PRACTISE", isPractise);
        intent.putExtra(".Practise_Title", task.getTitle());
        if (isPractise) {
            IntentExtras.put(intent, new CreateAgcArgs(task));
        }
        return intent;
    }
}
