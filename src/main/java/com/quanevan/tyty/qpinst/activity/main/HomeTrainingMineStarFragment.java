/*
 * Shows the user's favorited books on the training home page as a short list of at most three book
 * rows, with an empty-state view or a "more" footer. After the delayed view is created,
 * loadCollection builds an online or local CollectionController depending on login, and its load
 * callback pushes the store's items into BookAdapter. Row events reach the fragment through
 * BookActionListener: known bind types open dedicated readers, other entries open a story directly
 * or through an action sheet, and deletes go through a confirm dialog, the book manager and the
 * social service. Every path that can change favorites ends in refresh, which resets and reloads
 * the shared bookList, and a FAVORITES_CHANGED event triggers reload.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.fragment.BaseDelayFragment2;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.controller.CollectionController;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.books.BooksActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * 训练页面：我的收藏
 */
public class HomeTrainingMineStarFragment extends BaseDelayFragment2 {
    private RecyclerView recyclerView;
    /**
     * Listener registered for FAVORITES_CHANGED in onDelayViewCreated; the field is set to null
     * when the view is destroyed.
     */
    private NotifyListener eventListener;

    /**
     * Shared collection behind the list. It is null until loadCollection runs, which is why
     * refresh checks for null and reload creates it on first use. Its store feeds the adapter and
     * is indexed by adapter position when a favorite is removed.
     */
    private CollectionController bookList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_page_recyclerview, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter is attached here with no data of its own; items arrive only through
        // refreshAdapter once the collection reports a successful load.
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        AppContext.AppModules.eventBus.unregister(eventListener);
        eventListener = null;
        super.onDestroyView();
    }

    /**
     * 初始化内容列表
     */
    private void initRecyclerView() {
        // Turns off nested scrolling so this list does not dispatch nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Maps row events to fragment methods: a tap opens the book, delete asks for confirmation,
        // the footer opens the user center on its favorites tab, and the empty view's button
        // launches BooksActivityPort.
        BookAdapter bookAdapter = new BookAdapter(new BookActionListener() {
            @Override
            public void onBookClick(View view, BookEntry bookEntry) {
                openBook(view, bookEntry);
            }

            @Override
            public void onDeleteBook(int position, BookEntry bookEntry) {
                showDeleteConfirm(position, bookEntry.getId(), bookEntry.getName());
            }

            @Override
            public void onViewMore() {
                openUserCenter();
            }

            @Override
            public void onLookAround() {
                openBooks();
            }
        });
        recyclerView.setAdapter(bookAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        DefDividerItemDecoration divider = new DefDividerItemDecoration(getBaseActivity(), h.a(R.color.ls_new_color_line), 1, 2);
        divider.setMargins(32, 0, 0, 0);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * 打开绘本
     *
     * @param view      列表视图
     * @param bookEntry 绘本实体
     */
    private void openBook(final View view, final BookEntry bookEntry) {
        // Branches are tried in order, and each requires eOpenType.open, so an entry with any
        // other open type always falls through to showMoreMenu. ClownReadingHouse books share the
        // NationalGeographic branch and are passed to NGMainActivity with the "NationalGeographic"
        // tag rather than their own bind type.
        if (bookEntry.getOpenType() == eOpenType.open && ("NationalGeographic".equals(bookEntry.getBindType()) || "ClownReadingHouse".equals(bookEntry.getBindType()))) {
            NGMainActivity.start(getBaseActivity(), bookEntry.getContentId(), eContentType.EduBook,
                    null, eActiveOrigin.favoriteOpus, "NationalGeographic", null);
        }
        // 大猫分级阅读
        else if (bookEntry.getOpenType() == eOpenType.open && "Big_Cat_Grading".equals(bookEntry.getBindType())) {
            NGMainActivity.start(getBaseActivity(), bookEntry.getContentId(), eContentType.EduBook,
                    null, eActiveOrigin.favoriteOpus, "Big_Cat_Grading", null);
        }
        // 大猫拼读
        else if (bookEntry.getOpenType() == eOpenType.open && "Big_Cat_Spelling".equals(bookEntry.getBindType())) {
            NGMainActivity.start(getBaseActivity(), bookEntry.getContentId(), eContentType.EduBook,
                    null, eActiveOrigin.favoriteOpus, "Big_Cat_Spelling", null);
        }
        // 海马骑士
        else if (bookEntry.getOpenType() == eOpenType.open && "HaiMaKnight".equals(bookEntry.getBindType())) {
            NGMainActivity.start(getBaseActivity(), bookEntry.getContentId(), eContentType.EduBook,
                    null, eActiveOrigin.favoriteOpus, "HaiMaKnight", null);
        }
        // hulala，champion
        else if (bookEntry.getOpenType() == eOpenType.open &&
                ("Champion_Book".equals(bookEntry.getBindType())
                        || "Hulala_Book".equals(bookEntry.getBindType()))) {
            // Champion_Book and Hulala_Book share one call. The eBindType argument is chosen from
            // the bind type string, for example "Hulala_Book" gives eBindType.Hulala_Book. Lecture
            // index 0 and noRecord are passed.
            BookDownloader.openBindBook(getBaseActivity(), bookEntry.getContentId(),
                    0, eLoadStoryType.noRecord,
                    null, null, true,
                    HomeTrainingMineStarFragment::onChampionClosed,
                    bookEntry.getBindType(), "Champion_Book".equals(bookEntry.getBindType()) ? eBindType.Champion_Book : eBindType.Hulala_Book
            );
        } else if (bookEntry.getOpenType() == eOpenType.open && "Hmketang_Book".equals(bookEntry.getBindType())) {
            HaiMaBookActivity.start(getBaseActivity(), bookEntry.getContentId(), eContentType.EduBook, eActiveOrigin.favoriteOpus, HomeTrainingMineStarFragment::onHaiMaClosed);
        } else {
            // view is the whole row (BookViewHolder passes itemView), so content_layout is found
            // inside it and used later to locate the more icon.
            showMoreMenu(view.findViewById(R.id.content_layout), bookEntry);
        }
    }

    private static void onChampionClosed(boolean haveNew) {

    }

    private static void onHaiMaClosed(boolean haveNew) {

    }


    /**
     * 显示更多资源选择对话框
     */
    private void showMoreMenu(View v, BookEntry book) {
        // Flags for the actions the entry supports. All start false, so entries with several
        // lectures or no media type can offer at most practice.
        boolean hasRead = false;
        boolean hasRecord = false;
        boolean hasPlay = false;
        boolean hasExercise = false;
        boolean hasDubbing = false;
        boolean hasPractice = false;

        if (book.getLectureCount() <= 1 && book.getMediaType() != null) {
            switch (book.getMediaType()) {
                case slide:
                    // A slide entry offers read and record when it has pictures, and an entry with
                    // no media info is treated as having them. Play needs media info that reports
                    // video. Example: a slide with no media info gives read and record true and
                    // play false.
                    hasRead = !book.hasMediaInfo() || book.getMediaInfo().hasPictures();
                    hasRecord = !book.hasMediaInfo() || book.getMediaInfo().hasPictures();
                    hasPlay = book.hasMediaInfo() && book.getMediaInfo().hasVideo();
                    hasExercise = book.hasExercise();
                    break;
                case video:
                case audio:
                    hasPlay = true;
                    hasExercise = book.hasExercise();
                    break;
                case dubbing_video:
                    hasPlay = true;
                    hasDubbing = true;
                    hasExercise = book.hasExercise();
                    break;
                default:
                    break;
            }
        }

        // Practice depends only on app mode, permission and role, not on media type, so it can be
        // set even when lectureCount is above 1.
        if (!AppContext.isLiteMode() && AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isTeacher()) {
            hasPractice = true;
        }
        // Lite mode overrides the switch: exercise, dubbing and record are cleared, leaving read
        // and play. Practice is already false because of the check above.
        if (AppContext.isLiteMode()) {
            hasExercise = false;
            hasDubbing = false;
            hasRecord = false;
        }

        // When BookDownloader.hasMultipleActions reports that the flags do not call for a choice,
        // the story opens at once with null show and open types, and the sheet is skipped.
        if (!BookDownloader.hasMultipleActions(hasRead, hasRecord, hasPlay, hasExercise, hasDubbing, hasPractice)) {
            startBook(book, null, null);
            return;
        }

        View anchorView = v.findViewById(R.id.more_icon);

        // hasPractice is not passed; showActionMenu decides the practice item with its own
        // condition.
        showActionMenu(anchorView, book, hasRead, hasRecord, hasExercise, hasPlay, hasDubbing);
    }

    /**
     * 显示操作菜单
     */
    private void showActionMenu(View anchor, final BookEntry book, boolean hasRead, boolean hasRecord, boolean hasExercise, boolean hasPlay, boolean hasDubbing) {
        // Items are added in a fixed order: read, play, record, exercise, dubbing, practice. Each
        // item calls startBook through a thin wrapper that supplies its show type.
        SheetMenuPresenter.SheetMenuBuilder sheetMenuPresenter = new SheetMenuPresenter.SheetMenuBuilder();

        if (hasRead) {
            int stringId = R.string.button_y_du;
            // Students under a science classification see cell_button_study in place of the read
            // label. The action is the same.
            if (AppContext.PermissionConfig.isScienceClassify() && AppContext.UserRole.isStudent()) {
                stringId = R.string.cell_button_study;
            }
            sheetMenuPresenter.addItemRes(stringId, v -> playBook(book, v));
        }
        if (hasPlay) {
            sheetMenuPresenter.addItemRes(R.string.button_play, v -> playExam(book, v));
        }
        if (hasRecord) {
            int btnStringId = R.string.button_ly;
            // Teachers see button_jiang_jie for the same record action.
            if (AppContext.UserRole.isTeacher()) {
                btnStringId = R.string.button_jiang_jie;
            }
            sheetMenuPresenter.addItemRes(btnStringId, v -> recordBook(book, v));
        }
        if (hasExercise) {
            int btnStringId = R.string.button_cell_bottom_exercise;
            if (AppContext.PermissionConfig.isScienceClassify() && AppContext.UserRole.isStudent()) {
                btnStringId = R.string.cell_button_make_dowork;
            }
            sheetMenuPresenter.addItemRes(btnStringId, v -> doExam(book, v));
        }
        if (hasDubbing) {
            sheetMenuPresenter.addItemRes(R.string.button_dub, v -> dubBook(book, v));
        }
        // Decided independently of hasPractice in showMoreMenu: besides the permission and a
        // non-teacher role, it needs isSyncMaterial false, and it is left out whenever dubbing is
        // offered.
        if (AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isTeacher() && !AppContext.PermissionConfig.isSyncMaterial && !hasDubbing) {
            sheetMenuPresenter.addItemRes(R.string.button_practice, v -> practiseBook(book, v));
        }

        sheetMenuPresenter.setStyle(LSSheetMenuPort.Style.itemStyle);
        // The sheet is 260 wide for English and 220 for every other language.
        int width = (AppContext.settings.language == eLan.en) ? 260 : 220;
        sheetMenuPresenter.setWidth(width);
        sheetMenuPresenter.setAnchor(getBaseActivity(), anchor);
        sheetMenuPresenter.show();
    }

    private void playBook(final BookEntry bookEntry, final View v) {
        startBook(bookEntry, eBVShowType.Play, null);
    }

    /**
     * Play and exam both open in eBVShowType.Exam and differ only in the bookview eOpenType, play
     * or exam. That fully qualified type is distinct from the social eOpenType used for routing in
     * openBook.
     */
    private void playExam(final BookEntry bookEntry, final View v) {
        startBook(bookEntry, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.play);
    }

    private void recordBook(final BookEntry bookEntry, final View v) {
        startBook(bookEntry, eBVShowType.Record, null);
    }

    private void doExam(final BookEntry bookEntry, final View v) {
        startBook(bookEntry, eBVShowType.Exam, com.quanevan.tyty.common.model.bookview.eOpenType.exam);
    }

    private void dubBook(final BookEntry bookEntry, final View v) {
        startBook(bookEntry, eBVShowType.VideoDubbing, null);
    }

    private void practiseBook(final BookEntry bookEntry, final View v) {
        startBook(bookEntry, eBVShowType.Practise, null);
    }

    /**
     * Opens the story by content id and lecture count with noRecord. Null showType and openType
     * come from the direct-open path in showMoreMenu. The result callback refreshes the list.
     */
    private void startBook(final BookEntry bookEntry, eBVShowType showType, com.quanevan.tyty.common.model.bookview.eOpenType openType) {
        BookDownloader.openStory(getBaseActivity(), bookEntry.getContentId(),
                bookEntry.getLectureCount(), eLoadStoryType.noRecord,
                showType, openType, this::onStoryResult);
    }

    /**
     * 绘本打开完成后的回调方法
     */
    private void onStoryResult(boolean haveNew) {
        // haveNew is ignored; the collection is always reset and reloaded.
        refresh();
    }

    /**
     * 显示确认删除的对话框
     *
     * @param position       位置
     * @param coursewareId   课件id
     * @param coursewareName 课件名称
     */
    private void showDeleteConfirm(final int position, final String coursewareId, final String coursewareName) {
        ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        // The window is made full screen before show. The message formats the book name into the
        // delete template, and confirming passes the row position captured when delete was tapped.
        setDialogFullScreen(dialog);

        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(String.format(h.c(R.string.message_dig_delete_enq_s), coursewareName));
        dialog.setCancelText(h.c(R.string.button_q_xiao));
        dialog.setConfirmButton(h.c(R.string.button_q_ding), v -> onDeleteConfirmed(position, coursewareId, v));
        dialog.show();
    }

    private void onDeleteConfirmed(int position, String coursewareId, View v) {
        deleteCollect(position, coursewareId);
    }

    /**
     * 设置全屏对话框
     */
    private void setDialogFullScreen(Dialog dialog) {
        // The dialog window fills the screen. Below API 19 the fullscreen flag hides the status
        // bar; from API 19 on, the status and navigation bars are made translucent instead.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 取消收藏
     */
    private void deleteCollect(final int position, final String coursewareId) {
        // Marks the entry as not a favorite. The first callback is a no-op, and the second passes
        // its success flag on to requestDeleteCollect.
        AppContext.bookManager.setFavorite(
                coursewareId, false, true,
                HomeTrainingMineStarFragment::onIgnoredResult,
                success -> requestDeleteCollect(position, coursewareId, success));
    }

    private void requestDeleteCollect(int position, String coursewareId, boolean success) {
        // On failure nothing else happens: the list and server are left unchanged and no message
        // is shown.
        if (success) {
            // 未登录时先在本地移除
            if (!AppContext.UserRole.isLoggedIn()) {
                // A logged-out user's local store is updated and the adapter redrawn at once,
                // before the server call below.
                bookList.store.remove(position);
                refreshAdapter();
            }

            // The list is changed again only if ResponseChecker accepts the server's reply.
            ServiceApi.socialService.removeFavorite(coursewareId, (response, ex) -> onDeleteCollectDone(position, response, ex));
        }
    }

    private static void onIgnoredResult(boolean haveNew, ServiceResponse response) {

    }

    private void onDeleteCollectDone(int position, ServiceResponse response, Exception ex) {
        // ResponseChecker receives the delete-failure message resource, and removal proceeds only
        // when the check passes.
        if (ResponseChecker.check(getActivity(), response, ex, h.c(R.string.message_delete_collect_book))) {
            removeCollect(position);
        }
    }

    private void removeCollect(final int position) {
        // Adapter positions 0 to 2 map straight to store indexes, and only book rows have a delete
        // button, so position refers to a book row. refresh then reloads the whole collection.
        if (AppContext.UserRole.isLoggedIn()) {
            bookList.store.remove(position);
        }
        refresh();
    }


    /**
     * 刷新收藏列表
     */
    public void refresh() {
        // Before loadCollection has run, bookList is null and refresh does nothing. Otherwise the
        // controller is reset and reloaded, and onCollectLoaded pushes the new items to the
        // adapter.
        CollectionController controller = bookList;
        if (controller != null) {
            controller.reset();

            bookList.load();
        }
    }

    /**
     * 数据初始化
     */
    public void reload() {
        // The first call creates the collection; later calls refresh the existing one, so the
        // online or local choice made at creation is kept.
        if (bookList == null) {
            loadCollection();
        } else {
            refresh();
        }
    }

    /**
     * Supplies null as the search key for the collection.
     */
    private static String getNoFilter() {
        return null;
    }

    private void onUserCenterResult(int resultCode, Intent data) {
        // Any return from the user center reloads the list, whatever the result code or data.
        refresh();
    }

    private void openUserCenter() {
        // Opens the user center on its starContent tab; its result refreshes this list.
        UserCenterPortActivity.startWithCallback(getBaseActivity(), UserCenterPortActivity.eOpenTag.starContent, this::onUserCenterResult);
    }

    private void openBooks() {
        // getActivity() is cast to BaseActivity because launch takes that type; the result
        // refreshes the list.
        BooksActivityPort.launch((BaseActivity) getActivity(), this::onBooksResult);
    }

    private void onBooksResult(int resultCode, Intent data) {
        refresh();
    }

    @Override
    public void onDelayViewCreated(View view, Bundle savedInstanceState) {
        // Loading and event registration happen here rather than in onCreateView, so bookList
        // stays null until the delayed view is created.
        super.onDelayViewCreated(view, savedInstanceState);

        loadCollection();

        eventListener = HomeTrainingMineStarFragment.this::onCollectChanged;
        // Any favorites change posted on the event bus triggers reload.
        AppContext.AppModules.eventBus.register(NotifyCodes.FAVORITES_CHANGED, eventListener);
    }

    private void onCollectChanged(int notifyCode, Object p) {
        reload();
    }

    /**
     * 加载收藏列表
     */
    private void loadCollection() {
        LoadListener loadListener = HomeTrainingMineStarFragment.this::onCollectLoaded;
        SearchKeyProvider searchKey = HomeTrainingMineStarFragment::getNoFilter;
        // Login state at this moment picks the collection. Both kinds query favorites of every
        // book type with the same listener and search key.
        if (AppContext.UserRole.isLoggedIn())
            bookList = AppContext.bookManager.createOnlineCollection(getActivity(), loadListener, eBookType.all, eMyMediaQueryType.favorites, searchKey);
        else
            bookList = AppContext.bookManager.createLocalCollection(getActivity(), loadListener, eBookType.all, eMyMediaQueryType.favorites, searchKey);
        // The load outcome arrives in onCollectLoaded.
        bookList.load();
    }

    private void onCollectLoaded(boolean success) {
        if (success) {
            refreshAdapter();
            // A successful load also refreshes the home page's favorites module.
            AppContext.AppModules.homeModules.favorites.refresh();
        } else {
            // On failure a toast is shown and the adapter keeps its previous items.
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_get_my_collect_fail));
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        // Guards against a load finishing when no adapter is attached.
        BookAdapter adapter = (BookAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Passes every store item; the adapter's count logic caps how many rows show.
            adapter.setItems(bookList.store.getItems());
        }
    }

    /**
     * 适配器
     */
    class BookAdapter extends BaseRecyclerAdapter<BookEntry, RecyclerView.ViewHolder> {
        /**
         * Receives every row event; it is implemented by the fragment in initRecyclerView.
         */
        private final BookActionListener actionListener;

        public BookAdapter(BookActionListener listener) {
            actionListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is the empty state, 2 is the "more" footer, and any other value is a
            // book row.
            if (viewType == 1) {
                return new EmptyViewHolder(parent);
            } else if (viewType == 2) {
                return new FooterViewHolder(parent);
            }

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_book_item_layout_port, parent, false);
            return new BookViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only book rows bind data; the empty and footer views are fully set up when created.
            if (viewHolder instanceof BookViewHolder) {
                BookViewHolder holder = (BookViewHolder) viewHolder;
                BookEntry bookEntry = getItem(position);
                holder.bind(bookEntry);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With no items, the single position getItemCount reports is the empty view.
            if (this.items.isEmpty()) {
                return 1;
            }
            // 最多显示三条，之后的最后一项为“更多”脚视图
            if (position > 2 && position == getItemCount() - 1) {
                return 2;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Examples: 0 items give 1 (empty view); 2 give 2; 3 give 3; 7 give min(3, 7) + 1 = 4,
            // which is three books plus the footer. In the last branch count is at least 4, so min
            // always yields 3.
            int count = super.getItemCount();
            if (count == 0) {
                return 1;
            } else if (count < 4) {
                return count;
            } else {
                return Math.min(3, count) + 1;
            }
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            private View lookAroundButton;

            public EmptyViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_training_no_data_layout, parent, false));
            }

            public EmptyViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.title);
                // The empty-state title is set once, at creation.
                titleView.setText(h.c(R.string.sale_not_message_collection));

                lookAroundButton = itemView.findViewById(R.id.btn_look_around);
                lookAroundButton.setOnClickListener(this::onLookAroundClick);
            }

            private void onLookAroundClick(View view) {
                // Routed to openBooks through the listener.
                actionListener.onLookAround();
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            private View viewMoreButton;

            public FooterViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_training_footer, parent, false));
            }

            public FooterViewHolder(View itemView) {
                super(itemView);

                viewMoreButton = itemView.findViewById(R.id.view_more);
                viewMoreButton.setOnClickListener(this::onViewMoreClick);
            }

            private void onViewMoreClick(View view) {
                // Routed to openUserCenter through the listener.
                actionListener.onViewMore();
            }
        }

        class BookViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView descView;
            private TextView lectureCountView;
            private RoundImageView coverView;

            private View actionLayout;
            private ColorFiltButton deleteButton;
            private View contentLayout;

            /**
             * Object kept in the item view's tag.
             */
            public com.billy.android.swipe.b.b_2 swipeHelper;

            public BookViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.base_title_bottom);
                descView = itemView.findViewById(R.id.base_title_desc);
                lectureCountView = itemView.findViewById(R.id.tv_lecture_total);
                coverView = itemView.findViewById(R.id.base_cover);

                actionLayout = itemView.findViewById(R.id.action_layout);
                deleteButton = itemView.findViewById(R.id.cell_action_del);

                contentLayout = itemView.findViewById(R.id.content_layout);

                // The object is read back from the item view's tag, so the setup chain on
                // contentLayout and actionLayout runs only the first time a given item view is
                // seen.
                swipeHelper = (com.billy.android.swipe.b.b_2) itemView.getTag();
                if (swipeHelper == null) {
                    swipeHelper = new com.billy.android.swipe.b.b_2();
                    itemView.setTag(swipeHelper);

                    com.billy.android.swipe.SmartSwipe.wrap(contentLayout)
                            .addConsumer(swipeHelper)
                            .c(actionLayout)
                            .o(0)
                            .A();
                }
            }

            public void bind(BookEntry bookEntry) {
                // The cover loads through the app image loader; the title comes from the media's
                // title, not from getName.
                AppContext.imageLoader.loadCover(bookEntry.getCoverUrl(), coverView);
                titleView.setText(bookEntry.getMedia().title);

                // descView is null when the inflated layout lacks base_title_desc, and the
                // description is then skipped.
                if (descView != null) {
                    // TextUtils.isEmpty is true for both null and "", so either hides the
                    // description.
                    if (TextUtils.isEmpty(bookEntry.getDescription())) {
                        descView.setVisibility(View.GONE);
                    } else {
                        descView.setText(bookEntry.getDescription());
                        descView.setVisibility(View.VISIBLE);
                    }
                }

                // The lecture count is formatted into the description_lecture_count template.
                lectureCountView.setText(String.format(h.c(R.string.description_lecture_count), bookEntry.getLectureCount()));

                // Listeners are replaced on every bind so that a reused view acts on the entry it
                // now shows.
                deleteButton.setOnClickListener(v -> onDeleteClick(bookEntry, v));
                contentLayout.setOnClickListener(v -> onContentClick(bookEntry, v));
            }

            private void onDeleteClick(BookEntry bookEntry, View v) {
                // The position is read at click time, so it is the row's current adapter position
                // when delete is tapped.
                swipeHelper.v();
                actionListener.onDeleteBook(getAdapterPosition(), bookEntry);
            }

            private void onContentClick(BookEntry bookEntry, View v) {
                // Passes itemView rather than the clicked content view, so openBook can find
                // content_layout inside it.
                actionListener.onBookClick(itemView, bookEntry);
            }
        }
    }

    /**
     * Contract between BookAdapter and the fragment, covering the four row events the adapter can
     * raise.
     */
    public interface BookActionListener {
        void onViewMore();

        void onDeleteBook(int position, BookEntry bookEntry);

        void onBookClick(View itemView, BookEntry bookEntry);

        void onLookAround();
    }
}
