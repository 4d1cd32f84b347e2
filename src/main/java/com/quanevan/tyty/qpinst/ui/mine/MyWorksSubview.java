/*
 * Lists the current user's created works in a paged pull-to-refresh list. It fetches pages of 20
 * through categoryService.queryOpuses, filtered by content type, and binds each one into a
 * SlidingProductCell. An integer mode decides what a row click does: 0 opens the work, 1 deletes
 * or toggles selection, 2 shares or toggles, 5 toggles items that are not courseware groups.
 * Selected works are kept in selectedOpuses and matched by id. Each change redraws the cells
 * through notifyDataChanged and is reported to selectionListener. pullList exists only between
 * initViews and onDestroy, so the methods that use it check for null.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.reddot.RedDotHelper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.share.ShareConstants;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaModeDialogFragment;
import com.quanevan.tyty.qpinst.ui.adapter.cell.SlidingProductCell;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.CustomAgcCreator;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MyWorksSubview extends BaseListFragment implements PagedRequester<SOpus>, CellBinder<SOpus> {

    /**
     * Holds the selected works; membership is decided by id, not by object identity, and the list
     * is recreated if found null.
     */
    private List<SOpus> selectedOpuses = new ArrayList<>();
    private ItemsCallback<SOpus> selectionListener = null;

    private PagedListController<SOpus, ListView> pullList;
    /**
     * Click and cell behaviour is defined for 0, 1, 2 and 5; any other value makes onOpusClick do
     * nothing. Starts at 0.
     */
    private int mode;

    private View addButtonView = null;
    /**
     * Set to true only by setSelectable, and passed on to the review activity when a work is
     * opened.
     */
    private boolean selectable;
    private boolean showAddButton;
    private boolean singleChoice;
    private eCoursewareContentType contentType;

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    /**
     * Empty callback handed to BookDownloader.openBook, so nothing happens when playback ends.
     */
    private static void onPlayFinished(boolean isVisibleToUser) {
    }

    public MyWorksSubview(BaseActivity context, eCoursewareContentType type) {
        super(context);
        contentType = type;
    }


    /**
     * Returns this for chaining; showAddButton is read in initViews and getEmptyText, so it must
     * be set before initViews for the add header to appear.
     */
    public MyWorksSubview setSelectable(boolean showAddButton, boolean singleChoice) {
        this.selectable = true;
        this.showAddButton = showAddButton;
        this.singleChoice = singleChoice;

        return this;
    }

    public void setSelectionListener(ItemsCallback<SOpus> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        PullToRefreshListView headList = (PullToRefreshListView) getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        headList.getRefreshableView().setBackgroundColor(h.a(R.color.ls_color_white));

        int leftPadding = com.zhy.autolayout.c.b_2.a(getActivity().getResources().getDimensionPixelOffset(R.dimen.constructure_margin_left_port));
        headList.getRefreshableView().setPadding(leftPadding, 0, 0, 0);
        // With clipToPadding off, rows scroll through the left padding rather than being cut at
        // it.
        headList.getRefreshableView().setClipToPadding(false);

        // This object is both the page requester and the cell binder, with a page size of 20.
        pullList = new PagedListController<>(getActivity(), this, this, headList, 20);

        headList.getRefreshableView().setDividerHeight(1);

        if (showAddButton) {
            ExtraHeaderHolder headerHolder = new ExtraHeaderHolder();
            addHeader(headerHolder);
            addButtonView = headerHolder.getView();
            addButtonView.setOnClickListener(this::onAddClick);
        }

        // When event 27 arrives, onResultOk reloads the list and marks the activity result as OK.
        addEventListener(27, this::onResultOk);

        // init empty tip
        refreshList();
        // Runs after refreshList, so the empty view already has the icon and text for the current
        // content type when the first page arrives.
        pullList.reload();
    }

    private void onAddClick(View view) {
        createWork();
    }

    private void onResultOk(int messageId, Object data) {
        // Skipped once onDestroy has released the controller.
        if (pullList != null) {
            pullList.refresh();

            getActivity().setResult(Activity.RESULT_OK);
        }
    }


    private void onOpusClick(SOpus opus) {
        // Mode 0 opens the work, 1 deletes or toggles, 2 shares or toggles, 5 toggles non-group
        // items.
        switch (mode) {
            case 0:
                if (opus.isCoursewareGroup()) {
                        // Courseware groups open the collect activity, and any result from it
                        // resets selection through onActivityResult.
                        CoursewareCollectContentActivity.start(getActivity(),
                                new CoursewareCollectContentActivity.CourswareParameter(opus.id, opus.title, opus.snapshotUrl, false, true,true)
                                , this::onActivityResult);
                } else {
                    // In the personal version only AgcShow works go to the review screen and all
                    // others open as a book without recording; otherwise every work goes to
                    // review. The last argument is true when the content type is CustomAnswer or
                    // the record type is answer.
                    if (AppContext.isPersonalVersion()) {
                        if(opus.contentType == eContentType.AgcShow) {
                            CustomeHomeworkReviewActivity.start(activity, opus, AppContext.UserRole.profile.toSUser(), selectable, (opus.contentType == eContentType.CustomAnswer || opus.recordType == eRecordType.answer));
                        }else {
                            BookDownloader.openBook(getActivity(), new BookDownloader.ShareParam(opus.toPaper().toShare()), eLoadStoryType.noRecord, MyWorksSubview::onPlayFinished);
                        }
                    } else {
                        CustomeHomeworkReviewActivity.start(activity, opus, AppContext.UserRole.profile.toSUser(), selectable, (opus.contentType == eContentType.CustomAnswer || opus.recordType == eRecordType.answer));
                    }
                }
                break;
            case 1:
                // In single choice the click toggles selection. Otherwise it calls deleteOpus,
                // which runs BookContentManager.deleteOpus.
                if (singleChoice) {
                    toggleSelection(opus);
                } else deleteOpus(opus);
                break;

            case 2:
                if(!singleChoice) {
                    checkOpusVideo(opus);
                }else{
                    toggleSelection(opus);
                }

                break;
            case 5:
                // Courseware groups cannot be selected in mode 5, so clicks on them do nothing.
                if(!opus.isCoursewareGroup())
                    toggleSelection(opus);
                break;
        }
    }


    private void onActivityResult(int resultCode, Intent intent) {
        // The result code is ignored; any return clears the selection, sets mode 0 and reloads.
        resetSelection();
    }


    private int getEmptyIcon(eCoursewareContentType contentType) {
        // Video, audioPPT and audio get their own empty-state icons; every other type falls
        // through to the default works icon.
        switch (contentType) {
            case video:
                return R.drawable.ls_img_video_notdata_portrait;
            case audioPPT:
                return R.drawable.ls_img_pictureppt_notdata_portrait;
            case audio:
                return R.drawable.ls_img_audio_notdata_portrait;
        }

        return R.drawable.ls_default_works_icon;
    }

    private String getEmptyText(eCoursewareContentType contentType) {
        // Type-specific texts are only used when the add header is shown; otherwise, or for other
        // types, the generic creation message is returned.
        if (showAddButton)
            switch (contentType) {
                case video:
                    return h.c(R.string.nodata_message_header_no_creation_work_yet_video);

                case audioPPT:
                    return h.c(R.string.nodata_message_header_no_creation_work_yet_audioppt);

                case audio:
                    return h.c(R.string.nodata_message_header_no_creation_work_yet_audio);
            }
        return EmptyStateMessages.getMineCreationContent();
    }

    private void refreshList() {
        pullList.setEmptyView(getEmptyIcon(contentType), getEmptyText(contentType), "", true);
    }

    private void createWork() {

        // Playback is stopped before any creation screen or dialog opens.
        AppContext.player.stop();

        if(AppContext.isAgcCreateEnabled()) {
            // Compares the controller's current count with maxCreatCount; for example, with a
            // limit of 10 and 10 items counted, a toast is shown and nothing opens.
            if (pullList.getCount() < AppContext.settings.maxCreatCount) {
                CreateAgcActivityPort.start(activity, null, null, null, false, null);
            } else {
                showToast(R.string.description_tst_creation_count_reach_the_upper_limit);
            }
        }else{
            showModeDialog(contentType);
        }
    }

    private void showModeDialog(eCoursewareContentType contentType) {
        // Looks the dialog up by its class-name tag first, so a repeated tap reuses an existing
        // dialog instead of stacking a second one.
        SelectMediaModeDialogFragment dialogFragment = (SelectMediaModeDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(SelectMediaModeDialogFragment.class.getName());

        if (dialogFragment == null) {
            dialogFragment = new SelectMediaModeDialogFragment(contentType);
            // The listener is only set on a newly built dialog; a dialog found by tag keeps the
            // listener it already has.
            dialogFragment.setModeSelectListener(this::createFromMode);
        }

        if (!dialogFragment.isAdded()) {
            // The isAdded check keeps an already shown dialog from being shown again.
            dialogFragment.show(getActivity().getSupportFragmentManager(), SelectMediaModeDialogFragment.class.getName());
        }
    }

    private void createFromMode(int mode) {
        // The screen title depends on whether the user is a teacher.
        new CustomAgcCreator().createAgc(getActivity(), false, null,
                h.c(AppContext.UserRole.isTeacher() ? R.string.description_creation_courseware : R.string.title_create_product),
                false, null, mode);
    }

    private void deleteOpus(SOpus opus) {
        new BookContentManager().deleteOpus(getActivity(), opus, this::onDeleteFinished);
    }

    /**
     * Both outcomes refresh the list; only when a refresh was asked for is the footer hidden if
     * the count is 0.
     */
    private void onDeleteFinished(boolean needRefresh) {
        if (needRefresh) {
            if (pullList != null) pullList.refresh();

            if (pullList != null && pullList.getCount() == 0) {
                pullList.showFooter(false);
            }
        } else {
            if (pullList != null) pullList.refresh();
        }
    }

    /**
     * 检查该作品有没有视频
     */
    private void checkOpusVideo(final SOpus opus) {
        // Works without video are shared at once; works with video are fetched first, and
        // shareOpus runs only if the response check passes.
        if (!opus.hasVideo) {
            shareOpus(opus);
        } else {
            ServiceApi.categoryService.getAgcInfo(opus.contentType,opus.id,(result, e) -> {
                onOpusDetail(opus, result, e);
            });
        }
    }

    private void onOpusDetail(SOpus opus, ServiceResponse ret, Exception e) {
        if (ResponseChecker.checkResult(getActivity(), ret, e, "", false, true)) {
            shareOpus(opus);
        }
    }

    private void shareOpus(final SOpus opus) {
        boolean isTeacher = AppContext.UserRole.isTeacher();
        // Only non-teachers sharing a work with video get the video title; for example, a teacher
        // sharing a video work gets the default title.
        String title = h.c(!isTeacher && opus.hasVideo ? ShareConstants.TITLE_VIDEO : ShareConstants.TITLE_DEFAULT);

        ShareHelper.share(getActivity(), opus.id, opus.title, opus.snapshotUrl, opus.contentType,
                AppContext.UserRole.profile.nickname, title, AppContext.PermissionConfig.isHasAchievement(),
                isTeacher, AppContext.UserRole.isTeacher(), AppContext.UserRole.isTeacher(), (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()), "", false);
    }

    public int getMode() {
        return mode;
    }

    public List<SOpus> getSelectedOpuses() {
        return selectedOpuses;
    }

    /**
     * Also used as the result callback of the collect activity; it clears the selection, returns
     * mode to 0 and reloads from the first page.
     */
    public void resetSelection() {
        if (selectedOpuses != null) {
            selectedOpuses.clear();
        }

        mode = 0;
        if (pullList != null) {
            pullList.reload();
        }
    }

    public void setContentType(eCoursewareContentType contentType) {
        this.contentType = contentType;
        // The empty view is updated before resetSelection reloads, so an empty result for the new
        // type shows matching text.
        refreshList();
        resetSelection();
    }

    public void setMode(int mode) {
        // The add header shows only in mode 0. The mode is stored only when pullList exists, so a
        // call before initViews leaves mode unchanged.
        setVisible(addButtonView, mode == 0);

        if (pullList != null) {
            this.mode = mode;
            pullList.notifyDataChanged();
        }
    }

    @Override
    public void onRequesterData(int skip, int pageSize, ArrayReceiver<SOpus> receiver) {
        // skip and pageSize come from the controller; the query is always for the current user's
        // products of the current content type.
        ServiceApi.categoryService.queryOpuses(AppContext.UserRole.profile.userId, eQueryMeidaType.product, eQueryOpusParam.all, contentType, skip, pageSize,
                (opusesResponse, e) -> onOpusesLoaded(receiver, skip, opusesResponse, e));
    }

    private void onOpusesLoaded(ArrayReceiver<SOpus> receiver, int skip, OpusesResponse opusesResponse, Exception e) {
        // On success the page goes to the receiver and is cached under its skip offset; on failure
        // the receiver gets a null array with the error, so the controller can end its load.
        if (ResponseChecker.check(getActivity(), opusesResponse, e, h.c(R.string.message_tst_get_create_product))) {
            receiver.receiveArray(opusesResponse.opuses, null);

            AppContext.AppModules.cache.works.save(opusesResponse.opuses, skip);
        } else {
            receiver.receiveArray(null, new ResponseError(opusesResponse, e));
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return SlidingProductCell.inflate(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return SlidingProductCell.class;
    }

    @Override
    public void bindCell(int index, View convertView, SOpus opus) {
        // Views whose tag is not a SlidingProductCell are left unbound.
        if (convertView.getTag() instanceof SlidingProductCell) {
            final SlidingProductCell holder = (SlidingProductCell) convertView.getTag();

            if (opus.isCoursewareGroup()) {
                AppContext.imageLoader.displayGroupCover(opus.snapshotUrl, holder.cover);
            } else {
                AppContext.imageLoader.displayImage(opus.snapshotUrl, holder.cover, false);
            }

            holder.title.setText(opus.title);

            // Only single works show a date; courseware groups hide the time line.
            if (!opus.isCoursewareGroup()) {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateUtils.dateFormatter.format(opus.date));
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            holder.contentFlag.setVisibility(opus.hasReview()?View.VISIBLE:View.GONE);
            h.a(holder.contentFlag, R.string.description_ydp);

            boolean needHide = true;
            // Works marked for redo always have their red dot hidden; all others have it updated
            // from the work.
            if(opus.redoStatus != eRedoStatus.redo) {
                //不是被重做的
                needHide = false;
                RedDotHelper.update(holder.redDot, opus,false);
            }

            if (needHide){
                //被重做的隐藏红点
                RedDotHelper.hide(holder.redDot);
            }
            // The delete button shows only in mode 1, and its icon shows whether the work is
            // selected.
            setVisible(holder.deleteBtn, mode == 1);
            boolean isSelected = isSelected(opus);
            h.a(holder.deleteBtn, isSelected ? R.drawable.ls_icon_material_delete : R.drawable.ls_icon_material_delete_n);

            // The send button shows for non-folders in mode 2, or in mode 5 for works that are not
            // courseware groups.
            setVisible(holder.collectBtn, !opus.isFolder() && (mode == 2 || (mode == 5 && !opus.isCoursewareGroup())));
            h.a(holder.collectBtn, isSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);

            // deleteAction runs the delete flow through onDeleteActionClick. A click on contentLayout
            // runs onOpusClick through onContentClick.
            holder.deleteAction.setOnClickListener(v -> onDeleteActionClick(holder, opus, v));
            holder.contentLayout.setOnClickListener(v -> onContentClick(opus, v));
        }
    }

    private void onDeleteActionClick(SlidingProductCell holder, SOpus opus, View v) {
        // Calls the cell's swipeConsumer before the delete flow starts.
        holder.swipeConsumer.v();
        deleteOpus(opus);
    }

    private void onContentClick(SOpus opus, View v) {
        onOpusClick(opus);
    }

    private void toggleSelection(SOpus opus) {
        if (selectedOpuses == null) {
            selectedOpuses = new ArrayList<>();
        }

        // Toggles by id; for example, with A selected, clicking A again finds index 0 and removes
        // it, while clicking B appends B.
        int idx = indexOfOpus(opus.id);
        if (idx >= 0) {
            selectedOpuses.remove(idx);
        } else {
            selectedOpuses.add(opus);
        }

        if (pullList != null) {
            // Redraws the cells so the delete and send icons show the new selection state.
            pullList.notifyDataChanged();
        }

        if (selectionListener != null) {
            // The listener gets whether anything is selected and the same live list, so later
            // toggles change what it holds.
            selectionListener.getItems(selectedOpuses.size() > 0, selectedOpuses);
        }
    }

    private boolean isSelected(SOpus opus) {
        if (selectedOpuses == null || selectedOpuses.size() == 0) return false;

        for (SOpus o : selectedOpuses) {
            if (opus.id.equals(o.id))
                return true;
        }

        return false;
    }

    private int indexOfOpus(String id) {
        // Returns -1 when nothing is selected or no selected work has this id; otherwise the first
        // matching position.
        if (selectedOpuses == null || selectedOpuses.size() == 0) return -1;

        int size = selectedOpuses.size();
        for (int i = 0; i < size; i++)
            if (selectedOpuses.get(i).id.equals(id)) return i;

        return -1;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops any selection and returns to mode 0; setMode then shows the add
        // header and redraws the cells.
        mode = 0;
        if (selectedOpuses != null) selectedOpuses.clear();
        setMode(mode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pullList != null) {
            pullList.release();
            // Nulling the controller makes the guarded callbacks skip it after destruction.
            pullList = null;
        }
    }
}
