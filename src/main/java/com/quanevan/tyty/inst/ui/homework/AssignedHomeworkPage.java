/*
 * Shows a paged, pull-to-refresh list of the homework assignments the current user has handed out,
 * with a status filter menu, a title search and an action menu on each row. The list controller
 * asks onRequesterData for each page, which sends the current title filter, status filter,
 * workcell type and query scope to the service. Any change to those filters calls reload, so
 * paging starts over with the new filter. The row menu leads to checking, previewing, the
 * punch-card rules, changing dates or deleting, and each successful change reloads the list.
 * teacherName comes from the latest page response and is passed on when the check screen opens.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AssignedSharesResponse;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.service.social.model.SWorkcellDetail;
import com.quanevan.service.social.model.SerialDaysResponse;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareDeleter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.adapter.cell.AssignmentCell;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkNewActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.dialog.AssignCallback;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;

/**
 * 所有作业
 */

public class AssignedHomeworkPage extends BaseListFragment implements PagedRequester<SShareAssignment>, ItemClickListener {
    /**
     * Created in setupViews with a page size of 20, so filter and menu methods need setupViews to
     * have run first; it handles paging and calls back onRequesterData and onClickItem.
     */
    private ListController<SShareAssignment, ListView, AssignmentCell> listController;
    private TitledListPopup sortPopup;
    /**
     * Labels for the status menu and popup. Entry 0 stands for no filter, so label i (i of 1 or
     * more) pairs with statusValues[i - 1], which makes this array one longer than statusValues.
     */
    private String[] statusLabels = new String[]{
            solid.ren.skinlibrary.b.h.c(R.string.description_q_bu),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj),
            solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};
    /**
     * Status keys sent to the server; a null statusFilter sends no status filter at all.
     */
    private String[] statusValues = new String[]{"publishing", "ongoing", "done", "expired"};
    private String[] scopeLabels = new String[]{solid.ren.skinlibrary.b.h.c(R.string.description_sameclass), solid.ren.skinlibrary.b.h.c(R.string.description_onlymyself)};
    private String[] scopeValues = new String[]{"sameClass", "onlyMyself"};
    /**
     * Null means no title search; toggleTitleFilter only ever sets it to non-empty text.
     */
    private String titleFilter = null;
    private String statusFilter = null;
    private String teacherName = "";
    /**
     * The scope actually sent with each page request; it starts as onlyMyself and only
     * showScopeMenu changes it, while the constructor's scope argument is kept apart in scope.
     */
    public eQueryScope queryScope = eQueryScope.onlyMyself;
    public String scopeLabel = scopeLabels[0];
    private eWorkcellType workcellType;
    private eQueryScope scope;

    /**
     * The controller's user data for a row is cast to SShareAssignment, so it must be that row's
     * assignment.
     */
    @Override
    public boolean onClickItem(int position, Object userData) {
        return onItemSelected(position, (SShareAssignment) userData);
    }

    public AssignedHomeworkPage(BaseActivity activity, eWorkcellType workcellType, eQueryScope scope) {
        super(activity);
        this.workcellType = workcellType;
        this.scope = scope;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // 收到刷新通知时，页面处于活动状态才刷新列表
        addNotifyListener(73, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object userData) {
                if (getActivity() != null && getActivity().isActive()) {
                    listController.refresh();
                }
            }
        });

        // Headers are added in AssignmentCell.columnIds() order 0 to 5, so each header lines up
        // with its cell column.
        addTitleButton("", AssignmentCell.columnIds()[0]); // 选择button
        addTitleButton(solid.ren.skinlibrary.b.h.c(R.string.description_zymc), AssignmentCell.columnIds()[1]);//作业名称
        addTitleButton(solid.ren.skinlibrary.b.h.c(R.string.description_d_xiang), AssignmentCell.columnIds()[2]);
        addTitleButton(solid.ren.skinlibrary.b.h.c(R.string.description_zysj), AssignmentCell.columnIds()[3]);//作业时间
        // 作业状态
        addTitleButton(solid.ren.skinlibrary.b.h.c(R.string.description_z_tai), AssignmentCell.columnIds()[4], new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Turns the header arrow up as the menu opens; showStatusMenu turns it back when
                // an item is picked or the menu is dismissed.
                ListHeaderArrow.rotateHeaderArrow(true,v);
                showStatusMenu(v);
            }
        });
        addTitleButton(solid.ren.skinlibrary.b.h.c(R.string.description_c_zuo_cao), AssignmentCell.columnIds()[5]);//操作

        // listview
        PullToRefreshListView contentView = (PullToRefreshListView) findContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The 20 here is the page size that reaches onRequesterData as count.
        listController = new ListController<>(activity, this, AssignmentCell.cellFactory(), contentView, 20);
        listController.setOnItemClickListener(this);
        // The menu button listener is set again on every cell update, so that it captures the
        // assignment and index the cell shows now rather than an earlier row.
        listController.setCellUpdateListener(new CellUpdateListener<SShareAssignment, AssignmentCell>() {
            @Override
            public void onUpdateCellView(int index, SShareAssignment data, AssignmentCell cell) {
                bindCell(index, data, cell);
            }

            private void bindCell(final int index, final SShareAssignment assignment, final AssignmentCell cell) {
                cell.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemMenu(assignment, cell, index);
                    }
                });
            }
        });

        // The popup lists the same statusLabels, so its positions match the indexes
        // onStatusSelected expects.
        initSortPopup();

        listController.setEmptyView(R.drawable.ls_default_homework_icon, solid.ren.skinlibrary.b.h.c(R.string.description_there_is_no_homework_assigned), "");
        // Starts the first page fetch through onRequesterData.
        listController.reload();
    }

    // 展开作业名称搜索
    public void toggleTitleFilter(final ColorFiltButton button) {
        // A selected button means a title search is active: pressing it clears the search and
        // reloads. Otherwise the input dialog opens, and empty input leaves the button and the
        // filter as they were.
        if (button.isSelected()) {
            button.setSelected(false);
            button.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo));
            titleFilter = null;
            listController.reload();
        } else {
            showTitleInputDialog(new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        button.setSelected(true);
                        button.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
                        titleFilter = msg;
                        listController.reload();
                    }
                }
            });
        }
    }

    // 作业状态切换
    private void showStatusMenu(View anchor) {
        // Adds one item per status label. A pick maps the label back to a server key, e.g. the
        // third label gives statusValues[1], "ongoing". The current filter is then highlighted
        // through statusIndexOf, which maps "ongoing" back to 2.
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < statusLabels.length; i++) {
            final int index = i;
            builder.addItem(statusLabels[index], new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    statusFilter = statusValueFromLabel(statusLabels[index]);
                    listController.reload();
                    ListHeaderArrow.rotateHeaderArrow(false,v);
                }
            });
        }
        // Final copy of the anchor so the dismiss listener can turn its arrow back.
        final View finalAnchor = anchor;
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ListHeaderArrow.rotateHeaderArrow(false,finalAnchor);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(180);
        builder.attach(getActivity(), anchor);
        builder.showWithSelection(statusIndexOf(statusFilter));
    }

    /**
     * Index 0 clears the status filter; any other index is shifted by one, e.g. 3 gives
     * statusValues[2], "done". The popup's selection is kept in step before the reload.
     */
    private void onStatusSelected(int index) {
        if (index == 0) {
            statusFilter = null;
        } else {
            statusFilter = statusValues[index - 1];
        }
        sortPopup.setSelectedIndex(index);
        listController.reload();
    }

    /**
     * Compares the label with each status text in turn. Both the first entry and an unmatched
     * label return null, so neither sends a status filter.
     */
    private String statusValueFromLabel(String label) {
        if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_q_bu))) {
            return null;
        } else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_wks))) {
            return statusValues[0];
        } else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_jxz))) {
            return statusValues[1];
        } else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_ywj))) {
            return statusValues[2];
        } else if (label.equals(solid.ren.skinlibrary.b.h.c(com.quanevan.tyty.common.R.string.description_ygq))) {
            return statusValues[3];
        }
        return null;
    }

    /**
     * Inverse of the label order: null, empty or unknown values give 0, and statusValues[k] gives
     * k + 1.
     */
    private int statusIndexOf(String value) {
        if (TextUtils.isEmpty(value))
            return 0;
        if (value.equals(statusValues[0])) {
            return 1;
        } else if (value.equals(statusValues[1])) {
            return 2;
        } else if (value.equals(statusValues[2])) {
            return 3;
        } else if (value.equals(statusValues[3])) {
            return 4;
        }
        return 0;
    }

    /**
     * Items are added in this order. Check-and-comment and delete need canManage; changing dates
     * also needs an end date that is not past; the punch-card rules appear only for serial
     * assignments. Preview is always offered.
     */
    private void showItemMenu(final SShareAssignment assignment, AssignmentCell cell, int index) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        if (canManage(assignment.user.userId)) {
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_check_comment), view -> onCheckCommentClick(assignment, view));
        }
        builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_y_lan), view -> onViewClick(assignment, view));
        if (assignment.workcellType == eWorkcellType.serial) {
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_share_punch_card), view -> showPunchCardRule(assignment, view));
        }

        if (canManage(assignment.user.userId)) {
            if (!DateUtils.INSTANCE.isPast(assignment.endDate))
                builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_change_title_time), view -> onModifyDatesClick(assignment, view));
            builder.addItem(solid.ren.skinlibrary.b.h.c(R.string.button_s_chu), view -> onDeleteClick(assignment, view));
        }

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(280);
        builder.setHighlightSelected(false);
        builder.attach(getActivity(), cell.menuButton);
        builder.showMenu();
    }

    private void onCheckCommentClick(SShareAssignment assignment, View view) {
        openCheckHomework(assignment);
    }

    /**
     * Custom and plan assignments open a preview, serial ones open the assignment task. A null
     * type or any other type does nothing.
     */
    private void onViewClick(SShareAssignment assignment, View view) {
        if (assignment.workcellType == null) {
            return;
        }

        switch (assignment.workcellType) {
            case custom:
            case plan:
                playAssignment(assignment);
                break;
            case serial:
                viewAssignment(assignment);
                break;
        }
    }


    private void showPunchCardRule(SShareAssignment assignment, View view) {

        // Fetches the full detail first. The rules dialog opens only if ResponseChecker.check
        // passes and the detail is not null.
        ServiceApi.workcellService.getAssignedWorkcellDetail(assignment.id, new ServiceCallback<AssignedWorkcellDetailResponse>() {
            @Override
            public void onFinish(AssignedWorkcellDetailResponse response, Exception e) {
                handleWorkcellDetail(response, e);
            }

            private void handleWorkcellDetail(AssignedWorkcellDetailResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e, solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu))) {
                    if (response.workcellDetail != null) {
                        SWorkcellDetail detail = response.workcellDetail;
                        // The period text turns the dashes in both dates into slashes and joins
                        // the two dates with " - ".
                        PunchCardruleDialog.RuleInfo ruleInfo =
                                new PunchCardruleDialog.RuleInfo(detail.title,
                                        detail.startDate.replace("-", "/") + " - " + detail.endDate.replace("-", "/"),
                                        detail.description);
                        ruleInfo.setFullWidth(true);
                        new PunchCardruleDialog(activity,
                                ruleInfo
                                , PunchCardruleDialog.Type.teacher).show();
                    }
                }
            }
        });
    }


    private void onModifyDatesClick(SShareAssignment assignment, View view) {
        modifyDates(assignment);
    }

    private void onDeleteClick(SShareAssignment assignment, View view) {
        deleteAssignment(assignment);
    }

    /**
     * Admins may manage every assignment; other users only the ones whose user id is their own.
     */
    private boolean canManage(String userId) {
        return AppConfig.isAdmin() || AppContext.UserRole.isCurrentUser(userId);
    }

    private void showTitleInputDialog(InputDialog.OnAcceptListener listener) {
        new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsrzymc), listener).show();
    }

    /**
     * The constructor gets a start date only when the assignment's status string differs from the
     * string form of eWorkcellStatus.ongoing; setStartDate then sets the item's start date to the
     * assignment's start date in every case.
     */
    private void openCheckHomework(SShareAssignment assignment) {
        String startDate = null;
        if (!String.valueOf(eWorkcellStatus.ongoing).equals(assignment.workcellStatus))
            startDate = assignment.startDate;

        DataItem item = new DataItem(assignment.id, assignment.title, assignment.workcellType, assignment.date, assignment.endDate,
                startDate, teacherName, assignment.user.userId);
        item.setStartDate(assignment.startDate);
        CheckHomeworkNewActivity.start(activity, item);
    }

    private void playAssignment(SShareAssignment assignment) {
        HomeworkNavigator.openPreviewTask(getActivity(), assignment.id, assignment.mediaId, assignment.title);
    }

    private void viewAssignment(SShareAssignment assignment) {
        HomeworkNavigator.openAssignmentTask(getActivity(), assignment.id, assignment.mediaId, assignment.title);
    }

    private void deleteAssignment(SShareAssignment assignment) {
        // ShareDeleter asks for confirmation and deletes; the list reloads only when it reports
        // success.
        ShareDeleter.confirmDelete(getActivity(), assignment.id, assignment.title, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    listController.reload();
                }
            }
        });
    }

    // 修改作业时间
    private void reassignWorkcell(SShareAssignment assignment, String title, String startDate, String endDate) {
        updateWorkcellDates(assignment, title, startDate, endDate);
    }

    /**
     * Sends no request only when title, start and end are all empty; otherwise all three are sent
     * as given, empty ones included.
     */
    public void updateWorkcellDates(SShareAssignment assignmnet, String title, String startDate, String endDate) {

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            return;
        }

        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.shareId = assignmnet.id;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.title = title;

        ServiceApi.workcellService.modifyAssignedWorkcell(argu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse r, Exception e) {
                handleModifyResult(r, e);
            }

            private void handleModifyResult(ServiceResponse r, Exception e) {
                // On success the list reloads first and a long toast then confirms the change.
                if (ResponseChecker.check(getActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.description_xgzy))) {
                    listController.reload();

                    ToastUtils.makeText(AssignedHomeworkPage.this.getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_assignworkcelltogroup_modifieddatesuccess), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Plan and custom assignments open the date picker at once. Serial ones first need the number
     * of series days from the server, so their picker opens only after that fetch succeeds. Null
     * or other types do nothing.
     */
    private void modifyDates(final SShareAssignment assignment) {
        final String title = solid.ren.skinlibrary.b.h.c(R.string.title_xgzysj);
        if (assignment.workcellType == null) {
            return;
        }
        switch (assignment.workcellType) {
            case plan:
            case custom:
                String subTitle = solid.ren.skinlibrary.b.h.c(R.string.description_xgzysjw_sub) + "  ";
                new HomeworkDatePicker(getActivity())
                        .show(
                                title, subTitle, assignment.title, true, assignment.startDate, assignment.endDate, new AssignCallback() {
                                    @Override
                                    public void toAssign(String title, String startDate, String endDate) {
                                        // This title is the one picked in the dialog; it shadows
                                        // the dialog heading, so the new title is what gets sent.
                                        reassignWorkcell(assignment, title, startDate, endDate);
                                    }
                                });
                break;

            case serial:
                fetchSerialDays(assignment.id, new ResultCallback<Integer>() {
                    @Override
                    public void onFinish(Integer days) {
                        new SerialDatePicker(getActivity())
                                .show(
                                        title, assignment.title, true, days, assignment.startDate, assignment.endDate, new AssignCallback() {
                                            @Override
                                            public void toAssign(String title, String startDate, String endDate) {
                                                reassignWorkcell(assignment, title, startDate, endDate);
                                            }
                                        });
                    }
                });
        }
    }

    /**
     * Calls done with the day count only when ResponseChecker.check passes; on failure done is
     * never called.
     */
    private void fetchSerialDays(final String shareId, final ResultCallback<Integer> done) {
        ServiceApi.categoryService.getSerialDays(shareId, new ServiceCallback<SerialDaysResponse>() {
            @Override
            public void onFinish(SerialDaysResponse response, Exception e) {

                handleSerialDays(response, e);
            }

            private void handleSerialDays(SerialDaysResponse response, Exception e) {

                if (ResponseChecker.check(getActivity(), response, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqxlzyts))) {
                    done.onFinish(response.days);
                }
            }
        });
    }

    private void initSortPopup() {
        sortPopup = new TitledListPopup(getActivity(), AppContext.AppModules.layoutScaler.scale(120),
                0, statusLabels);
        sortPopup.setAnimationStyle(0);
        sortPopup.setTitleTextSize(R.dimen.font_text_t5);
        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onStatusSelected(position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequesterData(int startPos, int count, final ArrayReceiver<SShareAssignment> arrayReceiver) {
        ServiceApi.categoryService.getAssignedShares(
                AppContext.UserRole.profile.userId,
                startPos, count,
                titleFilter, statusFilter, workcellType, queryScope,
                new ServiceCallback<AssignedSharesResponse>() {
                    @Override
                    public void onFinish(AssignedSharesResponse response, Exception e) {
                        handleSharesResponse(response, e);

                    }

                    private void handleSharesResponse(AssignedSharesResponse response, Exception e) {
                        // Uses ResponseChecker.verify, which unlike check takes no activity.
                        if (ResponseChecker.verify(response, e, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj))) {
                            arrayReceiver.receiveArray(response.shares, null);
                            // Refreshed after every successful page, so openCheckHomework uses the
                            // teacher from the latest response.
                            teacherName = UserNameFormatter.format(response.teacher);
                        } else {
                            // Failure hands the receiver a null array and a ResponseError that
                            // wraps both the response and the exception.
                            arrayReceiver.receiveArray(null, new ResponseError(response, e));
                        }
                    }
                });
    }

    /**
     * Opens the check screen for the tapped row; the false result is what onClickItem returns to
     * the controller.
     */
    public boolean onItemSelected(int index, SShareAssignment assignment) {
        openCheckHomework(assignment);

        return false;
    }

    /**
     * Matches the two scope labels; any other label falls back to sameClass.
     */
    private eQueryScope scopeFromLabel(String label) {
        if (label.equals(solid.ren.skinlibrary.b.h.c(R.string.description_sameclass))) {
            return eQueryScope.sameClass;
        } else if (label.equals(solid.ren.skinlibrary.b.h.c(R.string.description_onlymyself))) {
            return eQueryScope.onlyMyself;
        }
        return eQueryScope.sameClass;
    }

    /**
     * The scope menu of this list opens from the given sheet-menu button.
     */
    public void setSheetMenu(SheetMenuControllerView menu) {
        menu.setOnClickListener(v -> showScopeMenu(menu));
    }

    /**
     * Each of the two items sets queryScope from scopeLabels by position and reloads the list. The
     * width base is 230 when the app language is English and 190 otherwise.
     */
    public void showScopeMenu(SheetMenuControllerView sender) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        menuBuilder.attach(getActivity(), sender);
        menuBuilder.setSelectedItem(solid.ren.skinlibrary.b.h.c(R.string.description_onlymyself));//默认选择
        menuBuilder.addItem(solid.ren.skinlibrary.b.h.c(R.string.description_sameclass), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryScope = scopeFromLabel(scopeLabels[0]);
                listController.reload();
            }
        }).addItem(solid.ren.skinlibrary.b.h.c(R.string.description_onlymyself), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryScope = scopeFromLabel(scopeLabels[1]);
                listController.reload();
            }
        });
        menuBuilder.setWidthPx(com.zhy.autolayout.c.b_2.a(AppContext.settings.language == eLan.en ? 230 : 190));
        menuBuilder.setSelectable(true);
        menuBuilder.show();
    }
}
