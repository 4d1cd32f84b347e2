/*
 * Edits the books of a course that already exists, one lecture at a time. start() reads an
 * EditBooksParameter from the intent and sets up the shared lecture-books screen. It also creates
 * a LectureAdapter that uses this object both to load rows and, through the defaults of
 * LectureBookEditor.ItemListener, to handle them. Every load and change goes through that
 * parameter with the current lecture index, and a successful change refreshes the list. The title
 * menu switches lectures, and back only finishes the activity.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.LectureBooksResponse;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Books of an existing course's lectures (eShowType.eUpdate), lecture by lecture: every change
 * (add, replace, delete, shown to students) goes to the course through the EditBooksParameter from
 * the intent, then the lecture's list loads again. The lecture is picked from a menu on the title.
 */
public class UpdateBookController implements EditLectureBooksActivity.EditorPresenter, PagedRequester<SLectureBook>, LectureBookEditor.ItemListener {

    private final BaseActivity activity;
    private EditBooksParameter editor;
    private LectureAdapter<SLectureBook, ViewHolderBase> listAdapter;
    private TextView titleView;
    private PaperOpener paperOpener;
    /**
     * Zero-based index of the lecture shown; it starts at the parameter's default position and is
     * sent with every load and change.
     */
    private int lectureIndex;

    public UpdateBookController(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        editor = EditBooksParameter.getFromIntent(activity);
        // A missing parameter closes the screen before any view is set up.
        if (editor == null) {
            activity.finish();
            return;
        }
        lectureIndex = editor.getDefPosition();
        activity.setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_show_lecurebooks, R.layout.activity_show_lecurebooks_port));
        ViewStub vs = activity.findView(R.id.course_books_header_vs);
        vs.setLayoutResource(VersionSelector.chooseIntWhenL(R.layout.header_show_lecturebook, R.layout.header_show_lecturebook_port));
        vs.inflate();
        activity.findView(R.id.course_books_back_btn).setOnClickListener(v -> handleBack());
        activity.findView(R.id.course_book_nodata_tv).setVisibility(View.GONE);
        activity.findView(R.id.course_books_call_btn).setVisibility(View.GONE);
        activity.findView(R.id.course_books_enjoy_btn).setVisibility(View.GONE);
        titleView = activity.findView(R.id.course_books_title);
        titleView.setOnClickListener(this::showLectureMenu);
        View create = activity.findView(R.id.ll_create);
        // The separate create button is visible only in portrait, and it runs the same add as the
        // ItemListener's onAddLectureBook().
        create.setVisibility(AppContext.isPortrait() ? View.VISIBLE : View.GONE);
        create.setOnClickListener(v -> onAddLectureBook());

        RecyclerView listView = activity.findView(R.id.course_books_list);
        listView.setVisibility(View.VISIBLE);
        // Rows are always bound as editable with the def open type, and this object is their
        // callback.
        DaysBindable binder = AppContext.isQpVersion()
                ? new LectureBookAdapterQP(activity, true, eCourseOpenType.def, this)
                : new LectureBookAdapter(activity, true, eCourseOpenType.def, this);
        listAdapter = new LectureAdapter<SLectureBook, ViewHolderBase>(activity, listView, null, 1, 1);
        listAdapter.setup(this, binder, -1);
        // The title is set before the first load, so it already shows the default lecture.
        updateTitle();
        listAdapter.reload();
    }

    private void showLectureMenu(View anchor) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder().setAnchor(activity, anchor);
        for (int i = 0; i < editor.getItemCount(); i++) {
            final int index = i;
            // Picking a number sets the index first, so the reload that follows asks for that
            // lecture's books.
            builder.addItem(String.valueOf(i + 1), v -> {
                lectureIndex = index;
                updateTitle();
                listAdapter.reload();
            });
        }
        builder.show();
    }

    private void updateTitle() {
        // At index 0 of 4 lectures the text ends in " 1/4"; unlike the create screen, there is no
        // count of lectures that have books.
        titleView.setText(h.c(R.string.title_show_lecturebooks_skjc) + " " + (lectureIndex + 1) + "/" + editor.getItemCount());
    }

    @Override
    public void onRequesterData(int start, int size, final ArrayReceiver<SLectureBook> receiver) {
        editor.getBooks(lectureIndex, (response, e) -> {
            if (ResponseChecker.isSuccess(activity, response, e)) {
                List<SLectureBook> books = new ArrayList<>();
                if (response.lectureBookArr != null) {
                    books.addAll(response.lectureBookArr);
                }
                // In landscape the last row is the add entry.
                if (!AppContext.isQpVersion()) {
                    // The null row is only an add entry; every handler that takes a position
                    // checks for null and skips it.
                    books.add(null);
                }
                receiver.receiveArray(books, null);
            } else {
                // A failed load shows the adapter's failure state, and the receiver is not called.
                listAdapter.showLoadFailed();
            }
        });
    }

    private void onChanged(LectureBooksResponse response, Exception e) {
        if (ResponseChecker.isSuccess(activity, response, e)) {
            // Only a successful response refreshes the list.
            listAdapter.refresh();
        }
    }

    private interface PapersChosen {
        void onChosen(List<Paper> papers);
    }

    private void chooseContent(boolean single, PapersChosen chosen) {
        // chosen is called only for RESULT_OK with a non-empty paper list, so cancelling or
        // picking nothing changes nothing.
        SelectBookActivity.startSelectBook(activity, new SelectContent.Parameter(single), SelectBookActivity.finishWithResult(), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                SelectContent.Parameter result = IntentExtras.get(data, SelectContent.Parameter.class);
                if (result != null && result.mPaperlist != null && !result.mPaperlist.isEmpty()) {
                    chosen.onChosen(result.mPaperlist);
                }
            }
        });
    }

    @Override
    public void onAddLectureBook() {
        // Several contents may be picked; each becomes a new book visible to students, and all are
        // added to the current lecture in one call.
        chooseContent(false, papers -> {
            List<SLectureBook> books = new ArrayList<>();
            for (Paper paper : papers) {
                SLectureBook book = new SLectureBook();
                book.papers = paper;
                book.ableStuView = true;
                books.add(book);
            }
            editor.addBook(lectureIndex, books, this::onChanged);
        });
    }

    @Override
    public void onDeleteLectureBook(int position) {
        SLectureBook book = listAdapter.getItem(position);
        if (book != null) {
            // Deletion goes by the book's own id, without the lecture index.
            editor.delBook(book.lectureBookId, this::onChanged);
        }
    }

    @Override
    public void onOpenPaper(Paper paper) {
        if (paperOpener == null) {
            paperOpener = new PaperOpener();
        }
        paperOpener.openPaper(activity, paper);
    }

    @Override
    public void onReplaceLectureBook(int position) {
        final SLectureBook book = listAdapter.getItem(position);
        if (book == null) {
            return;
        }
        // Only a single content can be picked, so papers.get(0) is the replacement, and the old
        // book's student visibility is kept.
        chooseContent(true, papers -> {
            Paper paper = papers.get(0);
            editor.replaceBook(lectureIndex, book.lectureBookId, paper.contentId, paper.contentType, book.ableStuView, this::onChanged);
        });
    }

    @Override
    public int getLectureBookCount() {
        // Includes the null add row when one was appended.
        return listAdapter.getCount();
    }

    @Override
    public void onPlayPaper(int position) {
        SLectureBook book = listAdapter.getItem(position);
        if (book != null) {
            onOpenPaper(book.papers);
        }
    }

    @Override
    public void onPlayVideo(int position) {
        SLectureBook book = listAdapter.getItem(position);
        if (book != null) {
            if (paperOpener == null) {
                paperOpener = new PaperOpener();
            }
            // Videos go through playLectureVideo rather than openPaper, using the same shared
            // PaperOpener.
            paperOpener.playLectureVideo(activity, book.papers);
        }
    }

    @Override
    public void onToggleStudentVisible(int position) {
        SLectureBook book = listAdapter.getItem(position);
        if (book != null) {
            // Sends the opposite of the row's current ableStuView; the row changes after the
            // refresh.
            editor.editBookStuReadableState(lectureIndex, book.lectureBookId, !book.ableStuView, this::onChanged);
        }
    }

    @Override
    public boolean isReadOnly() {
        // Always false, so the ItemListener defaults give groupAdmin and allow editing.
        return false;
    }

    @Override
    public void handleBack() {
        // Each change was sent as it was made, so back just closes the screen and sets no result
        // here.
        activity.finish();
    }
}
