/*
 * Shows the current user's works in a pull-to-refresh grid loaded 20 at a time, with an optional
 * leading create cell, and decides what a tap does from displayMode. PagedListController calls
 * back into this panel twice: as PagedRequester, where onRequesterData fetches a page from the
 * category service and caches it, and as CellBinder, where createCellView and bindCell draw each
 * CreationCell. onInitView builds pagedGrid. refresh, setDisplayModeAndReload and toggleSelection
 * only reach the grid between that call and onDestroy, which releases it and sets it to null. When
 * displayMode is 2 and selectMode is on, taps toggle a selection list, redraw the cells and report
 * the selection to the selection listener.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.tracking.TimedTracker;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.status.RedoStatusHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.CellItemFactory;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.adapter.cell.CreationCell;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.common.BaseRightPanel;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaPicker;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

public class CreationListPanel extends BaseRightPanel implements PagedRequester<SOpus>, CellBinder<SOpus> {

    /**
     * Null until onInitView and again after onDestroy, so every method that uses it checks for
     * null first.
     */
    private PagedListController<SOpus, GridView> pagedGrid;

    private int displayMode;       // 0：查看，1：加入课本，2：分享或选择
    /**
     * Opuses picked in select mode. isSelected matches entries by id, and getSelectedOpuses
     * returns this same list, so callers see later toggles and the clearing done by
     * setDisplayModeAndReload.
     */
    private List<SOpus> selectedOpuses = new ArrayList<SOpus>();;
    private ItemsCallback<SOpus> selectionListener;
    /**
     * Forwarded to CustomeHomeworkReviewActivity.start when a work is opened in view mode. It
     * starts true, setShowMode sets it true again, and nothing in this class sets it false.
     */
    private boolean needRefresh = true;
    /**
     * Read only in onInitView, as is useFiveColumns, so setShowMode changes the layout only if it
     * is called before the view is initialised.
     */
    private boolean showCreateMode;
    private boolean useFiveColumns;
    /**
     * In display mode 2 this decides whether a tap toggles selection or shares the work, and which
     * icon the share button shows.
     */
    boolean selectMode;

    public CreationListPanel(BaseActivity context, boolean selectMode) {
        super(context);
        this.selectMode = selectMode;
    }

    /**
     * Returns this so it can be chained onto the constructor.
     */
    public CreationListPanel setShowMode(boolean showCreateMode, boolean useFiveColumns) {
        this.needRefresh = true;
        this.showCreateMode = showCreateMode;
        this.useFiveColumns = useFiveColumns;
        return this;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        PullToRefreshGridView grid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // The grid has five columns when useFiveColumns is set and four otherwise.
        grid.getRefreshableView().setNumColumns(useFiveColumns ? 5 : 4);
        // The panel is passed twice, once as the page requester and once as the cell binder. Pages
        // hold 20 items.
        pagedGrid = new PagedListController<>(getActivityHost(), this, this, grid, 20);

        // Read once here, so the create cell keeps the permission in force at init time. The
        // empty-view branch below asks again.
        final boolean canCreate = AppContext.canCreateAgc();
        if (showCreateMode) {
            ItemClickListener createCellClick = new ItemClickListener() {
                @Override
                public boolean onClickItem(int position, Object item) {
                    AppContext.clickSound.play();
                    if(canCreate) {
                        // New creations are allowed only while pagedGrid.getCount() is below the
                        // configured maximum. Once the count reaches it, for example 50 of 50,
                        // only the toast is shown.
                        if(pagedGrid.getCount()<AppContext.settings.maxCreatCount) {
                            CreateAgcActivity.start(activity, null, null, null, false, null);
                        } else {
                            showToast(R.string.description_tst_creation_count_reach_the_upper_limit); //您的作品数量已经达到上限
                        }
                    }else {
                        // Users without AGC creation rights get the media picker dialog instead of
                        // the creation screen. The dialog title depends on whether the user is a
                        // teacher.
                        HomeworkMediaPicker mediaPicker = new HomeworkMediaPicker();
                        mediaPicker.showSelectMediaDialog(getActivityHost(), false, null,
                                h.c(AppContext.UserRole.isTeacher() ? R.string.description_creation_courseware : R.string.title_create_product),
                                false,
                                h.c(R.string.title_select_creation_work_mode),
                                null);
                    }
                    return false;
                }
            };
            // The create cell is added as a fixed item, and only when showCreateMode is set.
            pagedGrid.addFixedItem(CellItemFactory.create(R.string.title_c_zuo), createCellClick);
        }

        // The empty-state texts are chosen by role. In create mode teachers get one set, other
        // users who can create AGC get another, and everyone else gets student texts. Outside
        // create mode a separate student set is used.
        if (showCreateMode) {
            if (AppContext.UserRole.isTeacher()) {
                pagedGrid.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_content_teacher_share, R.string.nodata_message_content_tea_no_creation_work_yet, new int[]{R.string.description_create});
            }else if(AppContext.canCreateAgc()){
                pagedGrid.setEmptyView(R.drawable.ls_default_works_icon,
                        EmptyStateMessages.getTeacherShareHeader(),
                        EmptyStateMessages.getMineCreationContent(),
                        new String[]{EmptyStateMessages.getMineCreationSpanContent(),
                        EmptyStateMessages.getCreateDescription()});
            }
            else {
                pagedGrid.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, R.string.nodata_message_content_stu_no_creation_work_yet, new int[]{R.string.description_create});
            }
        } else {
            pagedGrid.setEmptyView(R.drawable.ls_default_works_icon, EmptyStateMessages.getTeacherShareHeader(),
                    EmptyStateMessages.getMineCreationContentStudent(),
                    new String[]{EmptyStateMessages.getMineCreationSpanContentStudent(),
                    EmptyStateMessages.getCreateSubjectDescription()});
        }
        // A notification of type 27 reloads the grid. The null check covers a notification that
        // arrives after onDestroy has cleared pagedGrid.
        addMessageListener(27, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyType, Object notifyInfo) {
                if(pagedGrid != null)
                    pagedGrid.reload();
            }
        });
        pagedGrid.setOnItemClickListener(new ItemClickListener<SOpus>() {
            @Override
            public boolean onClickItem(int position, SOpus opus) {

                switch (displayMode) {
                    case 0: // 查看原图
                    {
                        // A courseware group opens its collection screen. Other works open a
                        // review screen.
                        if (!opus.isCoursewareGroup()) {
                            // An AGC work that has a source id first fetches that source AGC. The
                            // work opens only after the response passes ResponseChecker and camera
                            // permission is granted. If permission is refused, nothing happens.
                            if (opus.contentType == eContentType.Agc && opus.sourceContentId != null) {
                                final SShare studyItem = new SShare();
                                studyItem.mediaId = opus.sourceContentId;
                                studyItem.contentType = opus.sourceContentType;
                                studyItem.isShowScore = true;

                                ServiceApi.agcService.getAgc(studyItem.contentType, studyItem.mediaId, new ServiceCallback<AgcResponse>() {
                                    @Override
                                    public void onFinish(AgcResponse r, Exception e) {
                                        if (!ResponseChecker.check(getActivityHost(), r, e)) {
                                            return;
                                        }
                                        NetworkUtils.INSTANCE.requestPermissions(getActivityHost(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                                            @Override
                                            public void onFinish(boolean authorized) {
                                                if (authorized) {
                                                    // For a music score the source's audio URL is
                                                    // resolved first. That URL may be null when
                                                    // loadAudioUrl fails, and it is still passed to the
                                                    // review screen.
                                                    if (r.content.agcType != null && r.content.agcType == eAgcType.music_score) {
                                                        loadAudioUrl(activity, new BookDownloader.Param(studyItem), new ResultCallback<String>() {

                                                            @Override
                                                            public void onFinish(String result) {
                                                                CustomeHomeworkReviewActivity.startAgcReview(getActivityHost(), opus.id, opus.title, opus.sourceContentId, opus.sourceContentType, r.content.agcType, result, opus.title, false);
                                                            }
                                                        });
                                                    } else {
                                                        CustomeHomeworkReviewActivity.startAgcReview(getActivityHost(), opus.id, opus.title, opus.sourceContentId, opus.sourceContentType, r.content.agcType, null, null, false);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // The last argument is true only for CustomAnswer works when
                                // homeWorkVideoMaxCount() returns 5.
                                CustomeHomeworkReviewActivity.start(activity, opus, AppContext.UserRole.profile.toSUser(), needRefresh, false, (opus.contentType == eContentType.CustomAnswer && AppContext.PermissionConfig.homeWorkVideoMaxCount() == 5));
                            }

                        } else {
                            CoursewareCollectContentActivity.start(getActivityHost(), new CoursewareCollectContentActivity.CourswareParameter(opus.id, opus.title, opus.snapshotUrl, false, true, true), null);
                        }
                    }
                    break;
                    case 1: // 加入课本
                        // The grid is refreshed only when adding the work to the book succeeds.
                        new BookContentManager().addToBook(getActivityHost(), opus, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    refresh();
                            }
                        });
                        break;
                    case 2: // 选择或分享
                        // The same mode 2 either toggles selection or opens sharing, depending on
                        // selectMode fixed at construction.
                        if (selectMode) {
                            toggleSelection(opus);
                        } else {
                            ShareHelper.share(getActivityHost(), opus);
                        }
                        break;
                }

                return false;
            }
        });
        // Loads the first page once the grid, the fixed item, the empty view and the listeners are
        // all in place.
        pagedGrid.reload();
    }
    
    /**
     * Checks permissions, loads the lesson behind param while a loading dialog shows progress, and
     * hands the callback the first AGC audio URL. It passes null instead when permission is
     * denied, the download fails, the lesson is null, it has no audio, or its AGC audio list is
     * empty. A null callback is tolerated on every path.
     */
    public void loadAudioUrl(BaseActivity baseActivity, final BookDownloader.Param param, final ResultCallback<String> callback) {
        NetworkUtils.INSTANCE.checkPermissions(baseActivity, new FinishCallback() {
            @Override
            public void onFinish(boolean authorized) {
                if (authorized) {
                    // 30 * 1000 gives a 30000 ms limit for the tracker named "downloadStroy".
                    final TimedTracker tracker = new TimedTracker(baseActivity, "downloadStroy", 30 * 1000);
                    final LoadingDialog loadingDialog = new LoadingDialog(baseActivity);
                    loadingDialog.show();
                    AppContext.lessonLoader.load(param.contentId, param.contentType, tracker, loadingDialog.getProgressListener(), new DownloadCallback<Lesson>() {
                        @Override
                        public void onFinish(boolean success, Lesson data) {
                            handleDownload(success, data);
                        }

                        private void handleDownload(boolean success, Lesson data) {

                            // Posted to the main handler so the dialog is dismissed and the
                            // callback runs on that handler's thread, whatever thread the loader
                            // reports on.
                            AppContext.AppModules.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    loadingDialog.dismiss();

                                    if (!success || data == null) {
                                        if (callback != null) {
                                            callback.onFinish(null);
                                        }
                                        return;
                                    }

                                    if (data.hasAudio()) {
                                        if (data.getAgcAudioItems().size() > 0 && callback != null) {
                                            callback.onFinish(data.getAgcAudioItems().get(0).audioUrl);
                                        } else {
                                            if (callback != null) {
                                                callback.onFinish(null);
                                            }
                                        }
                                    }else {
                                        if (callback != null) {
                                            callback.onFinish(null);
                                        }
                                    }
                                }
                            });

                        }
                    });
                }else {
                    if (callback != null) {
                        callback.onFinish(null);
                    }
                }
            }
        });
    }

    public void setSelectionListener(ItemsCallback<SOpus> listener) {
        selectionListener = listener;
    }

    public void refresh() {
        if (pagedGrid != null) {
            pagedGrid.refresh();
        }
    }

    // 选择模式 or 分享模式
    public void setDisplayModeAndReload(int displayMode) {
        // The selection is cleared so a new mode starts with nothing picked. Only
        // notifyDataChanged is called afterwards, which redraws the add and share buttons to match
        // the new mode.
        if (selectedOpuses != null) {
            selectedOpuses.clear();
        }

        this.displayMode = displayMode;
        if (pagedGrid != null) {
            pagedGrid.notifyDataChanged();
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public List<SOpus> getSelectedOpuses() {
        return selectedOpuses;
    }

    /**
     * Toggles the opus in or out of the selection, redraws the cells to update the icons, and
     * tells the listener whether anything is still selected, along with the list itself.
     */
    private void toggleSelection(SOpus opus) {
        if (selectedOpuses == null) {
            selectedOpuses = new ArrayList<SOpus>();
        }

        // The membership test compares ids, while removal relies on the list's remove(Object).
        if (isSelected(opus)) {
            selectedOpuses.remove(opus);
        } else {
            selectedOpuses.add(opus);
        }

        if (pagedGrid != null) {
            pagedGrid.notifyDataChanged();
        }

        if (selectionListener != null) {
            selectionListener.getItems(selectedOpuses.size() > 0, selectedOpuses);
        }
    }

    /**
     * Does a linear scan comparing ids. It returns false for a null or empty list, and opus.id
     * must not be null.
     */
    private boolean isSelected(SOpus opus) {
        boolean isSelected = false;

        if (selectedOpuses != null && selectedOpuses.size() != 0) {
            for (SOpus o : selectedOpuses) {
                if (opus.id.equals(o.id)) {
                    isSelected = true;
                }
            }
        }

        return isSelected;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the controller and drops the reference, so later refresh and notify calls
        // become no-ops.
        if (pagedGrid != null) {
            pagedGrid.release();
            pagedGrid = null;
        }
    }

    @Override
    public void onRequesterData(final int from, final int size, final ArrayReceiver<SOpus> receiver) {

        // 获取某人的所有作品
        ServiceApi.categoryService.queryOpuses(eQueryMeidaType.product, AppContext.UserRole.profile.userId, eQueryOpusParam.all, from, size, new ServiceCallback<OpusesResponse>() {
            @Override
            public void onFinish(OpusesResponse response, Exception ex) {
                // On success the page goes to the receiver and is saved in opusCache under its
                // starting offset. On failure the receiver gets null and a ResponseError built
                // from the response and the exception.
                if (ResponseChecker.check(getActivityHost(), response, ex, h.c(R.string.message_tst_get_create_product))) { //"获取我的制作失败"
                    receiver.receiveArray(response.opuses, null);

                    AppContext.AppModules.caches.opusCache.save(response.opuses, from);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, ex));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return CreationCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return CreationCell.create(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View root, SOpus data) {
        // Views whose tag is not a CreationCell are left untouched.
        if (root.getTag() instanceof CreationCell) {

            CreationCell cell = (CreationCell) root.getTag();
            AppContext.imageLoader.load(data.snapshotUrl, cell.snapshotImage, false);
            cell.titleText.setText(data.title);
            cell.dateText.setText(DateUtils.Companion.formatDate(data.date));

            // The reviewed label is visible only when the work has a review.
            cell.reviewedLabel.setVisibility(data.hasReview() ? View.VISIBLE : View.GONE);
            h.a(cell.reviewedLabel, R.string.description_ydp);
            // Works in redo status show the redo marker. All others show their normal status.
            if (data.redoStatus != null && data.redoStatus == eRedoStatus.redo)
                RedoStatusHelper.showRedo(cell.statusView);
            else
                RedoStatusHelper.showStatus(cell.statusView, data, false);
            // The add button appears only in mode 1 and the share button only in mode 2. In select
            // mode the share button's icon reflects whether the work is selected.
            setViewVisible(cell.addButton, displayMode == 1);
            setViewVisible(cell.shareButton, displayMode == 2);
            if (selectMode)
                h.a(cell.shareButton, isSelected(data) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
            else
                h.a(cell.shareButton, R.drawable.ls_share_btn);
        }
    }

    /**
     * Does nothing in this panel.
     */
    @Override
    public void setCellVisible(View v, boolean visible) {

    }
}
