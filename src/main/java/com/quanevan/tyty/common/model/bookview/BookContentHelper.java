/*
 * Static helpers that map a content type and book type to a tag drawable id, tag text or
 * description text, send group share requests to the category service, and turn image URLs into
 * BitmapItem lists. The tag and text methods share one pattern: the content type picks a branch,
 * and for book and lesson content the book type may override a default, giving 0 or "" when
 * nothing matches. Each share method builds a ShareOption, calls shareContent and, when
 * ResponseChecker accepts the response, calls the FinishCallback with true, shows a toast and
 * posts notification 66. loadBitmaps reads only the downloader's cache, while downloadPictures
 * also fetches missing images behind a loading dialog.
 */
package com.quanevan.tyty.common.model.bookview;

import android.text.TextUtils;
import android.util.Log;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.manager.download.DownloadResult;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapItem;
import com.quanevan.tyty.common.model.image.loader.BitmapItemFactory;
import com.quanevan.tyty.commonqp.util.VersionSelector;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class BookContentHelper {
    /**
     * Content types without a case here, Agc for example, keep resId 0. For EduLesson the
     * lesson-text drawable is the fallback, so a lesson with bookType book gets that drawable,
     * while an EduBook with bookType book gets 0. Every drawable comes from chooseIntWhenLAlt over
     * a pair of variants.
     */
    public static int getTagResId(eContentType type, eBookType bookType) {
        if (type == null)
            return 0;

        int resId = 0;
        switch (type) {
            case EduBook:
            case EduBookURL: {
                resId = getBookTypeTagResId(bookType, 0);
            }
            break;
            case EduLesson: {
                int defaultResId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_text, R.drawable.sale_ls_tag_text_portrait);
                // getBookTypeTagResId returns 0 for a null bookType and ignores defaultResId, so
                // an EduLesson without a book type gets no tag.
                resId = getBookTypeTagResId(bookType, defaultResId);
            }
            break;
            case AgcShow:
            case EduShow: {
                resId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_explain, R.drawable.ls_tag_explain_portrait);
                break;
            }
            case Folder: {
                resId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_folder, R.drawable.ls_tag_folder_portrait);
                break;
            }
            case CoursewareGroup: {
                resId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_coursewaregroup, R.drawable.ls_tag_coursewaregroup_portrait);
                break;
            }
        }
        return resId;
    }

    /**
     * Follows the same branches as getTagResId, with text in place of drawables; unmatched content
     * types give "". For EduLesson the fallback is the h.c value for R.string.description_k_wen,
     * which a null bookType still discards in favour of "".
     */
    public static String getTagText(eContentType type, eBookType bookType) {
        if (type == null)
            return "";

        String text = "";
        switch (type) {
            case EduBook:
            case EduBookURL: {
                text = getBookTypeDescription(bookType, "");
                break;
            }
            case EduLesson:
                text = getBookTypeDescription(bookType, h.c(R.string.description_k_wen));
                break;
            case AgcShow:
            case EduShow: {
                text = h.c(R.string.title_j_jie);
                break;
            }
            case Folder: {
                text = h.c(R.string.description_wjj);
                break;
            }
            case CoursewareGroup: {
                text = h.c(R.string.description_kjj);
                break;
            }
        }
        return text;
    }

    /**
     * Only audio, video, slide and dubbing_video replace defResId; any other book type returns
     * defResId unchanged. A null bookType returns 0 whatever defResId is.
     */
    public static int getBookTypeTagResId(eBookType bookType, int defResId) {
        if (bookType == null) {
            return 0;
        }

        switch (bookType) {
            case audio: {
                defResId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_voice, R.drawable.ls_tag_voice_portrait);
            }
            break;
            case video: {
                defResId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_video, R.drawable.ls_tag_video_portrait);
            }
            break;
            case slide: {
                defResId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_ppt, R.drawable.ls_tag_ppt_portrait);
            }
            break;
            case dubbing_video: {
                defResId = VersionSelector.chooseIntWhenLAlt(R.drawable.ls_tag_dubbing, R.drawable.ls_tag_dubbing_portrait);
            }
            break;
        }
        return defResId;
    }

    /**
     * Same rule as getBookTypeTagResId but for text: a null bookType gives "", book types other
     * than the four listed return def.
     */
    public static String getBookTypeDescription(eBookType bookType, String def) {
        if (bookType == null) {
            return "";
        }

        switch (bookType) {
            case audio: {
                def = h.c(R.string.description_y_pin);
            }
            break;
            case video: {
                // For video this uses title_s_pin, while resolveDescription uses description_s_pin
                // for the same book type.
                def = h.c(R.string.title_s_pin);
            }
            break;
            case slide: {
                def = h.c(R.string.description_ppt);
            }
            break;
            case dubbing_video: {
                def = h.c(R.string.description_dub);
            }
            break;
        }
        return def;
    }

    /**
     * The title_n_rong string is the fallback, so AgcShow, Folder, CoursewareGroup and unlisted
     * book types all get it.
     */
    public static String getDescription(eContentType type, eBookType bookType) {
        return resolveDescription(type, bookType, h.c(R.string.title_n_rong));
    }

    /**
     * type must not be null, since a switch on a null enum throws NullPointerException. For book
     * content the list includes book but not dubbing_video, so an EduBook dubbing video keeps def;
     * Agc is handled here although the tag methods leave it out.
     */
    public static String resolveDescription(eContentType type, eBookType bookType, String def) {
        switch (type) {
            case EduBook:
            case EduBookURL: {
                if (bookType != null) {
                    switch (bookType) {
                        case audio: {
                            def = h.c(R.string.description_y_pin);
                        }
                        break;
                        case video: {
                            def = h.c(R.string.description_s_pin);
                        }
                        break;
                        case slide: {
                            def = h.c(R.string.description_ppt);
                        }
                        break;
                        case book: {
                            def = h.c(R.string.description_k_ben);
                        }
                        break;
                    }
                }
            }
            break;
            case EduLesson: {
                def = h.c(R.string.description_k_wen);
            }
            break;
            case EduShow: {
                def = h.c(R.string.description_j_jie);
            }
            break;
            case Agc:
                def = h.c(R.string.description_k_jian);
                break;
        }
        return def;
    }

    /**
     * Returns false as soon as the request is queued, before any response arrives; the outcome
     * reaches the caller only through callback, which gets onFinish(true) when the response passes
     * and is not called otherwise.
     */
    public static boolean shareToGroup(BaseActivity activity, String resourceID, eBookType bookType, String resourceName, eContentType type, String shareId, String reason, FinishCallback callback) {
        ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(resourceID, ShareOption.eShareType.group, type, shareId);
        ServiceCallback<ServiceResponse> shareCallback = new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                handleResult(response, e);
            }

            public void handleResult(ServiceResponse response, Exception exception) {
                // ResponseChecker judges the response and exception together; on a failed check
                // nothing further happens in this callback.
                if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.message_tst_share), false, true)) {
                    callback.onFinish(true);
                    ToastUtils.show(activity, R.string.message_tst_add_success);
                    AppContext.AppModules.notifier.post(66, null);

                }
            }
        };
        ServiceApi.categoryService.shareContent(shareOption, shareCallback);
        return false;
    }

    public static void shareLesson(final BaseActivity activity, SSimpleLesson selectedLesson, String shareId, String reason, FinishCallback callback) {
        // The id sent is mediaId for Agc content and lessonId for anything else. A null content
        // type also counts as not Agc, so it sends lessonId and is sent as EduLesson.
        ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(
                selectedLesson.getContentType() != eContentType.Agc ? selectedLesson.lessonId : selectedLesson.mediaId,
                ShareOption.eShareType.group,
                selectedLesson.getContentType() == null ? eContentType.EduLesson : selectedLesson.getContentType(),
                shareId);

        ServiceCallback<ServiceResponse> shareCallback = new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                handleResult(response, e);
            }

            public void handleResult(ServiceResponse response, Exception exception) {
                if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.message_tst_share_content), false, true)) {
                    callback.onFinish(true);
                    ToastUtils.show(activity, R.string.message_tst_add_success);
                    AppContext.AppModules.notifier.post(66, null);
                }
            }
        };

        ServiceApi.categoryService.shareContent(shareOption, shareCallback);
    }

    public static void shareSharedContent(final BaseActivity activity, SShare share, String shareId, String reason, FinishCallback callback) {
        // The reverse choice to shareLesson: EduLesson shares by lessonId, every other content
        // type, null included, by mediaId, and contentType is passed through unchanged.
        ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(
                share.contentType == eContentType.EduLesson ? share.lessonId : share.mediaId,
                ShareOption.eShareType.group,
                share.contentType,
                shareId);

        ServiceCallback<ServiceResponse> shareCallback = new ServiceCallback<ServiceResponse>() {

            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                handleResult(response, e);
            }

            public void handleResult(ServiceResponse response, Exception exception) {
                if (ResponseChecker.checkResponse(activity, response, exception, h.c(R.string.message_tst_share_content), false, true)) {
                    callback.onFinish(true);
                    ToastUtils.show(activity, R.string.message_tst_add_success);
                    AppContext.AppModules.notifier.post(66, null);
                }
            }
        };

        ServiceApi.categoryService.shareContent(shareOption, shareCallback);
    }

    /**
     * Returns null, not an empty list, for null or empty urls. Only the downloader's cache is
     * read: an uncached URL still adds a BitmapItem built from a null path and downloaded false,
     * and empty URL strings are skipped. Example: ["a", "", "b"] with only "a" cached gives two
     * items in URL order, the second with a null path.
     */
    public static ArrayList<BitmapItem> loadBitmaps(List<String> urls) {
        if (urls == null || urls.size() == 0)
            return null;

        ArrayList<BitmapItem> picturesBitmap = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String imageUrl = urls.get(i);
            if (!TextUtils.isEmpty(imageUrl)) {
                String filePath = null;
                boolean isDownloaded = false;

                DownloadResult downloadResult = AppContext.downloader.getDownloaded(imageUrl);
                if (downloadResult != null) {
                    filePath = downloadResult.path;
                    isDownloaded = downloadResult.downloaded;
                } else {
                    Log.i("lesson", String.format("file not download: %s", imageUrl));
                }

                BitmapItem bitmapItem = BitmapItemFactory.create(filePath, isDownloaded);
                picturesBitmap.add(bitmapItem);
            }
        }
        return picturesBitmap;
    }

    // Uses already downloaded pictures, downloads the rest and reports the bitmaps once every download has finished.
    public static void downloadPictures(BaseActivity activity, List<String> urls, final ResultCallback<List<BitmapItem>> callback) {
        // Null or empty urls return at once, with no dialog shown and callback never called.
        if (urls == null || urls.size() == 0)
            return;

        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();

        final List<BitmapItem> bitmaps = new ArrayList<>();
        final CallbackBatch downloadCallbackBatch = new CallbackBatch("downloadpic");
        for (int i = 0; i < urls.size(); i++) {
            // Every URL registers its own batch callback before any work starts, so the batch
            // expects one finish per URL whether the image was cached or downloaded.
            final FinishCallback callbackpic = downloadCallbackBatch.newCallback("download" + i);
            String imageUrl = urls.get(i);
            DownloadResult downloadResult = AppContext.downloader.getDownloaded(imageUrl);
            if (downloadResult != null) {
                BitmapItem bitmapItem = BitmapItemFactory.create(downloadResult.path, downloadResult.downloaded);
                bitmaps.add(bitmapItem);
                // A cached image finishes synchronously, inside the loop.
                callbackpic.onFinish(true);
            } else {
                // Downloaded items are appended as each download completes, so bitmaps holds
                // cached images in URL order first and then downloads in completion order. A
                // failed download adds nothing but still finishes its callback with false.
                AppContext.downloader.download(imageUrl, true, false, eDownloadQuene.normal, null, null,
                        new DownloadCallback<DownloadResult>() {
                            @Override
                            public void onFinish(boolean succeed, DownloadResult result) {
                                handleDownloaded(succeed, result);
                            }

                            public void handleDownloaded(boolean succeed, DownloadResult result) {
                                if (succeed) {
                                    BitmapItem pictureBitmap = BitmapItemFactory.create(result.path, result.downloaded);
                                    bitmaps.add(pictureBitmap);
                                }
                                callbackpic.onFinish(succeed);
                            }
                        });
            }
        }

        // The dialog is dismissed whenever the batch reports completion, but callback receives
        // bitmaps only when the batch reports success.
        downloadCallbackBatch.setOnAllFinished(new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                loading.dismiss();
                if (success){
                    callback.onFinish(bitmaps);
                }
            }
        });
    }

    /** getTagResId under the name LectureBookAdapterQP calls. */
    public static int getTagIconRes(eContentType type, eBookType bookType) {
        return getTagResId(type, bookType);
    }

    /** getTagText under the name LectureBookAdapterQP calls. */
    public static String getTypeName(eContentType type, eBookType bookType) {
        return getTagText(type, bookType);
    }
}
