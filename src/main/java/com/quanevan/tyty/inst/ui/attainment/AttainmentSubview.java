/*
 * Loads the user's usage records into a pull-to-refresh list and reopens a book when its row is
 * tapped. initContent builds the list and its PagedListController, which calls onRequesterData for
 * data and createCellView and bindCell for rows. One request, with no series filter, returns every
 * record. A tap opens the record's media with its lesson count and open type.
 */
package com.quanevan.tyty.inst.ui.attainment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

/**
 * The play history of the user center: the books played last, newest first, each with the
 * lesson played and the date. A tap opens the book again.
 */
public class AttainmentSubview extends BaseListFragment implements PagedRequester<SUserUsageRecord>, CellBinder<SUserUsageRecord> {

    /** The views of one history row, kept as the row's tag. */
    static class RecordRow {
        TextView titleText;
        TextView lessonText;
        TextView dateText;
    }

    /**
     * Created in initContent with a page size of -1. onRequesterData ignores start and count, so
     * each request delivers the whole record list.
     */
    private PagedListController<SUserUsageRecord, ListView> list;

    public AttainmentSubview(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initContent() {
        super.initContent();
        PullToRefreshListView view = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        list = new PagedListController<>(getBaseActivity(), this, this, view, -1);
        list.setEmptyView(R.drawable.ls_default_teaching_material_icon, h.c(R.string.nodata_message_book_list), "");
        list.setOnItemClickListener((position, record) -> {
            // The book is opened with eLoadStoryType.noRecord and eBVShowType.Play, using the
            // record's own lesson count and open type.
            BookDownloader.openBook(getBaseActivity(), record.mediaId, record.lessonCount, eLoadStoryType.noRecord, eBVShowType.Play, record.openType, null);
            return false;
        });
        list.reload();
    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SUserUsageRecord> receiver) {
        // No series named: the records of every book.
        ServiceApi.socialService.getRecordsByPaidBookType(null, (response, e) -> {
            // On a failed check the receiver gets a null array and the error wrapped from e, so
            // the controller receives the error instead of data.
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_data))) {
                receiver.receiveArray(response.records, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        // The RecordRow holding the three text views is stored as the view's tag. bindCell reads
        // it back instead of looking the views up again, and getCellClass names the same class.
        RecordRow row = new RecordRow();
        row.titleText = builder.addText(3);
        row.lessonText = builder.addText(3);
        row.dateText = builder.addText(2);
        builder.getView().setTag(row);
        return builder.getView();
    }

    @Override
    public Class<?> getCellClass() {
        return RecordRow.class;
    }

    @Override
    public void bindCell(int position, View cellView, SUserUsageRecord record) {
        // The cast relies on the cell view having been made by createCellView, which tags it with
        // a RecordRow.
        RecordRow row = (RecordRow) cellView.getTag();
        row.titleText.setText(record.mediaTitle);
        row.lessonText.setText(record.lessonTitle);
        row.dateText.setText(record.modifyDate);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
