/*
 * Shows the lecture books of one book list as a pull-to-refresh grid of BookCell items and turns a
 * tap on a book into an unlock, a share-selection toggle or a single pick. initView builds the
 * grid and a PagedListController that uses this object both as the requester and as the cell
 * binder, then starts the first load. onRequesterData fetches the whole list through the course
 * API and hands the papers back to the controller. bindCellView draws each Paper and wires its
 * click handler. The handler reloads or redraws the grid through gridPager once a callback reports
 * success.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.course.LectureBooksResponse;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.model.book.BookOpener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import java.util.ArrayList;
import java.util.List;

public class LectureBookListSubview extends BaseListFragment implements PagedRequester<Paper>, CellBinder<Paper> {

    /**
     * Key of the book list passed to getLectureBooks on every load.
     */
    private String bookListKey;
    /**
     * May be null, in which case exam icons are left as bound and taps only unlock locked items.
     */
    protected ShareListener selectListener;
    private PagedListController<Paper, GridView> gridPager;
    /**
     * Keys built by buildSelectKey for papers toggled in share mode; a key is added on the first
     * successful share and removed on the next.
     */
    private List<String> selectedKeys = new ArrayList<>();

    public LectureBookListSubview(BaseActivity baseActivity, String bookListKey
            , ShareListener selectListener) {
        super(baseActivity);
        this.bookListKey = bookListKey;
        this.selectListener = selectListener;
    }


    @Override
    protected void initView() {
        super.initView();

        ButtonBar bar = new ButtonBar(R.string.title_show_lecturebooks_skjc);
        setButtonBar(bar);


        PullToRefreshGridView gridView =
                (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // This object is passed twice, as the PagedRequester that supplies data and as the
        // CellBinder that draws cells.
        gridPager = new PagedListController<>(getBaseActivity(), this, this, gridView, -1);
        gridPager.reload();
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.create(getBaseActivity().getLayoutInflater(), parent);
    }

    @Override
    public void setCellVisible(View cell, boolean displayed) {

    }

    @Override
    public void bindCell(int position, View cell, final Paper paper) {
        // The cell view's tag holds the BookCell created by createCellView.
        final BookCell bookCell = (BookCell) cell.getTag();
        bookCell.bindPaperItem(position, paper, false);
        bookCell.bindItem(paper);

        // The exam icon is only updated when the listener's select type matches the kind of item
        // this cell shows.
        if (selectListener != null
                && SelectBookActivity.applyShowSelectVisibility(selectListener.getSelectType(), bookCell.itemKind)) {
            bookCell.examIcon.setVisibility(paper.hasExam ? View.VISIBLE : View.INVISIBLE);
        }

        // These three views are hidden after both bind calls, so anything those calls made visible
        // is hidden again on every bind.
        bookCell.lockView.setVisibility(View.GONE);
        bookCell.examTag.setVisibility(View.GONE);
        bookCell.extraIcon.setVisibility(View.GONE);

        bookCell.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.clickSound.play();

                // A locked paper that is not a book is opened for unlocking instead of being
                // selected. On success the grid reloads so the new lock state is drawn, and the
                // early return keeps the tap from also reaching the selection logic.
                if (!eContentType.isBook(paper) && paper.isLock) {
                    BookOpener.openPaper(activity, paper, eActiveOrigin.other, true, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                gridPager.reload();
                            }
                        }
                    });

                    return;
                }

                if (selectListener != null) {
                    if (selectListener.isShareMode()) {
                        selectListener.selectShare(paper.toShare(), new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    // The key joins the content id and the string form of the
                                    // content type, e.g. id "42" with type T gives "42_T", so the
                                    // same id under two types counts as two entries.
                                    String key = buildSelectKey(paper.contentId, paper.contentType);
                                    if (selectedKeys.contains(key)) {
                                        selectedKeys.remove(key);
                                    } else {
                                        selectedKeys.add(key);
                                    }

                                    gridPager.notifyDataChanged();
                                }
                            }
                        });
                    } else {
                        // For series course lectures and contents, the content id is copied into
                        // lessonId before toShare, so the shared item carries it as its lesson id.
                        if (paper.contentType == eContentType.SeriesCourseLecture || paper.contentType == eContentType.SeriesCourseContent) {
                            paper.lessonId = paper.contentId;
                        }
                        // Outside share mode the pick is final and no completion callback is
                        // needed.
                        selectListener.selectShare(paper.toShare(), null);
                    }
                }
            }
        });
    }

    /**
     * Builds the toggle key used in selectedKeys from an id and a type.
     */
    private String buildSelectKey(String contentId, eContentType contentType) {
        return String.format("%s_%s", contentId, String.valueOf(contentType));

    }

    @Override
    public void onRequesterData(int page, int count, final ArrayReceiver<Paper> receiver) {
        ServiceApi.courseService.getLectureBooks(bookListKey, new ServiceCallback<LectureBooksResponse>() {
            @Override
            public void onFinish(LectureBooksResponse lectureBooksResponse, Exception e) {
                handleBooks(lectureBooksResponse, e);
            }

            public void handleBooks(LectureBooksResponse lectureBooksResponse, Exception e) {
                // On a failed check the receiver gets no data and a ResponseError that wraps the
                // exception.
                if (ResponseChecker.verifyResponse(getBaseActivity(), lectureBooksResponse, e)) {
                    // A successful response with no array is passed on as null data with no error.
                    if (lectureBooksResponse.lectureBookArr != null) {
                        List<Paper> papers = new ArrayList<>();
                        for (SLectureBook book : lectureBooksResponse.lectureBookArr) {
                            // Each SLectureBook adds exactly one Paper, its papers field, so the
                            // grid holds one cell per lecture book in server order.
                            papers.add(book.papers);
                        }
                        receiver.receiveArray(papers, null);

                    } else {
                        receiver.receiveArray(null, null);

                    }
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }
}
