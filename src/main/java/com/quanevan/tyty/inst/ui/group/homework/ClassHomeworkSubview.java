/*
 * Shows a group's homework shares as a paged pull-to-refresh list that users can filter, open,
 * edit and delete. onCreateContent builds the header columns and the ListController, which fetches
 * rows through onRequesterData. That method picks a query by QP version and homeWorkType and sends
 * the current statusFilter, so changing the filter and refreshing re-queries the server. Row
 * buttons and item clicks lead to openShareDetail or to the action menu from showShareMenu, whose
 * edit and delete paths end in server calls that refresh the list on success. onDestroy releases
 * the list and cancels the notifier registration, so the callbacks that refresh the list test
 * shareList for null first.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SerialDaysResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareDeleter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.ui.adapter.cell.HomeworkCell;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.dialog.AssignCallback;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.qpinst.ui.group.homework.GroupHomeworkStatusPortActivity;

import solid.ren.skinlibrary.b.h;

public class ClassHomeworkSubview extends BaseListFragment implements PagedRequester<SShare>, ItemClickListener {
    /**
     * Held only so the registration can be cancelled later; without that cancel the listener stays
     * registered with the AppContext notifier after this view is gone.
     */
    private NotifyHandle messageRegistration;

    /**
     * Filter menu labels in display order. Index 0 is the no-filter entry, and entry i for i >= 1
     * corresponds to statusKeys[i - 1]. statusKeyOf and statusIndexOf convert between the two, so
     * both arrays must keep this order.
     */
    private String[] menuTitles = new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_wks), h.c(R.string.description_jxz), h.c(R.string.description_ywj), h.c(R.string.description_ygq)};
    /**
     * Status values sent as the filter in onRequesterData. Example: choosing menu entry 2 stores
     * statusKeys[1], "ongoing", and statusIndexOf maps it back to 2 so the menu shows that entry
     * as selected.
     */
    private String[] statusKeys = new String[]{"publishing", "ongoing", "done", "expired"};

    private SGroupInfo groupInfo;
    /**
     * Null before onCreateContent and after onDestroy, which is why the lifecycle methods and
     * refresh callbacks test it before use.
     */
    private ListController<SShare, ListView, HomeworkCell> shareList;
    private eWorkcellType workcellType;
    /**
     * Used only to call track with SoundEffectIds values when the content is created and on edit
     * and delete.
     */
    private ActionTracker shareFilter;
    private boolean viewOnly = false;
    private ActivityLauncher activityListener;

    private Handler uiHandler = new Handler();
    /**
     * Current status key for queries; null is the starting value and is also what the no-filter
     * menu entry sets.
     */
    private String statusFilter = null;
    /**
     * Overwritten by the constructor. MyTask is the only value tested, and only in the QP version,
     * where it changes headers, row buttons, the query and the detail screen.
     */
    private eClassHomeWorkType homeWorkType=eClassHomeWorkType.DefaultTask;

    /**
     * Only stores its arguments; the header, list, notifier registration and tracker are created
     * later in onCreateContent.
     */
    public ClassHomeworkSubview(BaseActivity baseActivity, eWorkcellType workcellType, SGroupInfo groupInfo, ActivityLauncher activityLauncher,eClassHomeWorkType homeWorkType) {
        super(baseActivity);
        this.workcellType = workcellType;
        this.groupInfo = groupInfo;
        this.activityListener = activityLauncher;
        this.homeWorkType=homeWorkType;
    }

    /**
     * Builds the header to match the rows bound in the cell listener below. The status column is a
     * plain label where rows show a detail button, and a filter button otherwise. The operation
     * column appears only when canManage is true, like each row's action menu.
     */
    @Override
    protected void onCreateContent() {
        super.onCreateContent();

        addHeaderColumn(h.c(R.string.description_zymc), 10);
        addHeaderColumn(h.c(R.string.description_qzrq), 8);


        // The QP version splits on homeWorkType, other versions on whether the user is a student;
        // in both, one side gets a plain label column and the other a button that opens the status
        // filter.
        if (AppContext.isQpVersion()) {
            if(homeWorkType==eClassHomeWorkType.MyTask){
                addHeaderColumn(h.c(R.string.description_wcqk), 4);
            }else{
                addHeaderButton(h.c(R.string.description_z_tai), 4, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Turns the arrow before the menu opens; showFilterMenu turns it back when
                        // an entry is picked or the menu is dismissed.
                        ListHeaderArrow.rotateHeaderArrow(true, view);
                        showFilterMenu(view);
                    }
                });
            }
        } else {
            if (AppContext.UserRole.isStudent()) {
                addHeaderColumn(h.c(R.string.description_wcqk), 4);
            } else {
                addHeaderIconButton(h.c(R.string.description_z_tai), 4, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListHeaderArrow.rotateHeaderArrow(true, view);
                        showFilterMenu(view);
                    }
                });
            }
        }
        if (canManage())
            addHeaderColumn(h.c(R.string.description_c_zuo_cao), 4);

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // This class is both the PagedRequester, so the controller gets its rows through
        // onRequesterData, and the item click listener routed to onClickItem.
        shareList = new ListController<>(activity, this, HomeworkCell.factory(), pullToRefreshListView, 20);
        shareList.setOnItemClickListener(this);
        shareList.setCellUpdateListener(new CellUpdateListener<SShare, HomeworkCell>() {
            @Override
            public void onUpdateCellView(int position, final SShare share, final HomeworkCell cell) {

                // Runs on every bind. Both branches set visibility explicitly, so the result never
                // depends on what the cell showed for an earlier share. The action menu needs
                // canManage and not viewOnly.
                if (canManage() && !viewOnly) {
                    cell.actionMenuView.setVisibility(View.VISIBLE);
                    cell.actionMenuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // share, cell and position are captured per bind, so the menu acts on
                            // the share shown when the button was pressed.
                            showShareMenu(share, cell, position);
                        }
                    });
                } else {
                    cell.actionMenuView.setVisibility(View.GONE);
                }

                // Rows get a detail button under the same split as the header: QP MyTask, or a
                // student outside QP. Everyone else sees the share's status text instead.
                if (AppContext.isQpVersion()) {
                    if(homeWorkType==eClassHomeWorkType.MyTask){
                        cell.detailButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);

                        cell.detailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share is read back from the tag set below rather than
                                // captured, and instanceof skips the call if the tag holds
                                // anything else.
                                if (v.getTag() instanceof SShare) {
                                    openShareDetail((SShare) v.getTag());
                                }
                            }
                        });
                        cell.detailButton.setTag(share);
                        cell.detailButton.setVisibility(View.VISIBLE);
                        cell.statusText.setVisibility(View.GONE);
                    }else{
                        cell.detailButton.setVisibility(View.GONE);
                        cell.statusText.setVisibility(View.VISIBLE);
                        cell.statusText.setText(share.getWorkcellStatus());
                    }
                }else {
                    if (AppContext.UserRole.isStudent()) {
                            cell.detailButton.setStyle(h.c(R.string.button_c_kan), R.drawable.ls_look_detail_icon);

                            cell.detailButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() instanceof SShare) {
                                        openShareDetail((SShare) v.getTag());
                                    }
                                }
                            });
                            cell.detailButton.setTag(share);
                            cell.detailButton.setVisibility(View.VISIBLE);
                            cell.statusText.setVisibility(View.GONE);
                    } else {
                        cell.detailButton.setVisibility(View.GONE);
                        cell.statusText.setVisibility(View.VISIBLE);
                        cell.statusText.setText(share.getWorkcellStatus());
                    }
                }



            }
        });

        // reload the list whenever message 33 is posted
        this.messageRegistration = AppContext.AppModules.notifier.register(33, new NotifyListener() {
            // onDestroy cancels this registration when it nulls shareList.
            @Override
            public void onNotifyMessage(int messageType, Object object) {
                if (shareList != null) {
                    shareList.refresh();
                }
            }
        });

        // Records the page open once for each content creation.
        shareFilter = ActionTracker.create(getBaseActivity());
        shareFilter.track(SoundEffectIds.CLASS_HOMEWORK);


        // Students get a header line with empty content; other roles get a header, content and a
        // third resource through the other setEmptyView overload.
        if (AppContext.UserRole.isStudent()) {
            shareList.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_in_class_yet), "");
        } else {
            shareList.setEmptyView(R.drawable.ls_default_homework_icon, R.string.nodata_message_header_no_homework_in_class_yet, R.string.nodata_message_content_no_homework_in_class_yet, R.string.nodata_message_content_arrange_stx);
        }
    }


    /**
     * Row clicks always open the detail screen and return false, the value openShare gives.
     */
    @Override
    public boolean onClickItem(int position, Object data) {
        return openShare(position, (SShare) data);
    }


    /**
     * Unlike the lifecycle methods, this does not test shareList for null, so it must only be
     * called between onCreateContent and onDestroy.
     */
    public void refresh() {
        shareList.refresh();
    }

    /**
     * Adds one entry per title. Picking an entry converts its title to a status key, stores it in
     * statusFilter and refreshes, so the next onRequesterData call sends the new filter. The
     * current filter is shown selected through statusIndexOf.
     */
    private void showFilterMenu(View view) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

        for (int i = 0; i < menuTitles.length; i++) {
            // A copy of i is captured because the loop variable is not effectively final and
            // cannot be used inside the listener.
            final int index = i;
            menuBuilder.addItem(menuTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusFilter = statusKeyOf(menuTitles[index]);
                    shareList.refresh();
                    ListHeaderArrow.rotateHeaderArrow(false, v);
                }
            });
        }
        menuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ListHeaderArrow.rotateHeaderArrow(false, view);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(180);
        menuBuilder.attach(getBaseActivity(), view);
        menuBuilder.showSelected(statusIndexOf(statusFilter));
    }

    // maps a filter menu title to the status key sent to the server; null means all
    private String statusKeyOf(String string) {
        // A title that matches none of the five comparisons falls through to null, the same result
        // as the no-filter entry.
        if (string.equals(h.c(com.quanevan.tyty.common.R.string.description_q_bu))) {
            return null;
        } else if (string.equals(h.c(com.quanevan.tyty.common.R.string.description_wks))) {
            return statusKeys[0];
        } else if (string.equals(h.c(com.quanevan.tyty.common.R.string.description_jxz))) {
            return statusKeys[1];
        } else if (string.equals(h.c(com.quanevan.tyty.common.R.string.description_ywj))) {
            return statusKeys[2];
        } else if (string.equals(h.c(com.quanevan.tyty.common.R.string.description_ygq))) {
            return statusKeys[3];
        }
        return null;
    }

    /**
     * Gives the menu position of a stored key: null or empty gives 0, statusKeys[k] gives k + 1
     * (for example "done" gives 3), and an unknown key also gives 0.
     */
    private int statusIndexOf(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return 0;
        } else if (filter.equals(statusKeys[0])) {
            return 1;
        } else if (filter.equals(statusKeys[1])) {
            return 2;
        } else if (filter.equals(statusKeys[2])) {
            return 3;
        } else if (filter.equals(statusKeys[3])) {
            return 4;
        }
        return 0;
    }

    public boolean openShare(int position, SShare share) {
        openShareDetail(share);
        return false;
    }

    /**
     * Builds the per-row action menu. Check-comment, preview and delete are always added. The
     * punch card entry appears only for serial shares, and the edit entry only while DateUtils
     * reports that share.endDate is not past. The menu is made non-cancelable and attached to the
     * row's action button.
     */
    private void showShareMenu(SShare share, HomeworkCell cell, int position) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

        menuBuilder.addItem(h.c(R.string.button_check_comment), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDetail(share);
            }
        });

        menuBuilder.addItem(h.c(R.string.button_y_lan), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (share.workcellType == null)
                    return;
                // Serial shares preview through the assignment screen, plan and custom shares
                // through the preview screen; a null or any other type does nothing.
                switch (share.workcellType) {
                    case serial:
                        openHomeworkRecord(share);
                        break;
                    case plan:
                        openHomeworkView(share);
                        break;
                    case custom:
                        openHomeworkView(share);
                        break;
                }
            }
        });

        if (share.workcellType == eWorkcellType.serial) {
            menuBuilder.addItem(h.c(R.string.button_share_punch_card), view -> openPunchCard(share, view));
        }

        // Checked when the menu is built, so an expired share gets no edit entry at all.
        if (!DateUtils.instance.isPast(share.endDate)) {
            menuBuilder.addItem(h.c(R.string.button_change_title_time), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAssignment(share);
                }
            });
        }

        menuBuilder.addItem(h.c(R.string.button_s_chu), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteShare(share);
            }
        });


        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(280);
        menuBuilder.setCancelable(false);
        menuBuilder.attach(getBaseActivity(), cell.actionMenuButton);
        menuBuilder.show();
    }

    private void openPunchCard(SShare share, View view) {
        // Passes share.getID() and two true flags to the rule dialog.
        BookLauncher.showWorkcellRuleDialog(getBaseActivity(), share.getID(), true, true);
    }

    private void openHomeworkView(SShare share) {
        // Both navigator calls take the same share id, media id and title; only the destination
        // screen differs.
        HomeworkNavigator.openPreviewTask(getBaseActivity(), share.shareId, share.mediaId, share.title);
    }

    private void openHomeworkRecord(SShare share) {
        HomeworkNavigator.openAssignmentTask(getBaseActivity(), share.shareId, share.mediaId, share.title);
    }

    /**
     * Called by the ListController for each page. QP with MyTask uses queryMyGroupShares and every
     * other case uses queryGroupShares, all with the group id, the workcell media type, the page
     * values, statusFilter and workcellType. When ResponseChecker rejects the result, the receiver
     * gets a null array and a ResponseError built from the response and the exception.
     */
    @Override
    public void onRequesterData(int pageIndex, int pageSize, final ArrayReceiver<SShare> receiver) {
        if (AppContext.isQpVersion()) {
            if(homeWorkType==eClassHomeWorkType.MyTask){
                ServiceApi.categoryService.queryMyGroupShares(groupInfo.id, eQueryMeidaType.workcell, pageIndex, pageSize, statusFilter, workcellType, new ServiceCallback<SharesResponse>() {
                    @Override
                    public void onFinish(SharesResponse response, Exception e) {
                        if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzy))) {
                            receiver.receiveArray(response.shares, null);
                        } else {
                            receiver.receiveArray(null, new ResponseError(response, e));
                        }
                    }
                });
            }else{
                ServiceApi.categoryService.queryGroupShares(groupInfo.id, eQueryMeidaType.workcell, pageIndex, pageSize, statusFilter, workcellType, new ServiceCallback<SharesResponse>() {
                    @Override
                    public void onFinish(SharesResponse response, Exception e) {
                        if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzy))) {
                            receiver.receiveArray(response.shares, null);
                        } else {
                            receiver.receiveArray(null, new ResponseError(response, e));
                        }
                    }
                });
            }
        } else {
            ServiceApi.categoryService.queryGroupShares(groupInfo.id, eQueryMeidaType.workcell, pageIndex, pageSize, statusFilter, workcellType, new ServiceCallback<SharesResponse>() {
                @Override
                public void onFinish(SharesResponse response, Exception e) {
                    if (ResponseChecker.check(activity, response, e, h.c(R.string.description_hqzy))) {
                        receiver.receiveArray(response.shares, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(response, e));
                    }
                }
            });
        }
    }

    /**
     * Refreshes only on becoming visible, then passes the visibility to the list in both cases.
     */
    @Override
    public void onVisibleChanged(boolean visibled) {
        super.onVisibleChanged(visibled);
        if (shareList != null) {
            if (visibled) {
                shareList.refresh();
            }
            shareList.setUserVisible(visibled);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while the list exists.
        if (shareList != null) {
            shareList.refresh();
        }
    }

    /**
     * Opens the picker that matches the share type so the title and dates can be changed. The
     * picker callback compares each new value with the share's current one and sends only what
     * differs. A new title goes through updateTitle and any changed start or end date through
     * updateDates, so changing both sends two requests.
     */
    private void editAssignment(SShare share) {

        String title = h.c(R.string.title_xgzysj);

        // Serial homework needs its day count before the picker can open. If that fetch fails, the
        // picker never appears. A share with no type opens no picker.
        if (share.workcellType == null)
            return;
        switch (share.workcellType) {
            case serial:
                fetchSerialDays(share.shareId, new ResultCallback<Integer>() {
                    @Override
                    public void onFinish(Integer result) {

                        // result is the day count from fetchSerialDays, given to the serial picker
                        // along with the current title and dates.
                        new SerialDatePicker(getBaseActivity())
                                .show(title, share.title, true, result, share.startDate, share.endDate, new AssignCallback() {
                                    @Override
                                    public void toAssign(String newTitle, String startDate, String endDate) {
                                        // Compared with equals against the share's stored values,
                                        // so confirming without edits sends no request.
                                        if (!share.title.equals(newTitle)) {
                                            updateTitle(share, newTitle);
                                        }
                                        if (!share.startDate.equals(startDate) || !share.endDate.equals(endDate)) {
                                            updateDates(share, startDate, endDate);
                                        }
                                    }
                                });
                    }
                });

                break;
            case plan:
            case custom:
                // Plan and custom shares use the plain date picker, which needs no day count and
                // opens without a server call.
                String subtitle = h.c(R.string.description_xgzysjw_sub) + "  ";
                new HomeworkDatePicker(getBaseActivity())
                        .show(title, subtitle, share.title, true, share.startDate, share.endDate, new AssignCallback() {
                            @Override
                            public void toAssign(String newTitle, String startDate, String endDate) {
                                if (!share.title.equals(newTitle)) {
                                    updateTitle(share, newTitle);
                                }
                                if (!share.startDate.equals(startDate) || !share.endDate.equals(endDate)) {
                                    updateDates(share, startDate, endDate);
                                }
                            }
                        });
                break;
        }

        // Tracked when the picker is requested, not when changes are saved; for serial shares this
        // runs before the day count arrives.
        shareFilter.track(SoundEffectIds.EDIT_HOMEWORK);

    }

    /**
     * callback runs only when ResponseChecker accepts the response. On failure it is never called,
     * so callers cannot rely on it for cleanup.
     */
    private void fetchSerialDays(String shareId, final ResultCallback<Integer> callback) {
        ServiceApi.categoryService.getSerialDays(shareId, new ServiceCallback<SerialDaysResponse>() {
            @Override
            public void onFinish(SerialDaysResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqxlzyts))) {
                    callback.onFinish(response.days);
                }
            }
        });
    }

    private void deleteShare(SShare share) {
        // ShareDeleter is given the share id and title. The list reloads only if it reports
        // success and the list still exists, while the delete action is tracked right away
        // whatever the outcome.
        ShareDeleter.delete(getBaseActivity(), share.shareId, share.title, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success && shareList != null) {
                    shareList.refresh();
                }
            }
        });
        shareFilter.track(SoundEffectIds.DELETE_HOMEWORK);
    }

    private void updateTitle(SShare share, String title) {
        // Title-only update: null dates and needToast false, which selects the general modified
        // message.
        saveWorkcell(share, title, null, null, false);
    }

    private void updateDates(SShare share, String startDate, String endDate) {
        // Date-only update with needToast true, which selects the dates-modified message.
        saveWorkcell(share, null, startDate, endDate, true);
    }

    /**
     * Sends only the fields given; the others go as null in SGroupWorkcellArgu. Example:
     * updateTitle with "Week 3" sends that title and null dates. Returns without a request when
     * title, start and end are all null or empty. On a successful check it refreshes the list if
     * it still exists and shows a long toast chosen by needToast; on failure nothing more happens
     * here.
     */
    public void saveWorkcell(SShare share, String title, String startDate, String endDate, final boolean needToast) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate))
            return;

        SGroupWorkcellArgu workcellArgu = new SGroupWorkcellArgu();
        workcellArgu.shareId = share.shareId;
        workcellArgu.startDate = startDate;
        workcellArgu.endDate = endDate;
        workcellArgu.title = title;

        ServiceApi.groupService.updateGroupWorkcell(workcellArgu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                // Any accepted update reloads the whole list rather than changing the row in
                // place.
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_xgzy))) {
                    if (shareList != null) {
                        shareList.refresh();
                    }
                    ToastUtils.makeText(getBaseActivity(),
                            h.c(needToast ?
                                    R.string.message_tst_assignworkcelltogroup_modifieddatesuccess
                                    : R.string.message_tst_successfully_modified)
                            , Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Chooses the detail screen with the same split as the row buttons. QP MyTask, or a student
     * outside QP, gets the serial detail or group status screens. Everyone else gets
     * CheckHomeworkNewActivity, opened with a DataItem.
     */
    private void openShareDetail(SShare share) {
        if(AppContext.isQpVersion()){
            if(homeWorkType==eClassHomeWorkType.MyTask){
                if (share.workcellType == eWorkcellType.serial) {
                    // Serial shares open SerialDetailActivity with id, title and date extras plus
                    // the share's user. initDate is added only when workcellStatus differs from
                    // the string form of eWorkcellStatus.ongoing, so an ongoing share opens
                    // without it.
                    Intent intent = new Intent(getBaseActivity(), SerialDetailActivity.class);
                    intent.putExtra("shareId", share.shareId);
                    intent.putExtra("nameId", share.title);
                    intent.putExtra("timeId", share.date);
                    IntentExtras.put(intent, share.user);

                    if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus))
                        intent.putExtra("initDate", share.startDate);
                    startActivity(intent);
                } else {
                    // Non-serial shares go to a status screen whose class
                    // VersionSelector.chooseClassWhenL picks from the two candidates; all extras
                    // use the GroupHomeworkStatusActivity keys.
                    Class cls = VersionSelector.chooseClassWhenL(GroupHomeworkStatusActivity.class, GroupHomeworkStatusPortActivity.class);
                    Intent intent = new Intent(getBaseActivity(), cls);
                    intent.putExtra(GroupHomeworkStatusActivity.GROUP_ID_EXTRA, groupInfo.id);
                    intent.putExtra(GroupHomeworkStatusActivity.SHARE_ID_EXTRA, share.shareId);
                    intent.putExtra(GroupHomeworkStatusActivity.WORKCELL_NAME_EXTRA, share.title);
                    intent.putExtra(GroupHomeworkStatusActivity.DATA_EXTRA, share.date);
                    intent.putExtra(GroupHomeworkStatusActivity.USERNAME_EXTRA, UserNameFormatter.format(share.user));
                    startActivity(intent);
                }
            }else{
                // dateAtInit gets the start date only for shares that are not ongoing and stays
                // null otherwise, while setStartDate below always stores the share's start date.
                String startDate = null;
                if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)) {
                    startDate = share.startDate;
                }
                DataItem item = new DataItem(share.shareId, share.title, share.workcellType
                        , share.date, share.endDate, startDate, UserNameFormatter.format(share.user), share.user.userId);
                item.setStartDate(share.startDate);
                CheckHomeworkNewActivity.start(activity, item);
            }
        }else{
            // Same two paths as the QP branch above, with being a student taking the place of
            // MyTask; both branches must be kept in step when either changes.
            if (AppContext.UserRole.isStudent()) {
                if (share.workcellType == eWorkcellType.serial) {
                    Intent intent = new Intent(getBaseActivity(), SerialDetailActivity.class);
                    intent.putExtra("shareId", share.shareId);
                    intent.putExtra("nameId", share.title);
                    intent.putExtra("timeId", share.date);
                    IntentExtras.put(intent, share.user);

                    if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus))
                        intent.putExtra("initDate", share.startDate);
                    startActivity(intent);
                } else {
                    Class cls = VersionSelector.chooseClassWhenL(GroupHomeworkStatusActivity.class, GroupHomeworkStatusPortActivity.class);
                    Intent intent = new Intent(getBaseActivity(), cls);
                    intent.putExtra(GroupHomeworkStatusActivity.GROUP_ID_EXTRA, groupInfo.id);
                    intent.putExtra(GroupHomeworkStatusActivity.SHARE_ID_EXTRA, share.shareId);
                    intent.putExtra(GroupHomeworkStatusActivity.WORKCELL_NAME_EXTRA, share.title);
                    intent.putExtra(GroupHomeworkStatusActivity.DATA_EXTRA, share.date);
                    intent.putExtra(GroupHomeworkStatusActivity.USERNAME_EXTRA, UserNameFormatter.format(share.user));
                    startActivity(intent);
                }
            } else {
                String startDate = null;
                if (!String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus)) {
                    startDate = share.startDate;
                }
                DataItem item = new DataItem(share.shareId, share.title, share.workcellType
                        , share.date, share.endDate, startDate, UserNameFormatter.format(share.user), share.user.userId);
                item.setStartDate(share.startDate);
                CheckHomeworkNewActivity.start(activity, item);
            }
        }

    }

    /**
     * Only MyTask is ever tested, and only when AppContext.isQpVersion() is true; DefaultTask and
     * ClassTask behave the same everywhere in this class.
     */
    public enum eClassHomeWorkType {
        DefaultTask,
        MyTask,      // 我的
        ClassTask   // 班级
    }

    /**
     * QP MyTask can never manage. Otherwise management is allowed for group admins or teachers and
     * for users whose app role is admin, principal or supervisor. The result gates the operation
     * header column and each row's action menu.
     */
    public boolean canManage() {
        if (AppContext.isQpVersion()&&(homeWorkType==eClassHomeWorkType.MyTask)) {
            return false;
        }

        return groupInfo.amIAdmin() || groupInfo.amITeacher() ||
                AppContext.UserRole.isAdmin() || AppContext.UserRole.isPrincipal() || AppContext.UserRole.isSupervisor();
    }

    @Override
    public void onDestroy() {
        // Releases the list before nulling it, which is what the null checks in callbacks and
        // lifecycle methods rely on. The notifier registration is then cancelled so later messages
        // no longer reach this instance.
        super.onDestroy();
        if (shareList != null) {
            shareList.release();
            shareList = null;
        }
        if (messageRegistration != null) {
            messageRegistration.cancel();
            messageRegistration = null;
        }
    }
}
