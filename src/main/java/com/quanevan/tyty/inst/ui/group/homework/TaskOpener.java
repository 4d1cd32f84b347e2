package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eOpenMode;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.task.BVCustomTask;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoCustomTaskActivity;
import com.quanevan.tyty.inst.ui.ngbook.NgBookDefaultOpener;

/**
 * Opens the items of a task list: a locked item goes to its paid book or to the exchange-code
 * screen, exam papers and Oxford tasks to the exercise screen, a teacher's custom task to its
 * creation screen, and lessons to the book viewer once their story is downloaded.
 */
public class TaskOpener {

    private TaskOpener() {
    }

    /**
     * True when the item is locked and was handled here (the callback hears whether it got
     * unlocked); false when it is not locked.
     */
    public static boolean handleLocked(BaseActivity activity, BookItem item, FinishCallback callback) {
        if (!item.isLocked()) {
            return false;
        }
        if (item.getOpenType() == eOpenType.openAccess || "LoveWord".equals(item.getPaidBookType())) {
            NgBookDefaultOpener.openPaidBook(activity, item, true, eActiveOrigin.workcell, item.getPaidBookType(), callback);
        } else {
            exchange(activity, item, callback);
        }
        return true;
    }

    /**
     * The related lesson of the item is locked: the exchange code unlocks it.
     */
    public static void unlockRelated(BaseActivity activity, BookItem item, FinishCallback callback) {
        exchange(activity, item, callback);
    }

    private static void exchange(BaseActivity activity, BookItem item, FinishCallback callback) {
        NgBookDefaultOpener.showExchangeDialog(activity, true, view -> {
            Paper paper = new Paper();
            paper.contentId = item.getMediaId();
            paper.contentType = eContentType.EduBook;
            paper.openType = item.getOpenType();
            ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin.workcell, callback);
        });
    }

    /**
     * A preview only shows the paper; otherwise it opens to be answered as this task.
     */
    public static void openExamPaper(BaseActivity activity, BookItem item, boolean isPreview, ActivityResultCallback callback) {
        String url = isPreview ? ExamUrlUtils.build(item.getExamUrl()) : ExamUrlUtils.buildWithTask(item.getExamUrl(), item.getID());
        ExerciseActivity.start(activity, new ExerciseActivity.Parameter(url, eContentType.ExaminationPaper), callback);
    }

    /**
     * An Oxford task: previewed, or done as this task.
     */
    public static void openWithMode(BaseActivity activity, eOpenMode mode, BookItem item, ActivityResultCallback callback) {
        String url = mode == eOpenMode.oxford_preview ? ExamUrlUtils.build(item.getExamUrl()) : ExamUrlUtils.buildWithTask(item.getExamUrl(), item.getID());
        ExerciseActivity.start(activity, new ExerciseActivity.Parameter(url, eContentType.Lecture), callback);
    }

    /**
     * Downloads the lesson's story and opens it in the viewer with the show type (the item's own
     * when null); refresh hears whether the download worked.
     */
    public static void open(BaseActivity activity, BookItem item, eBVShowType showType, boolean isHelpBook, boolean isPreviewMode,
                            ActivityResultCallback callback, FinishCallback refresh) {
        // a custom task of the teacher is done as a creation of its own
        if (item instanceof BVCustomTask) {
            DoCustomTaskActivity.start(activity, (BVCustomTask) item, isPreviewMode, callback);
            return;
        }
        if (!(item instanceof StoryView)) {
            if (refresh != null) {
                refresh.onFinish(false);
            }
            return;
        }
        eBVShowType type = showType == null ? item.defaultShowType() : showType;
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        item.downloadStroy(false, eLoadStoryType.noRecord, loadingDialog.getProgress(), (ok, loaded) -> {
            loadingDialog.dismiss();
            if (ok) {
                BookDownloader.openBookShow(activity, (StoryView) item, type, null, true, isHelpBook, isPreviewMode, eVoiceAssessType.ok, true);
            }
            if (refresh != null) {
                refresh.onFinish(ok);
            }
        });
    }
}
