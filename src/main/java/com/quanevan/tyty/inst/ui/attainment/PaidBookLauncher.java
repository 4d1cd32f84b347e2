/*
 * Routes a paid-book type key to the screen that opens it, and most routes first fetch what they
 * need from the service layer. The NationalGeographic and HaiMaKnight keys, and BigCat after it
 * picks its stored type, load the user's records and start NGMainActivity_V2 at the first record
 * or with empty ids. The two tease-learn keys load amuse-learn categories, then either show
 * AmuseLearnActivity or request the papers of all the categories in one call. A single resulting
 * paper is opened through BookShareAdapter in a mode chosen by openShare.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.AmuseLearnActivity;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;

public class PaidBookLauncher {


    public static void openByCategory(BaseActivity activity, String paidBookTypeKey, String title) {
        // A null, empty or unrecognised key does nothing.
        if (!TextUtils.isEmpty(paidBookTypeKey)) {
            switch (paidBookTypeKey) {
                case "BigCat":
                    openBigCat(activity, title);
                    break;
                case "EnTeaseLearn":
                    openAmuseLearn(activity, eMainItemActionType.enAmuseLearn);
                    break;
                case "ChTeaseLearn":
                    openAmuseLearn(activity, eMainItemActionType.chAmuseLearn);
                    break;
                case "NationalGeographic":
                    openNgBook(activity, title, paidBookTypeKey);
                    break;
                case "HaiMaKnight":
                    openNgBook(activity, title, paidBookTypeKey);
                    break;
                default:
                    break;
            }
        }

    }

    public static void openNgBook(BaseActivity activity, String title, String paidBookTypeKey) {
        // When the network is unavailable this returns before any loading indicator is shown.
        if (!NetworkGuard.isAvailable()) {
            return;
        }
        activity.showLoading();
        ServiceApi.userRecordService.getUserRecords(paidBookTypeKey, (response, exception) -> onUserRecordsLoaded(activity, title, paidBookTypeKey, response, exception));
    }

    private static void onUserRecordsLoaded(BaseActivity activity, String title, String paidBookTypeKey, UserRecordResponse response, Exception exception) {
        activity.hideLoading();
        // Only the first record is used. A failed check, a null list or an empty list still starts
        // the screen, but with empty media and lesson ids.
        if (ResponseChecker.check(activity, response, exception)
                && response.records != null && response.records.size() > 0) {
            NGMainActivity_V2.startByPaper(activity, response.records.get(0).mediaId, response.records.get(0).lessonId, eActiveOrigin.paidBook, null, paidBookTypeKey, title);
        } else {
            NGMainActivity_V2.startByPaper(activity, "", "", eActiveOrigin.paidBook, null, paidBookTypeKey, title);

        }
    }

    public static void openBigCat(BaseActivity activity, String title) {
        if (!NetworkGuard.isAvailable()) {
            return;
        }

        // Big Cat category stored for the current user
        String lastCategory = ConfigStore.getString(activity, "big_cat_category", AppContext.UserRole.profile.username);
        String categoryType = "";
        // If nothing is stored, the screen starts with no type key and no title, and no records
        // are requested.
        if ("".equals(lastCategory)) {
            NGMainActivity_V2.startByPaper(activity, "", "", eActiveOrigin.paidBook, null, null, "");
            return;
        } else {
            // For example, a stored "Big_Cat_Grading" stays Grading, while any other stored value,
            // such as "X", becomes Big_Cat_Spelling.
            categoryType = !"Big_Cat_Grading".equals(lastCategory) ? "Big_Cat_Spelling" : "Big_Cat_Grading";
        }
        activity.showLoading();
        // The chosen type is used both as the record query key and as the paid type handed to the
        // NG screen.
        openNgBook(activity, title, categoryType);
    }

    public static void openAmuseLearn(BaseActivity activity, eMainItemActionType eMainAction) {
        activity.showLoading();
        ServiceApi.categoryService.getAmuseLearnCategories(eMainAction, (response, exception) -> onCategoriesLoaded(activity, response, exception));
    }

    private static void onCategoriesLoaded(BaseActivity activity, AmuseLearnCategoriesResponse response, Exception exception) {
        activity.hideLoading();
        if (!ResponseChecker.check(activity, response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqfl))) {
            return;
        }

        // When hasmore is set, the whole category response goes to the list screen; otherwise the
        // papers of every returned category are fetched together.
        if (response.hasmore) {
            AmuseLearnActivity.start(activity, response);
        } else {
            StringBuilder cids = new StringBuilder();
            // The counter is advanced inside the condition, so a comma follows every id except the
            // last. For example, ids 3, 7 and 9 join to "3,7,9", and no categories give an empty
            // string.
            for (int i = 0; i < response.categories.size(); ) {
                cids.append(response.categories.get(i).id);
                if (response.categories.size() != ++i)
                    cids.append(",");
            }

            ServiceApi.paperService.getPapers(cids.toString(), 0, 0, "",
                    (response1, exception1) -> onPapersLoaded(activity, response1, exception1));
        }
    }

    private static void onPapersLoaded(BaseActivity activity, PapersResponse response, Exception exception) {
        if (!ResponseChecker.check(activity, response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_hqkwxx))) {
            return;
        }
        // Exactly one paper opens directly, more than one goes to the list screen, and zero papers
        // does nothing. A null single entry shows a failure toast.
        if (response.papers.size() == 1) {
            Paper entity = response.papers.get(0);
            if (entity == null) {
                ToastUtils.show(activity, solid.ren.skinlibrary.b.h.c(R.string.message_tst_get_book) + solid.ren.skinlibrary.b.h.c(R.string.message_tst_fail));
                return;
            }
            SShare share = entity.toShare();
            openShare(activity, share);
        } else if (response.papers.size() > 1) {
            AmuseLearnActivity.start(activity, response);
        }
    }


    /**
     * A multi-lesson share opens with false. If canPlayDirectly rejects the flags, it opens with
     * true. Otherwise it plays only when the book has pictures or is not downloaded. A downloaded
     * book without pictures opens with true.
     */
    private static void openShare(BaseActivity activity, SShare share) {
        BookShareAdapter bookOpener = new BookShareAdapter(activity);
        BVStoryBook book = StoryBookManager.toStoryBook(share);

        // The play record is offered only if the share allows it, given the speech permission and
        // the user's recording right.
        boolean hasPlayRecord = share.showPlayRecord(AppContext.PermissionConfig.isMeHasAgcSpeech() && AppContext.UserRole.canRecordSpeech());
        // A book that is not yet downloaded keeps both record options. Once downloaded, playing
        // needs pictures and repeating needs user recording.
        boolean showPlayRecord = hasPlayRecord && (!book.isDownloaded() || book.hasPictures());
        boolean showRepeatRecord = hasPlayRecord && (!book.isDownloaded() || book.canUserRecord());
        boolean showExam = share.showExam();
        boolean showStudy = StoryBookManager.canStudy(share, book);
        boolean showTest = StoryBookManager.canTest(share, book);
        // Practice depends on both the app permission and the user role not disabling it.
        boolean showPractice = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isPracticeDisabled();


        // The checks run in order, so a multi-lesson share never reaches the canPlayDirectly test.
        if (share.lessonCount > 1) {
            bookOpener.open(share, false);
        } else if (!BookDownloader.canPlayDirectly(showPlayRecord, showRepeatRecord, showStudy, showExam, showTest, showPractice)) {
            bookOpener.open(share, true);
        } else if (!book.isDownloaded() || book.hasPictures()) {
            bookOpener.open(share, eBVShowType.Play, null);
        } else {
            bookOpener.open(share, true);
        }
    }


}
