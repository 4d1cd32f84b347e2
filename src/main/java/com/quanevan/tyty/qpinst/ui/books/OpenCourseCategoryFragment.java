/*
 * Shows the shares of one category, or the paid books of one type, as a paged list. Each row is
 * drawn according to the current showType, and a tap either opens the share, sorts it, deletes it,
 * collects it or toggles its selection. Pages come in through onRequesterData, which calls
 * requestPapers, turns each Paper into an SShare and hands the list to the receiver. Books added
 * elsewhere arrive as BOOK_ADDED events; onAddResult passes them to addShares or addOpusAt, which
 * send one chain of service calls per item, from the last item to the first. After any change,
 * initUserHeader puts the category id into the activity result. initArguments must run before
 * initBookAdapter, because initBookAdapter reads currentCategory without a null check.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.event.EventTypes;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.OptionHelper;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.books.add.CategoryAddEvent;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToCategory;
import com.quanevan.tyty.inst.ui.select.media.SelectAgcMusicCourse;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.qpinst.ui.books.add.Add2AllQPActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.AddCourseSource;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class OpenCourseCategoryFragment extends BookBaseQPFragment implements CellCallback, AddCourseSource {
    /**
     * addOpusAt and addShareAt compare this against currentCategory.title to pick their second
     * service call.
     */
    public final String textbookTitle = h.c(R.string.title_gljc);
    public final String simpleName = getClass().getSimpleName();
    /**
     * Filled from the "category" argument only when still null. initBookAdapter, onAddResult, the
     * delete, move and add paths, and initUserHeader all read it without a null check.
     */
    protected LSCategory currentCategory;
    CategoryClickListener callback;
    private OptionHelper optionHelper;
    /**
     * Armed by updateCollectView. The first non-empty page that starts at 0 clicks headerView once
     * and clears it.
     */
    private boolean autoSelectFirst;
    /**
     * When non-empty, requestPapers uses it in place of currentCategory.
     */
    private String paidBookType;
    /**
     * Ids collected through this fragment. The list only grows, and bindCell scans it to pick the
     * collected mark.
     */
    private List<String> collectedIds = new ArrayList<>();
    /**
     * getInitialCount returns this value, and onCreateView changes the list height only when it is
     * above 0.
     */
    int headerHeight = 0;

    public OpenCourseCategoryFragment(CategoryClickListener callback) {
        this.callback = callback;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Inflates the shared book row; bindCell later reads the BookCell that getTag returns.
        return BookCell.create(getActivity().getLayoutInflater(), parent, com.quanevan.tyty.inst.R.layout.common_book_list_item);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public void bindCell(int relativePosition, View convertView, Object data) {
        // Casts to SShare, so any other data type throws ClassCastException here.
        bindCell(relativePosition, convertView, (SShare) data);
    }

    /**
     * Sets the mark, delete, index and options views of a recycled row from showType and the
     * selections, then rebinds the click listeners. Every view is set on every call, so no state
     * from an earlier row is left behind.
     */
    public void bindCell(int relativePosition, View convertView, SShare share) {
        final BookCell cell = (BookCell) convertView.getTag();
        cell.bind(relativePosition, share, false);
        cell.deleteIcon.setVisibility(showType == eShowType.eDelete ? View.VISIBLE : View.INVISIBLE);
        cell.indexText.setVisibility(showType == eShowType.eSort ? View.VISIBLE : View.INVISIBLE);
        cell.markIcon.setVisibility((showType == eShowType.eCollect || showType == eShowType.eShare) ? View.VISIBLE : View.INVISIBLE);

        if (showType == eShowType.eCollect) {
            h.a(cell.markIcon, com.quanevan.tyty.inst.R.drawable.icon_corner_star);
            // A match does not stop the loop. Because the same drawable is set on each match,
            // duplicate ids still give the same mark.
            for (int i = 0; i < collectedIds.size(); i++) {
                if (share.getID().equals(collectedIds.get(i))) {
                    h.a(cell.markIcon, com.quanevan.tyty.inst.R.drawable.ls_icon_send_portrait);
                }
            }
        } else if (showType == eShowType.eShare) {
            // selectedShares is filled by toggleSelection in onItemAction. In eShare mode it
            // decides between the sent and unsent icons.
            if (selectedShares.contains(share)) {
                h.a(cell.markIcon, com.quanevan.tyty.inst.R.drawable.ls_icon_send_portrait);
            } else {
                h.a(cell.markIcon, com.quanevan.tyty.inst.R.drawable.ls_icon_send_n);
            }
        }
        cell.bindState(share);
        if (showType == eShowType.eDelete) {
            if (selectedShares.contains(share)) {
                h.a(cell.deleteIcon, com.quanevan.tyty.inst.R.drawable.ls_icon_material_delete);
            } else {
                h.a(cell.deleteIcon, com.quanevan.tyty.inst.R.drawable.ls_icon_material_delete_n);
            }
        }
        // The position is 0-based, but the label is 1-based: relative position 0 shows "1".
        cell.indexText.setText(String.valueOf(relativePosition + 1));


        // The global hide flag comes first. Otherwise options are bound only in eNormal mode and
        // hidden in every other mode.
        if (AppContext.hideBookOptions()) {
            cell.optionsView.setVisibility(View.GONE);
        } else if (showType == eShowType.eNormal) {
            optionHelper.bindOptions(share, convertView, cell.optionsView);
        } else {
            cell.optionsView.setVisibility(View.GONE);
        }


        // The listeners are set again on each bind so that each one captures the share now shown
        // in this recycled cell.
        cell.collectButton.setOnClickListener(v -> onCollectClicked(cell, share, v));
        cell.actionButton.setOnClickListener(v -> onAddToCategoryClicked(cell, share, v));
        // Only managers and the user who shared the item see this button.
        cell.actionButton.setVisibility((AppContext.UserRole.isManager() || AppContext.UserRole.isCurrentUser(share.shareUser)) ? View.VISIBLE : View.GONE);

        cell.clickView.setOnClickListener(v -> onItemAction(share, relativePosition, v));

        //右上角设置按钮 删除和播放时的展示
        if (showType == eShowType.eMove || showType == eShowType.eShare || showType == eShowType.eSort) {
            ViewUtils.setEnabled(cell.optionsView, false);
        } else if (showType == eShowType.eDelete) {
            // In eDelete mode the delete icon is visible, so the options view ends up disabled.
            ViewUtils.setEnabled(cell.optionsView, !(cell.deleteIcon.getVisibility() == View.VISIBLE));
        } else if (showType == eShowType.eNormal) {
            ViewUtils.setEnabled(cell.optionsView, true);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Cells whose tag is not an AdapterItemView are left as they are.
        if (cellView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void onRequesterData(final int start, final int count, final ArrayReceiver receiver) {
        // The request source (paid type or category) is chosen in requestPapers. Both success and
        // failure end in exactly one receiver.receiveArray call.
        requestPapers(start, count, new ServiceCallback<PapersResponse>() {
            @Override
            public void onFinish(PapersResponse papersResponse, Exception e) {
                List<SShare> list = new ArrayList<>();
                if (ResponseChecker.check(getActivity(), papersResponse, e, h.c(R.string.message_tst_get_book))
                        && papersResponse.papers != null) {
                    // Auto-selection happens only on the first page and only when it has rows. The
                    // flag is cleared before performClick, so it fires once.
                    if (start == 0 && papersResponse.papers.size() > 0 && autoSelectFirst) {
                        autoSelectFirst = false;
                        if (headerView != null) {
                            headerView.performClick();
                        }
                    }
                    // Converts each Paper to an SShare, keeping the server's order.
                    for (Paper paper : papersResponse.papers) {
                        list.add(paper.toShare());
                    }
                    receiver.receiveArray(list, null);
                } else {
                    // When a response exists, its error is reported. Otherwise the exception is
                    // used, which is null when requestPapers had nothing to ask for.
                    if (papersResponse != null)
                        receiver.receiveArray(null, new ResponseError(papersResponse));
                    else
                        receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    //发出网络请求，请求指定的书籍
    private void requestPapers(int start, int count, ServiceCallback<PapersResponse> callback) {
        // The paid book type wins over the category when both are set.
        if (paidBookType != null && !TextUtils.isEmpty(paidBookType)) {
            ServiceApi.categoryService.getPaidBooks(paidBookType, start, count, callback);
        } else if (currentCategory != null) {
            // searchType and contentFilter come from the base fragment's current search state.
            ServiceApi.paperService.getCategoryPapers(this.searchType, currentCategory.id, contentFilter, start, count, callback);
        } else {
            // With neither source set, the callback runs at once with a null response and a null
            // exception.
            callback.onFinish(null, null);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // A category that was already set keeps its value. paidBookType, by contrast, is read
        // again every time and defaults to null.
        if (currentCategory == null) {
            currentCategory = (LSCategory) getArguments().getSerializable("category");
        }
        paidBookType = getArguments().getString("paid_book_type", null);
    }

    @Override
    public void initBookAdapter() {
        // currentCategory must be non-null by now, because its title is read below. The listener handle
        // is kept in dataLoader.
        dataLoader = AppContext.AppModules.notifier.register(EventTypes.BOOK_ADDED, (event_id, bundle) -> onAddResult(event_id, bundle));

        // bindCell uses optionHelper in eNormal mode, so it must exist before setAdapter can start
        // binding rows.
        optionHelper = new OptionHelper(getBaseActivity());
        setAdapter(this);
        setCategory(currentCategory);

        // The category title is passed on as the source name; initContent and reloadData later
        // compare source against fixed titles.
        setSource(currentCategory.title);
    }

    /**
     * 回调：有书籍加入本分类或其它分类的回调
     */
    private void onAddResult(int event_id, Object bundle) {
        // Items are added only when the event names this category. The first item's type decides
        // whether the whole list is handled as shares or as opuses. The activity result is set for
        // any CategoryAddEvent, even one for another category.
        if (bundle instanceof CategoryAddEvent) {
            CategoryAddEvent data = (CategoryAddEvent) bundle;
            if (data.categoryId.equals(currentCategory.id)) {
                if (data.items != null && data.items.size() != 0) {
                    if (data.items.get(0) instanceof SShare) {
                        addShares(data.items);
                    } else if (data.items.get(0) instanceof SOpus) {
                        // The walk starts at the last index and counts down to 0.
                        addOpusAt(data.items, data.items.size() - 1);
                    }
                }
            }

            initUserHeader();
        }
    }

    @Override
    protected void initContent() {
        // With no source, the homework check controller is enabled but not added as a header, and
        // an empty-list view is set. With a source, the controller becomes a list header.
        if (TextUtils.isEmpty(source)) {
            new HomeworkCheckController(getBaseActivity(), this).setEnabled(true);
            listController.setEmptyView(com.quanevan.tyty.inst.R.drawable.ls_default_teaching_material_icon_portrait, com.quanevan.tyty.inst.R.string.nodata_message_header_no_content_teacher_share);
        } else {
            HomeworkCheckController controller = new HomeworkCheckController(getBaseActivity(), this);
            controller.setEnabled(true);
            listController.addHeaderController(controller);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (headerHeight > 0) {
            setListHeight(com.zhy.autolayout.c.b_2.d(774));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected int getInitialCount() {
        // The initial count equals headerHeight, so it is 0 unless headerHeight was set.
        return headerHeight;
    }

    // 添加内容到当前分类
    @Override
    public void reloadData() {
        // The dialog title depends on the source. The add-to-category source gets a fixed title, a
        // dubbing category gets a title with two arguments, and any other category gets a title
        // that includes the source.
        String inputDialogTitle;
        if (source.equals(h.c(SelectAddToCategory.TITLE_ID))) {
            inputDialogTitle = h.c(R.string.title_cgljcktjnr);
        } else {
            inputDialogTitle = currentCategory.isDubbing ?
                    String.format(h.c(R.string.title_czzjcsppy_enq_s), h.c(R.string.button_zzjc), source) :
                    String.format(h.c(R.string.title_cxyqbnrtj_enq_s), source);
        }
        boolean media = source.equals(h.c(R.string.title_cpnr));

        // Without a material library the add screen opens for this category, and the list returns
        // to eNormal at once. Otherwise the music course selector opens, and the list reloads only
        // through onSelectResult.
        if (AppContext.PermissionConfig.myMaterialLibrary == null) {
            new SelectAddToCategory.SelectBookBundle(inputDialogTitle, source.equals(h.c(SelectAddToCategory.TITLE_ID)), media, currentCategory.id, source, currentCategory);
            Add2AllQPActivity.start(getActivity(), currentCategory.id);
            showType = eShowType.eNormal;
            listController.notifyDataChanged();
        } else {
            SelectMusicCourseActivity.Parameter parameter = new SelectMusicCourseActivity.Parameter(true, "eFromArea", false, false);
            parameter.setCategoryId(currentCategory.id);
            SelectMusicCourseActivity.start(getBaseActivity().getLauncher(), SelectAgcMusicCourse.newInstance(false, true, "eFromArea"), parameter, (resultCode, returnIntent) -> onSelectResult(resultCode, returnIntent));
        }
    }

    private void onSelectResult(int resultCode, Intent returnIntent) {
        // Only RESULT_OK with a non-null intent triggers a reload. Cancelling leaves showType and
        // the list as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (returnIntent != null) {
                showType = eShowType.eNormal;
                initSearch();
            }
        }
    }

    @Override
    public String getSourceName() {
        return h.c(R.string.title_category);
    }

    @Override
    public boolean onClickItem(int relativePosition, Object data) {
        SShare item = (SShare) data;
        return onShareClicked(relativePosition, item);
    }

    public boolean onShareClicked(int relativePosition, SShare item) {
        return false;
    }

    @Override
    public void deleteItems(final Iterator<SShare> iterator) {
        if (iterator.hasNext()) {  //如果还有可以删除的内容
            SShare next = iterator.next();
            AppContext.Views.loading.show();
            bookAdapter.removeFromCategory(currentCategory.id, next, (deleted) -> onShareNext(iterator, deleted));
        } else {  //第一个分支结束后会在这个分支进行结束处理
            ToastUtils.makeText(getActivity(), autoLoad ? h.c(R.string.message_alt_delete_book_success) : h.c(R.string.message_alt_delete_some_book_failed), Toast.LENGTH_SHORT).show();
            reset();
            showDeleteDialog();
            initUserHeader();
        }
    }

    /**
     * A failed removal clears autoLoad. Once cleared, it stays false for the rest of this chain,
     * because nothing here sets it back.
     */
    private void onShareNext(Iterator iterator, boolean deleted) {
        if (!deleted) {
            autoLoad = false;
        }
        AppContext.Views.loading.hide();
        deleteItems(iterator);
    }

    public void initSearch() {
        // Reloads from scratch, whereas showDeleteDialog only refreshes through
        // listController.refresh.
        listController.reload();
    }

    public void showDeleteDialog() {
        // Does nothing when the list controller is not yet created.
        if (listController != null) {
            listController.refresh();
        }
    }

    private void initUserHeader() {
        // Marks the hosting activity's result as OK with this category's id. This is skipped when
        // the fragment is detached.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("category_id", currentCategory.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    public void updateCollectView() {
        // Only arms the flag; the effect comes with the next page loaded from start 0.
        autoSelectFirst = true;
    }

    private void onCollectClicked(BookCell cell, SShare share, View v) {
        // The row menu closes before the request. On success, onCollected records the id and
        // redraws, so the row's mark switches to collected.
        cell.menu.dismiss();
        bookAdapter.collect(share, isSuccess -> onCollected(share, isSuccess));
    }

    private void onCollected(SShare data, boolean isSuccess) {
        if (isSuccess) {
            collectedIds.add(data.getID());
            listController.notifyDataChanged();
        }
    }

    private void onAddToCategoryClicked(BookCell cell, SShare share, View v) {
        // Removes this share from the current category. Only success gives feedback; a failure
        // shows nothing here.
        cell.menu.dismiss();
        bookAdapter.removeFromCategory(currentCategory.id, share, deleted -> onDeleteFinished(deleted));
    }

    private void onDeleteFinished(boolean deleted) {
        if (deleted) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_alt_delete_book_success), Toast.LENGTH_SHORT).show();
            reset();
            showDeleteDialog();
            initUserHeader();
        }
    }

    private void onItemAction(SShare sShare, int relativePosition, View v) {
        // The click sound plays in every mode. eMove does nothing else, and eDelete and eShare
        // only toggle the selection that bindCell draws.
        AppContext.clickSound.play();
        switch (showType) {
            case eSort:
                showMoveDialog(sShare.shareId, relativePosition);
                break;
            case eDelete:
                toggleSelection(sShare);
                break;
            case eMove:
                break;
            case eShare:
                toggleSelection(sShare);
                break;
            case eNormal:
                openShare(sShare);
                break;
            case eCollect:
                bookAdapter.collect(sShare, isSuccess -> onCollectResult(sShare, isSuccess));
                break;
        }
    }

    private void onCollectResult(SShare sShare, boolean isSuccess) {
        if (isSuccess) {
            collectedIds.add(sShare.getID());
            listController.notifyDataChanged();
        }
    }

    private void openShare(SShare share) {
        // Works out which actions the user may take on the book, then picks how to open it.
        // Example: with no lesson search, lessonCount 1, a non-EduBook type, permission granted
        // and a book not yet downloaded, the flow reaches the final open in Play mode.
        BVStoryBook book = StoryBookManager.getBook(share);
        boolean show_play_record = share.showPlayRecord(AppContext.PermissionConfig.isMeHasAgcSpeech() && AppContext.UserRole.canRecordSpeech());
        // Before download, play is offered whatever the pictures are. After download, it needs
        // pictures. show_record follows the same rule with canUserRecord.
        boolean show_play = show_play_record && (!book.isDownloaded() || book.hasPictures());
        boolean show_record = show_play_record && (!book.isDownloaded() || book.canUserRecord());
        boolean show_hw_submit = share.showExam();
        boolean show_tg_evaluate = StoryBookManager.showTeacherEvaluate(share, book);
        boolean show_my_evaluate = StoryBookManager.showMyEvaluate(share, book);
        boolean show_practice = AppContext.PermissionConfig.hasPractice && !AppContext.UserRole.isPracticeLimited();

        // Lesson search results with several lessons, no permission, or the book type open the
        // normal view. A downloaded book without pictures opens nothing.
        if (searching && (searchType == eSearchType.lesson)) {
            //搜索结果为课
            if (share.lessonCount > 1) {
                bookAdapter.open(share, false);
                return;
            }
            if (!BookDownloader.hasPermission(show_play, show_record, show_tg_evaluate, show_hw_submit, show_my_evaluate, show_practice)) {
                //没有权限
                bookAdapter.open(share, true);
                return;
            }
            if (share.bookType == eBookType.book) {
                //点读书
                bookAdapter.open(share, false);
                return;
            }
            if (book.isDownloaded() && !book.hasPictures()) {// 已经下载过
                return;
            }

            bookAdapter.open(share, eBVShowType.Play, null);
            return;
        } else if (share.contentType == eContentType.EduBook || share.lessonCount > 1) {
            //点读版
            bookAdapter.open(share, false);
            return;
        }
        if (!BookDownloader.hasPermission(show_play, show_record, show_tg_evaluate, show_hw_submit, show_my_evaluate, show_practice)) {
            //没有权限
            bookAdapter.open(share, true);
            return;
        }
        if (book.isDownloaded() && !book.hasPictures()) {// 已经下载过
            return;
        }

        bookAdapter.open(share, eBVShowType.Play, null);
    }

    public void showMoveDialog(final String shareId, final int position) {
        // The prompt shows the current 1-based position, and the typed text reaches moveBookTo as
        // d_s.
        new InputDialog(getBaseActivity(), "", String.format(h.c(R.string.message_dia_show_now_serialNum_input_new_textbook_num_enq_s), (position + 1)), d_s -> moveBookTo(shareId, position, d_s)).show();
    }

    private void moveBookTo(String shareId, int position, String d_s) {
        // Null, blank, non-numeric, zero and negative input all end as an invalid number. An
        // overflowing value such as "99999999999" makes valueOf throw, so newNumber stays 0 and
        // the user gets the toast.
        int newNumber = 0;
        if (d_s != null) {
            try {
                newNumber = Integer.valueOf(d_s.trim());
            } catch (NumberFormatException ignored) {
                // 非数字输入按无效序号处理
            }
        }
        if (newNumber <= 0) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_input_right_book_num), Toast.LENGTH_SHORT).show();
            return;
        }

        // The user types 1-based numbers, but the service takes a 0-based index: typing "3" sends
        // "2".
        int newIndex = newNumber - 1;

        ServiceApi.categoryService.setShareIndex(currentCategory.id, shareId, String.valueOf(newIndex), (response, e) -> onMoveFinished(position, newIndex, response, e));
    }

    private void onMoveFinished(int position, int newIndex, ServiceResponse response, Exception e) {
        // The local row moves only after the server accepts. moveItem goes from the old position
        // to the 0-based newIndex, and the list is then redrawn.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_kbpx))) {
            moveItem(position, newIndex);
            if (listController != null) {
                listController.notifyDataChanged();
            }
            initUserHeader();
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_successfully_modified), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Processes userOpuses from index down to 0, one item per chain of callbacks, and refreshes
     * the list when index reaches -1. Each item is first shared with category "0" as
     * product_category, then linked to this category in a way chosen by its title and dubbing
     * flag. If the first call fails, the user sees the item's title and the chain stops without a
     * refresh. Nothing runs when listController is null.
     */
    public void addOpusAt(final List<SOpus> userOpuses, final int index) {
        if (listController != null) {
            if (index < 0) {
                listController.refresh();
                return;
            }
            AppContext.Views.loading.show();
            SOpus uploadedOpus = userOpuses.get(index);
            ServiceApi.categoryService.shareToCategory(uploadedOpus.id, "0", ShareOption.eShareType.product_category, null, uploadedOpus.contentType, "0", new ServiceCallback<ShareResponse>() {
                @Override
                public void onFinish(ShareResponse response, Exception e) {
                    AppContext.Views.loading.hide();
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_content))) {
                        final SShare share = response.share;
                        // In the textbook category the new share's media is shared again into this
                        // category. The walk goes on whether or not that call succeeded.
                        if (currentCategory.title.equals(textbookTitle)) {
                            ServiceApi.categoryService.shareToCategory(share.mediaId, currentCategory.id, ShareOption.eShareType.all, null, share.contentType, "0", new ServiceCallback<ShareResponse>() {
                                @Override
                                public void onFinish(ShareResponse response, Exception e) {
                                    ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_textbook));
                                    addOpusAt(userOpuses, index - 1);
                                }
                            });
                        } else if (currentCategory.isDubbing) {
                            // EduBook and EduBookURL content is shared with type all, and any
                            // other content type with product_category.
                            ShareOption.eShareType type;
                            if (share.contentType != eContentType.EduBook && share.contentType != eContentType.EduBookURL) {
                                type = ShareOption.eShareType.product_category;
                            } else {
                                type = ShareOption.eShareType.all;
                            }
                            // This callback ignores the result and always moves on to the previous
                            // item.
                            ServiceApi.categoryService.shareToCategory(share.mediaId, currentCategory.id, type, "0", share.contentType, "0", (response1, e1) -> {
                                addOpusAt(userOpuses, index - 1);
                            });
                        } else {
                            // Puts the new share at index "0". Because items are handled from last
                            // to first, a list A, B, C is placed C, then B, then A, which leaves
                            // A, B, C at the top in their original order.
                            ServiceApi.categoryService.setShareIndex(currentCategory.id, share.shareId, "0", (response1, e1) -> {
                                ResponseChecker.check(getActivity(), response1, e1, h.c(R.string.message_tst_add_textbook));
                                addOpusAt(userOpuses, index - 1);
                            });
                        }
                    } else {
                        ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), userOpuses.get(index).title), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void addShares(final List<SShare> shares) {
        // A null list does nothing. An empty list reaches addShareAt with -1 and only refreshes.
        if (shares == null) {
            return;
        }
        addShareAt(shares, shares.size() - 1);
    }

    /**
     * Follows the same backward walk as addOpusAt. Here the first call shares the item's media
     * with type all, and the last branch positions the share returned by that call rather than the
     * input share.
     */
    public void addShareAt(final List<SShare> shares, final int index) {
        if (listController != null) {
            if (index < 0) {
                listController.refresh();
                return;
            }

            AppContext.Views.loading.show();
            SShare share = shares.get(index);
            ServiceApi.categoryService.shareToCategory(share.mediaId, "0", ShareOption.eShareType.all, null, share.contentType, "0", new ServiceCallback<ShareResponse>() {
                @Override
                public void onFinish(ShareResponse response, Exception e) {

                    AppContext.Views.loading.hide();
                    if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_content))) {

                        if (currentCategory.title.equals(textbookTitle)) {
                            ServiceApi.categoryService.shareToCategory(share.mediaId, currentCategory.id, ShareOption.eShareType.all, null, share.contentType, "0", new ServiceCallback<ShareResponse>() {
                                @Override
                                public void onFinish(ShareResponse response, Exception e) {
                                    ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_add_textbook));
                                    addShareAt(shares, index - 1);
                                }
                            });
                        } else if (currentCategory.isDubbing) {
                            ShareOption.eShareType type;
                            if (shares.get(index).contentType != eContentType.EduBook && shares.get(index).contentType != eContentType.EduBookURL) {
                                type = ShareOption.eShareType.product_category;
                            } else {
                                type = ShareOption.eShareType.all;
                            }

                            ServiceApi.categoryService.shareToCategory(shares.get(index).mediaId, currentCategory.id, type, "0", shares.get(index).contentType, "0", (response1, e1) -> {
                                addShareAt(shares, index - 1);
                            });
                        } else {
                            // Uses the id of the share the server just created, so the new entry
                            // is moved to index "0".
                            ServiceApi.categoryService.setShareIndex(currentCategory.id, response.share.shareId, "0", (response1, e1) -> {
                                ResponseChecker.check(getActivity(), response1, e1, h.c(R.string.message_tst_add_textbook));
                                addShareAt(shares, index - 1);
                            });
                        }
                    } else {
                        ToastUtils.makeText(getActivity(), String.format(h.c(R.string.message_tst_add_contents_fail_enqs), shares.get(index).title), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
