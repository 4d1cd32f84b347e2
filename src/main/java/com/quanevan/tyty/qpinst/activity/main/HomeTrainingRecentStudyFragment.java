/*
 * Lists the user's most recent study records on the home training page, with a swipe-to-reveal
 * delete action on each row. Loading starts in onDelayedViewCreated: the record service is asked
 * for four records from offset 0, the reply is stored in records, and refreshAdapter pushes it to
 * RecentStudyAdapter. The adapter shows a no-data row when empty, at most three record rows, and a
 * "view more" footer when a fourth record came back. Row taps go through RecordActionListener back
 * to the fragment, which opens the book in a reader chosen by paid-book type and open type. The
 * list reloads after a record is deleted, after the user center or book shelf returns, and when
 * the app notifier reports a study-record change.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.quanevan.common.UI.fragment.BaseDelayFragment2;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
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
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.ngbook.NgBookLoader;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.attainment.IntoBookActivityPort;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Holds the last loaded records in records; recyclerView keeps the single adapter that displays
 * them.
 */
public class HomeTrainingRecentStudyFragment extends BaseDelayFragment2 {
    private RecyclerView recyclerView;
    private NotifyListener listener;
    /**
     * Null when nothing was returned; otherwise at most four records, the fourth only signalling
     * that a footer is needed.
     */
    private List<SUserUsageRecord> records;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ll_content = inflater.inflate(R.layout.layout_page_recyclerview, container, false);
        recyclerView = ll_content.findViewById(R.id.recycler_view);
        initRecyclerView();
        return ll_content;
    }

    private void initRecyclerView() {
        // Nested scrolling is off so the list scrolls with its parent page instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // The cast requires the recycler view's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(com.zhy.autolayout.c.b_2.a(32), 0, 0, 0);
        recyclerView.setClipToPadding(false);

        // The anonymous listener forwards each adapter action to the matching private method of
        // this fragment.
        RecentStudyAdapter adapter = new RecentStudyAdapter(new RecordActionListener() {

            @Override
            public void onRecordOpen(SUserUsageRecord record) {
                HomeTrainingRecentStudyFragment.this.openRecord(record);
            }

            @Override
            public void onRecordRemove(SUserUsageRecord record) {
                HomeTrainingRecentStudyFragment.this.removeRecord(record);
            }

            @Override
            public void onViewMore() {
                HomeTrainingRecentStudyFragment.this.openUserCenter();
            }

            @Override
            public void onLookAround() {
                HomeTrainingRecentStudyFragment.this.openBooks();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DefDividerItemDecoration itemDecoration =
                new DefDividerItemDecoration(getBaseActivity(), h.a(R.color.ls_new_color_line), 1, 2);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Branch order matters: an attainment book type is checked first, so it wins even when the
     * record also matches an open_2 branch below.
     */
    private void openRecord(SUserUsageRecord record) {
        // attainmentBookType is a shared list that may be null, so it is checked before contains
        // is called.
        if (!TextUtils.isEmpty(record.paidBookType) &&
                PaidBookTypeConstant.attainmentBookType != null &&
                PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            IntoBookActivityPort.start(getActivity(), record.mediaId, record.mediaTitle);
        }
        else if(record.openType == eOpenType.open_2 && ("NationalGeographic".equals(record.paidBookType)|| "ClownReadingHouse".equals(record.paidBookType))){
            // NationalGeographic and ClownReadingHouse records both open with "NationalGeographic"
            // as the type string.
            NGMainActivity.start(
                    getBaseActivity(),
                    record.mediaId,
                    eContentType.EduBook,
                    record.lessonId,
                    eActiveOrigin.bookMark,
                    "NationalGeographic",
                    null
            );
        }
        else if(record.openType == eOpenType.open_2 && ("Big_Cat_Grading".equals(record.paidBookType))){
            //书籍,大猫分级阅读
            NGMainActivity.start(
                    getBaseActivity(),
                    record.mediaId,
                    eContentType.EduBook,
                    record.lessonId,
                    eActiveOrigin.bookMark,
                    "Big_Cat_Grading",
                    null
            );
        }
        else if(record.openType == eOpenType.open_2 && ("Big_Cat_Spelling".equals(record.paidBookType))){
            //书籍,大猫拼读
            NGMainActivity.start(
                    getBaseActivity(),
                    record.mediaId,
                    eContentType.EduBook,
                    record.lessonId,
                    eActiveOrigin.bookMark,
                    "Big_Cat_Spelling",
                    null
            );
        }
        else if(record.openType == eOpenType.open_2 && ("HaiMaKnight".equals(record.paidBookType))){
            //书籍,海马骑士
            NGMainActivity.start(
                    getBaseActivity(),
                    record.mediaId,
                    eContentType.EduBook,
                    record.lessonId,
                    eActiveOrigin.bookMark,
                    "HaiMaKnight",
                    null
            );
        }
        else if(record.openType == eOpenType.open_2 && ("Champion_Book".equals(record.paidBookType)||"Hulala_Book".equals(record.paidBookType))){
            //书籍,冠军班Champion_Book 和HulaLa书籍（课程）
            if(AppContext.PermissionConfig.hasChampionBook() || AppContext.PermissionConfig.isHasHulala()){
                // Champion and Hulala books open through the bound-book path only when the user
                // holds either permission; the bind type is Champion_Book for "Champion_Book" and
                // Hulala_Book for every other record reaching here.
                BookDownloader.openBoundBook(
                        getBaseActivity(),
                        record.mediaId,
                        0,
                        eLoadStoryType.noRecord,
                        null,
                        null,
                        true,
                        HomeTrainingRecentStudyFragment::onStoryClosed,
                        record.paidBookType,
                        "Champion_Book".equals(record.paidBookType)?eBindType.Champion_Book:eBindType.Hulala_Book
                );
            }else{
                // Without either permission the book is not opened and a content error toast is
                // shown instead.
                ToastUtils.show(
                        getBaseActivity(),
                        h.c(R.string.message_tst_open_fail_content_error),
                        1
                );
            }

        }

        else if(record.openType == eOpenType.open_2 && ("Hmketang_Book".equals(record.paidBookType))){
            //书籍,海马课堂
            Paper paper;
            // A Paper is assembled from the record so NgBookLoader can fetch the book before
            // HaiMaBookActivity opens it.
            paper = new Paper();
            paper.mediaId = record.mediaId;
            // The record's mediaId serves as both media id and content id.
            paper.contentId = record.mediaId;
            paper.contentType = eContentType.EduBook;
            paper.openType = eOpenType.open_2;
            NgBookLoader ngBookLoader = new NgBookLoader(getBaseActivity());
            // The lambda captures paper so the download callback can pass the same object on to
            // the reader.
            ngBookLoader.load(paper, (result,bookEntry)-> onPaperDownloaded(paper,result,bookEntry));
        }
        else {
            // Fallback for every record not matched above, including known paid types whose
            // openType is not open_2.
            BookDownloader.openBook(
                    getBaseActivity(),
                    record.mediaId,
                    record.lessonCount,
                    eLoadStoryType.noRecord,
                    null,
                    null,
                    this::onBookOpened
            );
        }
    }

    private static void onStoryClosed(boolean result) {

    }

    private static void onBookClosed(boolean result) {

    }

    /**
     * Opens the downloaded Paper in the HaiMa reader when loading succeeded, otherwise shows a
     * retry toast; the BookEntry argument is not used.
     */
    private void onPaperDownloaded(Paper paper, boolean result, BookEntry entry) {
        if(result){
            HaiMaBookActivity.start(getBaseActivity(),
                    paper,
                    eActiveOrigin.paidBook,
                    HomeTrainingRecentStudyFragment::onBookClosed);
        }else{
            ToastUtils.show(getBaseActivity(),
                    h.c(R.string.message_tst_download_book_fail_again),
                    1);
        }

    }

    /**
     * The result flag is ignored; the book manager is notified whether or not opening succeeded.
     */
    private void onBookOpened(boolean result) {
        AppContext.managers.bookManager.onBookOpened(getActivity());
    }

    /**
     * Deletion is keyed by current user id, media id and content type, and the list is only
     * reloaded from the server once the call succeeds.
     */
    private void removeRecord(SUserUsageRecord record) {
        ServiceApi.recordService.deleteRecord(
                AppContext.UserRole.profile.userId,
                record.mediaId,
                record.contentType,
                this::onRecordRemoved
        );
    }

    /**
     * Reloads only when ResponseChecker accepts the response; on failure the list is left as it
     * was.
     */
    private void onRecordRemoved(ServiceResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e,
                h.c(R.string.description_scmtydjl))) {
            loadRecentRecords();
        }
    }

    /**
     * Any return from the user center reloads the list, since records may have been deleted there.
     */
    private void onUserCenterResult(int resultCode, Intent data) {
        loadRecentRecords();
    }

    /**
     * Opens the user center on its study-record tab.
     */
    private void openUserCenter() {
        UserCenterPortActivity.startWithCallback(getBaseActivity(), UserCenterPortActivity.eOpenTag.studyRecord, this::onUserCenterResult);
    }

    /**
     * Opens the book shelf; studying a book there can add new records, so onBooksResult reloads.
     */
    private void openBooks() {
        BooksActivityPort.launch(getBaseActivity(), this::onBooksResult);
    }

    private void onBooksResult(int resultCode, Intent data) {
        loadRecentRecords();
    }

    @Override
    public void onDelayedViewCreated(View content, Bundle savedInstanceState) {
        super.onDelayedViewCreated(content, savedInstanceState);
        // First load happens here, in the delayed creation callback, rather than in onCreateView.
        loadRecentRecords();
        // The method reference is kept in a field so the same listener object is the one
        // registered with the notifier.
        listener = this::onStudyChanged;
        // 注册变化更新通知
        AppContext.AppModules.notifier.register(NotifyCodes.studyRecordChanged, listener);
    }

    /**
     * Type and data are ignored; any study-record change triggers a full reload.
     */
    private void onStudyChanged(int type, Object data) {
        refresh();//如果想要更新本fragment内容,直接refresh就可以更新本页面数据了
    }

    /**
     * Requests four records from offset 0: three to show, plus one more whose presence makes the
     * adapter add the footer.
     */
    private void loadRecentRecords() {
        ServiceApi.recordService.getRecords(
                AppContext.UserRole.profile.userId,
                0,
                4,
                this::onRecordsLoaded
        );
    }

    /**
     * On a failed response records keeps its previous value, but the adapter is still refreshed
     * with it.
     */
    private void onRecordsLoaded(UserRecordResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e,
                h.c(R.string.description_hqydjl))) {
            if (response.records == null || response.records.isEmpty()) {
                records = null;
            } else {
                // Caps the list at four even if the server returns more; for example six records
                // become the first four, which the adapter shows as three rows and a footer.
                records = response.records.subList(0, Math.min(response.records.size(), 4));
            }
        }
        refreshAdapter();
    }

    public void refresh() {
        loadRecentRecords();
    }

    /**
     * The adapter can be absent before initRecyclerView has run, so it is checked before records
     * are handed over.
     */
    private void refreshAdapter() {
        RecentStudyAdapter adapter = (RecentStudyAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setItems(records);
        }
    }

    @Override
    public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }

    /**
     * Row types are 1 for the no-data row, 2 for the footer, and anything else for a record row.
     */
    public class RecentStudyAdapter extends BaseRecyclerAdapter<SUserUsageRecord, RecyclerView.ViewHolder> {

        private final RecordActionListener listener;

        public RecentStudyAdapter(RecordActionListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types 1 and 2 come from getItemViewType; all other types inflate a record row.
            if (viewType == 1) {
                return new NoDataViewHolder(parent);
            }
            if (viewType == 2) {
                return new FooterViewHolder(parent);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_book_item_layout_port, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only record rows need binding; the no-data and footer rows take no per-position
            // data.
            if (holder instanceof RecordViewHolder) {
                SUserUsageRecord record = getItem(position);
                ((RecordViewHolder) holder).bind(record);
            }
        }

        /**
         * With no items the single row reported by getItemCount is the no-data row.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.isEmpty()) {
                return 1;
            }
            // The footer is the last position only when it is past index 2; with four records
            // getItemCount returns 4, so position 3 is the footer, while with three records
            // position 2 stays a record row.
            if (position > 2 && position == getItemCount() - 1) {
                return 2;
            }
            return super.getItemViewType(position);
        }

        // At most three records are shown, followed by a footer when there are more
        @Override
        public int getItemCount() {
            // Examples: 0 items give 1 row, 2 items give 2 rows, 4 items give 3 rows plus the
            // footer, 4 in total.
            int itemCount = super.getItemCount();
            if (itemCount == 0) {
                return 1;
            } else if (itemCount < 4) {
                return itemCount;
            } else {
                return Math.min(3, itemCount) + 1;
            }
        }

        /**
         * Each row wraps its content layout in a swipe wrapper that reveals actionLayout holding
         * the delete button; this holder also receives the wrapper's callbacks.
         */
        class RecordViewHolder extends RecyclerView.ViewHolder implements com.billy.android.swipe.c.b_2 {

            private TextView title;
            private TextView lessonCount;
            private RoundImageView cover;
            private TextView lastStudy;
            private TextView time;
            private View actionLayout;
            private ColorFiltButton deleteButton;
            private View contentLayout;
            /**
             * Stored in the item view's tag so a reused view keeps its existing swipe setup.
             */
            public com.billy.android.swipe.b.b_2 swipeItem;

            public RecordViewHolder(@NonNull View itemView) {
                super(itemView);
                // The shared row layout is shown here with its last-study and time sections
                // visible.
                itemView.findViewById(R.id.ll_last_study).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.ll_time).setVisibility(View.VISIBLE);

                title = itemView.findViewById(R.id.base_title_bottom);
                lessonCount = itemView.findViewById(R.id.tv_lecture_total);
                cover = itemView.findViewById(R.id.base_cover);
                actionLayout = itemView.findViewById(R.id.action_layout);
                deleteButton = itemView.findViewById(R.id.cell_action_del);
                contentLayout = itemView.findViewById(R.id.content_layout);
                lastStudy = itemView.findViewById(R.id.tv_last_study);
                time = itemView.findViewById(R.id.tv_time);

                swipeItem = (com.billy.android.swipe.b.b_2) itemView.getTag();
                // Only a view without a tagged swipe item is wrapped, so recycled views are not
                // wrapped a second time.
                if (swipeItem == null) {
                    itemView.setTag(swipeItem = new com.billy.android.swipe.b.b_2());

                    SmartSwipe.wrap(contentLayout)
                            .addConsumer(swipeItem)
                            .c(actionLayout)
                            .o(0)
                            .b(this)
                            .A();
                }
            }

            /**
             * Listeners are set again on every bind so clicks refer to the record now shown in
             * this row, not one bound earlier.
             */
            public void bind(SUserUsageRecord record) {
                AppContext.imageLoader.loadCover(record.mediaCover, cover);
                title.setText(record.mediaTitle);
                // The lesson count fills the localized template's placeholder.
                lessonCount.setText(String.format(h.c(R.string.description_lecture_count), record.lessonCount));
                lastStudy.setText(record.lessonTitle);

                try {
                    // Empty dates show "--". A date that fails to format is logged and shows "--",
                    // and the rest of the row is still bound.
                    if (!TextUtils.isEmpty(record.modifyDate)) {
                        time.setText(DateUtils.displayFormatter.formatDate(record.modifyDate));
                    } else {
                        time.setText("--");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText("--");
                }

                // Both lambdas capture the bound record, so delete and open act on the record
                // shown in this row.
                deleteButton.setOnClickListener(v -> onDeleteClick(record, v));
                contentLayout.setOnClickListener(v -> onItemClick(record, v));
            }

            /**
             * Calls the swipe item first, then asks the fragment to delete the record on the
             * server.
             */
            private void onDeleteClick(SUserUsageRecord record, View v) {
                swipeItem.v();
                listener.onRecordRemove(record);
            }

            private void onItemClick(SUserUsageRecord record, View v) {
                listener.onRecordOpen(record);
            }

            /**
             * Shows the delete action layout when the wrapper reports through this callback.
             */
            @Override
            public void c(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer, int direction) {
                actionLayout.setVisibility(View.VISIBLE);
            }

            /**
             * Hides the delete action layout again when the wrapper reports through this callback.
             */
            @Override
            public void b(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer, int direction) {
                actionLayout.setVisibility(View.GONE);
            }

            @Override
            public void a(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer) {

            }

            @Override
            public void a(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer, int direction) {

            }

            @Override
            public void a(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer, int direction, float moveDistance, float maxDistance, float progress) {

            }

            @Override
            public void a(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer, int direction, int status, float progress) {

            }

            @Override
            public void a(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer, int direction, boolean handled, float velocity) {

            }

            @Override
            public void b(SmartSwipeWrapper wrapper, SwipeConsumer swipeConsumer) {

            }
        }

        /**
         * Shown alone when there are no records; its button sends the user to the book shelf
         * through onLookAround.
         */
        class NoDataViewHolder extends RecyclerView.ViewHolder {

            public NoDataViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_training_no_data_layout,
                        parent, false));
            }

            public NoDataViewHolder(@NonNull View itemView) {
                super(itemView);
                // The click goes to the adapter's listener, which leads to the fragment's
                // openBooks.
                itemView.findViewById(R.id.btn_look_around).setOnClickListener(this::onLookAroundClick);
            }

            private void onLookAroundClick(View view) {
                listener.onLookAround();
            }

        }

        /**
         * Last row when more than three records were loaded; its button opens the user center's
         * study-record list.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            private View viewMore;

            public FooterViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_training_footer,
                        parent, false));
            }

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
                viewMore = itemView.findViewById(R.id.view_more);
                // The click goes to the adapter's listener, which leads to the fragment's
                // openUserCenter.
                viewMore.setOnClickListener(this::onViewMoreClick);
            }

            private void onViewMoreClick(View view) {
                listener.onViewMore();
            }

        }

    }

    /**
     * Connects the adapter's rows to the fragment so the adapter needs no reference to the
     * fragment's navigation or service calls.
     */
    public interface RecordActionListener {

        void onRecordOpen(SUserUsageRecord record);

        void onRecordRemove(SUserUsageRecord record);

        void onViewMore();

        void onLookAround();

    }

}
