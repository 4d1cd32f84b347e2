/*
 * Hosts the course screen. It reads an optional group and an origin flag from the intent, then
 * builds the header, an optional bind-mode bottom bar with recharge and today-course entries, and
 * an optional course-type button for managing roles. When no group is given it also puts a
 * timetable in the content area. Sale accounts, accounts with course progress, and live-course
 * teachers get a more-options menu in the title instead of the plain my-courses header entry, and
 * that menu launches the other course screens. Both live-time entries fetch the remaining live
 * time and show it in a dialog, and close and back both post event 42 before the base back
 * handling.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.commonqp.ui.base.SubviewSplitActivityPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.course.NFCourseTypeSubview;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.course.courselist.CourseTypeSubview;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.qpinst.activity.MyCourseDetailAcivityPort;
import com.quanevan.tyty.qpinst.ui.course.remark.RemarkListActivity;
import com.quanevan.tyty.qpinst.ui.course.stucourse.StuCourseLessonActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.AdminTimetableSubviewPort;
import com.quanevan.tyty.qpinst.ui.course.timetable.StuTimetableView;

import solid.ren.skinlibrary.b.h;

public class CoursePortActivity extends SubviewSplitActivityPort {

    /**
     * Comes from the serializable extra groupInfo. When it is null, onCreate fills the content
     * area with a timetable; otherwise no content is set here and the group is only handed to the
     * course-type subview.
     */
    private SGroupInfo groupInfo = null;
    /**
     * Read from the fromCourse int extra, default 0; the value 1 suppresses the course-type button
     * even for managing roles.
     */
    private int fromCourse;
    /**
     * Set only when the student-style timetable is chosen in onCreate; it stays null for the admin
     * timetable or when a group is given.
     */
    private StuTimetableView timetableSubview;

    /**
     * Evaluated once when the instance is created, before onCreate runs, so a role change during
     * the activity's life is not picked up. It both adds the live-now menu item and switches the
     * title to the more menu.
     */
    private boolean isLiveCourse = AppContext.UserRole.isTeacher() && AppContext.UserRole.isLiveCourseAccount();//是否为直播课的老师

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LSLogUtils.point(ePreSetType.course.toString());

        groupInfo = (SGroupInfo) this.getIntent().getSerializableExtra("groupInfo");
        fromCourse = this.getIntent().getIntExtra("fromCourse", 0);

        showLeftButtonList();
        setTitle(h.c(R.string.title_cloud_classroom));

        // This condition is the exact negation of the one in inflateTitleContent, so the
        // my-courses entry appears either here as a header text or as an item of the more menu,
        // never both.
        if (!AppContext.PermissionConfig.isSale() && !AppConfig.isCourseProgressEnabled() && !isLiveCourse) {
            addHeaderTextView(h.c(R.string.button_wdkc), 12).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCourseDetailAcivityPort.launch(getBaseActivity());
                }
            });
        }

        this.setClientBackground(R.color.ls_new_color_bg);

        // Bind mode without lite mode adds the bottom bar; the stub must be inflated before its
        // child views can be found below.
        boolean isBing = AppContext.UserRole.isBindMode() && !AppContext.isLiteMode();
        if (isBing) {
            //点数充值界面
            ViewStub bottomViewStub = (ViewStub) findView(R.id.bottom_layout);
            bottomViewStub.setLayoutResource(R.layout.layout_leftview_container);
            bottomViewStub.inflate();

            final ColorFiltButton btnWhRecharge = (ColorFiltButton) findView(R.id.charege_note_btn);
            ImageView image = (ImageView) findView(R.id.course_wh);
            setViewText(btnWhRecharge, R.string.description_ls_live_charge_help_no);

            // The help image is hidden for teachers and for accounts without the live-charge
            // instruction permission; everyone else sees it.
            if (AppContext.UserRole.isTeacher() || !AppContext.PermissionConfig.hasLiveChargeInstruction()) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }

            final ColorFiltButton todayTea = (ColorFiltButton) findView(R.id.course_today_tea);
            setViewText(todayTea, R.string.button_today_course);
            setViewSelected(todayTea, false);
            todayTea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTimetableActivity.launch(getBaseActivity());
                }
            });

            setViewSelected(btnWhRecharge, true);
            btnWhRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CoursePortActivity.this, CourseChargeActivity.class));
                }
            });
            // The recharge button and the remaining-time text both open the charge screen, but
            // they stay clickable only with the live-charge instruction permission.
            btnWhRecharge.setCanClickableWithoutAlpha(AppContext.PermissionConfig.hasLiveChargeInstruction());

            surplusLiveTimeTv = (TextView) findView(R.id.surplus_live_time_long_tv);
            setViewSelected(surplusLiveTimeTv, true);
            surplusLiveTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(CoursePortActivity.this, CourseChargeActivity.class));
                }
            });
            surplusLiveTimeTv.setClickable(AppContext.PermissionConfig.hasLiveChargeInstruction());
        }

        ScrollContainer scrollContainer = (ScrollContainer) this.findViewById(R.id.scrollview);
        // Admins, school managers and course managers get the course-type button unless they came
        // in with fromCourse equal to 1; non-finance mode swaps the button title.
        if ((AppContext.UserRole.isAdmin() || AppContext.UserRole.isSchoolManager() || AppContext.UserRole.isCourseManager())
                && 1 != fromCourse) {
            this.addCourseTypeSubview(scrollContainer, AppContext.isNonFinance() ? R.string.button_course_type : R.string.title_course_manage, groupInfo);
        }

        // Without a group, the config flag picks between the admin timetable and the student
        // timetable, and the student timetable opens on today's date.
        if (groupInfo == null) {
            if (AppConfig.isAdminTimetable()) {
                this.setContent(new AdminTimetableSubviewPort(CoursePortActivity.this.getBaseActivity()));
            } else {
                this.setContent(timetableSubview = new StuTimetableView(CoursePortActivity.this.getBaseActivity()));
                timetableSubview.setSelectedDate(DateUtils.instance.today());
            }
        }
    }

    @Override
    protected void inflateTitleContent() {
        // Replaces the default title with one carrying a more icon that opens onMoreClick; see the
        // matching condition in onCreate.
        if (AppContext.PermissionConfig.isSale() || AppConfig.isCourseProgressEnabled() || isLiveCourse) {
            this.addTitleWithRightIcon(h.c(R.string.title_cloud_classroom), R.drawable.icon_more_vertical_portrait, view -> onMoreClick(view));
        } else {
            super.inflateTitleContent();
        }
    }

    /**
     * Builds the more-options sheet and shows it anchored to the tapped view, but only after the
     * class-access guard passes; if the guard fails, nothing is shown. Items appear in this order
     * when their condition holds: progress tracking, my courses (always), customer remarks (not in
     * compact mode), lesson details, live time, and live now. The sheet is 220 wide, right-aligned
     * and shifted down by 5 adapted pixels.
     */
    private void onMoreClick(View view) {
        if (!AccessGuard.requireClassAccess(getBaseActivity())) return;
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

        if (AppConfig.isCourseProgressEnabled()) { // 线下课进度跟踪
            builder.addItem(h.c(R.string.button_skjd), v -> openInstCourseProgress(v));
        }
        builder.addItem(h.c(R.string.button_wdkc), v -> openTeacherCourse(v));
        if (!AppContext.isCompactMode()) {
            builder.addItem(h.c(R.string.button_khdp), v -> openRemarkList(v));
        }
        if (AppConfig.isCourseProgressEnabled()) { // 优课详情
            builder.addItem(h.c(R.string.button_stu_course_lesson), v -> openStuCourseLesson(v));
        }
        if (AppConfig.isLiveTimeEnabled()) { // 直播时长
            builder.addItem(h.c(R.string.message_live_time), v -> onLiveTimeClick(v));
        }
        if (isLiveCourse) {
            builder.addItem(h.c(R.string.button_live_now), v -> onLiveNowClick(v));
        }

        builder.setVerticalOffset(AppContext.AppModules.screenAdapter.toPixels(5)).setWidth(220).setGravity(LSSheetMenuPort.PopwindowGravity.Right).setAnchor(getBaseActivity(), view).showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    /**
     * 线下课进度跟踪
     */
    private void openInstCourseProgress(View v) {
        InstCourseProgressActivity.start(CoursePortActivity.this.getBaseActivity());
    }

    /**
     * 我的课程
     */
    private void openTeacherCourse(View v) {
        // Tapping my courses does nothing unless the teacher-course config flag is on.
        if (AppConfig.isTeacherCourseEnabled()) {
            TeacherCourseActivity.launch(CoursePortActivity.this.getBaseActivity());
        }
    }

    /**
     * 客户点评
     */
    private void openRemarkList(View v) {
        RemarkListActivity.start(CoursePortActivity.this.getBaseActivity());
    }

    /**
     * 优课详情
     */
    private void openStuCourseLesson(View v) {
        StuCourseLessonActivity.start(CoursePortActivity.this.getBaseActivity());
    }

    /**
     * Assigned only in the bind-mode branch of onCreate, so it is null in every other mode.
     */
    private TextView surplusLiveTimeTv;

    /**
     * 直播时长
     */
    private void onLiveTimeClick(View v) {
        createTextLayoutParams();
    }

    /**
     * Runs the same lookup as onLiveTimeClick, so the live-now item also only shows the
     * remaining-time dialog.
     */
    private void onLiveNowClick(View v) {
        createTextLayoutParams();
    }

    /**
     * Adds a button to the scroll container and binds it, under the tag arrange_course_tag, to a
     * course-type list page. The page is the non-finance variant in non-finance mode, and the
     * group passed to it may be null.
     */
    private void addCourseTypeSubview(ScrollContainer container, int title, SGroupInfo groupInfo) {
        ButtonHolder holder = container.addButton(this);
        BaseListFragment fragment;
        if (AppContext.isNonFinance()) {
            fragment = new NFCourseTypeSubview(getBaseActivity(), groupInfo);
        } else {
            fragment = new CourseTypeSubview(getBaseActivity(), groupInfo);
        }
        addSubview(holder, h.c(title), fragment, "arrange_course_tag");
    }

    /**
     * Asks LiveStartChecker for the remaining live time and, when ResponseChecker accepts the
     * result, shows it in a confirm dialog; when it is rejected, nothing else happens here.
     */
    private void createTextLayoutParams() {
        LiveStartChecker.getInstance().getSurplusLiveTime(getBaseActivity(), new ServiceCallback<SurplusCourseLessonResponse>() {
            @Override
            public void onFinish(SurplusCourseLessonResponse surplusCourseLessonResponse, Exception e) {
                onSurplusTimeLoaded(surplusCourseLessonResponse, e);
            }

            public void onSurplusTimeLoaded(SurplusCourseLessonResponse response, Exception e) {
                if (ResponseChecker.check(CoursePortActivity.this.getBaseActivity(), response, e, h.c(R.string.message_tst_get_live_time_long), false, true)) {
                    // A negative balance is remembered in last and turned positive in place on the
                    // response object. The hour and minute parts are then computed from its
                    // magnitude, and a minus sign is put back in front of the hour. Example:
                    // available -135 gives last true and 135, so the hour part is 2 and the minute
                    // part 15, shown as the prefix, then a minus, then 2 and 15 in their formats.
                    boolean last=response.available<0;

                    if(response.available<0) {
                        response.available=-response.available;
                    }

                    // available is treated as minutes: integer division by 60 gives whole hours
                    // and the remainder gives the leftover minutes, so 75 gives 1 and 15.
                    String hour = String.format(h.c(R.string.description_surplus_live_hour), response.available / 60);
                    String minute = String.format(h.c(R.string.description_surplus_live_minute), response.available % 60);
                    String time = h.c(R.string.description_ls_live_charge_help_no) + (last? "-":"")+hour + minute;

                    ConfirmDialog confirmDialog = new ConfirmDialog(CoursePortActivity.this.getBaseActivity());
                    confirmDialog.setTitleText(h.c(R.string.title_live_time));
                    confirmDialog.setMessageText(time);
                    confirmDialog.setTipText(h.c(R.string.message_live_tip));
                    confirmDialog.setContentGravity(Gravity.CENTER);
                    confirmDialog.setConfirmButton(h.c(R.string.button_wzdl_le), v -> onConfirmClick(v));
                    confirmDialog.show();
                }
            }

            private void onConfirmClick(View v) {
            }
        });
    }

    @Override
    public void performClose() {
        // Routes close through onBackPressed so the event below is posted on both paths.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Posts event 42 with true before the base back handling runs.
        AppContext.AppModules.eventCenter.post(42, true);
        super.onBackPressed();
    }

}
