/*
 * Fragment page listing a group's shared content in a paged pull-to-refresh list, with per-row
 * swipe actions, a multi-select delete mode and an add button for roles that may edit content. Row
 * creation, binding and opening are delegated to the ContentSource, after which this page adds
 * swipe, delete-mark and click handling to the BookCell in each view's tag. Data arrives through
 * onRequesterData, which picks a service by whether sourceId is set and by the source's media
 * type, converting coursewares or papers into SShare lists. actionType, selectedShares and
 * allDeleteSucceeded drive delete mode, and onInitView must run first because it creates shareList
 * and cellDecorator.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.ListCallback;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell.eActionType;
import com.quanevan.tyty.inst.ui.books.BookShareAdapter;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.content.BookSelectableAdapter;
import com.quanevan.tyty.inst.ui.group.content.TabSubview;
import com.quanevan.tyty.inst.ui.group.content.ContentSource;
import com.quanevan.tyty.inst.ui.select.media.subview.CellDecorator;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 班级里面显示教材列表的页面
 */
public class GroupShareListPage extends BaseListFragment implements CellCallback, SubviewCloser {

    private ColorFiltButton addButton;
    private SGroupInfo group;// 班级信息
    /**
     * Created in onInitView with page size 20 and set to null in onDestroy, which is why
     * refreshList and onVisibilityChanged check it for null.
     */
    public PagedListController<SShare, ListView> shareList;
    private ContentSource source; // 分享列表来源
    private PullToRefreshAdapterViewBase<ListView> pullToRefreshList;
    private CellDecorator cellDecorator;

    /**
     * none by default; delete or add changes how rows are bound and what a tap on a row does.
     */
    public PhotoWithActionCell.eActionType actionType;
    private ActionTracker eventTracker;

    private ConfirmDialog deleteDialog;
    private ViewStub bottomBarStub;
    private ColorFiltButton confirmButton, cancelButton;


    /**
     * Shares picked in delete mode. Membership uses List.contains and remove, so it depends on
     * SShare equality.
     */
    public List<SShare> selectedShares = new ArrayList<SShare>();
    /**
     * Gets the ID of each share for which chooseBook reports success.
     */
    private List<String> deletedShareIds = new ArrayList<String>();
    private String emptyMessage = h.c(R.string.nodata_message_header_no_teaching_book_in_class_yet);

    /**
     * Reset to true before each batch delete, cleared by any failed request, and read when the
     * batch ends to pick the result toast.
     */
    public boolean allDeleteSucceeded = true;

    private TabSubview listener;
    private String pageTitle;
    /**
     * When non-empty, the page lists this source's shares, shows a title bar, disables pull and
     * loads at once instead of waiting for a refresh.
     */
    private String sourceId; //内容id 用来查看分享的内容
    private SubviewCloseListener subview;
    private SubviewCloser parentPage;

    private ColorFiltImageView toggleImage;
    /**
     * Keeps the notification 66 listener from being registered more than once when openAddPage is
     * called repeatedly.
     */
    private boolean refreshListenerAdded = false;


    /**
     * Group tab form: sourceId stays null, so loading goes by the source's media type and no title
     * bar is built.
     */
    public GroupShareListPage(BaseActivity activity, SGroupInfo group, ContentSource source, ColorFiltImageView toggleImage) {
        super(activity);
        this.group = group;
        this.source = source;
        this.toggleImage = toggleImage;
    }

    /**
     * Single-source form: title and closer are used only by the title bar, and subview only by
     * closeSubview.
     */
    public GroupShareListPage(BaseActivity activity, SGroupInfo group, ContentSource source, ColorFiltImageView toggleImage, String sourceId, String title, SubviewCloseListener subview, SubviewCloser closer) {
        super(activity);
        this.group = group;
        this.source = source;
        this.toggleImage = toggleImage;
        this.sourceId = sourceId;
        this.subview = subview;
        this.parentPage = closer;
        this.pageTitle = title;
    }

    @Override
    public void onInitView() {

        super.onInitView();

        // Each view init starts in the default none mode.
        actionType = defaultActionType();
        if (!TextUtils.isEmpty(sourceId)) {
            initTitleBar();
        }

        // UI初始化
        if (AppContext.UserRole.canEditContent()) {
            // The add header exists only for roles that can edit content; otherwise addButton
            // stays null.
            ExtraHeaderHolder header = new ExtraHeaderHolder();
            this.setExtraHeader(header);
            addButton = header.getAddButton();
            addButton.setOnClickListener((v) -> {
                onAddClick(v);
            });
        }

        // The bottom delete bar is built hidden here and is shown only by enterDeleteMode.
        initBottomBar();

        // The ePullToRefreshList style yields the pull-to-refresh wrapper, hence the cast.
        pullToRefreshList = (PullToRefreshAdapterViewBase<ListView>) this.setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        ViewUtils.applyTypeface(getHostActivity(), pullToRefreshList);
        pullToRefreshList.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, 0, 0);
        pullToRefreshList.getRefreshableView().setClipToPadding(false);

        // Page size 20. This page is the cell callback, so bindCell, createCellView and
        // onClickItem below serve every row.
        shareList = new PagedListController<SShare, ListView>(activity, this, pullToRefreshList, 20);
        cellDecorator = new CellDecorator();


        eventTracker = ActionTracker.create(getHostActivity());
        eventTracker.track(SoundEffectIds.groupContentOpen);

        // Must run before setEmptyView, which gets the string value now. Later reassignments of
        // emptyMessage do not reach the list.
        updateEmptyMessage();
        shareList.setEmptyView(R.drawable.ls_default_teaching_material_icon,
                emptyMessage, "", new String[0]);
        // Without sourceId, the first load comes from the refresh in onResume or
        // onVisibilityChanged.
        if (!TextUtils.isEmpty(sourceId)) {
            shareList.setPullEnabled(false);
            shareList.reload();
        }

        // 增加事件监听
        addNotifyListener(77, (i, o) -> {
            // Both notification 77 and shareChanged only call refreshList, which does nothing
            // after the list is released.
            onCollectEvent(i, o);
        });
        addNotifyListener(EventTypes.shareChanged, (i, o) -> {
            onShareEvent(i, o);
        });

    }

    private void onAddClick(View v) {
        // Taps are ignored unless the page is active.
        if (isActive()) {
            this.openAddPage();
        }
    }

    private void onCollectEvent(int messageId, Object content) {
        refreshList();
    }

    private void onShareEvent(int messageId, Object content) {
        refreshList();
    }

    private eActionType defaultActionType() {
        return eActionType.none;
    }


    /**
     * Runs only when sourceId is set, which only the second constructor does, so parentPage comes
     * from that constructor's closer.
     */
    private void initTitleBar() {
        ButtonBar buttonBar = new ButtonBar(pageTitle);
        setButtonBar(buttonBar);
        View closeButton = AppContext.useDefaultCloseButton() ? buttonBar.addCloseButton() : buttonBar.addImageButton(R.drawable.ls_close_chat_btn);
        closeButton.setOnClickListener((view) -> {
            onCloseClick(view);
        });
    }

    private void onCloseClick(View view) {
        parentPage.closeSubview();
    }


    /**
     * 底部删除栏
     */
    protected void initBottomBar() {
        bottomBarStub = addBottomStub(R.layout.include_commom_bottom_btn_layout);
        confirmButton = (ColorFiltButton) findViewById(R.id.btn_confirm);
        cancelButton = (ColorFiltButton) findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener((view) -> {
            onConfirmClick(view);
        });
        cancelButton.setOnClickListener((view) -> {
            onCancelClick(view);
        });
        // Stays hidden until enterDeleteMode. Confirm stays disabled until toggleSelection leaves
        // at least one share selected.
        bottomBarStub.setVisibility(View.GONE);
        ViewUtils.setEnabled(confirmButton, false);
    }

    private void onConfirmClick(View view) {
        onConfirmDelete();
    }

    private void onCancelClick(View view) {
        clearSelection();
    }

    @Override
    public void bindCell(int position, View contentCell, Object entry) {
        bindShareCell(position, contentCell, (SShare) entry);
    }


    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    /**
     * Always returns false, from onShareClick.
     */
    @Override
    public boolean onClickItem(int position, Object entry) {
        return onShareClick(position, (SShare) entry);
    }

    /**
     * 清除选择并退出删除模式
     */
    public void clearSelection() {
        // Leaving delete mode: hide the bar, restore the add button, drop selections, then rebind
        // so delete marks disappear.
        actionType = eActionType.none;

        setViewVisible(bottomBarStub, false);
        setViewVisible(addButton, true);

        if (selectedShares != null) {
            selectedShares.clear();
            ViewUtils.setEnabled(confirmButton, false);
        }
        shareList.notifyDataChanged();
    }

    /**
     * Cell单击后进入下一极页面
     *
     * @param position
     * @param share
     */
    public boolean onShareClick(int position, SShare share) {
        // Opening is fully delegated to the source; position is passed along but not used by
        // openShare.
        openShare(position, share);
        return false;
    }

    /**
     * 打开share
     *
     * @param position
     * @param share
     */
    private void openShare(int position, SShare share) {
        source.openShare(share);
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Cell views come from the source, but bindCellView casts their tag to BookCell, so every
        // source must produce BookCell cells.
        return source.createCellView(parent);
    }

    @Override
    public Class<?> getCellClass() {
        return source.getCellClass();
    }


    /**
     * shareCell的展示方式
     *
     * @param position
     * @param contentCell
     * @param itemData
     */
    public void bindShareCell(int position, View contentCell, SShare itemData) {
        bindCellView(position, contentCell, itemData);
    }

    private void bindCellView(int position, View contentCell, SShare itemData) {
        // The source binds first, then this page overrides swipe, delete mark and click handlers
        // on the same BookCell.
        source.bindCell(position, contentCell, itemData);
        BookCell bookCell = (BookCell) contentCell.getTag();
        boolean editVisible = canManageShare(itemData);

        // Swipe actions (delete, choose) are available only on rows the user may manage.
        if (editVisible) {
            bookCell.swipeLayout.enableSwipe();
        } else {
            bookCell.swipeLayout.disableSwipe();
        }
        cellDecorator.decorate(contentCell);

        // The mark shows only in delete mode, for non-folders the user can manage. Folders
        // therefore can't be marked, though a tap in delete mode still reaches toggleSelection.
        bookCell.deleteMark.setVisibility(actionType == eActionType.delete && !itemData.isFolder() && editVisible ? View.VISIBLE : View.GONE);

        if (actionType == eActionType.delete) {
            if (!itemData.isFolder()) {
                // Filled icon for selected shares, the _n icon otherwise. Rebinding after each
                // toggle keeps the icons current.
                if (this.selectedShares.contains(itemData)) {
                    h.a(bookCell.deleteMark, R.drawable.ls_icon_material_delete);
                } else {
                    h.a(bookCell.deleteMark, R.drawable.ls_icon_material_delete_n);
                }
            }
        }


        // 绑定cell里面的多个交互按钮
        // 单下删除
        bookCell.deleteButton.setOnClickListener((view) -> {
            onCellDeleteClick(bookCell, itemData, view);
        });

        // 单下选择
        bookCell.chooseButton.setOnClickListener((view) -> {
            onCellChooseClick(bookCell, itemData, view);
        });

        // In delete or add mode, tapping a row toggles its selection instead of opening it.
        if (actionType != eActionType.none) {
            // 风格一
            bookCell.contentView.setOnClickListener((view) -> {
                onCellSelectClick(itemData, view);
            });
        } else {
            // Selectable sources get split handling: the lock image opens the share, and the row
            // body goes through onCellClick. Other sources just open the share.
            if (source instanceof BookSelectableAdapter) {
                BookSelectableAdapter bookSelectableAdapter = (BookSelectableAdapter) source;

                // 风格二
                bookCell.lockImage.setOnClickListener((view) -> {
                    onCellOpen(itemData, view);
                });
                bookCell.contentView.setOnClickListener((view) -> {
                    onCellClick(itemData, bookSelectableAdapter, contentCell, view);
                });

            } else {
                // 风格一
                bookCell.contentView.setOnClickListener((view) -> {
                    onCellOpenClick(itemData, view);
                });
            }
        }
    }

    private void onCellDeleteClick(BookCell bookCell, SShare itemData, View view) {
        // The swipe panel is closed before the dialog or chooser so the row returns to its normal
        // state.
        bookCell.swipeLayout.close();
        confirmDeleteShare(itemData);
    }

    private void onCellChooseClick(BookCell bookCell, SShare itemData, View view) {
        bookCell.swipeLayout.close();
        chooseBook(itemData);
    }

    private void onCellSelectClick(SShare itemData, View view) {
        toggleSelection(itemData);
    }


    private void onCellOpen(SShare itemData, View view) {
        source.openShare(itemData);
    }

    private void onCellClick(SShare itemData, BookSelectableAdapter bookSelectableAdapter, View contentCell, View view) {
        // A folder opens through the source, and a courseware group opens its collection page. Any
        // other share is handed to the adapter's selectShare together with its cell view.
        if (itemData.isFolder()) {
            source.openShare(itemData);
        } else if (itemData.isCoursewareGroup() && actionType == eActionType.none) {
            openCoursewareCollect(itemData);
        } else {
            bookSelectableAdapter.selectShare(contentCell, itemData);
        }
    }

    private void onCellOpenClick(SShare itemData, View view) {
        source.openShare(itemData);
    }

    /**
     * 能否管理share
     *
     * @param share
     * @return
     */
    public boolean canManageShare(SShare share) {

        // If the share has a sharer, permission depends on both group creator and sharer. If it
        // has none, only group-level management rights count.
        boolean ret = false;
        if (share.shareUser != null) {
            ret = AppContext.UserRole.canManageShare(group.creator.userId,
                    share.shareUser.userId);
        } else {
            ret = AppContext.UserRole.canManageGroup(group.creator.userId);
        }
        return ret;
    }

    /**
     * 删除选择切换
     *
     * @param share
     */
    public void toggleSelection(SShare share) {
        // Unmanageable shares are rejected with a toast and never enter the selection.
        if (!canManageShare(share)) {
            ToastUtils.show(getHostActivity(), h.c(R.string.message_znsczjscdnr));
            return;
        }

        if (selectedShares.contains(share)) {
            selectedShares.remove(share);
        } else {
            selectedShares.add(share);
        }
        // Example: selecting A gives size 1 and enables confirm; tapping A again gives size 0 and
        // disables it.
        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, selectedShares.size() > 0);
        }
        shareList.notifyDataChanged();
    }

    /**
     * 删除功能确认
     */
    public void onConfirmDelete() {

        // An empty selection only shows a toast. The dialog appears only in delete mode.
        if (selectedShares != null && selectedShares.size() == 0) {
            ToastUtil.showToast(getHostActivity(), h.c(R.string.message_tst_please_choose_textbook_first));
            return;
        }

        if (actionType == eActionType.delete) {
            showDeleteConfirm();
        }
    }

    /**
     * 删除确认
     */
    private void showDeleteConfirm() {
        // 删除
        ConfirmDialog dlg = new ConfirmDialog(getHostActivity());
        dlg.setTitleVisibility(View.GONE);
        dlg.setMessage(h.c(R.string.message_dia_delete_select_book));
        dlg.setCancelText(h.c(R.string.button_q_xiao));
        dlg.setConfirmButton(h.c(R.string.button_q_ding), (view) -> {
            onDeleteConfirmed(view);
        });
        dlg.show();
    }

    private void onDeleteConfirmed(View view) {
        // Reset before each batch so an earlier failure does not mark this one.
        allDeleteSucceeded = true;
        deleteNext(selectedShares.iterator());
    }

    /**
     * 多个share的删除通过iterator轮询
     *
     * @param iterator
     */
    public void deleteNext(Iterator<SShare> iterator) {
        // Deletes one share per call and continues from the request callback, so requests run one
        // after another. Example: with three selected and the second failing, three requests are
        // sent and the batch ends with the some-failed toast. selectedShares must not change while
        // this runs, because the ArrayList iterator would throw ConcurrentModificationException.
        if (iterator.hasNext()) {
            SShare share = iterator.next();
            // Shown per share and hidden in onRemoteDeleted when that share's request completes.
            AppContext.instance.progress.show();

            // The share ID is used when present, otherwise the media ID, the same choice the
            // single delete makes.
            String shareId = TextUtils.isEmpty(share.shareId) ? share.mediaId : share.shareId;
            deleteShareRemote(shareId, (succeeded) -> {
                onDeleteNext(iterator, succeeded);
            });
        } else {
            ToastUtils.show(getHostActivity(), h.c(allDeleteSucceeded ? R.string.message_alt_delete_book_success : R.string.message_alt_delete_some_book_failed));
            // The selection is cleared only after the iterator is exhausted, which keeps the list
            // stable during iteration.
            clearSelection();
            refreshList();
        }
    }

    private void onDeleteNext(Iterator iterator, boolean succeeded) {
        if (!succeeded) {
            allDeleteSucceeded = false;
        }
        deleteNext(iterator);
    }

    /**
     * 打开课件合集
     *
     * @param share
     */
    private void openCoursewareCollect(SShare share) {
        // Passes media ID, title and snapshot plus three fixed flags. The list is refreshed on
        // return whatever the result code.
        CoursewareCollectContentActivity.CourswareParameter parameter = new CoursewareCollectContentActivity.CourswareParameter(share.mediaId, share.title, share.snapshotUrl,
                false, true, true);
        CoursewareCollectContentActivity.start(getHostActivity(), parameter, (resultCode, content) -> {
            onCoursewareCollected(resultCode, content);
        });
    }

    private void onCoursewareCollected(int resultCode, Intent content) {
        refreshList();
    }


    /**
     * 分页加载share
     *
     * @param startPage
     * @param pageSize
     * @param dataCallback
     */
    @Override
    public void onRequesterData(int startPage, int pageSize,
                                final ArrayReceiver dataCallback) {
        // Three sources: one source's shares when sourceId is set, group papers for
        // examinationPaper, and group coursewares for every other media type.
        if (!TextUtils.isEmpty(sourceId)) {
            ServiceApi.shareContentService.getShares(sourceId, "", startPage, pageSize,  (response, exception) -> {
                onSharesLoaded(dataCallback, response, exception);
            });
        } else {
            if (source != null && source.getMediaType() == eQueryMeidaType.examinationPaper) {
                ServiceApi.groupShareService.getPapers(group.id, source.getMediaType(), startPage, pageSize, null, (response, exception) -> {
                    onPapersLoaded(dataCallback, response, exception);
                });
            } else {
                ServiceApi.coursewareService.getCoursewares(group.id, source.getMediaType(), startPage, pageSize, "", (response, exception) -> {
                    onCoursewaresLoaded(dataCallback, response, exception);
                });
            }
        }
    }

    /**
     * courseware内容转换为share
     *
     * @param dataCallback
     * @param response
     * @param exception
     */
    private void onCoursewaresLoaded(ArrayReceiver dataCallback, CoursewareListResponse response, Exception exception) {
        // Uses isSuccess without a custom message. A success with no coursewares yields an empty
        // list rather than null, so the empty view can show.
        if (ResponseChecker.isSuccess(getHostActivity(), response, exception)) {
            List<SShare> shareList = new ArrayList<>();
            if (response.coursewares != null && response.coursewares.size() > 0) {
                for (int i = 0; i < response.coursewares.size(); i++) {
                    shareList.add(response.coursewares.get(i).toShare());
                }
            }
            dataCallback.receiveArray(shareList, null);
        } else {
            dataCallback.receiveArray(null, new ResponseError(exception));
        }
    }

    /**
     * share信息加载callback
     *
     * @param dataCallback
     * @param response
     * @param exception
     */
    private void onSharesLoaded(ArrayReceiver dataCallback, SharesResponse response, Exception exception) {
        if (ResponseChecker.isSuccessOrToast(activity, response, exception, h.c(R.string.message_tst_get_course))) {
            // response.shares is passed as is, so it may be null when the server sends none,
            // unlike the courseware and paper paths.
            dataCallback.receiveArray(response.shares, null);
        } else {
            dataCallback.receiveArray(null, new ResponseError(response, exception));
        }
    }

    /**
     * 试卷内容转成share
     *
     * @param dataCallback
     * @param response
     * @param exception
     */
    private void onPapersLoaded(ArrayReceiver dataCallback, PapersResponse response, Exception exception) {
        if (ResponseChecker.isSuccessOrToast(activity, response, exception, h.c(R.string.message_tst_get_course))) {
            // As with coursewares, each paper is converted to an SShare and a missing list becomes
            // an empty one.
            List<SShare> shareList = new ArrayList<>();
            if (response.papers != null && response.papers.size() > 0) {
                for (Paper paper : response.papers) {
                    shareList.add(paper.toShare());
                }
            }
            dataCallback.receiveArray(shareList, null);
        } else {
            dataCallback.receiveArray(null, new ResponseError(response, exception));
        }
    }


    /**
     * 删除确认
     *
     * @param share
     */
    void confirmDeleteShare(SShare share) {
        // Single delete from the swipe panel. The prompt is formatted with the share's title, and
        // the dialog is kept in deleteDialog.
        deleteDialog = new ConfirmDialog(getHostActivity());
        String title = String.format(h.c(R.string.message_dig_delete_enq_s), share.title);
        deleteDialog.setTitleVisibility(View.GONE).setMessage(title);
        deleteDialog.setCancelText(h.c(R.string.button_q_xiao));
        deleteDialog.setConfirmButton(h.c(R.string.button_q_ding), (view) -> {
            onDeleteShareConfirmed(share, view);
        });
        deleteDialog.show();
        eventTracker.track(SoundEffectIds.deleteDialog);
    }

    private void onDeleteShareConfirmed(SShare share, View view) {
        String shareId = TextUtils.isEmpty(share.shareId) ? share.mediaId : share.shareId;

        deleteShareRemote(shareId, (succeeded) -> {
            onDeleteDone(succeeded);
        });
    }

    private void onDeleteDone(boolean succeeded) {
        // Only success refreshes the list; failures are already toasted in onRemoteDeleted.
        if (succeeded) {
            refreshList();
        }
    }

    /**
     * 删除
     *
     * @param shareId
     * @param finishCallback
     */
    private void deleteShareRemote(String shareId,final FinishCallback finishCallback) {
        ServiceApi.groupShareService.deleteShare(shareId, (serviceResponse, exception) -> {
            onRemoteDeleted(finishCallback, serviceResponse, exception);
        });
    }

    private void onRemoteDeleted(FinishCallback finishCallback, ServiceResponse serviceResponse, Exception exception) {
        // The failure toast is formatted with the source's title. Progress is hidden on every
        // result, including single deletes, which never showed it.
        boolean ret = ResponseChecker.isSuccessOrToast(getHostActivity(), serviceResponse, exception, String.format(h.c(R.string.message_dig_delete_enq_s), source.getTitle()));
        AppContext.instance.progress.hide();

        // Reports the checked result, so callers see false for both an exception and an
        // unsuccessful response.
        finishCallback.onFinish(ret);
    }


    /**
     * 选择教材
     *
     * @param share
     */
    private void chooseBook(SShare share) {
        BookShareAdapter bookShareAdapter = new BookShareAdapter(getHostActivity());
        bookShareAdapter.select(share, (res) -> {
            onChooseResult(share, res);
        });
    }

    private void onChooseResult(SShare share, boolean res) {
        if (res) {
            // Success records the share's ID and rebinds rows; the list is not reloaded.
            deletedShareIds.add(share.getID());
            shareList.notifyDataChanged();
        }
    }


    /**
     * 资源重新刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in other pages appear.
        shareList.refresh();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);

        if (shareList != null) {
            // Refreshes only when becoming visible, but reports visibility to the controller both
            // ways.
            if (isVisibleToUser) {
                shareList.refresh();
            }
            shareList.setUserVisible(isVisibleToUser);
        }
    }


    public ListCallback<SShare> createListCallback() {
        return new ListCallback<SShare>() {
            @Override
            public void refresh() {
                // Reads the shareList field when invoked, so it acts on whatever controller the
                // page holds at that moment.
                shareList.notifyDataChanged();
            }
        };
    }


    public void openAddPage() {
        // Stops early when the access guard fails. Otherwise the mode is reset, the source's add
        // flow starts, and a later change reloads the tab.
        if (!AccessGuard.requireReportAccess(getHostActivity())) return;

        refreshActionType();
        source.addContent((isChanged) -> {
            onListRefreshed(isChanged);
        });
        if (!refreshListenerAdded) {
            refreshListenerAdded = true;
            addNotifyListener(66, (i, o) -> {
                onRefreshRequested(i, o);
            });// 刷新通知
        }
        eventTracker.track(SoundEffectIds.addContent);


    }

    private void onListRefreshed(boolean isChanged) {
        // listener is dereferenced here without a null check, so setListener must have been called
        // before a change is reported.
        if (isChanged) {
            listener.reload();
        }
    }

    private void onRefreshRequested(int messageId, Object options) {
        if (listener != null) {
            listener.reload();
        }
    }


    /**
     * 进入删除界面
     */
    public void enterDeleteMode() {
        // Shows the bar, hides add and rebinds so delete marks and select-on-tap apply.
        setViewVisible(bottomBarStub, true);
        setViewVisible(addButton, false);
        actionType = eActionType.delete;
        shareList.notifyDataChanged();
    }

    /**
     * 增加展示
     */
    public void toggleAddMode() {
        // Flips between add and none. Example: from delete, one call goes to add, a second call to
        // none.
        actionType = (actionType == eActionType.add) ? eActionType.none : eActionType.add;
        shareList.notifyDataChanged();
    }

    /**
     * 恢复默认操作模式
     */
    public void refreshActionType() {
        // Skips the rebind when already in none mode, and skips it entirely after shareList is
        // released.
        if (this.actionType == this.defaultActionType()) {
            return;
        }
        this.actionType = defaultActionType();
        if (shareList != null) {
            shareList.notifyDataChanged();
        }
    }


    private void updateEmptyMessage() {
        if (source != null) {
            // Media types without a case keep the default message from the field initializer.
            // show_lesson_agc with a sourceId uses its own message.
            switch (source.getMediaType()) {
                case book:
                    emptyMessage = h.c(R.string.nodata_message_header_no_teaching_book_in_class_yet);
                    break;
                case show_lesson_agc:
                    emptyMessage = h.c(R.string.nodata_message_header_no_teaching_story_in_class_yet);
                    if(!TextUtils.isEmpty(sourceId)){
                        emptyMessage = h.c(R.string.nodata_message_header_no_content_teacher_share);
                    }
                    break;
                case examinationPaper:
                    emptyMessage = h.c(R.string.nodata_message_header_no_paper_in_class_yet);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (source != null) {
            // Releases the source and the list controller. Nulling shareList makes later refresh
            // paths do nothing.
            source.release();
        }

        if (shareList != null) {
            shareList.release();
            shareList = null;
        }
        listener = null;

        super.onDestroy();
    }

    public void setListener(TabSubview listener) {
        this.listener = listener;
    }


    public void refreshList() {
        if (shareList != null)
            shareList.refresh();
    }

    @Override
    public void closeSubview() {
        // Does nothing unless the single-source constructor passed a SubviewCloseListener.
        if (subview != null) {
            subview.close();
        }
    }


}
