package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToGroup;

/**
 * Where a class's list of teaching contents of one media type (books, stories, exam papers) comes
 * from: it makes and fills the rows, opens a content and adds contents to the class.
 */
public abstract class ContentSource {

    protected final BaseActivity activity;
    protected final eQueryMeidaType mediaType;
    protected final String classId;

    /**
     * mediaType is the name of an eQueryMeidaType (book, show_lesson_agc, examinationPaper).
     */
    protected ContentSource(BaseActivity activity, String mediaType, String classId) {
        this.activity = activity;
        this.mediaType = eQueryMeidaType.valueOf(mediaType);
        this.classId = classId;
    }

    public eQueryMeidaType getMediaType() {
        return mediaType;
    }

    /**
     * What the contents are called, e.g. in a delete confirmation.
     */
    public String getTitle() {
        return mediaType.name();
    }

    public abstract View createCellView(ViewGroup parent);

    public abstract Class<?> getCellClass();

    public abstract void bindCell(int position, View contentCell, SShare itemData);

    /**
     * Exam papers open in the exam screen, every other content in the book player.
     */
    public void openShare(SShare share) {
        if (mediaType == eQueryMeidaType.examinationPaper) {
            ExamTaskActivity.start(activity, share, false, false, null);
        } else {
            BookDownloader.openBook(activity, share, eLoadStoryType.noRecord, eBVShowType.Play, null, null);
        }
    }

    /**
     * Lets the teacher pick contents to share to the class; the callback hears true once the
     * picker is closed, so the list reloads.
     */
    public void addContent(FinishCallback callback) {
        SelectBookActivity.startSelectBook(activity, SelectBookShareToGroup.createParameter(classId, null),
                SelectBookActivity.createTeacherParameter(), (resultCode, data) -> callback.onFinish(true));
    }

    public void release() {
    }
}
