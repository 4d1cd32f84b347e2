/*
 * Turns a shared item (SShare) into a media plus a lesson by chaining two service calls, then
 * hands the pair to a MediaLessonCallback. loadMedia picks the order from share.contentType. Book
 * types fetch the media by share.mediaId and then the lessons for that media. Lesson types fetch
 * the lesson by share.lessonId and then its media. A loading dialog is shown before the chain
 * starts and is dismissed when the chain reports back. The caller hears back only when both parts
 * arrived non-null.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Context;

import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.tracking.TrackingInfo;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.LoadingDialog;
import solid.ren.skinlibrary.b.h;

public class ShareMediaLoader {

    private Context context;
    private SShare share;

    public ShareMediaLoader(Context context, SShare share) {
        this.context = context;
        this.share = share;
    }


    /**
     * When either lookup fails, callback is not called at all, so a caller gets no failure signal
     * and cannot use it for cleanup.
     */
    public void loadMedia(MediaLessonCallback callback) {
        // A dialog is built on every call, but it is shown only in the two matching branches.
        LoadingDialog dialog = new LoadingDialog(context);
        // Any content type other than the three listed falls through without a request or a
        // dialog. A null contentType would make this enum switch throw NullPointerException.
        switch (share.contentType) {
            case EduBook:
            case EduBookURL:
                dialog.show();
                loadMediaThenLesson(new ResultCallback2<SMedia, SSimpleLesson>() {
                    @Override
                    public void onFinish(SMedia media, SSimpleLesson simpleLesson) {
                        // Dismissing comes before the null check, so the dialog closes on failure
                        // as well as on success.
                        dialog.dismiss();
                        if (null != media && null != simpleLesson) {
                            callback.onSelected(media, simpleLesson);
                        }
                    }
                });
                break;
            case EduLesson:
                dialog.show();
                loadLessonThenMedia(new ResultCallback2<SMedia, SSimpleLesson>() {
                    @Override
                    public void onFinish(SMedia media, SSimpleLesson lesson) {
                        dialog.dismiss();
                        if (null != media && null != lesson) {
                            callback.onSelected(media, lesson);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Only the first lesson in the response is used. A failed check or an empty list reports
     * (null, null). A failed media lookup reports (null, lesson).
     */
    private void loadLessonThenMedia(final ResultCallback2<SMedia, SSimpleLesson> callback) {
        ServiceApi.lessonService.getLesson(share.lessonId, (TrackingInfo) null, new ServiceCallback<LessonResponse>() {
            @Override
            public void onFinish(LessonResponse response, Exception e) {
                // response.lessons is read only after checkResponse has passed.
                if (com.quanevan.service.common.ResponseChecker.checkResponse(context, response, e, h.c(com.quanevan.tyty.inst.R.string.message_tst_hqkwxx))) {
                    if (response.lessons.size() > 0) {
                        final SSimpleLesson lesson = response.lessons.get(0);

                        // This runs nested inside the first callback because it needs
                        // lesson.mediaId, which is known only once the lesson has arrived.
                        ServiceApi.mediaService.getMedia(lesson.mediaId, null, new ServiceCallback<GetMediaResponse>() {
                            @Override
                            public void onFinish(GetMediaResponse response, Exception e) {
                                if (com.quanevan.service.common.ResponseChecker.checkResponse(context, response, e, h.c(com.quanevan.tyty.inst.R.string.message_tst_hqzpszkb))) {
                                    SMedia media = response.media;
                                    callback.onFinish(media, lesson);
                                } else {
                                    callback.onFinish(null, lesson);
                                }
                            }
                        });

                    } else {
                        callback.onFinish(null, null);
                    }
                } else {
                    callback.onFinish(null, null);
                }
            }
        });
    }

    /**
     * The media lookup must succeed before any lesson is requested. If it fails, the result is
     * (null, null). If the lesson call fails or returns an empty list, the result is (media,
     * null), and loadMedia then drops it.
     */
    private void loadMediaThenLesson(final ResultCallback2<SMedia, SSimpleLesson> callback) {
        ServiceApi.mediaService.getMedia(share.mediaId, null, new ServiceCallback<GetMediaResponse>() {
            @Override
            public void onFinish(GetMediaResponse response, Exception e) {
                if (com.quanevan.service.common.ResponseChecker.checkResponse(context, response, e, h.c(com.quanevan.tyty.inst.R.string.message_tst_hqzpszkb))) {
                    final SMedia media = response.media;

                    // The id comes from the returned media rather than from share.mediaId. Only
                    // the first entry of simpleLessons is kept.
                    ServiceApi.lessonService.getSimpleLessons(0, 0, media.mediaId, null, new ServiceCallback<SimpleLessonResponse>() {
                        @Override
                        public void onFinish(SimpleLessonResponse response, Exception e) {
                            if (com.quanevan.service.common.ResponseChecker.checkResponse(context, response, e, h.c(com.quanevan.tyty.inst.R.string.message_tst_hqkwxx))) {
                                if (response.simpleLessons.size() > 0) {
                                    SSimpleLesson lesson = response.simpleLessons.get(0);
                                    callback.onFinish(media, lesson);
                                } else {
                                    callback.onFinish(media, null);
                                }
                            } else {
                                callback.onFinish(media, null);
                            }
                        }
                    });

                } else {
                    callback.onFinish(null, null);
                }
            }
        });
    }

    /**
     * It is package-private, so only classes in this package can implement it or call loadMedia
     * with it.
     */
    interface MediaLessonCallback {
        void onSelected(SMedia media, SSimpleLesson simpleLesson);

    }
}
