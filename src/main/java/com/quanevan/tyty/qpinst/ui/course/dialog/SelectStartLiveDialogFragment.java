/*
 * Bottom sheet offering ways to start a course: immediate live, one-to-many live, public live or
 * offline, plus a help page. Scheduling buttons open ScheduleToCourseActivityQP, passing the group
 * when one was given. Starting live can first show a reminder dialog, then runs LiveStartChecker
 * and only afterwards shows the live-now dialog. Every action button dismisses the sheet right
 * after acting.
 */
package com.quanevan.tyty.qpinst.ui.course.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.qpinst.ui.course.ScheduleToCourseActivityQP;
import com.quanevan.tyty.qpinst.ui.course.courselist.LiveNowDialogQP;
import com.quanevan.tyty.qpinst.ui.user.mine.WebActivityPort;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectStartLiveDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    BaseActivity activity;
    SGroupInfo groupInfo;
    private StartLiveCallback startLiveListener;

    /**
     * Used when the system recreates the fragment. Both fields then start null; onCreate refills
     * activity, but groupInfo stays null.
     */
    public SelectStartLiveDialogFragment() {
    }

    public SelectStartLiveDialogFragment(BaseActivity activity, SGroupInfo groupInfo) {
        this.activity = activity;
        this.groupInfo = groupInfo;
    }

    public SelectStartLiveDialogFragment(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills activity from the host only when no constructor supplied one. Later calls use it
        // without a null check.
        if (activity == null && getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        android.view.View v = inflater.inflate(R.layout.frag_select_start_live_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners(view);
    }

    private void bindClickListeners(android.view.View view) {
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(this);
        view.findViewById(R.id.iv_info).setOnClickListener(this);
        view.findViewById(R.id.btn_start_live).setOnClickListener(this);
        view.findViewById(R.id.btn_one_to_more).setOnClickListener(this);
        view.findViewById(R.id.btn_public_live).setOnClickListener(this);
        view.findViewById(R.id.btn_offline).setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        // One listener serves all six buttons, dispatched by view id.
        if (id == R.id.dialog_close_btn) {
            dismiss();
        } else if (id == R.id.iv_info) {
            WebActivityPort.start(activity, "https://www.showdoc.com.cn/p/c0c2c5e8206a1b0a476851ab2051ebba", h.c(R.string.title_help));
        } else if (id == R.id.btn_start_live) {
            if (null != startLiveListener) {
                // The callback receives 0 before the start-live flow begins. The sheet is
                // dismissed at once, while the reminder and check dialogs run on the activity.
                startLiveListener.onResult(0);
            }
            showStartLiveChoice();
            dismiss();
        } else if (id == R.id.btn_one_to_more) {
            openScheduleCourse(eLectureType.one_to_many_live);
            dismiss();
        } else if (id == R.id.btn_public_live) {
            openScheduleCourse(eLectureType.public_course);
            dismiss();
        } else if (id == R.id.btn_offline) {
            openScheduleCourse(eLectureType.offline);
            dismiss();
        }
    }

    /**
     * 显示立即开课弹窗
     */
    private void showStartLiveChoice() {
        String paramShowLiveNowAgain = "paramShowLiveNowAgain";
        // The reminder appears only when the saved setting is not true and the app has not marked
        // the reminder as skipped; otherwise the check runs immediately.
        if (!AppContext.settings.getBooleanValueByKey(paramShowLiveNowAgain) && !AppContext.isLiveRemindSkipped()) {
            TipDialog tipDialog = new TipDialog((BaseActivity) getActivity());
            tipDialog.setMessage(h.c(R.string.description_live_immediately_remind));
            tipDialog.setConfirmText(h.c(R.string.button_wzdl_le));
            tipDialog.setCheckBoxVisible(true);
            tipDialog.show();
            tipDialog.setCancelButtonVisible(false);
            // Ticking the box stores true under the same key, so later taps skip the reminder.
            tipDialog.setOnCheckedChangeListener((compoundButton, aBoolean) -> saveShowLiveNowAgain(compoundButton, aBoolean));
            // The check runs only after confirmation, because the cancel button is hidden.
            tipDialog.setOnConfirmListener(() -> queryLiveNowThenShow());
        } else
            queryLiveNowThenShow();
    }

    private static void saveShowLiveNowAgain(CompoundButton compoundButton, boolean aBoolean) {
        // Must match the key read in showStartLiveChoice, or the stored choice would never be
        // seen.
        String paramShowLiveNowAgain = "paramShowLiveNowAgain";
        AppContext.settings.saveByKey(paramShowLiveNowAgain, aBoolean);
    }

    private void queryLiveNowThenShow() {
        // Passes false to the checker, and the dialog appears only if the callback reports that
        // starting is allowed.
        LiveStartChecker.getInstance().check(activity, false, isCanStart -> showLiveNowDialogIfTeacher(isCanStart));
    }

    private void showLiveNowDialogIfTeacher(boolean isCanStart) {
        // Also requires the activity to be active, since the check answers asynchronously after
        // the sheet is gone.
        if (isCanStart && activity.isActive()) {
            String s = String.format(h.c(R.string.description_tea_live_course_enq_s),
                    UserNameFormatter.format(AppContext.UserRole.profile.toSUser()), "(" + DateUtils.nowLabel() + ")");
            LiveNowDialogQP.showCourseDialog(activity, s, groupInfo);
        }
    }

    private void openScheduleCourse(eLectureType lectureType) {
        // A null groupInfo, either from the one-argument constructor or after recreation, opens
        // scheduling without a preset group. Otherwise the group goes in as a one-item list.
        if (groupInfo == null) {
            ScheduleToCourseActivityQP.start(activity, lectureType);
        } else {
            List<SGroupInfo> list = new ArrayList<>();
            list.add(groupInfo);
            ScheduleToCourseActivityQP.startWithGroups(activity, lectureType, list);
        }
    }

    public interface StartLiveCallback {
        void onResult(int type);
    }
}
