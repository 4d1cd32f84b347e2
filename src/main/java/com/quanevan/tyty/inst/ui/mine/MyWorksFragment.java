/*
 * Shows the current profile's works in a pull-to-refresh grid and lets the host switch it between
 * opening, deleting, sharing and picking works. initView builds a PagedListController that calls
 * back into this fragment twice: onRequesterData loads pages from the service, and bindCell draws
 * each cell for the current mode and selection. The click handler, bindCell and the public methods
 * all share mode, the search flags and selectedOpuses. resetSelection clears the picks, returns to
 * mode 0 and reloads the grid. The controller exists only from initView until onDestroyContent, so
 * callbacks and setters check it for null first.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.eRecordType;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.service.user.model.eQueryOpusParam;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.badge.OpusBadge;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareConstants;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.HeaderButton;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.EmptyStateMessages;
import com.quanevan.tyty.inst.activity.CoursewareCollectContentActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.WorkCell;
import com.quanevan.tyty.inst.ui.books.callbacks.ItemsCallback;
import com.quanevan.tyty.inst.ui.books.operation.BookContentManager;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;
import com.quanevan.tyty.inst.ui.homework.custom.HomeworkMediaPicker;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 */
public class MyWorksFragment
        extends BaseListFragment
        implements PagedRequester<SOpus>, CellBinder<SOpus> {

    /**
     * Wires the header button, the notification listener, the empty views and the click handler
     * before the reload at the end, so all of them are in place when the first page arrives.
     */
    @Override
    protected void initView() {
        super.initView();

        // This fragment serves both as the requester that loads pages and as the binder that fills
        // cells, so the controller drives onRequesterData and bindCell.
        PullToRefreshGridView grid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridPager = new PagedListController<>(getHostActivity(), this, this, grid, 20);
        GridView gridView = grid.getRefreshableView();
        // The five-column layout also gets the upload header button and the creation empty views
        // below; the other layout uses four columns.
        gridView.setNumColumns(fiveColumns ? 5 : 4);
        // Read once here and captured by the header listener, so the button keeps this answer
        // until the view is built again.
        boolean canCreate = AppContext.canCreateAgc();

        if (fiveColumns) {
            // When creating is allowed, a new creation starts only while the controller holds
            // fewer items than maxCreatCount; with a limit of 50 and 50 items loaded, the limit
            // toast shows instead. When creating is not allowed, the media picker dialog opens
            // with teacher or non-teacher wording.
            gridPager.addHeaderButton(HeaderButton.of(R.string.button_s_chuan), new ItemClickListener() {
                @Override
                public boolean onClickItem(int position, Object semiAuto) {
                    AppContext.clickSound.play();
                    if (canCreate) {
                        if (gridPager.getCount() < AppContext.settings.maxCreatCount)
                            CreateAgcActivity.start(activity, null, null, null, false, null);
                        else
                            showToast(R.string.description_tst_creation_count_reach_the_upper_limit);
                    } else {
                        new HomeworkMediaPicker().showSelectMediaDialog(getHostActivity(), false, null, h.c(AppContext.UserRole.isTeacher() ? R.string.description_creation_courseware : R.string.title_create_product), false,h.c( AppContext.UserRole.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode),null);
                    }

                    return false;
                }
            });
        }

        // Refreshes the grid when notification 27 arrives; the null check covers messages that
        // come after onDestroyContent has released the controller.
        addNotifyListener(27, new NotifyListener() {
            @Override
            public void onNotifyMessage(int iResultID, Object iParamContext) {
                if (gridPager != null)
                    gridPager.refresh();
            }
        });

        // Four empty-view cases: five columns for a teacher, five columns for a user who cannot
        // create, five columns for one who can, and the four-column layout, each with its own
        // texts and action labels.
        if (fiveColumns) {
            if (AppContext.UserRole.isTeacher()) {
                gridPager.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_tea_no_creation_work_yet, R.string.nodata_message_content_tea_no_creation_work_yet, new int[]{R.string.description_create});
            } else if (!AppContext.canCreateAgc()) {
                gridPager.setEmptyView(R.drawable.ls_default_works_icon, EmptyStateMessages.getTeacherShareHeader(), EmptyStateMessages.getMineCreationContent(), new String[]{EmptyStateMessages.getMineCreationSpanContent(), EmptyStateMessages.getCreateDescription()});
            } else
                gridPager.setEmptyView(R.drawable.ls_default_works_icon, R.string.nodata_message_header_no_creation_work_yet, R.string.nodata_message_content_stu_no_creation_work_yet, new int[]{R.string.description_create});
        } else {
            gridPager.setEmptyView(R.drawable.ls_default_works_icon, EmptyStateMessages.getTeacherShareHeader(), EmptyStateMessages.getMineCreationContentStudent(), new String[]{EmptyStateMessages.getMineCreationSpanContentStudent(), EmptyStateMessages.getCreateSubjectDescription()});
        }
        // mode is read at click time, so a setMode call takes effect on the next click; any mode
        // other than 0, 1, 2 and 5 makes clicks do nothing.
        gridPager.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int index, Object passportFile) {
                // 0: open, 1: delete, 2: share or select, 5: select non-group items
                switch (mode) {
                    case 0:
                        // Returning from a courseware group's screen calls resetSelection, which
                        // also sets mode 0 and reloads. Other works open the review screen, whose
                        // last flag is true for custom-answer content or answer records.
                        if (((SOpus) passportFile).isCoursewareGroup()) {

                            CoursewareCollectContentActivity.start(getHostActivity(), new CoursewareCollectContentActivity.CourswareParameter(((SOpus) passportFile).id, ((SOpus) passportFile).title, ((SOpus) passportFile).snapshotUrl, false, true, true), new ActivityLauncher.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int resultCode, Intent data) {
                                    resetSelection();
                                }
                            });
                        } else {
                            CustomeHomeworkReviewActivity.start(activity, (SOpus) passportFile, AppContext.UserRole.profile.toSUser(), reviewable, eContentType.CustomAnswer == ((SOpus) passportFile).contentType || ((SOpus) passportFile).recordType == eRecordType.answer);
                        }
                        break;
                    case 1:
                        // Both outcomes refresh the grid. On success, if the controller then holds
                        // no items, its empty view is turned off.
                        final BookContentManager bookContentUtils = new BookContentManager();
                        bookContentUtils.deleteOpus(getHostActivity(), ((SOpus) passportFile), new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success) {
                                    if (gridPager != null) {
                                        gridPager.refresh();
                                    }
                                    // The repeated null checks cover a delete result that arrives
                                    // after onDestroyContent has cleared the controller.
                                    if (gridPager != null && gridPager.getCount() == 0) {
                                        gridPager.setEmptyViewEnabled(false);
                                    }
                                } else {
                                    if (gridPager != null) {
                                        gridPager.refresh();
                                    }

                                }
                            }
                        });

                        break;
                    case 2:
                        if (!pickMode) {
                            downloadAndShare((SOpus) passportFile);
                        } else {
                            toggleSelect((SOpus) passportFile);
                        }

                        break;
                    case 5:
                        if (!((SOpus) passportFile).isCoursewareGroup()) {
                            toggleSelect((SOpus) passportFile);
                        }
                        break;
                }
                return false;
            }
        });
        gridPager.reload();
    }

    /**
     * Works without video are shared at once. For video works the service checks the video first,
     * and sharing goes ahead only when the response passes the checker, so a failed check shares
     * nothing.
     */
    private void downloadAndShare(final SOpus clickedOpus) {
        if (!clickedOpus.hasVideo) {
            shareOpus(clickedOpus);
        } else {
            ServiceApi.categoryService.checkVideo(clickedOpus.contentType, clickedOpus.id, new ServiceCallback() {
                @Override
                public void onFinish(Object o, Exception e) {
                    ServiceResponse response = (ServiceResponse) o;
                    if (ResponseChecker.checkWithFlags(getHostActivity(), response, e, "", false, true)) {
                        shareOpus(clickedOpus);
                    }
                }
            });
        }
    }

    private void shareOpus(final SOpus clickedOpus) {
        boolean canShare = AppContext.UserRole.isTeacher();
        // The nested condition reduces to this: a video work opened by a non-teacher uses
        // TITLE_VIDEO, and every other case uses TITLE_DEFAULT.
        String title = h.c(clickedOpus.hasVideo
                ? !AppContext.UserRole.isTeacher()
                ? ShareConstants.TITLE_VIDEO
                : ShareConstants.TITLE_DEFAULT
                : ShareConstants.TITLE_DEFAULT);

        // Only teachers get canShare true; the achievement setting and the admin-or-manager flag
        // are passed through as read.
        ShareHelper.share(getHostActivity(), clickedOpus.id, clickedOpus.title, clickedOpus.snapshotUrl, clickedOpus.contentType, AppContext.UserRole.profile.nickname, title, AppContext.appSettings.isHasAchievement(), canShare, AppContext.UserRole.isTeacher(), AppContext.UserRole.isTeacher() ? true : false, AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager() ? true : false, "", false);
    }

    /**
     * searching decides whether toggleSearch starts or cancels a search; clearSearch resets both
     * fields.
     */
    private String searchKeyword;
    private boolean searching;

    /**
     * Cancelling a search clears the keyword immediately. Starting one changes state only when the
     * dialog is accepted, so cancelling the dialog leaves the search off. The accepted text is
     * stored as is.
     */
    public void toggleSearch(final ColorFiltButton button) {
        // Either branch swaps the button text, then calls resetSelection, which drops the picks,
        // returns to mode 0 and reloads the grid, and finally refreshes the button filter.
        if (searching) {
            searchKeyword = null;
            searching = false;
            h.a(button, R.string.button_s_suo);
            resetSelection();
            button.refreshFilter();
        } else {
            new InputDialog(getHostActivity(), "", h.c(R.string.description_qsryhnchsj), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    searchKeyword = text;
                    searching = true;
                    h.a(button, R.string.button_q_xiao);
                    resetSelection();
                    button.refreshFilter();
                }
            }).show();
        }
    }

    /**
     * Gives the same reset as cancelling in toggleSearch but works whatever searching is; with a
     * null button only the state and the selection are reset.
     */
    public void clearSearch(ColorFiltButton button) {
        searchKeyword = null;
        searching = false;
        if (button != null) {
            h.a(button, R.string.button_s_suo);
            button.refreshFilter();
        }
        resetSelection();
    }

    /**
     * Assigned in initView and released and nulled in onDestroyContent.
     */
    private PagedListController<SOpus, GridView> gridPager;
    /**
     * Starts at 0; the click handler and bindCell both read it.
     */
    private int mode;
    private boolean reviewable;
    private boolean fiveColumns;

    /**
     * Created lazily by toggleSelect or clearSelectedOpuses, so it can be null. getSelectedOpuses
     * returns this same list, and later toggles and clears change it in place for any caller
     * holding it.
     */
    private List<SOpus> selectedOpuses;

    public int getMode() {
        return mode;
    }

    public List<SOpus> getSelectedOpuses() {
        return selectedOpuses;
    }

    /**
     * Clears the picks in place, sets mode 0, and reloads the grid when the controller exists.
     */
    public void resetSelection() {
        if (selectedOpuses != null)
            selectedOpuses.clear();

        this.mode = 0;
        if (gridPager != null)
            gridPager.reload();
    }

    /**
     * The mode changes only while the controller exists, so before initView or after
     * onDestroyContent the call is ignored; notifyDataChanged then lets bindCell redraw the icons
     * for the new mode.
     */
    public void setMode(int mode) {
        if (gridPager != null) {
            this.mode = mode;
            gridPager.notifyDataChanged();
        }
    }

    @Override
    public void onRequesterData(int pos, int count, final ArrayReceiver<SOpus> receiver) {
        final int offset = pos;

        // Asks for the profile's product works with the all filter, starting at pos and covering
        // count items.
        ServiceApi.categoryService.queryOpuses(eQueryMeidaType.product, AppContext.UserRole.profile.userId, eQueryOpusParam.all, pos, count, new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                OpusesResponse opuses = (OpusesResponse) o;
                // On success the page goes to the receiver and is saved in the works cache at its
                // offset, so pos 20 stores a page at offset 20. On failure the receiver gets null
                // items and a ResponseError built from the response and the exception.
                if (ResponseChecker.check(getHostActivity(), opuses, e, h.c(R.string.message_tst_get_create_product))) {
                    receiver.receiveArray(opuses.opuses, null);
                    AppContext.dataCache.works.products.save(opuses.opuses, offset);
                } else {
                    receiver.receiveArray(null, new ResponseError(opuses, e));
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return WorkCell.create(getHostContext(), viewGroup);
    }

    @Override
    public Class<?> getCellClass() {
        return WorkCell.class;
    }

    @Override
    public void bindCell(int index, View cellView, SOpus opus) {
        // Binds only when the view's tag is a WorkCell holder and leaves any other view untouched.
        if (cellView.getTag() instanceof WorkCell) {
            WorkCell holder = (WorkCell) cellView.getTag();

            // Courseware groups use the group image loader and hide the date; other works show
            // their formatted date.
            if (opus.isCoursewareGroup()) {
                AppContext.imageLoader.displayCourseGroupImage(opus.snapshotUrl, holder.cover);
            } else
                AppContext.imageLoader.displayImage(opus.snapshotUrl, holder.cover, false);

            holder.title.setText(opus.title);

            if (opus.isCoursewareGroup())
                holder.date.setVisibility(View.GONE);
            else {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(DateUtils.dateFormat.formatDate(opus.date));
            }

            holder.reviewLabel.setVisibility(opus.hasReview() ? View.VISIBLE : View.GONE);
            h.a(holder.reviewLabel, R.string.description_ydp);

            // A redo status shows the redo badge in place of the normal status badge.
            if (opus.redoStatus != null && opus.redoStatus == eRedoStatus.redo) {
                OpusBadge.showRedo(holder.statusView);
            } else
                OpusBadge.showStatus(holder.statusView, opus, false);

            // The delete icon shows only in mode 1.
            setViewVisible(holder.deleteIcon, mode == 1);

            // Never shown for folders. Because && binds tighter than ||, other works show it in
            // mode 2, or in mode 5 when they are not a courseware group: in mode 5 on a group both
            // sides are false, so the icon is hidden.
            setViewVisible(holder.sendIcon, !opus.isFolder() ? (mode == 2 || mode == 5 && !opus.isCoursewareGroup() ? true : false) : false);
            // With sharing enabled the share drawable is used; otherwise the drawable depends on
            // whether the work is in selectedOpuses.
            if (AppContext.UserRole.isShareEnabled()) {
                h.a(holder.sendIcon, R.drawable.ls_share_btn);
            } else {
                h.a(holder.sendIcon, isSelected(opus) ? R.drawable.ls_icon_send : R.drawable.ls_icon_send_n);
            }
        }
    }

    /**
     * Set by the constructor and consulted only in mode 2.
     */
    private boolean pickMode;

    @Override
    public void onReset() {
        // mode is set directly first so it is 0 even when setMode ignores the call because no
        // controller exists; unlike resetSelection, no reload happens.
        mode = 0;
        if (selectedOpuses != null) {
            selectedOpuses.clear();
        }
        this.setMode(mode);
    }

    /**
     * Always leaves a non-null empty list, but neither redraws the grid nor tells
     * selectionListener.
     */
    public void clearSelectedOpuses() {
        if (selectedOpuses != null) {
            selectedOpuses.clear();
        } else {
            selectedOpuses = new ArrayList<>();
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    /**
     * May be null; when set, it hears about each toggle.
     */
    private ItemsCallback<SOpus> selectionListener;

    /**
     * Matches by id rather than by object, so a fresh object for a work that is already picked
     * removes the stored one.
     */
    private void toggleSelect(SOpus opus) {
        if (selectedOpuses == null)
            selectedOpuses = new ArrayList<>();

        int index = indexOfOpus(opus.id);
        if (index >= 0) {
            selectedOpuses.remove(index);
        } else {
            selectedOpuses.add(opus);
        }

        if (gridPager != null) {
            gridPager.notifyDataChanged();
        }

        // The listener gets the whole list and a flag that is true while at least one work is
        // picked; removing the last pick reports false with an empty list.
        if (selectionListener != null) {
            boolean visible = selectedOpuses.size() > 0;
            selectionListener.getItems(visible, selectedOpuses);
        }

    }

    /**
     * Compares ids the same way indexOfOpus does, so the drawn send icon agrees with what
     * toggleSelect would remove.
     */
    private boolean isSelected(SOpus opus) {
        if (selectedOpuses == null || selectedOpuses.size() == 0) {
            return false;
        } else {
            boolean isSelect = false;
            for (SOpus s : selectedOpuses) {
                if (opus.id.equals(s.id)) {
                    isSelect = true;
                }
            }
            return isSelect;
        }
    }

    /**
     * Returns the first position whose id equals opusID, or -1 for a null or empty list or no
     * match.
     */
    private int indexOfOpus(String opusID) {
        if (selectedOpuses == null || selectedOpuses.size() == 0)
            return -1;
        else {
            int count = selectedOpuses.size();
            for (int i = 0; i < count; i++) {
                if (selectedOpuses.get(i).id.equals(opusID))
                    return i;
            }
            return -1;
        }
    }

    /**
     * Checks the loaded items, not selectedOpuses. It fails with a toast when there are none, when
     * the first is not a courseware group, or when the last is not Agc content; for example,
     * [group, Agc work] passes and [group, non-Agc work] fails the third check.
     */
    public boolean canMoveSelected() {
        if (gridPager.getItems() == null || gridPager.getItems().size() <= 0) {
            showToastText(h.c(R.string.message_tst_move_no_courseware_group));
            return false;
        } else if (gridPager.getItems() != null && !gridPager.getItems().get(0).isCoursewareGroup()) {
            showToastText(h.c(R.string.message_tst_move_no_courseware_group));
            return false;
        } else if (gridPager.getItems() != null && gridPager.getItems().get(gridPager.getCount() - 1).contentType != eContentType.Agc) {
            showToastText(h.c(R.string.message_tst_no_movable_courseware));
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyContent() {
        super.onDestroyContent();
        // Nulling the controller is what the null checks in the listeners, setMode and
        // resetSelection rely on.
        if (gridPager != null) {
            gridPager.release();
            gridPager = null;
        }
    }

    /**
     * fiveColumns: the five-column grid with its upload button and creation empty views;
     * reviewable: opened works can be reviewed; pickMode: in mode 2 a click picks instead of
     * sharing; selectionListener hears the picked works.
     */
    public MyWorksFragment(BaseActivity activity, boolean fiveColumns, boolean reviewable, boolean pickMode, ItemsCallback<SOpus> selectionListener) {
        super(activity);
        this.fiveColumns = fiveColumns;
        this.reviewable = reviewable;
        this.pickMode = pickMode;
        this.selectionListener = selectionListener;
    }
}
