/*
 * Shows the current user's reading records as a paged pull-to-refresh list, lets the user delete
 * one record or clear them all after a confirmation, and opens a tapped record in the reader that
 * matches its paid book type. onInitialize builds the list controller, which then calls back into
 * onRequesterData for pages of 20 and into createCellView and bindCell for rows. The clear button,
 * a single-row delete and message code 25 all end in a reload or refresh of that one controller.
 * Service calls are asynchronous. onDestroyView releases and nulls the controller, so every
 * callback checks listHelper for null before touching it.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.ngbook.NgBookLoader;
import com.quanevan.tyty.qpinst.ui.attainment.IntoBookActivityPort;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.qpinst.ui.adapter.cell.StudyBookCell;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.h;

public class BookmarkListPage extends BaseListFragment implements CellCallback<Object> {

    /**
     * Owned by this page: created in onInitialize and released and nulled in onDestroyView, so
     * callbacks that arrive after that skip it.
     */
    private PagedListController<SUserUsageRecord, ListView> listHelper;
    private ButtonBar header;
    /**
     * Passed to every cell in bindRecordToCell; reset to false once all records have been cleared.
     */
    private boolean editMode;
    /**
     * Created at most once per instance; onInitialize only builds it when it is still null.
     */
    private ActionTracker shareHelper;
    /**
     * May be supplied by the host; when it is null, initHeader adds a button to the header
     * instead.
     */
    private View clearButton;

    public BookmarkListPage(BaseActivity activity) {
        super(activity);
    }

    /**
     * Lets a host place the clear button outside this page's header; initHeader then attaches the
     * click handler to that view.
     */
    public BookmarkListPage(BaseActivity activity, View clearButton) {
        super(activity);
        this.clearButton = clearButton;
    }

    private void registerRefreshListener() {
        // Any message with code 25 refreshes the list; the code and data are ignored.
        registerMessageListener(25, (code, data)->{
            reloadList(code, data);
        });
    }

    private void reloadList(int code, Object data) {
        // Skipped when the view has already been destroyed.
        if (listHelper != null) {
            listHelper.refresh();
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        // The cast depends on the ePullToRefreshList style producing a PullToRefreshListView.
        PullToRefreshListView pullListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        pullListView.setDividerHeight(b_2.d(1));

        // This page is the callback, so the controller pulls pages of 20 through onRequesterData
        // and builds rows through createCellView and bindCell.
        listHelper = new PagedListController<>(getFragmentActivity(), this, pullListView, 20);
        listHelper.init();

        initHeader();

        // The null guard keeps the tracker from being created and tracked again if onInitialize
        // runs a second time on the same instance.
        if (shareHelper == null) {
            shareHelper = ActionTracker.create(getFragmentActivity());
            shareHelper.track(SoundEffectIds.READ_HISTORY);
        }

        registerRefreshListener();

        listHelper.setEmptyView(R.drawable.ls_default_bookmark_icon, EmptyStateMessages.getReadHistoryHeader(), "");
    }

    private void initHeader() {
        header = new ButtonBar(h.c(R.string.title_zjxx));
        addButtonBar(header);

        if (AppContext.isTablet()) {
            header.setMargins(0, 0, 20, 0);
        }

        // A button passed to the constructor takes precedence over adding one to the header.
        if (clearButton == null) {
            clearButton = header.addButton(h.c(R.string.button_q_kong));
        }
        clearButton.setOnClickListener(view -> onClearButtonClick(view));
    }

    private void onClearButtonClick(View view) {
        showClearConfirm();
    }

    private void showClearConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getFragmentActivity());
        confirmDialog.setTitleText(h.c(R.string.title_qkydsq));
        confirmDialog.setMessageText(h.c(R.string.message_dia_clear_all_bookmark));
        confirmDialog.setNegativeText(h.c(R.string.button_q_xiao));
        confirmDialog.setPositiveButton(h.c(R.string.button_q_ding), view -> clearAllBookmarks(view));

        if (!confirmDialog.isShowing()) confirmDialog.show();
    }

    private void clearAllBookmarks(View view) {
        // The loading dialog is shown before the request and closed in onClearFinished, whatever
        // the outcome.
        final LoadingDialog loadingDialog = new LoadingDialog(getFragmentActivity());
        loadingDialog.show();
        ServiceApi.recordService.clearRecords(AppContext.UserRole.profile.userId, (response, exception) -> onClearFinished(loadingDialog, response, exception));
    }

    /**
     * Runs on both success and failure: it closes the dialog, checks the response, and reloads the
     * list in either case so that it shows what the server now holds. It also drops edit mode.
     */
    private void onClearFinished(LoadingDialog loadingDialog, ServiceResponse response, Exception exception) {
        loadingDialog.dismiss();
        ResponseChecker.check(getFragmentActivity(), response, exception, h.c(R.string.description_qkqbydjl));
        if (listHelper != null) {
            listHelper.reload();
        }
        editMode = false;
    }

    @Override
    public void onRequesterData(int nCurrentCount, int nPageCount, ArrayReceiver receiver) {
        // The offset and page size come from listHelper; the result is delivered to the receiver
        // through onRecordsLoaded.
        ServiceApi.recordService.getRecords(AppContext.UserRole.profile.userId, nCurrentCount, nPageCount, (response, exception) -> onRecordsLoaded(receiver, response, exception));
    }

    /**
     * There are three outcomes. A passing check delivers the records. A failure with an exception
     * delivers a ResponseError. A failure without an exception delivers null for both, so the
     * controller gets no rows and no error.
     */
    private void onRecordsLoaded(ArrayReceiver receiver, UserRecordResponse response, Exception exception) {
        if (ResponseChecker.check(getFragmentActivity(), response, exception, h.c(R.string.description_hqydjl))) {
            receiver.receiveArray(response.records, null);
        } else if (exception != null) {
            receiver.receiveArray(null, new ResponseError(exception));
        } else {
            receiver.receiveArray(null, null);
        }
    }

    @Override
    public View createCellView(ViewGroup listView) {
        return StudyBookCell.inflate(getFragmentActivity().getLayoutInflater(), listView);
    }

    @Override
    public Class<?> getCellClass() {
        return StudyBookCell.class;
    }

    @Override
    public void bindCell(int nIndex, View cell, Object objData) {
        // The controller is typed on SUserUsageRecord, so every row object is one.
        SUserUsageRecord record = (SUserUsageRecord) objData;
        bindRecordToCell(nIndex, cell, record);
    }

    public void bindRecordToCell(int nIndex, View cell, SUserUsageRecord record){
        // Relies on the row view's tag holding its StudyBookCell.
        final StudyBookCell studyBookCell = (StudyBookCell) cell.getTag();
        studyBookCell.bindRecord(nIndex, record, false ,editMode);

        // Listeners are set again on every bind because row views are reused; each lambda captures
        // this row's record and index.
        studyBookCell.deleteBtn.setOnClickListener(view -> removeBookmark(record, studyBookCell, view));

        // A tap on the content area takes the same path as onClickItem.
        studyBookCell.contentLayout.setOnClickListener(view -> onBookmarkClick(nIndex, record, view));

        h.a(cell, R.drawable.bg_btn_press);
    }

    private void removeBookmark(SUserUsageRecord record, final StudyBookCell studyBookCell, View view) {
        // The record is identified by user id, mediaId and contentType.
        ServiceApi.recordService.deleteRecord(AppContext.UserRole.profile.userId, record.mediaId, record.contentType, (serviceResponse, exception) -> onRemoveBookmarkFinished(studyBookCell, serviceResponse, exception));
    }

    private void onRemoveBookmarkFinished(StudyBookCell studyBookCell, ServiceResponse serviceResponse, Exception exception) {
        // Only on success is the list refreshed and an open swipe on the row closed; on failure
        // the row is left as it was.
        if (ResponseChecker.check(getFragmentActivity(), serviceResponse, exception, h.c(R.string.description_scmtydjl))) {
            if (listHelper != null) {
                listHelper.refresh();
            }
            if (studyBookCell.swipeConsumer != null && studyBookCell.swipeConsumer.isOpened()) {
                studyBookCell.swipeConsumer.close();
            }
        }
    }

    @Override
    public boolean onClickItem(int nIndex, Object clickObject) {
        SUserUsageRecord record = (SUserUsageRecord) clickObject;
        return openRecord(nIndex, record);
    }

    private void onBookmarkClick(int nIndex, SUserUsageRecord record, View view) {
        openRecord(nIndex, record);
    }

    @Override
    public void setCellVisible(View cell, boolean bVisible) {
        if (cell.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cell.getTag()).setVisible(bVisible);
        }
    }

    /**
     * The branches are tried in order. Attainment book types go first. Then come named series, but
     * only when openType is open. Everything else falls to BookDownloader.openBook. For example, a
     * "Big_Cat_Grading" record with openType open starts NGMainActivity with that series name,
     * while the same type without open reaches the generic openBook. Returns true in every case.
     */
    public boolean openRecord(int nIndex, SUserUsageRecord record) {
        // The attainment type list is null-checked before use; an empty paidBookType skips this
        // branch.
        if (!TextUtils.isEmpty(record.paidBookType) &&
                PaidBookTypeConstant.attainmentBookType != null &&
                PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            IntoBookActivityPort.start(getFragmentActivity(), record.mediaId, record.mediaTitle);
        } else if (record.openType == eOpenType.open && ("NationalGeographic".equals(record.paidBookType) || "ClownReadingHouse".equals(record.paidBookType))) {
            // Both "NationalGeographic" and "ClownReadingHouse" records are started with the
            // "NationalGeographic" series name.
            NGMainActivity.start(getFragmentActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "NationalGeographic",null);

        } else if (record.openType == eOpenType.open && "Big_Cat_Grading".equals(record.paidBookType)) {
            NGMainActivity.start(getFragmentActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Grading",null);

        } else if (record.openType == eOpenType.open && "Big_Cat_Spelling".equals(record.paidBookType)) {
            NGMainActivity.start(getFragmentActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Spelling",null);

        } else if (record.openType == eOpenType.open && "HaiMaKnight".equals(record.paidBookType)) {
            NGMainActivity.start(getFragmentActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark,"HaiMaKnight",null);

        } else if (record.openType == eOpenType.open && ("Champion_Book".equals(record.paidBookType) || "Hulala_Book".equals(record.paidBookType))) {
            // Refused only when the user has neither permission. Having either one opens both
            // types, so a user with only Hulala access can still open a Champion_Book record.
            if (!AppContext.PermissionConfig.hasChampionBook() && !AppContext.PermissionConfig.isHasHulala()) {
                ToastUtils.show(getFragmentActivity(), h.c(R.string.message_tst_open_fail_content_error), 1);
            } else {
                // The bind type is derived from paidBookType: "Champion_Book" maps to
                // eBindType.Champion_Book, and any other value reaching here maps to Hulala_Book.
                // The finish callback is empty, so the list is not reloaded.
                BookDownloader.openBoundBook(getFragmentActivity(), record.mediaId, 0, eLoadStoryType.noRecord, null, null, true,
                        new FinishCallback() {
                            @Override
                            public void onFinish(boolean isSuccess) {
                            }
                        }, record.paidBookType, "Champion_Book".equals(record.paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
            }

        } else if (record.openType == eOpenType.open && "Hmketang_Book".equals(record.paidBookType)) {
            // A Paper is built from the record, using mediaId for both mediaId and contentId.
            Paper paper = new Paper();
            paper.mediaId = record.mediaId;
            paper.contentId = record.mediaId;
            paper.contentType = eContentType.EduBook;
            paper.openType = eOpenType.open;

            NgBookLoader bookLoader = new NgBookLoader(getFragmentActivity());
            bookLoader.load(paper, (isSuccess, bookEntry) -> onPaperDownloaded(paper, isSuccess, bookEntry));

        } else {
            BookDownloader.openBook(getFragmentActivity(), record.mediaId, record.lessonCount, eLoadStoryType.noRecord, null, null, new FinishCallback() {
                @Override
                public void onFinish(boolean isSuccess) {
                    // The study record is updated after every attempt, but the list reloads only
                    // on success.
                    AppContext.managers.studyRecord.update(getFragmentActivity());

                    if (isSuccess && listHelper != null) {
                        listHelper.reload();
                    }
                }
            });
        }
        return true;
    }

    /**
     * A downloaded book opens in HaiMaBookActivity with origin paidBook; a failed download only
     * shows a toast.
     */
    private void onPaperDownloaded(Paper paper, boolean isSuccess, BookEntry bookEntry) {
        if (isSuccess) {
            HaiMaBookActivity.start(baseActivity, paper, eActiveOrigin.paidBook, (result) -> onBookReady(result));
        } else {
            ToastUtils.makeText(getFragmentActivity(), h.c(R.string.message_tst_download_book_fail_again), 1).show();
        }
    }

    // Nothing to do once the book has been opened.
    private static void onBookReady(boolean result) {

    }

    @Override
    public void onDestroyView() {
        // Released and nulled before super so that late service callbacks find no controller.
        if (listHelper != null) {
            listHelper.release();
            listHelper = null;
        }
        super.onDestroyView();
    }
}
