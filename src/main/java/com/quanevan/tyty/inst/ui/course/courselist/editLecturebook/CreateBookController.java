/*
 * Sets up the book editor for a course that is still being created. start() reads the parameter
 * from the intent, inflates the shared lecture-books screen and hands the list to a
 * CreateLectureBook built with this object as its Presenter. The title opens a menu of lecture
 * numbers, and picking one moves both this controller and the CreateLectureBook to that lecture.
 * The CreateLectureBook reports back through the Presenter callbacks, which redraw the title. Back
 * either returns its result or just finishes.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Books for the lectures of a course being created (eShowType.eCreate): one lecture's books at a
 * time in CreateLectureBook, the lecture picked from a menu on the title. Back hands the books of
 * every lecture to the caller when something changed.
 */
public class CreateBookController implements EditLectureBooksActivity.EditorPresenter, LectureBookEditor.Presenter {

    private final BaseActivity activity;
    private CreateLectureBook lectureBook;
    private iParameter parameter;
    private TextView titleView;
    /**
     * Zero-based index of the lecture on screen; it starts at 0 and changes only through
     * selectLecture.
     */
    private int lectureIndex;
    /**
     * Count of lectures that have books, taken first from the parameter's list of indexes and then
     * from what the Presenter reports.
     */
    private int validCount;

    public CreateBookController(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        parameter = CreateLectureBook.Parameter.getFromIntent(activity);
        // Without a parameter the screen closes before any view or field is set, so titleView and
        // lectureBook stay null.
        if (parameter == null) {
            activity.finish();
            return;
        }
        activity.setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_show_lecurebooks, R.layout.activity_show_lecurebooks_port));
        ViewStub vs = activity.findView(R.id.course_books_header_vs);
        vs.setLayoutResource(VersionSelector.chooseIntWhenL(R.layout.header_show_lecturebook, R.layout.header_show_lecturebook_port));
        vs.inflate();
        activity.findView(R.id.course_books_back_btn).setOnClickListener(v -> handleBack());
        // The no-data text and the call and join buttons of the shared layout are hidden; only the
        // create button and the list are used here.
        activity.findView(R.id.course_book_nodata_tv).setVisibility(View.GONE);
        activity.findView(R.id.course_books_call_btn).setVisibility(View.GONE);
        activity.findView(R.id.course_books_enjoy_btn).setVisibility(View.GONE);
        titleView = activity.findView(R.id.course_books_title);
        titleView.setOnClickListener(this::showLectureMenu);
        View create = activity.findView(R.id.ll_create);
        create.setVisibility(View.VISIBLE);
        // The lambda reads lectureBook when it is clicked, which is after it is built below.
        create.setOnClickListener(v -> lectureBook.onAddLectureBook());

        RecyclerView listView = activity.findView(R.id.course_books_list);
        listView.setVisibility(View.VISIBLE);
        validCount = parameter.getHasContentIndexs().size();
        lectureBook = new CreateLectureBook.Builder(activity, parameter, this).setRecyclerView(listView).build();
        updateTitle();
    }

    private void showLectureMenu(View anchor) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder().setAnchor(activity, anchor);
        for (int i = 0; i < parameter.getItemCount(); i++) {
            final int index = i;
            // The menu items read 1 up to the item count and select indexes 0 up to count - 1.
            builder.addItem(String.valueOf(i + 1), v -> selectLecture(index));
        }
        builder.show();
    }

    private void selectLecture(int index) {
        lectureIndex = index;
        lectureBook.setLectureIndex(index);
        updateTitle();
    }

    /** The title, the lecture shown (from 1) and how many lectures have books. */
    private void updateTitle() {
        // For lecture index 1 of 5, with 3 lectures holding books, the text ends in " 2/5 (3)".
        titleView.setText(h.c(R.string.title_show_lecturebooks_skjc) + " " + (lectureIndex + 1) + "/" + parameter.getItemCount()
                + " (" + validCount + ")");
    }

    @Override
    public void handleBack() {
        // Only a changed CreateLectureBook returns its books; otherwise the activity just closes.
        if (lectureBook != null && lectureBook.isChanged()) {
            lectureBook.returnResult(activity);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onLectureContentChanged(int lectureIndex, boolean hasContent) {
        updateTitle();
    }

    @Override
    public void onValidCountChanged(int validCount, int lectureCount) {
        this.validCount = validCount;
        updateTitle();
    }
}
