/*
 * Shows and edits the books of one lecture. The constructor picks a row binder by orientation,
 * sets up a LectureAdapter with this object as both its pager and its row callback, and starts
 * loading at once. Each load fetches all of the lecture's books from the course service, using the
 * lecture id at the default position. Add, replace, delete and the student-visibility switch each
 * go to the course service; on success they mark the controller changed and refresh the list, and
 * hasChanges() exposes that flag to the caller.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.LectureBooksResponse;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of one lecture of a course as a list (EditLectureBooksPresenter): loaded from the
 * course service by the lecture's id; a tap opens the book; editors replace, delete, add books and
 * switch whether students see them, each change sent to the service before the list reloads.
 */
public class LectureBooksController implements PagedRequester<SLectureBook>, LectureBookListController.LectureBookCallback {

    private final BaseActivity activity;
    private final iParameter parameter;
    private final eCourseOpenType listType;
    private final boolean editable;
    private final ShowBooksOptions options;
    /**
     * Index into the parameter's lecture ids, fixed at build time from getDefPosition(), or 0 when
     * there is no parameter.
     */
    private final int position;
    private LectureAdapter<SLectureBook, ViewHolderBase> listAdapter;
    private PaperOpener paperOpener;
    /**
     * Set by the first successful change and never cleared.
     */
    private boolean changed;

    private LectureBooksController(Builder builder) {
        this.activity = builder.activity;
        this.parameter = builder.parameter;
        // Missing builder values fall back to defaults: open type def, and a default
        // ShowBooksOptions whose canCreate is false, so canEditCourse() is false unless options
        // are set.
        this.listType = builder.listType != null ? builder.listType : eCourseOpenType.def;
        this.editable = builder.editable;
        this.options = builder.options != null ? builder.options : new ShowBooksOptions();
        this.position = parameter != null ? parameter.getDefPosition() : 0;
        // Portrait rows use LectureBookAdapterQP and landscape rows use LectureBookAdapter; both
        // get this object as their callback.
        DaysBindable binder = AppContext.isPortrait()
                ? new LectureBookAdapterQP(activity, editable, listType, this)
                : new LectureBookAdapter(activity, editable, listType, this);
        this.listAdapter = new LectureAdapter<SLectureBook, ViewHolderBase>(activity, builder.recyclerView, null, 1, 1);
        // reload() runs inside the constructor, so the RecyclerView must be set on the Builder
        // before build().
        this.listAdapter.setup(this, binder, -1);
        this.listAdapter.reload();
    }

    private String getLectureId() {
        // There is no lecture id when there is no parameter, no id list, or the position is past
        // the end of the list; onRequesterData then shows an empty list.
        if (parameter == null || parameter.getLectureIds() == null || position >= parameter.getLectureIds().size()) {
            return null;
        }
        return parameter.getLectureIds().get(position);
    }

    private String getCourseId() {
        // Only a ShowBooksParameter carries a course id; any other iParameter yields null.
        return parameter instanceof ShowBooksParameter ? ((ShowBooksParameter) parameter).getCourseId() : null;
    }

    /** The one-based lecture number the course service takes. */
    private String getLectureNumber() {
        // The lecture from the options takes precedence; otherwise position 2 gives "3".
        if (options.lecture != null && options.lecture.lessonIndex != null) {
            return String.valueOf(options.lecture.lessonIndex);
        }
        return String.valueOf(position + 1);
    }

    @Override
    public void onRequesterData(int start, int size, final ArrayReceiver<SLectureBook> receiver) {
        String lectureId = getLectureId();
        if (lectureId == null) {
            receiver.receiveArray(new ArrayList<>(), null);
            return;
        }
        ServiceApi.courseService.getLectureBooks(lectureId, (LectureBooksResponse response, Exception e) -> {
            if (ResponseChecker.isSuccess(activity, response, e)) {
                List<SLectureBook> books = new ArrayList<>();
                if (response.lectureBookArr != null) {
                    books.addAll(response.lectureBookArr);
                }
                // The landscape list ends with the add entry (a null item); portrait has its own add button.
                if (canEditCourse() && !AppContext.isPortrait()) {
                    books.add(null);
                }
                receiver.receiveArray(books, null);
            } else {
                // On a failed or erroneous response the adapter shows its load-failed state, and
                // the receiver is not called.
                listAdapter.showLoadFailed();
            }
        });
    }

    /** Adds books to the lecture: the chosen contents go to the course service. */
    public void createLecture() {
        // Passing false lets several contents be picked; each becomes a book that students can
        // see, and all of them are sent in one request.
        chooseContent(false, papers -> {
            List<SLectureBook> books = new ArrayList<>();
            for (Paper paper : papers) {
                SLectureBook book = new SLectureBook();
                book.papers = paper;
                book.ableStuView = true;
                books.add(book);
            }
            ServiceApi.courseService.addLectureBooks(getCourseId(), getLectureNumber(), books, this::onChanged);
        });
    }

    public boolean hasChanges() {
        return changed;
    }

    private void onChanged(LectureBooksResponse response, Exception e) {
        if (ResponseChecker.isSuccess(activity, response, e)) {
            // Failed responses leave both the flag and the list as they were.
            changed = true;
            listAdapter.refresh();
        }
    }

    private interface PapersChosen {
        void onChosen(List<Paper> papers);
    }

    private void chooseContent(boolean single, PapersChosen chosen) {
        // The callback passes the list on only for RESULT_OK with a parameter holding a non-empty
        // paper list, so chosen never receives an empty list.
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
    public int getCount() {
        // This is the adapter's count, so it includes the null add row when one was appended.
        return listAdapter.getCount();
    }

    @Override
    public void onItemClick(int position) {
        SLectureBook book = listAdapter.getItem(position);
        // The null add row opens nothing.
        if (book == null) {
            return;
        }
        // One PaperOpener is made on first use and shared with onRelatedClick.
        if (paperOpener == null) {
            paperOpener = new PaperOpener();
        }
        paperOpener.openPaper(activity, book.papers);
    }

    @Override
    public void onOptionClick(int position) {
        // A row's option button does the same as edit.
        onEdit(position);
    }

    /** Replaces the book with one chosen content, keeping whether students see it. */
    @Override
    public void onEdit(int position) {
        final SLectureBook book = listAdapter.getItem(position);
        if (book == null) {
            return;
        }
        chooseContent(true, papers -> {
            // papers.get(0) is always present, because chooseContent passes on only non-empty
            // lists.
            Paper paper = papers.get(0);
            // The old book's lectureBookId is replaced by the chosen content, and its ableStuView
            // is sent unchanged.
            ServiceApi.courseService.replaceLectureBook(getCourseId(), getLectureNumber(), book.lectureBookId,
                    paper.contentId, paper.contentType, book.ableStuView, this::onChanged);
        });
    }

    @Override
    public void onDelete(int position) {
        SLectureBook book = listAdapter.getItem(position);
        if (book != null) {
            ServiceApi.courseService.deleteLectureBook(book.lectureBookId, this::onChanged);
        }
    }

    @Override
    public void onStudentViewClick(int position) {
        SLectureBook book = listAdapter.getItem(position);
        if (book != null && editable) {
            // Sends the opposite of the current ableStuView; the row shows the new state after the
            // refresh in onChanged.
            ServiceApi.courseService.setLectureBookStuReadable(getCourseId(), getLectureNumber(), book.lectureBookId, !book.ableStuView, this::onChanged);
        }
    }

    @Override
    public void onRelatedClick(Paper paper) {
        if (paperOpener == null) {
            paperOpener = new PaperOpener();
        }
        paperOpener.openPaper(activity, paper);
    }

    /** Admins administer the course; its teacher teaches it. */
    @Override
    public eGroupRole getCourseRole() {
        // Admin accounts are checked first, so a user who also created the course template still
        // gets groupAdmin.
        if (AppContext.UserRole.isAdminAccount()) {
            return eGroupRole.groupAdmin;
        }
        if (AppContext.UserRole.isCurrentUser(parameter != null ? parameter.getCourseTemplateCreatorId() : null)) {
            return eGroupRole.groupTeacher;
        }
        return eGroupRole.groupMember;
    }

    @Override
    public boolean canEditCourse() {
        // Editing needs both the Builder's editable flag and options.canCreate.
        return editable && options.canCreate;
    }

    @Override
    public void onAddLectureBook() {
        createLecture();
    }

    /**
     * Collects the settings for the constructor. The activity and parameter are required up front;
     * the rest may be left unset and then take the constructor's defaults.
     */
    public static final class Builder {
        private final BaseActivity activity;
        private final iParameter parameter;
        private eCourseOpenType listType;
        private boolean editable;
        private RecyclerView recyclerView;
        private ShowBooksOptions options;

        public Builder(BaseActivity activity, iParameter parameter) {
            this.activity = activity;
            this.parameter = parameter;
        }

        public Builder setListType(eCourseOpenType listType) {
            this.listType = listType;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setOptions(ShowBooksOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Building also starts the first load of the list.
         */
        public LectureBooksController build() {
            return new LectureBooksController(this);
        }
    }
}
