/*
 * Shows a slide-down publish menu at the top of the screen, sized to full width, from which a
 * teacher can start a live lesson now, schedule one of three lecture types, create a task directly
 * or from a template, or open a help page. Button clicks arrive in onClick, which starts the
 * chosen screen and usually dismisses the dialog at once; direct task creation instead dismisses
 * when that screen returns a result. Starting a live lesson may first show a reminder whose "don't
 * show again" state is kept in app settings, then asks LiveStartChecker whether to open the
 * live-now dialog. A gesture detector fed from the dialog's decor view closes the menu on an
 * upward fling.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.qpinst.ui.course.ScheduleToCourseActivityQP;
import com.quanevan.tyty.qpinst.ui.course.courselist.LiveNowDialogQP;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.user.mine.WebActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * Needs the hosting BaseActivity in the activity field for most actions, so it should be shown
 * from a BaseActivity.
 */
public class HomeTrainingPublishDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Host used to launch screens; set by the one-argument constructor or, when that was not used,
     * in onAttach.
     */
    BaseActivity activity;
    /**
     * Main-thread handler that runs the delayed window-animation change from onResume; its
     * callbacks are cleared in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * The framework rebuilds fragments through the no-argument constructor, so in that case
     * activity is filled in later by onAttach.
     */
    public HomeTrainingPublishDialogFragment() {
    }

    public HomeTrainingPublishDialogFragment(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host passed to the constructor takes precedence; the context is used only when no host
        // was given and it is a BaseActivity.
        if (activity == null && context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detector is created here rather than in onCreateView because it needs a context,
        // which exists once the fragment is attached.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TrainingPublishDialogFragmentStyle);
        initGestureDetector();
    }

    private GestureDetector gestureDetector;

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings slower than 100 px/s vertically are ignored in either direction.
                if (Math.abs(velocityY) < 100) {
                    return false;
                }
                // A downward move of more than 200 px is not consumed here, so it cannot close the
                // menu.
                if (e2.getRawY() - e1.getRawY() > 200) {
                    return false;
                }
                // An upward fling closes the dialog
                if (e1.getRawY() - e2.getRawY() > 200) {
                    dismissDialog();
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These window settings run on each view creation because getDialog() only exists once the
        // dialog fragment has built its dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setGravity(Gravity.TOP);
        getDialog().setCanceledOnTouchOutside(true);
        // Touches on the whole window go to the gesture detector, so an upward fling anywhere in
        // the dialog can dismiss it.
        getDialog().getWindow().getDecorView().setOnTouchListener((v, event) -> handleTouch(v, event));
        View view = inflater.inflate(R.layout.frag_home_training_publish_dialog, container, false);
        return view;
    }

    /**
     * Returns the detector's result, so a touch counts as consumed only when a gesture listener
     * method handles it.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners(view);
    }

    /**
     * Every button in the menu routes to this fragment's onClick, which tells them apart by view
     * id.
     */
    private void bindClickListeners(@NonNull View view) {
        View iv_info = view.findViewById(R.id.iv_info);
        iv_info.setOnClickListener(this);
        View btn_start_live = view.findViewById(R.id.btn_start_live);
        btn_start_live.setOnClickListener(this);
        View btn_one_to_more = view.findViewById(R.id.btn_one_to_more);
        btn_one_to_more.setOnClickListener(this);
        View btn_public_live = view.findViewById(R.id.btn_public_live);
        btn_public_live.setOnClickListener(this);
        View btn_offline = view.findViewById(R.id.btn_offline);
        btn_offline.setOnClickListener(this);
        View btn_create_direct = view.findViewById(R.id.btn_create_direct);
        btn_create_direct.setOnClickListener(this);
        View btn_create_by_template = view.findViewById(R.id.btn_create_by_template);
        btn_create_by_template.setOnClickListener(this);
        View ll_folder = view.findViewById(R.id.ll_folder);
        ll_folder.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full width and content height, combined with the top gravity from onCreateView, anchor
        // the menu as a strip along the top edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top animation style is set only after 500 ms, so it applies to window transitions
        // after that point rather than to the show that is already under way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the dialog, so both the dialog and its window are checked
                // before use.
                if (getDialog() != null && getDialog().getWindow() != null) {
                    getDialog().getWindow().setWindowAnimations(R.style.DialogFragmentAnimationTop);
                }
            }
        }, 500);
    }

    @Override
    public void onStop() {
        // Clears the window animation before stopping so the dialog does not play it again when it
        // is hidden.
        getDialog().getWindow().setWindowAnimations(0);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (gestureDetector != null) {
            gestureDetector = null;
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        // Drops the pending animation runnable so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Allows state loss so dismissal also works from callbacks that arrive after the host has
     * saved its state, such as activity results.
     */
    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The reminder dialog is built on the host activity, so it stays on screen after this menu
        // is dismissed on the next line.
        if (id == R.id.btn_start_live) {
            showLiveNowReminder();
            dismissDialog();

        } else if (id == R.id.btn_one_to_more) {
            ScheduleToCourseActivityQP.start(activity, eLectureType.one_to_many_live);
            dismissDialog();

        } else if (id == R.id.btn_public_live) {
            ScheduleToCourseActivityQP.start(activity, eLectureType.public_course);
            dismissDialog();

        } else if (id == R.id.btn_offline) {
            ScheduleToCourseActivityQP.start(activity, eLectureType.offline);
            dismissDialog();

        } else if (id == R.id.btn_create_direct) {
            // The menu stays open while the task screen runs and closes only through
            // dismissOnResult when that screen returns, whatever result code it gives.
            AssignTaskMainActivity.start(activity, this::dismissOnResult);

        } else if (id == R.id.btn_create_by_template) {
            HomeworkModelLibActivity.launch(getActivity());
            dismissDialog();

        } else if (id == R.id.ll_folder) {
            // This entry only closes the menu.
            dismissDialog();

        } else if (id == R.id.iv_info) {
            String url = "https://help.example/p/0000000000000000";
            // The help page opens on top without dismissing the menu.
            WebActivityPort.start(activity, url, h.c(R.string.title_help));
        }
    }

    /**
     * Result arguments are ignored; any return from the task screen closes the menu.
     */
    private void dismissOnResult(int resultCode, Intent data) {
        dismissDialog();
    }

    /**
     * The reminder is skipped when the user earlier ticked its check box or the app disables live
     * tips; otherwise courses load only after the user confirms.
     */
    private void showLiveNowReminder() {
        if (AppContext.settings.getBooleanValueByKey("paramShowLiveNowAgain") ||
                AppContext.isLiveTipDisabled()) {
            loadLiveCourses();
        } else {
            // Check box changes persist straight to settings, so ticking it without confirming
            // still suppresses the next reminder.
            TipDialog tipDialog = new TipDialog((BaseActivity) getActivity());
            tipDialog.setMessage(h.c(R.string.description_live_immediately_remind));
            tipDialog.setConfirmText(h.c(R.string.button_wzdl_le));
            tipDialog.setCheckBoxVisible(true);
            tipDialog.show();
            tipDialog.setCloseVisible(false);
            tipDialog.setOnCheckedChangeListener(HomeTrainingPublishDialogFragment::saveShowLiveNowAgain);
            tipDialog.setOnConfirmListener(this::loadLiveCourses);
        }
    }

    /**
     * Writes the same settings key that showLiveNowReminder reads, so the two must stay in step.
     */
    private static void saveShowLiveNowAgain(CompoundButton compoundButton, boolean isChecked) {
        AppContext.settings.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    private void loadLiveCourses() {
        // The checker decides whether a live lesson can start now and reports a boolean to
        // showLiveNowDialog.
        LiveStartChecker.getInstance().check(activity, false, this::showLiveNowDialog);
    }

    private void showLiveNowDialog(boolean show) {
        // Does nothing when the checker says no or the host activity is no longer active, since a
        // dialog cannot be shown on it then.
        if (!show || !activity.isActive()) {
            return;
        }
        // The course name is built from the current user's formatted name and today's date wrapped
        // in parentheses, filled into the localized template's two placeholders.
        String courseName = String.format(h.c(R.string.description_tea_live_course_enq_s),
                UserNameFormatter.format(AppContext.UserRole.profile.toSUser()),
                "(" + DateUtils.today() + ")");
        LiveNowDialogQP.showCourseDialog(activity, courseName, null);
    }
}
