/*
 * Builds the current user's timetable screen from a title header, a TimeTableBar of filter menus
 * and shortcut buttons, and a ListToggleController that owns the lecture list. onCreate closes the
 * screen when the class permission check fails. Views are built only in portrait, so in landscape
 * presenter stays null and every lifecycle hook skips it. Menu picks and button taps reach the
 * controller through casts of presenter. The activity forwards restart, resume, stop and destroy
 * to the controller, and destroys and clears it before the superclass destroy runs.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.user.info.StudentInfoActivity;
import com.quanevan.tyty.qpinst.ui.common.TimeTableBar;
import com.quanevan.tyty.qpinst.ui.course.dialog.SelectStartLiveDialogFragment;

import solid.ren.skinlibrary.b.h;

/**
 * 我的课表
 */

public class MyTimetableActivityQP extends ViewBaseActivity {

    /**
     * Declared as TabItem but created as a ListToggleController, which is why the filter and date
     * helpers cast it back. It is null before initViews, in landscape, and after onDestroy.
     */
    TabItem presenter;

    /**
     * Opens this screen from the given activity with a plain intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyTimetableActivityQP.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The early return after finish keeps view setup from running for users who fail the class
        // permission check.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }

        if (AppContext.isPortrait()) {
            initViews();
        }

    }

    private void initViews() {

        // The back button is hidden right after the header is added, and showStatus runs only once
        // the header is in place.
        TitleHeader titleHeader = new TitleHeader(h.c(R.string.title_jrkc), true);
        addHeader(titleHeader);
        titleHeader.getBackButton().setVisibility(View.GONE); // 彻底隐藏返回键

        titleHeader.showStatus();

        // Each bar control below is looked up in barLayout and made visible only when its
        // condition holds; controls never enabled here are left untouched.
        TimeTableBar tableBar = new TimeTableBar();
        addHeader(tableBar);

        // 课程类型筛选
        if (AppContext.UserRole.isStaff() && !AppContext.UserRole.isLimitedStaff()) {
            // Only staff who are not limited staff get this menu. Its three entries filter to
            // teacher lectures, patrol lectures and all lectures, with all preselected. Text size
            // is t4 when the language is eLan.ch and t5 otherwise.
            SheetMenuControllerView courseStatusView = tableBar.barLayout.findViewById(R.id.course_status_view);
            courseStatusView.setVisibility(View.VISIBLE);
            courseStatusView.setTextSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            new SheetMenuPresenter.SheetMenuBuilder()
                    .addItem(h.c(R.string.button_course_s_ke), (v) -> {
                        filterTeacherLecture(courseStatusView, v);
                    })
                    .addItem(h.c(R.string.button_course_x_ke), v -> {
                        filterPatrolLecture(courseStatusView, v);
                    })
                    .addItem(h.c(R.string.button_course_q_bu), v -> {
                        filterAllLectures(courseStatusView, v);
                    })
                    .setOffsetX(AppContext.AppModules.sizeHelper.scale(-10))
                    .setSelected(h.c(R.string.button_course_q_bu))
                    .setCheckable(true)
                    .setWidth(220)
                    .setItemHeight(com.zhy.autolayout.c.b_2.d(60))
                    .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                    .bind(getActivity(), courseStatusView)
                    .build(LSPopupContainerPort.eDirection.eBottomLeft)
            ;
        }

        // Day menu shown to every user: entries 0, 1 and 2 take their labels from
        // ListToggleController.sheetMenuLabels and set the controller's day index to the same
        // number, with label 0 preselected.
        SheetMenuControllerView contentTypeView = tableBar.barLayout.findViewById(R.id.time_filter_view);
        contentTypeView.setVisibility(View.VISIBLE);
        new SheetMenuPresenter.SheetMenuBuilder()
                .addItem(ListToggleController.sheetMenuLabels[0], false, v -> filterByType0(v))
                .addItem(ListToggleController.sheetMenuLabels[1], false, v -> filterByType1(v))
                .addItem(ListToggleController.sheetMenuLabels[2], false, v -> filterByType2(v))
                .setOffsetX(AppContext.AppModules.sizeHelper.scale(-10))
                .setSelected(ListToggleController.sheetMenuLabels[0])
                .setCheckable(true)
                .setWidth(220)
                .setItemHeight(com.zhy.autolayout.c.b_2.d(50))
                .setGravity(LSSheetMenuPort.PopwindowGravity.Left)
                .bind(getActivity(), contentTypeView)
                .build(LSPopupContainerPort.eDirection.eBottomLeft)
        ;

        // 开课方式按钮
        if (AppContext.UserRole.isStaff() && !AppContext.isLiteMode()) {
            // Only staff outside lite mode see this button, and it only opens the tip dialog.
            View courseSytleBtn = tableBar.barLayout.findViewById(R.id.course_style_btn);
            courseSytleBtn.setVisibility(View.VISIBLE);
            courseSytleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog();
                }
            });
        }

        // The start-live button sits in an extra header and exists only when
        // AppConfig.showStartLive() is true.
        if (AppConfig.showStartLive()) {
            ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
            addExtraHeader(extraHeaderHolder);
            extraHeaderHolder.getStartLiveButton().setOnClickListener(this::onStartLiveClick);
        }

        // Staff who are not teachers get the all-course button. Non-staff get the my-course
        // button, which opens course detail for teachers and the user's own student page
        // otherwise. Staff teachers get neither button.
        if (AppContext.UserRole.isStaff()) {
            if (!AppContext.UserRole.isTeacher()) {
                View allCourseBtn = tableBar.barLayout.findViewById(R.id.all_course_btn);
                allCourseBtn.setVisibility(View.VISIBLE);
                allCourseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseDetailAcivity.launch(MyTimetableActivityQP.this);
                    }
                });
            }
        } else {
            View myCourseBtn = tableBar.barLayout.findViewById(R.id.my_course_btn);
            myCourseBtn.setVisibility(View.VISIBLE);
            myCourseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppContext.isTeacher()) {
                        MyCourseDetailAcivity.launch(MyTimetableActivityQP.this);
                    } else {
                        StudentInfoActivity.start(getActivity(), AppContext.UserRole.profile.userId);
                    }
                }
            });
        }

        // 全部课程
        View detailBtn = tableBar.barLayout.findViewById(R.id.detail);
        // The detail button is shown to every user and opens the full timetable through
        // openAllMyTimetable.
        detailBtn.setVisibility(View.VISIBLE);
        detailBtn.setOnClickListener(this::openAllMyTimetable);

        if (!AppContext.isLiteMode()) {
            // 历史课程
            View historyBtn = tableBar.barLayout.findViewById(R.id.history_lecture_container);
            // Outside lite mode, the history button reaches the controller's openHistory through
            // onRefreshClick.
            historyBtn.setVisibility(View.VISIBLE);
            historyBtn.setOnClickListener(this::onRefreshClick);
        }


        // The controller gets false as its second argument, where StudentTimetableListPresenter
        // passes true. Its content area is padded by the portrait left and right margins, with
        // zero top and bottom.
        presenter = new ListToggleController(getActivity(), false);
        presenter.attachTo(getContentContainer(
                ViewUtils.getDimension(getActivity(), R.dimen.constructure_margin_left_port),
                0,
                ViewUtils.getDimension(getActivity(), R.dimen.constructure_margin_right_port),
                0
                ));
    }


    // ================ presenter methods
    private void filterTeacherLecture(SheetMenuControllerView view, View v) {
        // Each lecture-type filter first writes the chosen label into the menu view, then asks the
        // controller to filter; the clicked view v is not used.
        view.setText(h.c(R.string.button_course_s_ke));
        ((ListToggleController)presenter).filterLectures(eLiveLectureType.teacherLecture);
    }

    private void filterPatrolLecture(SheetMenuControllerView view, View v) {
        view.setText(h.c(R.string.button_course_x_ke));
        ((ListToggleController)presenter).filterLectures(eLiveLectureType.patrolLecture);
    }

    private void filterAllLectures(SheetMenuControllerView view, View v) {
        view.setText(h.c(R.string.button_course_q_bu));
        ((ListToggleController)presenter).filterLectures(eLiveLectureType.all);
    }

    /**
     * Day callbacks: the index passed equals the position of the chosen label in sheetMenuLabels.
     */
    private void filterByType0(View v) {
        ((ListToggleController) presenter).setDayIndex(0);
    }

    private void filterByType1(View v) {
        ((ListToggleController) presenter).setDayIndex(1);
    }

    private void filterByType2(View v) {
        ((ListToggleController) presenter).setDayIndex(2);
    }

    private void onStartLiveClick(View view) {
        showStartLiveDialog();
    }

    /**
     * The full timetable is launched first and the controller's countdown cancelled right after.
     * When that screen returns a result, the controller is moved back to today's date, provided it
     * still exists.
     */
    private void openAllMyTimetable(View v) {
        AllMyTimetableActivityQP.start(getActivityLauncher(), new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (presenter != null) {
                    // 回到今天
                    ((ListToggleController)presenter).setDate(DateUtils.dayFormat.today());
                }
            }
        });

        if (presenter != null) {
            ((ListToggleController) presenter).cancelCountDown();
        }
    }

    /**
     * Opens the controller's history list; does nothing once presenter has been cleared.
     */
    private void onRefreshClick(View view) {
        if (presenter != null) {
            ((ListToggleController) presenter).openHistory();
        }
    }

    /**
     * Reuses a fragment already registered under the class-name tag and shows it only if it is not
     * added yet, so repeated taps do not stack dialogs.
     */
    private void showStartLiveDialog() {
        SelectStartLiveDialogFragment fragment = (SelectStartLiveDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(SelectStartLiveDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectStartLiveDialogFragment(getActivity());
        }

        if (!fragment.isAdded()) {
            fragment.show(getActivity().getSupportFragmentManager(), SelectStartLiveDialogFragment.class.getName());
        }
    }

    /**
     * The restart, resume and stop hooks below each run the superclass first, then forward to the
     * controller when it exists.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void backPressed() {
        onBackPressed();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();

        AppContext.AppModules.eventBus.post(42, true);

        // When the page shows, the controller's countdown and its refresh timer are both stopped.
        if (presenter != null) {
            ((ListToggleController) presenter).cancelCountDown();
            ((ListToggleController) presenter).stopRefreshTimer();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Destroyed and cleared before the superclass runs, so later callbacks that test presenter
        // for null skip it.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        super.onDestroy();
    }

    /**
     * The checkbox is ticked from the stored doNotShowAgain value after show. The change listener
     * is attached only afterwards, so that initial setChecked does not save the value again. Later
     * toggles are saved at once, and confirming just dismisses the dialog.
     */
    private void showTipDialog() {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.setMessage(h.c(R.string.message_layout_tip_show));
        dialog.setConfirmText(h.c(R.string.button_wzdl_le));
        // Gravity.LEFT left-aligns the multi-line tip text.
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setOnConfirmClickListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCheckBoxVisible(true);
        dialog.show();
        dialog.setChecked(AppContext.settings.getBooleanValueByKey("doNotShowAgain"));

        dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppContext.settings.saveByKey("doNotShowAgain", b);
            }
        });
    }
}
