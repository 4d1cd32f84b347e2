/*
 * Carries what the lecture-book editor needs (course id, lecture count, indexes of lectures that
 * already have books, and an optional template creator id) and forwards the editor's book
 * operations to the course service. The static edit entry points show progress and ask the service
 * which lecture indexes have books. On success they build a parameter and open
 * EditLectureBooksActivity in update mode, with the parameter carried in the intent through
 * IntentExtras. getFromIntent reads it back on the other side, and every per-lecture service call
 * turns the editor's zero-based index into index + 1.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.CourseLectureIndexHasBooksResponse;
import com.quanevan.service.social.model.course.LectureBooksResponse;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.common.tools.IntentExtras;

import java.util.List;

/**
 * 定义创建或者修改lecture绘本的基础参数
 */
public class EditBooksParameter implements iParameter, LectureBookEditor {
    private String courseId;
    private int lectureCount;
    /**
     * Filled straight from the service response's days list and may be null, which
     * getValidHasContentLectureCount counts as zero lectures.
     */
    private List<Integer> hasBooksLectures;
    private String courseTemplateCreatorId;

    @Override
    public List<String> getLectureIds() {
        return null;
    }

    @Override
    public String getCourseTemplateCreatorId() {
        return courseTemplateCreatorId;
    }

    @Override
    public int getDefPosition() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return lectureCount;
    }


    @Override
    public List<Integer> getHasContentIndexs() {
        return this.hasBooksLectures;
    }

    @Override
    public int getValidHasContentLectureCount() {
        // A missing list counts as no lectures with content rather than failing.
        if (this.hasBooksLectures == null) {
            return 0;
        }

        int validLectureCount = 0;
        for (int i = 0; i < this.hasBooksLectures.size(); i++) {
            // Counts entries no greater than the lecture count, so an entry equal to lectureCount
            // still counts; for example, entries [1, 3, 7] with lectureCount 5 give 2.
            if (this.hasBooksLectures.get(i) <= getItemCount()) {
                validLectureCount++;
            }
        }

        return validLectureCount;
    }

    void sendInIntent(Intent intent) {
        IntentExtras.put(intent, this);
    }

    static EditBooksParameter getFromIntent(Activity activity) {
        try {
            // Any exception while reading the extra yields null, so callers must cope with a
            // missing parameter.
            return IntentExtras.get(activity.getIntent(), EditBooksParameter.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void edit(BaseActivity activity, String courseId, int lectureCount) {
        // Overload for callers with no template creator, which leaves courseTemplateCreatorId null
        // on the built parameter.
        EditBooksParameter.edit(activity, courseId, lectureCount, null);
    }

    public static void edit(BaseActivity activity, String courseId, int lectureCount, String courseTemplateCreatorId) {
        // hideProgress is called only in the success branch of onCourseLecturesLoaded.
        activity.showProgress();
        ServiceApi.courseService.getLectureIndexesHasBooks(courseId, (response, exception) ->
                {
                    onCourseLecturesLoaded(activity, courseId, lectureCount, courseTemplateCreatorId, response, exception);
                }
        );
    }

    private static void onCourseLecturesLoaded(BaseActivity activity, String courseId, int lectureCount, String courseTemplateCreatorId, CourseLectureIndexHasBooksResponse resp, Exception e) {
        // ResponseChecker judges the response and exception together; when it reports failure, no
        // parameter is built and nothing is launched.
        if (ResponseChecker.isSuccess(activity, resp, e)) {
            activity.hideProgress();

            EditBooksParameter parameter = new EditBooksParameter();
            parameter.courseId = courseId;
            parameter.lectureCount = lectureCount;
            parameter.hasBooksLectures = resp.days;
            parameter.courseTemplateCreatorId = courseTemplateCreatorId;

            // No EditorExtra is passed; the editor gets the course data only from this parameter.
            EditLectureBooksActivity.launch(activity, EditLectureBooksActivity.eShowType.eUpdate, null, parameter);
        }
    }

    //////////////////////////////////////////////////activity 操作接口////////////////////////////////////////////////////
    @Override
    public void addBook(int lectureIndex, List<SLectureBook> books, ServiceCallback<LectureBooksResponse> callback) {
        // For example, lectureIndex 0 reaches the service as the string "1".
        ServiceApi.courseService.addLectureBooks(courseId, String.valueOf(lectureIndex + 1), books, callback);
    }

    @Override
    public void delBook(String bookId, ServiceCallback<LectureBooksResponse> callback) {
        // Deletion is keyed by book id alone; courseId and the lecture index are not sent.
        ServiceApi.courseService.deleteLectureBook(bookId, callback);
    }

    @Override
    public void replaceBook(int lectureIndex, String oldBookId, String newBookId, eContentType newBookType, boolean stuVisible, ServiceCallback<LectureBooksResponse> callback) {
        ServiceApi.courseService.replaceLectureBook(courseId, String.valueOf(lectureIndex + 1), oldBookId, newBookId, newBookType, stuVisible, callback);
    }

    @Override
    public void editBookStuReadableState(int lectureIndex, String bookId, boolean stuReadable, ServiceCallback<LectureBooksResponse> callback) {
        ServiceApi.courseService.setLectureBookStuReadable(courseId, String.valueOf(lectureIndex + 1), bookId, stuReadable, callback);
    }

    @Override
    public void getBooks(int lectureIndex, ServiceCallback<LectureBooksResponse> callback) {
        // Same +1 shift as the other calls, but passed as an int rather than a string.
        ServiceApi.courseService.getLectureBooks(courseId, (lectureIndex + 1), callback);
    }
}
