/*
 * Shows the signed-in user's usage records from bookmarkService as a paged, pull-to-refresh list,
 * and opens the matching reader when a row is tapped. The page is its own CellCallback:
 * PagedListController asks onRequesterData for pages of 20, builds rows through createCellView and
 * fills them through bindCell. An edit toggle in the title bar flips editMode, which bindCell
 * passes to every row, and shows a clear-all button that asks for confirmation, calls clearAll and
 * then empties the pager. Deleting one row, or receiving notify message 25, refreshes the pager.
 * onRelease releases the pager and sets it to null, so every asynchronous callback checks for null
 * first.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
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
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.UsageRecordCell;
import com.quanevan.tyty.inst.ui.attainment.IntoBookActivity;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;
import com.quanevan.tyty.inst.ui.ngbook.NgBookLoader;
import solid.ren.skinlibrary.b.h;

public class BookmarkListPage extends BaseListFragment implements CellCallback<SUserUsageRecord> {

    /**
     * Created in initContent and set to null in onRelease; service replies can arrive after
     * release, which is why each callback tests it before use.
     */
    private PagedListController<SUserUsageRecord, ListView> pager;
    private ColorFiltButton editButton;
    private ColorFiltButton clearAllButton;
    private ButtonBar titleBar;

    /**
     * Read by bindCell for each row; any change must be followed by notifyDataChanged, or rows
     * already on screen keep their old mode.
     */
    private boolean editMode;

    /**
     * The null check means the page sound is tracked only the first time initContent runs on this
     * instance.
     */
    private ActionTracker soundPlayer;

    public BookmarkListPage(BaseActivity activity) {
        super(activity);
    }

    /**
     * Any notify message with id 25 refreshes the list, but only while a pager exists.
     */
    private void registerRefreshListener() {
        registerMessageListener(25, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object value) {
                if (pager != null) {
                    pager.refresh();
                }
            }
        });
    }

    @Override
    protected void initContent() {
        super.initContent();

        // Column titles are added before the list content is created.
        addTipTexts();

        PullToRefreshListView listView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The fragment is passed as the callback, so reload fetches the first page through
        // onRequesterData.
        pager = new PagedListController<SUserUsageRecord, ListView>(getActivity(), this, listView, 20);
        pager.reload();

        initHeader();

        if (soundPlayer == null) {
            soundPlayer = ActionTracker.create(getActivity());
            soundPlayer.track(SoundEffectIds.bookmarkPage);
        }

        registerRefreshListener();

        // In attainment style the empty view's content line is an empty string; the two hint
        // strings are always supplied.
        pager.setEmptyView(R.drawable.ls_default_bookmark_icon, EmptyStateMessages.getReadHistoryHeader(), AppContext.PermissionConfig.isAttainmentStyle() ? "" : EmptyStateMessages.getReadHistoryContent(), new String[]{EmptyStateMessages.getContentManageNotice(), h.c(R.string.nodata_message_content_content_manage_admin_stx)});
    }

    /**
     * The clear-all button starts hidden and is shown only while editMode is true.
     */
    private void initHeader() {
        titleBar = new ButtonBar(h.c(R.string.title_ydsq));
        setTitleBar(titleBar);

        clearAllButton = titleBar.addButton(h.c(R.string.button_q_kong));
        clearAllButton.setVisibility(View.GONE);

        editButton = titleBar.addButton(h.c(R.string.button_s_chu));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps editMode and the edit button's label; the label used in edit mode
                // is the same string the clear-all dialog uses for cancel.
                if (editMode) {
                    editMode = false;

                    clearAllButton.setVisibility(View.GONE);
                    h.a(editButton, R.string.button_s_chu);
                } else {
                    editMode = true;

                    clearAllButton.setVisibility(View.VISIBLE);
                    h.a(editButton, R.string.button_q_xiao);
                }

                // Redraws the visible rows so bindCell hands them the new editMode.
                pager.notifyDataChanged();
            }
        });

        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearAllDialog();
            }
        });
    }

    /**
     * Asks for confirmation before deleting every record of the current user; nothing is sent
     * unless the confirm button is pressed.
     */
    private void showClearAllDialog() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_qkydsq));
        dialog.setMessageText(h.c(R.string.message_dia_clear_all_bookmark));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is dismissed first in the callback, so it closes whether the
                // request succeeds or fails.
                LoadingDialog loading = new LoadingDialog(getActivity());
                loading.show();

                ServiceApi.bookmarkService.clearAll(AppContext.UserRole.profile.userId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception e) {
                        loading.dismiss();
                        // On failure ResponseChecker.check returns false and the method stops,
                        // leaving the list and edit mode as they were.
                        if (!ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_qkqbydjl))) {
                            return;
                        }

                        // The list is emptied locally instead of being fetched again, then edit
                        // mode is left and the edit button gets its normal label back.
                        if (pager != null) {
                            pager.clear();
                        }

                        clearAllButton.setVisibility(View.GONE);
                        editMode = false;
                        h.a(editButton, R.string.button_s_chu);
                    }
                });
            }
        });

        // The dialog is shown only if it is not already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void addTipTexts() {
        addColumnTitle(h.c(R.string.description_sskb), 7);
        addColumnTitle(h.c(com.quanevan.tyty.common.R.string.description_k_wen), 8);
        addColumnTitle(h.c(R.string.description_ydsj), 5);
        addColumnTitle("", 2);
    }

    @Override
    public void onRequesterData(int offset, final int limit, final ArrayReceiver<SUserUsageRecord> receiver) {
        // Three outcomes: on success the records go to the receiver; on failure with an exception
        // a ResponseError is passed; on failure without one, both arguments are null.
        ServiceApi.bookmarkService.getRecords(AppContext.UserRole.profile.userId, offset, limit, new ServiceCallback<UserRecordResponse>() {
            @Override
            public void onFinish(UserRecordResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqydjl))) {
                    receiver.receiveArray(response.records, null);
                } else if (e != null) {
                    receiver.receiveArray(null, new ResponseError(e));
                } else {
                    receiver.receiveArray(null, null);
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UsageRecordCell.createView(getActivity().getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UsageRecordCell.class;
    }

    @Override
    public void bindCell(int index, View cellView, final SUserUsageRecord record) {
        // The view comes from createCellView, so its tag is expected to be a UsageRecordCell.
        UsageRecordCell holder = (UsageRecordCell) cellView.getTag();

        // The selected flag is always false; editMode decides how the row is drawn.
        holder.bindRecord(index, record, false, editMode);

        // The delete handler goes on readButton when compact cells are used and on removeButton
        // otherwise; both delete by mediaId and contentType and refresh the list only on success.
        if (AppContext.useCompactCell()) {
            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceApi.bookmarkService.deleteRecord(AppContext.UserRole.profile.userId, record.mediaId, record.contentType, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse response, Exception e) {
                            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_scmtydjl)) && pager != null) {
                                pager.refresh();
                            }
                        }
                    });
                }
            });
        } else {
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceApi.bookmarkService.deleteRecord(AppContext.UserRole.profile.userId, record.mediaId, record.contentType, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse response, Exception e) {
                            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_scmtydjl)) && pager != null) {
                                pager.refresh();
                            }
                        }
                    });
                }
            });
        }

        // Resets the row's background each time it is bound.
        h.a(cellView, R.drawable.bg_btn_press);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Rows whose tag is not an AdapterItemView are left as they are.
        Object tag = cellView.getTag();
        if (tag instanceof AdapterItemView) {
            ((AdapterItemView) tag).setVisible(visible);
        }
    }

    @Override
    public boolean onClickItem(int index, SUserUsageRecord cellData) {
        SUserUsageRecord record = cellData;

        return openRecord(index, record);
    }

    /**
     * Records whose non-empty paidBookType is in attainmentBookType go to IntoBookActivity.
     * Otherwise open_2 records with a known paid type go to their own readers, and every other
     * record falls through to BookDownloader.open. For example, an open_2 record with an unmatched
     * type reaches the generic open.
     */
    public boolean openRecord(int index, SUserUsageRecord record) {
        if (!TextUtils.isEmpty(record.paidBookType) && PaidBookTypeConstant.attainmentBookType != null && PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            IntoBookActivity.start(getActivity(), record.mediaId, record.mediaTitle);
        } else {
            // The first four branches differ only in the type label passed on; the first maps two
            // paidBookType values to the same label.
            if (record.openType == eOpenType.open_2 && ("NationalGeographic".equals(record.paidBookType) || "ClownReadingHouse".equals(record.paidBookType))) {
                NGMainActivity_V2.startByContent(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "NationalGeographic", record.mediaTitle, null);
                return true;
            } else if (record.openType == eOpenType.open_2 && "Big_Cat_Grading".equals(record.paidBookType)) {
                NGMainActivity_V2.startByContent(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Grading", record.mediaTitle, null);
                return true;
            } else if (record.openType == eOpenType.open_2 && "Big_Cat_Spelling".equals(record.paidBookType)) {
                NGMainActivity_V2.startByContent(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "Big_Cat_Spelling", record.mediaTitle, null);
                return true;
            } else if (record.openType == eOpenType.open_2 && "HaiMaKnight".equals(record.paidBookType)) {
                NGMainActivity_V2.startByContent(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId, eActiveOrigin.bookMark, "HaiMaKnight", record.mediaTitle, null);
                return true;
            } else if (record.openType == eOpenType.open_2 && ("Champion_Book".equals(record.paidBookType) || "Hulala_Book".equals(record.paidBookType))) {
                // Either permission is enough to open both types; the bind type is Champion_Book
                // for that type and Hulala_Book in every other case.
                if (AppContext.PermissionConfig.hasChampionBook() || AppContext.PermissionConfig.isHasHulala()) {
                    BookDownloader.openPaidBook(getActivity(), record.mediaId, 0, eLoadStoryType.noRecord, null, null, true, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {

                        }
                    }, record.paidBookType, "Champion_Book".equals(record.paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
                } else {
                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_open_fail_content_error), Toast.LENGTH_LONG).show();
                }

                // Returns true even when only the failure toast was shown.
                return true;
            } else if (record.openType == eOpenType.open_2 && "Hmketang_Book".equals(record.paidBookType)) {
                // mediaId is used as both mediaId and contentId; the loader reports back to
                // onPaperLoaded with this paper.
                Paper paper = new Paper();
                paper.mediaId = record.mediaId;
                paper.contentId = record.mediaId;
                paper.contentType = eContentType.EduBook;
                paper.openType = eOpenType.open_2;
                new NgBookLoader(getActivity()).load(paper, (success, bookEntry) -> onPaperLoaded(paper, success, bookEntry));

                return true;
            }

            // When the reader finishes, afterReading runs in every case; the list is redrawn only
            // on success.
            BookDownloader.open(getActivity(), record.mediaId, record.lessonCount, eLoadStoryType.noRecord, null, null, new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    AppContext.services.readingHelper.afterReading(getActivity());
                    if (success && pager != null) {
                        pager.notifyDataChanged();
                    }
                }
            });
        }
        return true;
    }

    @Override
    public void onRelease() {
        super.onRelease();

        if (pager != null) {
            pager.release();
            pager = null;
        }
    }

    /**
     * On success HaiMaBookActivity is opened with the paid-book origin; on failure a toast is
     * shown.
     */
    private void onPaperLoaded(Paper paper, boolean success, BookEntry bookEntry) {
        if (success) {
            HaiMaBookActivity.start(activity, paper, eActiveOrigin.paidBook, BookmarkListPage::onHaiMaBookResult);
        } else {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Serves as the reader's result callback and ignores the result.
     */
    private static void onHaiMaBookResult(boolean result) {

    }

}
