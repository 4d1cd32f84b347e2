/*
 * Shows the check status of one homework item in portrait. It reads a DataItem from the launch
 * intent and fills the left panel with the title, time, teacher and action buttons. It gives the
 * main area to a HomeworkStatusPresenter, whose finished and enabled flags restyle the remind
 * button through UpdateListener. The check button passes two date gates and then calls
 * checkWorkcell. When records come back, it opens a scoring list, and closing that list refreshes
 * the presenter. onDestroy releases the presenter and sets it to null, and the check callback
 * returns early once that has happened.
 */
package com.quanevan.tyty.qpinst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity;

import solid.ren.skinlibrary.b.h;

public class CheckHomeworkStatusActivityPort extends SubviewSplitActivityPort {

    /**
     * Intent extra key: launch stores the DataItem under it, and onCreate reads it back with
     * getSerializable.
     */
    static public String EXTRA_DATA = "data";
    private HomeworkStatusPresenter presenter;
    private DataItem homeworkItem;

    public static void launch(BaseActivity activity, DataItem homeworkItem) {
        Intent intent = new Intent(activity, CheckHomeworkStatusActivityPort.class);
        intent.putExtra(EXTRA_DATA,homeworkItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // If the activity starts without extras, homeworkItem stays null and the name, time and
        // teacher rows are skipped.
        if (extras != null) {
            homeworkItem = (DataItem) extras.getSerializable(EXTRA_DATA);
        }

        // bindViews runs before the listener is registered, so updates find oneKeyCallView either
        // bound or left null for users who may not see the button.
        setupLeftContent();

        presenter = new HomeworkStatusPresenter(activity, homeworkItem);
        presenter.setUpdateListener((finished, enabled) -> updateOneKeyCallButton(finished, enabled));
        setContent(presenter);

        // The typeface is applied after both panels are filled, so it reaches the views that were
        // just inflated.
        ViewUtils.applyTypeface(activity, clientLayout);
        ViewUtils.applyTypeface(activity, leftLayout);
    }

    /**
     * Enabled and finished gives the jrydc text in gray, enabled and unfinished gives the yjdc
     * text highlighted, and disabled gives the yjdc text in gray. The null check covers users for
     * whom the button was never bound.
     */
    private void updateOneKeyCallButton(boolean finished, boolean enabled) {
        if(oneKeyCallView == null){
            return;
        }

        if(enabled){
            // 启用状态
            if(finished){
                oneKeyCallView.setText(h.c(R.string.button_jrydc));
                ViewUtils.setGrayStyle(oneKeyCallView, false);
            }
            else {
                oneKeyCallView.setText(h.c(R.string.button_yjdc));
                ViewUtils.setHighlightStyle(oneKeyCallView, true, R.drawable.ls_qp_shape_solid_radius_10, R.color.ls_color_white);
            }
        }
        else {
            oneKeyCallView.setText(h.c(R.string.button_yjdc));
            ViewUtils.setGrayStyle(oneKeyCallView, false);
        }
    }

    private ColorFilterTextView oneKeyCallView;
    private TextView detailView;

    private void setupLeftContent() {

        // VersionSelector picks which of the two layouts is inflated, and bindViews then looks up
        // ids in the chosen one.
        setLeftContent(VersionSelector.chooseIntWhenL(R.layout.view_left_button_list, R.layout.view_left_title_control_port));
        bindViews();
    }

    private void bindViews() {
        setTitle(h.c(R.string.sale_button_jczy));

        if (homeworkItem != null) {
            TextView nameSingleTv = (TextView) findViewById(R.id.name_single_line_tv);
            nameSingleTv.setText(homeworkItem.title);
            nameSingleTv.setVisibility(View.VISIBLE);
        }

        if (homeworkItem != null) {
            TextView time_tv = (TextView) findViewById(R.id.time_tv);
            time_tv.setText(DateUtils.displayFormat.format(homeworkItem.data));
        }
        if (homeworkItem != null) {
            TextView user_tv = (TextView) findViewById(R.id.user_tv);
            user_tv.setText(homeworkItem.teacherUserName);
        }

        findViewById(R.id.layout_operation).setVisibility(View.VISIBLE);

        // 查看详情
        if (homeworkItem.workcellType != eWorkcellType.plan) {
            detailView = (TextView) findViewById(R.id.name_tv);
            detailView.setText(h.c(R.string.button_ckxq) + " >");
            detailView.setVisibility(View.VISIBLE);
            detailView.setOnClickListener(v -> onDetailClick(v));
        }

        // The remind and check buttons are shown only to admins or to the item's own teacher, and
        // otherwise oneKeyCallView stays null.
        if(AppConfig.isAdmin() || AppContext.UserRole.isSelf(homeworkItem.teacherUserID)){

            // 一建叫人
            oneKeyCallView = (ColorFilterTextView) findViewById(R.id.btn_onekey_call);
            oneKeyCallView.setVisibility(View.VISIBLE);
            oneKeyCallView.setOnClickListener(v -> onOneKeyCallClick(v));

            // 一建检查(完结)
            ColorFiltButton btnOnekeyCheck = (ColorFiltButton) findViewById(R.id.btn_onekey_check);
            btnOnekeyCheck.setVisibility(View.VISIBLE);
            btnOnekeyCheck.setOnClickListener(v -> onOneKeyCheckClick(v));
        }
    }

    private void onDetailClick(View v) {
        BookLauncher.showWorkcellRule(getBaseActivity(), homeworkItem.id, true);
    }

    private void onOneKeyCallClick(View v) {
        requestOneKeyCall();
    }

    private void onOneKeyCheckClick(View v) {
        requestCheck();
    }


    ///region HTTP 请求
    ///////////////////////////// HTTP/HTTPS 交互 ////////////////////////////////

    private void requestCheck() {
        // Loading is shown first, so each early return below must hide it again.
        showLoading();
        // 作业截止日期已过去七天及以上时，不再检查作业，并弹出Toast提示
        int daysUntilEnd = DateUtils.dateFormat.daysFromToday(homeworkItem.endDate);
        if (daysUntilEnd <= -7) {
            // toast show
            showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            hideLoading();
            return;
        }

        // Serial items are gated on the date currently selected in the presenter, and other types
        // on today.
        String date = homeworkItem.workcellType == eWorkcellType.serial ? presenter.getCurrentDate() : DateUtils.dateFormat.today();
        int daysUntilDate = DateUtils.dateFormat.daysFromToday(date);
        if (daysUntilDate <= -7) {
            // toast show
            showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            hideLoading();
            return;
        }

        // 检查作业
        ServiceApi.socialService.checkWorkcell(homeworkItem.id, homeworkItem.workcellType == eWorkcellType.serial ? presenter.getCurrentDate() : null, (response, e) -> onCheckResponse(response, e));
    }

    private void onCheckResponse(CheckWorkcellResponse response, Exception e) {
        hideLoading();
        // A response that arrives after onDestroy finds presenter null and is ignored.
        if (presenter == null) {
            return;
        }
        if (ResponseChecker.isSuccess(activity, response, e, "", false, false)) {
            // recordCount arrives as a string. Zero or less means nothing new was checked, so the
            // status is refreshed instead of opening the scoring list.
            if (Integer.parseInt(response.recordCount) <= 0){
                presenter.refresh();
                showToast(h.c(R.string.message_new_job_has_been_check));
                return;
            }

            showToast(h.c(R.string.message_finish_check_homework_please_confirm_score));

            // Non-serial items pass an empty string here, whereas checkWorkcell received null.
            OnKeyCheckWorkcellListActivity.start(activity,homeworkItem.id, homeworkItem.workcellType == eWorkcellType.serial ? presenter.getCurrentDate() : "", (resultCode, data) -> onOneKeyCheckResult(resultCode, data));
        } else if (response != null) {
            showToast( response.message);
        }
    }

    // 一键评分返回
    private void onOneKeyCheckResult(int resultCode, Intent data) {
        // resultCode and data are ignored, and the status is refreshed however the scoring list
        // was closed.
        presenter.refresh();
    }


    private void requestOneKeyCall() {
        // Unlike requestCheck, this shows no loading indicator and applies no date gates.
        ServiceApi.socialService.remindWorkcell(homeworkItem.id, null, (response, e) -> onOneKeyCallResponse(response, e));
    }

    private void onOneKeyCallResponse(ServiceResponse response, Exception e) {
        // The server message is shown whether or not the call succeeded.
        if (response != null) {
            showToast( response.message);
        }
        if (ResponseChecker.isSuccess(activity, response, e, "", false, false)) {
            // On success, the button takes the same gray jrydc state that updateOneKeyCallButton
            // uses for enabled and finished.
            oneKeyCallView.setText(h.c(R.string.button_jrydc));
            ViewUtils.setGrayStyle(oneKeyCallView, false);
        }
    }


    /**
     * This is the callback passed to the presenter's setUpdateListener, and the lambda in onCreate
     * implements it.
     */
    public interface UpdateListener {
        void onUpdate(boolean finished, boolean enable);
    }

    @Override
    protected void onDestroy() {
        if(presenter != null) {
            // Setting presenter to null after release lets onCheckResponse detect that the
            // activity has been destroyed.
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }
}
