package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.LectureBooksResponse;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.eGroupRole;

import java.util.List;

/**
 * The books of a course's lectures as the editor sees them (EditBooksParameter sends each change
 * to the course service). Lectures are counted from zero here.
 */
public interface LectureBookEditor {

    List<String> getLectureIds();

    String getCourseTemplateCreatorId();

    int getDefPosition();

    int getItemCount();

    List<Integer> getHasContentIndexs();

    int getValidHasContentLectureCount();

    void addBook(int lectureIndex, List<SLectureBook> books, ServiceCallback<LectureBooksResponse> callback);

    void delBook(String bookId, ServiceCallback<LectureBooksResponse> callback);

    void replaceBook(int lectureIndex, String oldBookId, String newBookId, eContentType newBookType, boolean stuVisible, ServiceCallback<LectureBooksResponse> callback);

    void editBookStuReadableState(int lectureIndex, String bookId, boolean stuReadable, ServiceCallback<LectureBooksResponse> callback);

    void getBooks(int lectureIndex, ServiceCallback<LectureBooksResponse> callback);

    /**
     * What the rows of an editable book list do (CreateLectureBook). The row callbacks of
     * LectureBookListController map onto these: a tap plays the book, edit replaces it, the
     * related entry opens the related paper.
     */
    interface ItemListener extends LectureBookListController.LectureBookCallback {

        @Override
        void onAddLectureBook();

        void onDeleteLectureBook(int position);

        void onOpenPaper(Paper paper);

        void onReplaceLectureBook(int position);

        int getLectureBookCount();

        void onPlayPaper(int position);

        void onPlayVideo(int position);

        void onToggleStudentVisible(int position);

        boolean isReadOnly();

        @Override
        default int getCount() {
            return getLectureBookCount();
        }

        @Override
        default void onItemClick(int position) {
            onPlayPaper(position);
        }

        @Override
        default void onOptionClick(int position) {
            onReplaceLectureBook(position);
        }

        @Override
        default void onEdit(int position) {
            onReplaceLectureBook(position);
        }

        @Override
        default void onDelete(int position) {
            onDeleteLectureBook(position);
        }

        @Override
        default void onStudentViewClick(int position) {
            onToggleStudentVisible(position);
        }

        @Override
        default void onRelatedClick(Paper paper) {
            onOpenPaper(paper);
        }

        /** The editor of a new course's books administers them. */
        @Override
        default eGroupRole getCourseRole() {
            return isReadOnly() ? eGroupRole.groupMember : eGroupRole.groupAdmin;
        }

        @Override
        default boolean canEditCourse() {
            return !isReadOnly();
        }
    }

    /** Told when a lecture gains or loses its books, and the count of lectures that have some. */
    interface Presenter {
        void onLectureContentChanged(int lectureIndex, boolean hasContent);

        void onValidCountChanged(int validCount, int lectureCount);
    }
}
