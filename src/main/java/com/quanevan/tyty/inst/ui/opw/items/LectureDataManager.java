package com.quanevan.tyty.inst.ui.opw.items;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.inst.ui.opw.beans.TeachBookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the teach book of a course lesson (the books set on that lesson) or of one content, and
 * hands it to the callback; the callback gets null when the load fails. The last book loaded for
 * each course is kept for the teach flow screen.
 */
public class LectureDataManager {

    private static LectureDataManager instance;

    private final Map<String, TeachBookInfo> loaded = new HashMap<>();

    public static synchronized LectureDataManager getInstance() {
        if (instance == null) {
            instance = new LectureDataManager();
        }
        return instance;
    }

    /** The teach book last loaded for this course, or null. */
    public TeachBookInfo getLoaded(String courseId) {
        return loaded.get(courseId);
    }

    public void loadTeachBook(BaseActivity activity, String courseId, String lessonIndex, ResultCallback<TeachBookInfo> callback) {
        activity.showLoading();
        ServiceApi.courseService.getLectureBooks(courseId, parseIndex(lessonIndex), (response, e) -> {
            activity.hideLoading();
            if (!ResponseChecker.check(activity, response, e)) {
                callback.onFinish(null);
                return;
            }
            TeachBookInfo info = new TeachBookInfo(courseId, lessonIndex, response.lectureBookArr);
            loaded.put(courseId, info);
            callback.onFinish(info);
        });
    }

    /**
     * The teach book of one content: its papers become the book's pages. showLoading shows the
     * loading dialog while it loads.
     */
    public void loadTeachBook(BaseActivity activity, String contentId, eContentType contentType, boolean showLoading, ResultCallback<TeachBookInfo> callback) {
        if (showLoading) {
            activity.showLoading();
        }
        ServiceApi.socialService.getPapers(contentId, contentType, (response, e) -> {
            if (showLoading) {
                activity.hideLoading();
            }
            if (!ResponseChecker.check(activity, response, e)) {
                callback.onFinish(null);
                return;
            }
            List<SLectureBook> books = new ArrayList<>();
            if (response.papers != null) {
                for (Paper paper : response.papers) {
                    SLectureBook book = new SLectureBook();
                    book.papers = paper;
                    books.add(book);
                }
            }
            TeachBookInfo info = new TeachBookInfo(contentId, null, books);
            loaded.put(contentId, info);
            callback.onFinish(info);
        });
    }

    public void loadLessonData(BaseActivity activity, String courseId, String lessonIndex, ResultCallback<TeachBookInfo> callback) {
        loadTeachBook(activity, courseId, lessonIndex, callback);
    }

    public void loadBookInfo(BaseActivity activity, String courseId, String lessonIndex, ResultCallback<TeachBookInfo> callback) {
        loadTeachBook(activity, courseId, lessonIndex, callback);
    }

    public void load(BaseActivity activity, String courseId, String lessonIndex, ResultCallback<TeachBookInfo> callback) {
        loadTeachBook(activity, courseId, lessonIndex, callback);
    }

    private static int parseIndex(String lessonIndex) {
        try {
            return Integer.parseInt(lessonIndex);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
