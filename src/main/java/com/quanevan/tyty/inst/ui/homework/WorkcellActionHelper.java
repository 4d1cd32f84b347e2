/*
 * Handles the actions on a workcell: assigning it to a group or to chosen members, assigning a
 * list of shares, deleting it, and editing its title or remark. A caller gets an instance from
 * create() and may set a group and default dates with withDates before calling one entry point.
 * The stored groupId decides the path of a menu choice: with a group it assigns directly through
 * assignWorkcell and sendAssignment, and without one it opens a class selector through
 * startAssignActivity. Serial workcells first fetch their day count with getWorkcell before a
 * picker or selector opens. confirmAndAssign sits in front of the menu, showing a one-time notice
 * and stopping or warning about workcells whose content or days are incomplete. Results reach
 * callers through FinishCallback or through event dispatches 33 and 90.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.helper.BaseHelper;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.books.PunchCardruleDialog;
import com.quanevan.tyty.inst.ui.homework.dialog.AssignCallback;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.ModifyDescDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.util.ShareTitleHelper;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupAssignHomework;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserInGroupActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.qpinst.ui.select.group.SelectMyClassPortActivity;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;

import solid.ren.skinlibrary.b.h;

import java.util.List;

/**
 * 任务单元操作工具类
 */
public class WorkcellActionHelper extends BaseHelper {

    /**
     * Default dates handed to the date pickers as initial values. sendAssignment's own startDate
     * and endDate parameters shadow these fields, so the server receives the dates the picker
     * returns, not these.
     */
    private String startDate;
    private String endDate;
    /**
     * Target group. When it is empty, a menu choice opens a class selector instead of assigning
     * directly. sendAssignment sends it as SGroupWorkcellArgu.groupId.
     */
    private String groupId;

    public static WorkcellActionHelper create() {
        return new WorkcellActionHelper();
    }

    /**
     * Returns this so it can be chained after create(). The click handlers read groupId when an
     * item is tapped, not when the menu is built, so it must be set before that tap for direct
     * assignment.
     */
    public WorkcellActionHelper withDates(String groupId, String startDate, String endDate) {
        this.groupId = groupId;
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public boolean hasGroup() {
        // TextUtils.isEmpty treats both null and an empty string as no group.
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * 判断任务是否需要先编辑
     * 
     * @param workcell 任务单元
     * @return true 需要编辑，false 可以直接布置
     */
    public boolean needsEditFirst(SWorkcell workcell) {
        // 计划任务无子任务
        boolean noTaskForPlan = workcell.taskSettingsCount == 0 && workcell.workcellType == eWorkcellType.plan;
        // 非计划任务无有效天数
        boolean noDaysForSerialOrCustom = workcell.workcellType != eWorkcellType.plan && workcell.validDays == 0;
        
        // For example, a plan with taskSettingsCount 0 needs editing even if validDays is
        // positive. A serial or custom workcell with validDays 0 needs editing whatever its task
        // count. A plan that has tasks passes regardless of validDays.
        return noTaskForPlan || noDaysForSerialOrCustom;
    }

    /**
     * 显示布置任务菜单（在指定view位置）
     * @param view 锚点view
     * @param activity 当前Activity
     * @param workcell 任务单元
     */
    public void showAssignMenu(View view, BaseActivity activity, SWorkcell workcell) {
        // When the menu is skipped, this acts as if the second item (position 1) were picked. The
        // member-selection path then runs, and kCanBatchSelect is never set.
        if (AppContext.skipAssignMenu()) {
            if (hasGroup()) {
                assignWorkcell(activity, workcell, 1);
            } else {
                startAssignActivity(activity, workcell, 1);
            }
        } else {
            // Passing false selects showTop rather than showDropUp.
            showAssignMenuPositioned(view, activity, workcell, false);
        }
    }

    /**
     * 显示布置任务菜单（支持多种显示位置）
     * @param view 锚点view
     * @param activity 当前Activity
     * @param workcell 任务单元
     * @param type 显示位置类型（top/bottom/left/right等）
     */
    public void showAssignMenuAt(View view, final BaseActivity activity, final SWorkcell workcell, EShowViewType type) {
        if (AppContext.skipAssignMenu()) {
            if (hasGroup()) {
                assignWorkcell(activity, workcell, 1);
            } else {
                startAssignActivity(activity, workcell, 1);
            }
        } else {
            // Item order matters: positions 0 and 1 of this array become the assign type passed on
            // by bindMenuClick.
            LSSheetMenu sheetMenu = new LSSheetMenu(activity, new String[]{h.c(R.string.button_bzdbj), h.c(R.string.button_bzgxy)});
            sheetMenu.setMenuStyle(LSSheetMenu.Style.itemStyle);
            // Width is in unscaled units: 300 by default and 230 when the language is eLan.ch.
            // screenAdapter.scale converts it at each show call.
            int width = 300;
            if (AppContext.settings.language == eLan.ch) {
                width = 230;
            }

            switch (type) {
                case top:
                    sheetMenu.showTop(view, AppContext.AppModules.screenAdapter.scale(width), 0);
                    break;
                case bottom:
                    sheetMenu.showBottom(view, AppContext.AppModules.screenAdapter.scale(width), 0, 0.7f);
                    break;
                case right:
                    sheetMenu.showRight(view, AppContext.AppModules.screenAdapter.scale(width), 0);
                    break;
                case left:
                    // The left placement offsets the menu vertically by half the gap between the
                    // anchor height and LSSheetMenu.menuHeight. For example, a 200 high anchor and
                    // a 120 high menu give (200 - 120) / 2 = 40, which centres the menu beside the
                    // anchor.
                    sheetMenu.showLeft(view, AppContext.AppModules.screenAdapter.scale(width), (view.getHeight() - LSSheetMenu.menuHeight) / 2);
                    break;
            }

            // Uses the same click routing that showAssignMenuPositioned sets up inline.
            bindMenuClick(sheetMenu, activity, workcell);
        }
    }

    /**
     * 绑定菜单点击事件
     * @param sheetMenu 菜单对象
     * @param activity 当前Activity
     * @param workcell 任务单元
     */
    private void bindMenuClick(LSSheetMenu sheetMenu, final BaseActivity activity, final SWorkcell workcell) {
        sheetMenu.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is 0 for the first item and 1 for the second. An empty groupId means no
                // class is known yet, so the class selector opens; otherwise the workcell is
                // assigned straight to groupId.
                if (TextUtils.isEmpty(groupId)) {
                    startAssignActivity(activity, workcell, position);
                } else {
                    assignWorkcell(activity, workcell, position);
                }
            }
        });
    }
    
    /**
     * 显示布置任务菜单（在指定view位置）
     * @param view 锚点view
     * @param activity 当前Activity
     * @param workcell 任务单元
     */
    public void showAssignMenuPositioned(View view, final BaseActivity activity, final SWorkcell workcell, boolean useDropUp) {
        // Uses the same two items and width rule as showAssignMenuAt, but has no skipAssignMenu
        // check. A caller reaching this method directly therefore always gets the menu.
        LSSheetMenu sheetMenu = new LSSheetMenu(activity, new String[]{h.c(R.string.button_bzdbj), h.c(R.string.button_bzgxy)});
        sheetMenu.setMenuStyle(LSSheetMenu.Style.itemStyle);
        int width = 300;
        
        if (AppContext.settings.language == eLan.ch) {
            width = 230;
        }
        
        // useDropUp selects showDropUp; otherwise showTop is used, which is the choice
        // showAssignMenu makes.
        if (useDropUp) {
            sheetMenu.showDropUp(view, AppContext.AppModules.screenAdapter.scale(width), 0);
        } else {
            sheetMenu.showTop(view, AppContext.AppModules.screenAdapter.scale(width), 0);
        }
        
        sheetMenu.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (TextUtils.isEmpty(groupId)) {
                    startAssignActivity(activity, workcell, position);
                } else {
                    assignWorkcell(activity, workcell, position);
                }
            }
        });
    }

    /**
     * 显示分享内容的布置菜单
     * @param view 锚点view
     * @param activity 当前Activity
     * @param shares 分享列表
     * @param dismissListener 菜单关闭监听
     */
    public void showShareMenu(View view, final BaseActivity activity, final List<SShare> shares,
            PopupWindow.OnDismissListener dismissListener) {
        LSSheetMenu sheetMenu = new LSSheetMenu(activity, new String[]{h.c(R.string.button_bzdbj),
                h.c(R.string.button_bzgxy)});
        sheetMenu.bindDismissListener(dismissListener);
        sheetMenu.setMenuStyle(LSSheetMenu.Style.itemStyle);
        // This menu is narrower than the workcell menus: 180 for eLan.ch and 260 otherwise, both
        // scaled.
        int width = AppContext.settings.language == eLan.ch ? 180 : 260;
        sheetMenu.showTop(view, AppContext.AppModules.screenAdapter.scale(width), 0);
        sheetMenu.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Non-finance mode uses NFSelectMyClassActivity. Otherwise
                // VersionSelector.chooseClassWhenL picks between SelectMyClassActivity and
                // SelectMyClassPortActivity, the same choice startAssignActivity makes.
                if (AppContext.isNonFinance()) {
                    intent = new Intent(activity, NFSelectMyClassActivity.class);
                } else {
                    Class<?> cls = VersionSelector.chooseClassWhenL(SelectMyClassActivity.class,
                            SelectMyClassPortActivity.class);
                    intent = new Intent(activity, cls);
                }

                // The title is built from the share list with eTaskType.examinationPaper as the
                // task type on every call.
                String shareContent = ShareTitleHelper.getTitle(eTaskType.examinationPaper, shares);

                // Position 0 maps to mode 0 and any other position to 1. Shares are always
                // assigned as eWorkcellType.plan, with null and 1 passed as the last two creator
                // arguments.
                intent.putExtra("kActivityLisstenerCreator", SelectGroupAssignHomework.ofShares(position == 0 ? 0 : 1,
                        shares, eWorkcellType.plan, shareContent, null,1));
                // Only the first item allows several classes to be selected at once.
                if (position == 0) {
                    intent.putExtra("kCanBatchSelect", true);
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 布置任务到班级
     * @param activity 当前Activity
     * @param workcell 任务单元
     * @param type 布置类型（0:全部成员, 1:指定成员）
     */
    private void assignWorkcell(final BaseActivity activity, final SWorkcell workcell, int type) {
        // Plan and custom workcells open a picker or selector at once, using the helper's
        // startDate and endDate as defaults. Serial workcells fetch their day count from the
        // server first, because SerialDatePicker works from a number of days.
        switch (workcell.workcellType) {
            case plan:
            case custom:
                if (type == 0) {
                    // Type 0 assigns to the whole group. The picker returns the title and dates
                    // the user confirmed, and these go to sendAssignment without the rule dialog.
                    new HomeworkDatePicker(activity).show(startDate, workcell.title, null, endDate, new AssignCallback() {
                        @Override
                        public void toAssign(String homeworkTitle, String homeworkStartDate, String homeworkEndDate) {
                            sendAssignment(activity,homeworkTitle , workcell.workcellId, homeworkStartDate, homeworkEndDate, new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    // Event 33 fires after the request whether it succeeded or
                                    // failed, because the success flag is not checked here.
                                    AppContext.AppModules.eventDispatcher.dispatch(33, null);
                                }
                            }, false,workcell.desc);
                        }
                    });
                } else {
                    // Type 1 opens member selection within groupId. The portrait and landscape
                    // screens take parallel parameter classes, and -1 is passed where the serial
                    // path passes its day count.
                    if (AppContext.isPortrait()) {
                        SelectUserParameterQP selectUserParameterQP = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eClassTaskDelegate);
                        selectUserParameterQP.setAssignParam(workcell.title, groupId, workcell.workcellId, -1, workcell.desc);
                        SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy),
                                groupId, null, selectUserParameterQP, new ActivityLauncher.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {
                                // Event 33 fires only when the selector returns RESULT_OK.
                                if (resultCode == BaseActivity.RESULT_OK) {
                                    AppContext.AppModules.eventDispatcher.dispatch(33, null);
                                }
                            }
                        });
                    } else {
                        SelectUserParameter parameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eClassTaskDelegate);
                        parameter.setAssignParam(workcell.title, groupId, workcell.workcellId, -1, workcell.desc);
                        SelectUserInGroupActivity.start(activity, h.c(R.string.title_xzxy),
                                groupId, null, parameter, new ActivityLauncher.ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int resultCode, Intent data) {
                                if (resultCode == BaseActivity.RESULT_OK) {
                                    AppContext.AppModules.eventDispatcher.dispatch(33, null);
                                }
                            }
                        });
                    }
                }
                
                // Event 90 is dispatched right after the picker or selector opens, before the user
                // finishes, and only for plan and custom workcells.
                AppContext.AppModules.eventDispatcher.dispatch(90, null);
                break;
            case serial:
                ServiceApi.workcellService.getWorkcell(workcell.workcellId, new ServiceCallback<WorkcellResponse>() {
                    @Override
                    public void onFinish(WorkcellResponse workcellResponse, Exception e) {
                        // If the fetch fails the check, no picker or selector opens.
                        if (!ResponseChecker.check(activity, workcellResponse, e)) {
                            return;
                        }

                        // The day count comes from the freshly fetched copy, not from the passed
                        // workcell.
                        int days = workcellResponse.workcell.days;
                        if (type == 0) {
                            // SerialDatePicker takes the day count where the other picker takes an
                            // end date. Its confirmed range goes to sendAssignment with
                            // showRuleDialog set to true, so the rule dialog follows a successful
                            // assignment.
                            new SerialDatePicker(activity).show(startDate, workcell.title, null, days, new AssignCallback() {
                                @Override
                                public void toAssign(String homeworkTitle, String homeworkStartDate, String homeworkEndDate) {
                                    sendAssignment(activity,homeworkTitle, workcell.workcellId, homeworkStartDate, homeworkEndDate, new FinishCallback() {
                                        @Override
                                        public void onFinish(boolean success) {
                                            AppContext.AppModules.eventDispatcher.dispatch(33, null);
                                        }
                                    }, true,workcell.desc);
                                }
                            });
                        } else {
                            if (AppContext.isPortrait()) {
                                SelectUserParameterQP selectUserParameterQP = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eSerialTaskDelegate);
                                // This is the same selector as the custom path, but it uses
                                // eSerialTaskDelegate and passes the fetched day count instead of
                                // -1.
                                selectUserParameterQP.setAssignParam(workcell.title, groupId, workcell.workcellId, days, workcell.desc);
                                SelectUserInGroupActivityPort.start(activity, h.c(R.string.title_xzxy),
                                        groupId, null, selectUserParameterQP, new ActivityLauncher.ActivityResultCallback() {
                                    @Override
                                    public void onActivityForResult(int resultCode, Intent data) {
                                        if (resultCode == BaseActivity.RESULT_OK) {
                                            AppContext.AppModules.eventDispatcher.dispatch(33, null);
                                        }
                                    }
                                });
                            } else {
                                SelectUserParameter parameter = new SelectUserParameter(SelectUserParameter.eSelectorType.eSerialTaskDelegate);
                                parameter.setAssignParam(workcell.title, groupId, workcell.workcellId, days, workcell.desc);
                                SelectUserInGroupActivity.start(activity, h.c(R.string.title_xzxy),
                                        groupId, null, parameter, new ActivityLauncher.ActivityResultCallback() {
                                    @Override
                                    public void onActivityForResult(int resultCode, Intent data) {
                                        if (resultCode == BaseActivity.RESULT_OK) {
                                            AppContext.AppModules.eventDispatcher.dispatch(33, null);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                break;
        }

    }

    /**
     * 启动选择班级的Activity
     * @param activity 当前Activity
     * @param workcell 任务单元
     * @param type 布置类型（0:全部成员, 1:指定成员）
     */
    private void startAssignActivity(BaseActivity activity, final SWorkcell workcell, int type) {
        Intent intent;
        if (AppContext.isNonFinance()) {
            intent = new Intent(activity, NFSelectMyClassActivity.class);
        } else {
            Class<?> cls = VersionSelector.chooseClassWhenL(SelectMyClassActivity.class, SelectMyClassPortActivity.class);
            intent = new Intent(activity, cls);
        }
        // Serial workcells fetch themselves first so the creator can carry the day count and the
        // description. Other types launch at once with ofWorkcell, which receives neither.
        if (workcell.workcellType == eWorkcellType.serial) {
            final int lType = type;
            // For a serial workcell, a type other than 0 or 1 launches nothing.
            if (type == 0 || type == 1) {
                ServiceApi.workcellService.getWorkcell(workcell.workcellId, new ServiceCallback<WorkcellResponse>() {
                    @Override
                    public void onFinish(WorkcellResponse workcellResponse, Exception e) {
                        if (!ResponseChecker.check(activity, workcellResponse, e)) {
                            return;
                        }

                        // The fetch gates the launch and supplies the day count for the creator.
                        iActivityListenerCreator<GroupSelectListener> creator = SelectGroupAssignHomework
                                .ofWorkcellWithDesc(lType == 0 ? 0 : 1, workcell.workcellId, workcell.workcellType, workcell.title, workcell.desc,workcellResponse.workcell.days);

                        // The intent built before the fetch is filled in and started here, inside
                        // the callback.
                        intent.putExtra("kActivityLisstenerCreator", creator);

                        // Type 0 allows classes to be batch-selected, matching the non-serial
                        // branch below.
                        if (lType == 0) {
                            intent.putExtra("kCanBatchSelect", true);
                        }

                        activity.startActivity(intent);
                    }
                });
            }

        } else {
            // Type 0 becomes mode 0 and any other type becomes 1.
            intent.putExtra("kActivityLisstenerCreator", SelectGroupAssignHomework
                    .ofWorkcell(type == 0 ? 0 : 1, workcell.workcellId, workcell.title, workcell.workcellType));


            if (type == 0) {
                intent.putExtra("kCanBatchSelect", true);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * 发送任务
     * @param activity 当前Activity
     * @param title 任务标题
     * @param workcellId 任务单元ID
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param finishCallback 完成回调
     * @param showRuleDialog 是否显示规则Dialog
     * @param desc 任务描述
     */
    private void sendAssignment(final BaseActivity activity,final String title ,String workcellId, String startDate, String endDate, final FinishCallback finishCallback, final boolean showRuleDialog, final String desc) {
        // groupId comes from the helper's field, while the title and dates are this method's
        // parameters, which shadow the fields of the same name.
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.title = title;
        argu.workcellId = workcellId;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.groupId = groupId;
        ServiceApi.workcellService.assignToGroup(argu, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse serviceResponse, Exception e) {
                // Success requires no exception and a response whose isSucess returns true.
                if (e == null && serviceResponse.isSucess()) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_assignworkcelltogroup_sethomeworksuccess), Toast.LENGTH_LONG).show();
                    // The callback runs before the rule dialog is created, so callers are notified
                    // even while the dialog is still to come.
                    finishCallback.onFinish(true);
                    if(showRuleDialog) {
                        // In the displayed range, every '-' in each date becomes '/' and the two
                        // dates are joined by ' - '. For example, start "a-b-c" and end "d-e-f"
                        // become "a/b/c - d/e/f".
                        String dateStr = startDate.replace("-", "/") + " - " + endDate.replace("-", "/");
                        PunchCardruleDialog.RuleInfo info = new PunchCardruleDialog.RuleInfo(title, dateStr, desc);
                        new PunchCardruleDialog(activity, info, PunchCardruleDialog.Type.teacher).show();
                    }
                } else {
                    // On failure, the toast shows the server's message, or the exception when there
                    // is no response.
                    ToastUtils.makeText(activity, serviceResponse != null ? serviceResponse.message : String.valueOf(e), Toast.LENGTH_LONG).show();
                    // Failure reports false to the callback after the toast.
                    finishCallback.onFinish(false);
                }
            }
        });
    }

    /**
     * 删除任务单元
     * @param activity 当前Activity
     * @param workcell 任务单元
     * @param listener 完成回调
     */
    public void deleteWorkcell(final BaseActivity activity, final SWorkcell workcell, final FinishCallback listener) {
        // Nothing is sent to the server until the confirm button of the dialog is pressed.
        showConfirmDialog(activity, workcell, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                final LoadingDialog loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
                ServiceApi.workcellService.deleteWorkcell(workcell.workcellId, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse serviceResponse, Exception e) {
                        // The loading dialog closes before the check, on success and on failure
                        // alike.
                        loadingDialog.dismiss();

                        // On failure the method returns without calling listener, so callers are
                        // notified only of a successful delete.
                        if (!ResponseChecker.checkWithToast(activity, serviceResponse, e, h.c(R.string.message_tst_delete), true)) {
                            return;
                        }
                        listener.onFinish(true);
                    }
                });
            }
        });
    }

    private void showConfirmDialog(BaseActivity activity, final SWorkcell workcell, MessageDialog.DialogClickListener listener) {
        final MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitleText(h.c(R.string.title_t_shi));
        // The message resource is formatted with the workcell title as its only argument.
        messageDialog.setMessageText(String.format(h.c(R.string.message_alt_share_selected_content_to_mine_made_enq), workcell.title));
        messageDialog.setCancelButton(h.c(R.string.button_q_xiao));
        messageDialog.setConfirmButton(h.c(R.string.button_q_ding), listener);
        messageDialog.show();
    }

    /**
     * 编辑任务单元标题
     * @param activity 当前Activity
     * @param workcell 任务单元
     * @param callback 完成回调
     */
    public void editTitle(final BaseActivity activity, final SWorkcell workcell, final FinishCallback callback) {
        final RenameWorkcellDialog dialog = new RenameWorkcellDialog(activity);
        dialog.setRemarkVisible(false);
        dialog.setInitialName(workcell.title);
        dialog.setTitleEditable(true);
        // Serial workcells turn on the card-title edit in the dialog; other types turn it off.
        boolean overDays = workcell.workcellType == eWorkcellType.serial;
        dialog.setCardTitleEdit(overDays);
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {

            @Override
            public void onConfirm(String newName) {
                // The new SWorkcell carries only the id, new title, remark, duration, type and
                // task settings, plus hasModifyTitle. The passed workcell is left unchanged, so
                // the caller must refresh from the callback result.
                SWorkcell newWorkcell = new SWorkcell();
                newWorkcell.workcellId = workcell.workcellId;
                newWorkcell.title = newName;
                newWorkcell.remark = workcell.remark;
                newWorkcell.duration = workcell.duration;
                newWorkcell.workcellType = workcell.workcellType;
                newWorkcell.taskSettings = workcell.taskSettings;
                newWorkcell.hasModifyTitle = true;
                ServiceApi.workcellService.updateWorkcell(newWorkcell, new ServiceCallback<WorkcellResponse>() {
                    @Override
                    public void onFinish(WorkcellResponse response, Exception e) {
                        // The dialog stays open while the update runs and closes when the response
                        // arrives, whatever the result.
                        dialog.dismiss();
                        if (!ResponseChecker.checkWithToast(activity, response, e, h.c(R.string.message_tst_modify),true)) {
                            callback.onFinish(false);
                            return;
                        }
                        callback.onFinish(true);
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The description container is hidden after show(). Together with setRemarkVisible(false)
        // above, this leaves only the name for this edit.
        dialog.descContainer.setVisibility(View.GONE);
    }

    /**
     * 编辑任务单元备注
     * @param activity 当前Activity
     * @param workcell 任务单元
     * @param callback 完成回调
     */
    public void editRemark(final BaseActivity activity, final SWorkcell workcell, final FinishCallback callback) {
        final ModifyDescDialog dialog = new ModifyDescDialog(activity);
        dialog.setDescText(workcell.remark);
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {

            @Override
            public void onConfirm(String newRemark) {
                // Unlike editTitle, this dialog closes before the request starts.
                dialog.dismiss();
                // The passed workcell is changed in place and sent whole. If the update fails, the
                // local object still holds the new remark while the callback reports false.
                workcell.remark = newRemark;
                ServiceApi.workcellService.updateWorkcell(workcell, new ServiceCallback<WorkcellResponse>() {
                    @Override
                    public void onFinish(WorkcellResponse response, Exception e) {
                        if (!ResponseChecker.checkWithToast(activity, response, e, h.c(R.string.message_tst_modify),true)) {
                            callback.onFinish(false);
                            return;
                        }
                        callback.onFinish(true);
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * 检查任务有效性并布置任务
     * @param activity 当前Activity
     * @param view 锚点view
     * @param workcell 任务单元
     * @param type 显示位置类型
     */
    /**
     * A notice shown once before assigning: its title and text, shown whichever workcell is assigned.
     */
    public void setWorkcellNotice(String workcellId, String title, String content) {
        // A non-null workcellId arms the notice for the next confirmAndAssign; null leaves it off.
        this.noticeWorkcellId = workcellId;
        this.noticeTitle = title;
        this.noticeContent = content;
    }

    private String noticeWorkcellId;
    private String noticeTitle;
    private String noticeContent;

    /**
     * The checks run in this order: the pending notice, then missing content, then a serial
     * workcell with more days than valid days. Only when none of them stops the flow or asks for
     * confirmation does the menu open directly.
     */
    public void confirmAndAssign(BaseActivity activity, final View view, final SWorkcell workcell, final EShowViewType type) {
        if (noticeWorkcellId != null) {
            // Shown once: confirming goes on with the assignment.
            noticeWorkcellId = null;
            MessageDialog notice = new MessageDialog(activity);
            notice.setTitleText(noticeTitle);
            notice.setMessageText(noticeContent);
            notice.setCancelButton(h.c(R.string.button_q_xiao));
            notice.setConfirmButton(h.c(R.string.button_q_ding), v -> confirmAndAssign(activity, view, workcell, type));
            notice.show();
            return;
        }
        // This check runs after the notice, so a workcell that needs edits still shows the notice
        // first and then the toast on confirm.
        if (needsEditFirst(workcell)) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a serial workcell with days 10 and validDays 7 shows the message with 3 and
        // 7 as its two arguments. needsEditFirst has already stopped the case where validDays is
        // 0.
        if (workcell.workcellType == eWorkcellType.serial && workcell.days > workcell.validDays) {
            MessageDialog message = new MessageDialog(activity);
            message.setMessageText(String.format(h.c(R.string.message_dig_partially_completed_serial_custom_2s),
                                    workcell.days - workcell.validDays,
    				                workcell.validDays));
            message.setCancelButton(h.c(R.string.button_q_xiao));
            message.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示布置任务菜单
                    showAssignMenuAt(view, activity, workcell, type);
                }
            });
            message.show();
        } else {
            // All other workcells go straight to the menu, which showAssignMenuAt may itself skip
            // when skipAssignMenu is set.
            showAssignMenuAt(view, activity, workcell, type);
        }
    }
}
