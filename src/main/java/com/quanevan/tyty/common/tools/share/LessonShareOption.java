/*
 * Shares a course as a lesson show in up to three asynchronous steps: resolve a lesson id, look up
 * any existing show for it, then call showApi.shareCourse with courseId. For an Agc source the
 * stored lessonId is used as it is. For any other source, ensureLessonId supplies the id, syncing
 * the course first when the stored id is null, and the result is written back to the public
 * lessonId field. If the lookup finds a show that has a user, a confirmation dialog naming that
 * user's nickname stands between the lookup and the share.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.GetShowDetailResponse;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import solid.ren.skinlibrary.b.h;

public class LessonShareOption implements ShareDialogItem {

    /**
     * Public, and overwritten by share once a synced lesson id arrives, so later shares of the
     * same option skip the sync.
     */
    public String lessonId;
    public eContentType contentType;
    private String title;
    private String description;
    private eContentType sourceType;
    private String courseId;
    private String extraInfo;

    public LessonShareOption(String title, String lessonId, eContentType contentType, String description, eContentType sourceType, String courseId, String extraInfo) {
        this.title = title;
        this.lessonId = lessonId;
        this.contentType = contentType;
        this.description = description;
        this.extraInfo = extraInfo;
        this.courseId = courseId;
        this.sourceType = sourceType;
    }

    public LessonShareOption(String title, String lessonId, eContentType contentType, String description, eContentType sourceType, String courseId) {
        this.title = title;
        this.lessonId = lessonId;
        this.contentType = contentType;
        this.description = description;
        this.sourceType = sourceType;
        this.courseId = courseId;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_share_to_lesson;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void share(final BaseActivity activity) {
        if (sourceType == eContentType.Agc) {
            loadShowAndShare(activity);
        } else {
            ensureLessonId(activity, new ResultCallback<String>() {

                @Override
                public void onFinish(final String lessonId) {
                    // A null id, which comes from a sync whose result has no lesson, ends the
                    // share without any message.
                    if (lessonId != null) {
                        LessonShareOption.this.lessonId = lessonId;
                        loadShowAndShare(activity);
                    }
                }

            });
        }
    }


    /**
     * Asks before overwriting an existing show of another user, then shares the course.
     */
    private void loadShowAndShare(final BaseActivity activity) {
        ServiceApi.showApi.getShowDetails(lessonId, contentType, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onShowDetails((GetShowDetailResponse) o, e);
            }

            public void onShowDetails(GetShowDetailResponse m, Exception e) {
                // Only a successful response whose show has a user opens the dialog. A failed
                // lookup, or a show without a user, shares directly.
                if (m != null && m.isSucess()) {
                    if (m.showDetails != null && m.showDetails.user != null) {
                        String message = String.format(h.c(R.string.message_dig_has_courseshow_confirm_cover), m.showDetails.user.nickname);
                        final MessageDialog dialog = new MessageDialog(activity);
                        dialog.setTitle(h.c(R.string.title_fgjj));
                        dialog.setMessage(message);
                        dialog.setCancelText(h.c(R.string.button_q_xiao));
                        // Only the confirm button continues; closing the dialog any other way
                        // leaves the course unshared.
                        dialog.setLeftButtonDefault(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareCourse(activity);
                            }
                        });
                        dialog.show();
                    } else {
                        shareCourse(activity);
                    }
                } else {
                    shareCourse(activity);
                }
            }
        });
    }

    private void ensureLessonId(final Activity activity, final ResultCallback<String> callback) {
        if (lessonId != null) {
            // Returns synchronously when an id is already known, so no sync request is made.
            callback.onFinish(lessonId);
        } else {
            GlobalConfig.courseSync.syncCourse(courseId, h.c(R.string.message_tst_synchronization_course), null, new ResultCallback() {
                @Override
                public void onFinish(Object o) {
                    // Casts the sync result to SShowDetails and takes the lesson id from its
                    // lesson.
                    onCourseSynced((SShowDetails) o);
                }

                private void onCourseSynced(SShowDetails c) {
                    if (c.lesson != null) {
                        callback.onFinish(c.lesson.lessonId);
                    } else {
                        callback.onFinish(null);
                    }
                }
            });
        }
    }

    private void shareCourse(final Activity activity) {
        ServiceApi.showApi.shareCourse(courseId, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onCourseShared((ServiceResponse) o, e);
            }

            private void onCourseShared(ServiceResponse m, Exception e) {
                // The response check runs first, and the share-complete action is then tracked
                // whatever the check found.
                ResponseChecker.checkResponse(activity, m, e, h.c(R.string.message_tst_synchronization_course), true);
                //分享完成
                ActionTracker.track(activity, SoundEffectIds.ACTION_SHARE_START).report(SoundEffectIds.ACTION_SHARE_COMPLETE);
            }
        });
    }

}
