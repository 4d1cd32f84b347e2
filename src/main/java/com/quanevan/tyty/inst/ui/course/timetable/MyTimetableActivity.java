/*
 * Hosts the current user's timetable screen: after a class-permission check, onCreate builds a
 * title header whose buttons depend on the user's role, then creates a LessonTimetableView and
 * attaches it to a padded container. The timetableView field is the shared state: lifecycle
 * callbacks forward to it, header buttons cast it to LessonTimetableView to change lecture type,
 * scroll, leave or reload, and onDestroy clears it. The live-now button goes through an optional
 * reminder dialog, then LiveStartChecker, and opens a live-now dialog only when a course is
 * reported.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.nonfinance.course.NFLiveNowDialog;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.courselist.LiveNowDialog;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.user.info.StudentInfoActivity;

public class MyTimetableActivity extends ViewBaseActivity {

    /**
     * Declared as TabItem but only ever assigned a LessonTimetableView, so the casts below hold;
     * it is null when onCreate stopped after a failed permission check and after onDestroy, hence
     * the null checks.
     */
    TabItem timetableView;

    /**
     * Starts this screen as a plain activity, with no extras and no result expected.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MyTimetableActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a failed permission check the activity finishes before any header or view is built,
        // leaving timetableView null for the lifecycle methods that follow.
        if (!ClassPermissionChecker.check(this)) {
            finish();
            return;
        }
        TitleHeader titleHeader = new TitleHeader(solid.ren.skinlibrary.b.h.c(R.string.title_jrkc));
        setHeader(titleHeader);

        // Only teachers who are not assistants get the lecture-type menu. Each item relabels the
        // menu and sets the matching eLiveLectureType on the timetable; these callbacks run on
        // taps, after timetableView is assigned at the end of onCreate.
        if (AppContext.UserRole.isTeacher() && !AppContext.UserRole.isAssistant()) {
            SheetMenuControllerView menuView = titleHeader.addSheetMenuView(false);
            // The font dimension depends on the language setting: font_text_t4 when it is eLan.ch,
            // font_text_t5 for any other value.
            menuView.setTextSize(AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            new SheetMenuPresenter.SheetMenuBuilder()
                    .addItem(solid.ren.skinlibrary.b.h.c(R.string.button_course_s_ke), view -> {
                        menuView.setText(solid.ren.skinlibrary.b.h.c(R.string.button_course_s_ke));
                        ((LessonTimetableView) timetableView).setLectureType(eLiveLectureType.teacherLecture);
                    })
                    .addItem(solid.ren.skinlibrary.b.h.c(R.string.button_course_x_ke), view -> {
                        menuView.setText(solid.ren.skinlibrary.b.h.c(R.string.button_course_x_ke));
                        ((LessonTimetableView) timetableView).setLectureType(eLiveLectureType.patrolLecture);
                    })
                    .addItem(solid.ren.skinlibrary.b.h.c(R.string.button_course_q_bu), view -> {
                        menuView.setText(solid.ren.skinlibrary.b.h.c(R.string.button_course_q_bu));
                        ((LessonTimetableView) timetableView).setLectureType(eLiveLectureType.all);
                    })
                    .setOffset(AppContext.AppModules.screenAdapter.scale(5))
                    .setSelectedText(solid.ren.skinlibrary.b.h.c(R.string.button_course_s_ke))
                    .setEnabled(true)
                    .attach(getActivity(), menuView)
                    .build();
        }

        // Every teacher, assistants included, gets the tip button that opens showTipDialog.
        if (AppContext.UserRole.isTeacher()) {
            titleHeader.addTextButton(solid.ren.skinlibrary.b.h.c(R.string.description_how_jsbj), R.dimen.spinner_5_length_w).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipDialog();
                }
            });
        }

        // The live-now button needs both the teacher role and canStartLive.
        if (AppContext.UserRole.isTeacher() && AppContext.UserRole.canStartLive()) {
            titleHeader.addTextButton(solid.ren.skinlibrary.b.h.c(R.string.button_live_now), R.dimen.spinner_5_length_w).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLiveNowReminder();
                }
            });
        }

        // The next button depends on role: teachers who are not managers get an all-courses
        // button; managers get none; users who are neither teachers nor guests get a button that
        // opens MyCourseDetailAcivity in non-finance mode and otherwise their own
        // StudentInfoActivity by profile userId; guests get none.
        if(AppContext.UserRole.isTeacher()){
            if (!AppContext.UserRole.isManager()) {
                TextView textView = titleHeader.addTextButton(solid.ren.skinlibrary.b.h.c(R.string.button_all_course), R.dimen.spinner_6_length_w);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseDetailAcivity.launch(MyTimetableActivity.this);
                    }
                });
            }
        }else if (!AppContext.UserRole.isGuest()) {
            TextView textView = titleHeader.addTextButton(solid.ren.skinlibrary.b.h.c(R.string.button_wdkc), R.dimen.spinner_6_length_w);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppContext.isNonFinance())
                        MyCourseDetailAcivity.launch(MyTimetableActivity.this);
                    else
                        StudentInfoActivity.start(getActivity(), AppContext.UserRole.profile.userId);
                }
            });
        }

        // Added for every role. It launches AllMyTimetableActivity and calls onLeave on the
        // current view right away; when that activity reports back with any result code, the view
        // scrolls to today's date.
        titleHeader.addTextButton(solid.ren.skinlibrary.b.h.c(R.string.button_k_biao), R.dimen.spinner_2_length_w).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllMyTimetableActivity.launch(getActivityLauncher(), new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent resultIntent) {
                        if (timetableView != null) {
                            ((LessonTimetableView)timetableView).scrollToDate(DateUtils.clock.today());
                        }
                    }
                });

                if (timetableView != null) {
                    ((LessonTimetableView)timetableView).onLeave();
                }
            }
        });

        // Created after the header so the header callbacks find the field set when clicked; the
        // container is padded left and right by the full-screen margin dimensions, with zero top
        // and bottom.
        timetableView = new LessonTimetableView(getActivity(), false);
        timetableView.attachTo(getPaddedContainer(ViewUtils.getDimension(getActivity(), R.dimen.full_screen_margin_left), 0 ,
                ViewUtils.getDimension(getActivity(), R.dimen.full_screen_margin_right), 0));
    }

    /**
     * This and the three callbacks below each call super first, then forward the same event to the
     * timetable view if it exists.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (timetableView != null) {
            timetableView.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timetableView != null) {
            timetableView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timetableView != null) {
            timetableView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timetableView != null) {
            timetableView.onStop();
        }
    }

    /**
     * Routes the base class's back hook to the standard back handling.
     */
    @Override
    public void backPressed() {
        onBackPressed();
    }

    /**
     * On returning to this page, posts event 42 with value true on the event center, then has the
     * view run onLeave and reload, in that order.
     */
    @Override
    protected void onPageReturn() {
        super.onPageReturn();
        AppContext.AppModules.eventCenter.post(42, true);

        if (timetableView != null) {
            ((LessonTimetableView)timetableView).onLeave();
            ((LessonTimetableView)timetableView).reload();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The view is destroyed and the field nulled before super.onDestroy, so any later lifecycle or
     * click code sees null and skips the view.
     */
    @Override
    protected void onDestroy() {
        if (timetableView != null) {
            timetableView.onDestroy();
            timetableView = null;
        }

        super.onDestroy();
    }

    /**
     * The stored flag paramShowLiveNowAgain picks the path: when true the live check runs at once;
     * otherwise a reminder dialog with a check box is shown, each change of the box stores its new
     * state under that key, and confirming runs the check.
     */
    private void showLiveNowReminder() {
        if (AppContext.settings.getBooleanValueByKey("paramShowLiveNowAgain")) {
            loadLiveNowCourses();
        } else {
            final TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setMessage(solid.ren.skinlibrary.b.h.c(R.string.description_live_immediately_remind));
            tipDialog.setConfirmText(solid.ren.skinlibrary.b.h.c(R.string.button_zdl));
            tipDialog.setCheckBoxVisible(true);
            tipDialog.show();

            // The box is reset to unchecked before the listener is attached, so this reset is not
            // written to settings; both calls come after show().
            tipDialog.setChecked(false);
            tipDialog.setOnCheckedChangeListener(MyTimetableActivity::saveShowLiveNowAgain);

            tipDialog.setOnConfirmListener(MyTimetableActivity.this::loadLiveNowCourses);
        }
    }

    /**
     * Method-reference target for the reminder's check box; it stores the box state under the same
     * key that showLiveNowReminder reads.
     */
    static private void saveShowLiveNowAgain(CompoundButton button, boolean checked) {
        AppContext.settings.saveByKey("paramShowLiveNowAgain", checked);
    }

    /**
     * Asks LiveStartChecker for a startable course, passing false as the second argument. Only
     * when the callback reports hasCourse is a dialog shown: NFLiveNowDialog in non-finance mode,
     * LiveNowDialog otherwise. Both get the same message, built from the user's formatted name and
     * the current time label wrapped in parentheses, such as "(" + nowLabel + ")".
     */
    private void loadLiveNowCourses() {
        LiveStartChecker.getInstance().check(getActivity(), false, new FinishCallback() {
            @Override
            public void onFinish(boolean hasCourse) {
                if (hasCourse) {
                    if (AppContext.isNonFinance()) {
                        NFLiveNowDialog.start(getActivity(), String.format(
                                solid.ren.skinlibrary.b.h.c(R.string.description_tea_live_course_enq_s),
                                UserNameFormatter.format(AppContext.UserRole.profile.toSUser()),
                                "(" + DateUtils.nowLabel() + ")"));
                    } else {
                        LiveNowDialog.showDialog(getActivity(), String.format(
                                solid.ren.skinlibrary.b.h.c(R.string.description_tea_live_course_enq_s),
                                UserNameFormatter.format(AppContext.UserRole.profile.toSUser()),
                                "(" + DateUtils.nowLabel() + ")"));
                    }
                }
            }
        });
    }

    /**
     * Shows the layout tip with left-aligned text and a single button that only dismisses it; the
     * check box mirrors the doNotShowAgain setting and writes every change back to it.
     */
    private void showTipDialog() {
        final TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setMessage(solid.ren.skinlibrary.b.h.c(R.string.message_layout_tip_show));
        tipDialog.setConfirmText(solid.ren.skinlibrary.b.h.c(R.string.button_zdl));

        tipDialog.setMessageGravity(Gravity.LEFT);
        tipDialog.setButtonClickListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        tipDialog.setCheckBoxVisible(true);
        tipDialog.show();

        // The stored value is applied before the listener is attached, so loading it does not
        // trigger a save.
        tipDialog.setChecked(AppContext.settings.getBooleanValueByKey("doNotShowAgain"));
        tipDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppContext.settings.saveByKey("doNotShowAgain", isChecked);
            }
        });
    }
}
