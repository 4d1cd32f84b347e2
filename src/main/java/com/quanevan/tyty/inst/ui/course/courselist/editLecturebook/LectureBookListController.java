package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eGroupRole;

/**
 * What a lecture-book row asks of the list that shows it (LectureBookAdapter and its portrait
 * form).
 */
public final class LectureBookListController {

    private LectureBookListController() {
    }

    public interface LectureBookCallback {
        /** Rows in the list, the add entry included. */
        int getCount();

        void onItemClick(int position);

        void onOptionClick(int position);

        void onEdit(int position);

        void onDelete(int position);

        void onStudentViewClick(int position);

        void onRelatedClick(Paper paper);

        eGroupRole getCourseRole();

        boolean canEditCourse();

        void onAddLectureBook();
    }
}
