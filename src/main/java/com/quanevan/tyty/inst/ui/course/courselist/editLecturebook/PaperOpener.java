/*
 * Routes a Paper to the screen that fits its content type or book type. openPaper turns the paper
 * into an SShare in lecture-book mode with recording off. It then fetches series-course data
 * first, starts activities for shows and dubbing, and hands the rest to BookDownloader.
 * openPaperWithCallback and openShare download a book or story first and report the outcome
 * through a FinishCallback. playLectureVideo plays a lesson video locally when it is downloaded,
 * or online when the network is up.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.content.Intent;
import android.widget.Toast;

import com.quanevan.common.ResultHolder;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.router.PageRouter;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SShowDetails;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenMode;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.eOpenType;
import com.quanevan.tyty.common.provider.table.BookRow;
import com.quanevan.tyty.common.provider.table.eCacheAssetType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;
import com.quanevan.tyty.inst.ui.opw.items.LectureDataManager;
import com.quanevan.tyty.inst.ui.recordshow.ShareContentUtils;

import java.util.HashMap;

import solid.ren.skinlibrary.b.h;

class PaperOpener {
    /**
     * The callbacks passed to the activities and the downloader here are empty, so the results of
     * those screens are not observed.
     */
    void openPaper(final BaseActivity activity, Paper paper) {

        SShare share = paper.toShare();
        share.user = paper.user;
        share.mOpenMode = eOpenMode.lectureBook;
        share.isCanRecord = false;
        // Defaults to an empty SUser so later checks such as isCurrentUser(share.user) get an
        // object.
        if (share.user == null) {
            share.user = new SUser();
        }


        // Series-course types are tested first on paper.contentType, so they win over any share
        // type or book type tested below.
        if (paper.contentType == eContentType.SeriesCourseLecture
                || paper.contentType == eContentType.SeriesCourseContent
        ) {
            openPaperOrFetchLecture(activity, paper);

        } else if (share.contentType == eContentType.EduShow
                || share.contentType == eContentType.AgcShow
                || share.contentType == eContentType.EduStory
        ) {
            // Homework shares open the review screen; other show and story shares open the record
            // screen.
            if (ShareContentUtils.isHomeworkShare(share)) {
                CustomeHomeworkReviewActivity.start(activity, share, true, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {

                    }
                });

            } else {
                UserRecordActivity.start(activity, share, null, true, false, null);
            }


        } else if (share.contentType == eContentType.Dubbing) {
            ExamTaskActivity.start(activity, share, AppContext.UserRole.isCurrentUser(share.user), false, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        }

        // 打开绘本
        else if (share.bookType == eBookType.audio) {
            // The bookType branches are reached only when no content type above matched. Audio
            // plays without recording, dubbing_video uses the video-dubbing show type, and any
            // other book type loads the lesson record with a null open type.
            BookDownloader.open(activity, share, eLoadStoryType.noRecord, eBVShowType.Play,
                    eOpenType.play, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    });

        } else if (share.bookType == eBookType.dubbing_video) {
            BookDownloader.open(activity, share, eLoadStoryType.noRecord, eBVShowType.VideoDubbing,
                    eOpenType.play, null);

        } else {
            BookDownloader.open(activity, share, eLoadStoryType.lessonRecord, eBVShowType.Play, null, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {

                }
            });
        }


    }

    private void openPaperOrFetchLecture(final BaseActivity activity, final Paper paper) {

        // Students fetch the papers again; hideLoading runs before the response check, so the
        // spinner clears on errors too. Only the first paper is used, and a null or empty list
        // does nothing.
        if (AppContext.UserRole.isStudent()) {

            activity.showLoading();
            ServiceApi.socialService.getPapers(paper.contentId, paper.contentType, (response, e) -> {

                activity.hideLoading();

                if (ResponseChecker.check(activity, response, e)) {
                    if (response.papers != null && response.papers.size() > 0) {
                        final Paper loadedPaper = response.papers.get(0);
                        // After the download step finishes, openLoadedPaper runs openPaper on the
                        // loaded paper.
                        openPaperWithCallback(activity, loadedPaper, success -> openLoadedPaper(activity, loadedPaper, success));
                    }
                }
            });

        } else {
            // Other roles load the teach book and then open a routed page for the same content.
            LectureDataManager.getInstance().loadTeachBook(activity, paper.contentId, paper.contentType, true,
                    info -> openLectureWithParams(paper, activity, info));
        }
    }

    /**
     * The success flag is not read; the paper is reopened in every case.
     */
    private void openLoadedPaper(BaseActivity activity, Paper paper, boolean success) {
        openPaper(activity, paper);
    }

    /**
     * A null info ends silently. The router gets a map with the content_id and content_type keys
     * taken from the paper.
     */
    private static void openLectureWithParams(Paper paper, BaseActivity activity, TeachBookInfo info) {
        if (info == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("content_id", paper.contentId);
        map.put("content_type", paper.contentType);
        PageRouter.open(activity, map);
    }

    /**
     * Prepares the share the same way as openPaper, but every branch ends in a download step or
     * openShare and reports through callback.
     */
    public void openPaperWithCallback(final BaseActivity activity, final Paper paper, final FinishCallback callback) {

        SShare share = paper.toShare();
        share.user = paper.user;
        share.mOpenMode = eOpenMode.lectureBook;
        share.isCanRecord = false;
        if (share.user == null) {
            share.user = new SUser();
        }

        if (share.contentType == eContentType.EduShow
                || share.contentType == eContentType.AgcShow
                || share.contentType == eContentType.EduStory
        ) {
            // These two branches pass paper.toShare() again instead of the prepared share.
            downloadBookThenOpen(activity, paper.toShare(), callback);

        } else if (share.contentType == eContentType.Dubbing) {
            downloadBookThenOpen(activity, paper.toShare(), callback);
        }
        // 打开绘本
        else if (share.bookType == eBookType.audio) {
            openShare(activity, share, eLoadStoryType.noRecord, eBVShowType.Play, eOpenType.play, callback);

        } else if (share.bookType == eBookType.dubbing_video) {
            openShare(activity, share, eLoadStoryType.noRecord, eBVShowType.VideoDubbing, eOpenType.play, callback);

        } else {
            openShare(activity, share, eLoadStoryType.lessonRecord, eBVShowType.Play, null, callback);
        }
    }

    /**
     * A null activity reports false at once. The callback must be non-null, because every path
     * here calls it.
     */
    void downloadBookThenOpen(final BaseActivity activity, SShare share, final FinishCallback callback) {
        if (activity == null) {
            callback.onFinish(false);
            return;
        }

        // A media id the book manager does not know gets a new entry owned by the current user, so
        // AppContext.UserRole.profile must be set.
        BookEntry entry = AppContext.bookManager.getBook(share.mediaId);
        if (entry == null) {
            BookRow row = new BookRow();
            row.userId = AppContext.UserRole.profile.userId;
            row.mediaId = share.mediaId;
            entry = new BookEntry(row, share.mediaId);
        }
        // The downloader's data is cast to BookEntry. A failure shows a long toast and then
        // reports false; a success reports true.
        AppContext.bookManager.download(entry, false, activity, new DownloadCallback() {
            @Override
            public void onFinish(boolean success, Object data) {
                BookEntry downedItem=(BookEntry)data;

                onBookDownloaded(success,downedItem);
            }

            public void onBookDownloaded(boolean success, BookEntry book) {
                if (success) {
                    callback.onFinish(true);
                } else {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * The network check comes first. On success a loading dialog is opened and its progress
     * listener is passed to the story download. The dialog is closed before success is passed on.
     * A failed check reports false and then shows a short toast.
     */
    public void downloadStoryThenOpen(final BaseActivity activity, final StoryView story, final eLoadStoryType type, final eBVShowType showType,
                                      SShowDetails info, final FinishCallback callback) {

        new ResultHolder<>(info);
        NetworkUtils.instance.check(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    final LoadingDialog dialog = new LoadingDialog(activity);
                    dialog.open();
                    // The first argument is true only for the VideoDubbing show type.
                    story.downloadStroy(showType == eBVShowType.VideoDubbing, type, dialog.getProgressListener(), new DownloadCallback() {
                        @Override
                        public void onFinish(boolean success, Object data) {
                            BookItem item=(BookItem)data;

                            onStoryDownloaded(success,item);
                        }

                        public void onStoryDownloaded(boolean success, BookItem item) {
                            dialog.close();
                            callback.onFinish(success);
                        }
                    });
                } else {
                    callback.onFinish(false);
                    ToastUtils.makeText(activity, h.c(com.quanevan.tyty.common.R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dispatches on contentType. Books are downloaded. EduShow and EduStory show an unsupported
     * toast and report false. Lessons are wrapped in a BVStoryBook and downloaded as stories.
     * Animations go through openAgc. Any other type shows an in-development toast and reports
     * false.
     */
    private void openShare(final BaseActivity activity, SShare share, eLoadStoryType type, eBVShowType showType, eOpenType openType, final FinishCallback callback) {
        if (share == null && share.lessonId == null) {
            callback.onFinish(false);
            return;
        }
        switch (share.contentType) {
            // 绘本
            case EduBook:
            case EduBookURL:
                downloadBookThenOpen(activity, share, callback);
                break;

            case EduShow:
                ToastUtils.makeText(activity, h.c(R.string.message_tst_unsupport_func), Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
                break;

            // 课程
            case EduLesson:
                LessonCover cover = new LessonCover(share);
                // A media id is passed only for a storyRecord load of the current user's own
                // share; for example a lessonRecord type yields null.
                String mediaId = (type == eLoadStoryType.storyRecord && AppContext.UserRole.isCurrentUser(share.user)) ? share.mediaId : null;
                BVStoryBook book = new BVStoryBook(cover, share.contentType, mediaId, type, null, true);

                book.setOpenMode(share.mOpenMode);
                book.setmIsShowScore(share.isShowScore);
                book.setCanRecord(share.isCanRecord);
                // The story download always uses lessonRecord, whatever type was passed in.
                downloadStoryThenOpen(activity, book, eLoadStoryType.lessonRecord, showType, null, callback);
                break;
            // 动画
            case AgcShow:
            case Agc:
                BookDownloader.openAgc(activity, share, type, true, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        // This branch is the only one that checks callback for null before calling
                        // it.
                        if (callback != null) {
                            callback.onFinish(success);
                        }
                    }
                });
                break;

            case EduStory:
                ToastUtils.makeText(activity, h.c(R.string.message_tst_temporarily_does_not_support_opening_recordings), Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
                break;
            default:
                ToastUtils.makeText(activity, h.c(R.string.message_tst_in_develop), Toast.LENGTH_SHORT).show();
                callback.onFinish(false);
                break;
        }
    }

    /**
     * Does nothing unless paper.hasVideo is set. The playVideo callback opens the video whatever
     * its success value.
     */
    void playLectureVideo(final BaseActivity activity, Paper paper) {
        BVStoryBook book = new BVStoryBook(new LessonCover(paper.toShare()), paper.contentType, eLoadStoryType.lessonRecord, null, true);
        if (paper.hasVideo) {
            book.setOpenMode(eOpenMode.lectureBook);
            book.playVideo(activity, false, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    openLessonVideo(activity, book);
                }
            });
        }
    }

    /**
     * A downloaded video first updates the LessonVideo asset cache entry for the lesson id and
     * then plays the local file. Otherwise it streams the video URL only when the network is
     * available, and does nothing when it is not.
     */
    private void openLessonVideo(final BaseActivity activity, BVStoryBook book) {
        if (book.isVideoDownloaded()) {
            AppContext.assetCache.update(eCacheAssetType.LessonVideo, book.getLessonId());
            AppContext.AppModules.videoPlayer.playLocal(activity, book.getVideo(), book.getTitle());
        } else if (AppContext.network.isAvailable()) {
            AppContext.AppModules.videoPlayer.playOnline(activity, book.getVideoUrl(), book.getTitle());
        }
    }
}
