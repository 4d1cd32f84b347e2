/*
 * Shows each student's general course-hour balance in a paged list, under a title row whose column
 * weights match UserPeriodHolder. The fragment serves as both the list's data requester and its
 * cell binder. The controller asks onRequesterData for pages, and bindCell fills each row and
 * wires its operation button. The row's menu offers buying, switching, refunding, charging or
 * clearing hours, depending on the sign of the available balance. Clearing calls the order service
 * directly; the other items open other screens. Searching, returning from user info, a successful
 * clear and three notify messages all refresh the list.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.order.model.OrderResponse;
import com.quanevan.service.order.model.SOrderArgu;
import com.quanevan.service.order.model.eGeneralOperationType;
import com.quanevan.service.order.model.eOrderSource;
import com.quanevan.service.social.model.course.SUserPeriod;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.CourseTimeUtils;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.deal.way.GeneralCourseActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.refund.general.GeneralRefundActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

import java.math.BigDecimal;

import solid.ren.skinlibrary.b.h;

/**
 * 通用课程时间-学生课时分配 fragment
 */
public class UserPeriodListFragment extends BaseListFragment implements PagedRequester<SUserPeriod>, CellBinder<SUserPeriod> {
    /**
     * Created in initContent. Every refresh, clear and reload goes through it, so those paths rely
     * on initContent having run.
     */
    PagedListController<SUserPeriod, ListView> listHelper;
    /**
     * Null until the first search, then the entered text; set to an empty string when the search
     * is cancelled. Passed to getUserPeriods as it is.
     */
    private String searchKeyword;

    public UserPeriodListFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initContent() {
        super.initContent();

        // Title columns are added in the same order as the holder's weights, index 0 to 4, so each
        // header sits above its row cells.
        addTitleColumn(R.string.description_x_yuan, UserPeriodHolder.getColumnWeights()[0]);
        addTitleColumn(R.string.descritpion_total_lesson, UserPeriodHolder.getColumnWeights()[1]);
        addTitleColumn(R.string.descritpion_deucted_lesson, UserPeriodHolder.getColumnWeights()[2]);
        addTitleTextColumn(h.c(R.string.descritpion_surplus_lesson), UserPeriodHolder.getColumnWeights()[3]);
        addTitleColumn(R.string.button_c_zuo, UserPeriodHolder.getColumnWeights()[4]);
        completeTitleBar();

        PullToRefreshListView listView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // Passes this fragment twice, as requester and as binder, with a page size of 20;
        // load-more is then turned off.
        listHelper = new PagedListController<>(getHostActivity(), this, this, listView, 20);
        listHelper.setLoadMoreEnabled(false);
        listHelper.init();
        listHelper.setOnItemClickListener((position, userPeriod) -> openUserInfo(position, userPeriod));
        listHelper.setEmptyView(R.drawable.ls_default_teaching_material_icon, R.string.message_zwfhtjdxy);
        //相关操作
        addNotifyListener(101, (messageId, data) -> refreshAfterSwitch(messageId, data));
        addNotifyListener(103, (messageId, data) -> refreshAfterRefund(messageId, data));
        addNotifyListener(104, (messageId, data) -> refreshAfterGeneralCourse(messageId, data));
    }

    private boolean openUserInfo(int position, SUserPeriod period) {
        // Refreshes after every return from the user info screen, whatever the result code.
        ShowUserInfoActivity.startUserInfoForResult(getHostActivity(), String.valueOf(period.userId), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (listHelper != null) {
                    listHelper.refresh();
                }
            }
        });
        return false;
    }

    private void refreshAfterSwitch(int messageId, Object data) {
        refreshList();
    }

    private void refreshAfterRefund(int messageId, Object data) {
        refreshList();
    }

    private void refreshAfterGeneralCourse(int messageId, Object data) {
        refreshList();
    }

    private void refreshList() {
        listHelper.refresh();
        // The host's result is set to OK only when the host is a CourseLessonCollectActivity.
        if (getHostActivity() instanceof CourseLessonCollectActivity) {
            getHostActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void bindCell(int position, View convertView, SUserPeriod period) {
        // The holder comes from the tag set in UserPeriodHolder.createView. Rows are reused, so
        // the click listener is set again on every bind and acts on the period now shown.
        UserPeriodHolder holder = (UserPeriodHolder) convertView.getTag();
        holder.bindData(position, period, false);
        holder.operationButton.setOnClickListener(view -> onOperationClick(period, position, holder, view));
    }

    // 操作按钮
    private void onOperationClick(SUserPeriod period, int position, UserPeriodHolder holder, View view) {
        showOperationMenu(period, position, holder);
    }

    private void showOperationMenu(SUserPeriod period, int position, UserPeriodHolder holder) {
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        // Only the sign of the available balance is used: 1, 0 or -1.
        int avaInteger = period.available.compareTo(new BigDecimal("0"));
        // The buy item depends only on configuration, membership and permission, not on the
        // balance.
        if (AppConfig.isGeneralCourseEnabled() && period.user.isMember() && AppContext.canBuyCourseTime()) {
            builder.addItem(h.c(R.string.button_buy_general_course_time), view -> openBuyGeneralTime(period, view));
        }
        // Example: an available balance of 5.00 gives switch, refund and clear; -2.00 gives charge
        // and clear; 0.00 gives neither, so the menu holds at most the buy item.
        if (avaInteger > 0) {
            builder.addItem(h.c(R.string.button_switch_course), view -> openSwitchCourse(period, view));// 课时转换
            builder.addItem(h.c(R.string.button_drop_course), view -> openRefund(period, view));
        } else if (avaInteger < 0) {
            builder.addItem(h.c(R.string.button_go_charge), view -> openGeneralCourse(period, view));// 充值
        }
        if (avaInteger != 0) {
            builder.addItem(h.c(R.string.button_hourclean), view -> onClearHoursClick(period, holder, view));// 课时清零
        }
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is 180 wide for Chinese and 280 for other languages.
        builder.setWidth(AppContext.settings.language == eLan.ch ? 180 : 280);
        builder.build(getHostActivity(), holder.operationButton);
        builder.show();
    }

    private void openBuyGeneralTime(SUserPeriod period, View view) {
        CourseTimeUtils.modifyGeneralCourseTime(getHostActivity(), String.valueOf(period.userId), success -> onModifySuccess(success));
    }

    private void onModifySuccess(boolean success) {
        // Runs the same steps whatever the flag's value: hides the loading view, shows the success
        // toast and refreshes.
        dismissLoading();
        ToastUtils.show(getHostActivity(), h.c(R.string.message_modify_keshi_number_succ));
        refreshList();
    }

    private void openSwitchCourse(SUserPeriod period, View view) {
        try {
            // Passes the balance as a positive double parsed from its string form, so 12.50
            // becomes 12.5. If parsing fails, the error is printed and the screen does not open.
            SwitchCourseActivity.Companion.start(getHostActivity(), period.user, Double.parseDouble(period.available.abs().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void openRefund(SUserPeriod period, View view) {
        //退款
        try {
            GeneralRefundActivity.Companion.start(getHostActivity(), period.user, Double.parseDouble(period.available.abs().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void openGeneralCourse(SUserPeriod period, View view) {
        //充值
        try {
            // Charging is offered only for a negative balance, so the absolute value here is the
            // amount owed.
            GeneralCourseActivity.Companion.start(getHostActivity(), period.user, Double.parseDouble(period.available.abs().toString()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onClearHoursClick(SUserPeriod period, UserPeriodHolder holder, View view) {
        showClearConfirm(period, holder);
    }

    private void showClearConfirm(SUserPeriod period, UserPeriodHolder holder) {
        // A surplus uses the residue template and a debt uses the owe template, both filled with
        // the absolute value; for example, -3.00 fills in 3.00.
        int avaInteger = period.available.compareTo(new BigDecimal("0"));
        String msg = "";
        if (avaInteger > 0) {
            msg = String.format(h.c(R.string.description_clear_general_hour_residue), period.available.abs().toString());
        } else if (avaInteger < 0) {
            msg = String.format(h.c(R.string.description_clear_general_hour_owe), period.available.abs().toString());
        }

        // The sign computed above is passed on to submitClearHours, which uses it to choose the
        // service call.
        MessageDialog.show(getHostActivity(), h.c(R.string.title_t_shi), msg, h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding),
                view -> submitClearHours(period, avaInteger, view));
    }

    private void submitClearHours(SUserPeriod period, int avaInteger, View view) {
        // The loading view is shown before the request and hidden in either result callback.
        getHostActivity().showLoading();
        SOrderArgu orderArgu = new SOrderArgu();
        orderArgu.userId = period.user.userId;
        orderArgu.orderSource = eOrderSource.generalClassPeriod;
        orderArgu.generalOperationType = eGeneralOperationType.clear;

        // A positive balance clears the surplus and a negative one clears the debt; zero sends no
        // request.
        if (avaInteger > 0) {
            ServiceApi.orderService.clearResidue(orderArgu, (result, e) -> onClearResidueResult(result, e));
        } else if (avaInteger < 0) {
            ServiceApi.orderService.clearOwed(orderArgu, (result, e) -> onClearOwedResult(result, e));

        }
    }

    private void onClearResidueResult(OrderResponse result, Exception e) {
        getHostActivity().hideLoading();
        // The loading view is hidden in every case, but the list refreshes only when the response
        // passes the check.
        if (ResponseChecker.isSuccess(getHostActivity(), result, e)) {
            refreshList();
        }
    }

    private void onClearOwedResult(OrderResponse result, Exception e) {
        getHostActivity().hideLoading();
        if (ResponseChecker.isSuccess(getHostActivity(), result, e)) {
            refreshList();
        }
    }

    @Override
    public void onRequesterData(int from, int size, ArrayReceiver<SUserPeriod> receiver) {
        // from and size come from the paging controller. The keyword is passed as it is: null
        // before any search, empty after a cancelled one.
        ServiceApi.courseService.getUserPeriods(searchKeyword, null, null, from, size, (result, e) -> {
            onPeriodsLoaded(receiver, result, e);
        });
    }

    private void onPeriodsLoaded(ArrayReceiver receiver, UserPeriodsResponse result, Exception e) {
        // On success the page's list goes to the receiver. Otherwise the receiver gets a null list
        // and a ResponseError built from the exception.
        if (ResponseChecker.check(getHostActivity(), result, e, "", false, false)) {
            receiver.receiveArray(result.userPeriods, null);
        } else {
            receiver.receiveArray(null, new ResponseError(e));
        }
    }

    public void onSearchToggle(ColorFiltButton button) {
        if (button == null) {
            return;
        }

        // The button's selected state marks an active search. Tapping it while selected cancels
        // the search; otherwise the input dialog opens.
        if (button.isSelected()) {
            button.setSelected(false);
            h.a(button, R.string.button_s_suo);
            searchKeyword = "";

            // Clearing before the reload removes rows loaded under the previous keyword.
            listHelper.clear();
            listHelper.reload(true);
        } else {
            new InputDialog(getHostActivity(), "", h.c(R.string.description_ple_enterstunicknameouphonenumtosearch), text -> searchBy(button, text)).show();
        }
    }

    private void searchBy(ColorFiltButton button, String key) {
        // Empty input is ignored, so the button stays unselected and the old keyword stays in
        // place.
        if (!TextUtils.isEmpty(key)) {
            button.setSelected(true);
            h.a(button, R.string.button_q_xiao);
            searchKeyword = key;

            listHelper.clear();
            listHelper.reload(true);
        }

    }


    @Override
    public View createCellView(ViewGroup parent) {
        // Each new cell gets its own holder, which tags the view for bindCell.
        return new UserPeriodHolder().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserPeriodHolder.class;
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

}
