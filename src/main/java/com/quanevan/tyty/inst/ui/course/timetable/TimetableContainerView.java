/*
 * Hosts the group's timetable inside a list fragment, choosing at view creation between
 * StudentTimetableListPresenter in the Qp version and LectureTimetableView otherwise, so only one
 * of the two child fields is set. Event 40 moves the shown date back to today, and in the Qp
 * version a user allowed to manage courses gets a header button that opens the start-live dialog.
 * Resume, pause and destroy are forwarded to whichever child exists.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.qpinst.ui.course.dialog.SelectStartLiveDialogFragment;
import com.quanevan.tyty.qpinst.ui.course.timetable.StudentTimetableListPresenter;

public class TimetableContainerView extends BaseListFragment {
    private SGroupInfo groupInfo;
    private LectureTimetableView timetableView;
    private StudentTimetableListPresenter liveTimetableView;

    public TimetableContainerView(BaseActivity activity, SGroupInfo gi) {
        super(activity);
        this.groupInfo = gi;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ViewGroup container = getContainer();
        if (AppContext.isQpVersion()) {
            // Horizontal padding only, sized by the autolayout call from 22 on each side.
            container.setPadding(
                    com.zhy.autolayout.c.b_2.a(22),
                    0,
                    com.zhy.autolayout.c.b_2.a(22),
                    0);
            liveTimetableView = new StudentTimetableListPresenter(getBaseActivity(), groupInfo);
            liveTimetableView.attachTo(container);
        } else {
            timetableView = new LectureTimetableView(getBaseActivity(), groupInfo);
            timetableView.attachTo(container);
        }
        // The event id and payload are ignored; every event 40 resets the shown date to today.
        addNotifyListener(40, (eventId, event) -> refreshDate(eventId, event));
        if (AppContext.isQpVersion() && AppConfig.canManageCourse()) {
            // The header exists only in the Qp version for users allowed to manage courses, and
            // its button opens the start-live dialog.
            ExtraHeaderHolder holder = new ExtraHeaderHolder();
            addHeader(holder);
            holder.getButton().setOnClickListener((View view) -> onAddLiveClicked(view));
        }
    }

    private void refreshDate(int eventId, Object info) {
        if (timetableView != null) {
            timetableView.showDate(DateUtils.instance.today());
        }
        if (liveTimetableView != null) {
            liveTimetableView.setDate(DateUtils.instance.today());
        }
    }

    private void onAddLiveClicked(View view) {
        showStartLiveDialog();
    }

    private void showStartLiveDialog() {
        // Nothing opens unless AccessGuard.requireImageAccess passes.
        if (!AccessGuard.requireImageAccess(getBaseActivity())) {
            return;
        }
        // Reuse the dialog if it is already attached to the fragment manager
        SelectStartLiveDialogFragment fragment = (SelectStartLiveDialogFragment) getBaseActivity().getSupportFragmentManager().findFragmentByTag(SelectStartLiveDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectStartLiveDialogFragment(getBaseActivity(), groupInfo);
        }
        // The isAdded check keeps a dialog that is already attached from being shown a second
        // time.
        if (!fragment.isAdded()) {
            fragment.show(getBaseActivity().getSupportFragmentManager(), SelectStartLiveDialogFragment.class.getName());
        }
    }

    @Override
    public void onResume() {
        // Forwards resume to whichever child was created; the other field is null.
        if (timetableView != null) {
            timetableView.onResume();
        }
        if (liveTimetableView != null) {
            liveTimetableView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (timetableView != null) {
            timetableView.onPause();
        }
        if (liveTimetableView != null) {
            liveTimetableView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Children are destroyed before the base class tears down the fragment.
        if (timetableView != null) {
            timetableView.onDestroy();
        }
        if (liveTimetableView != null) {
            liveTimetableView.onDestroy();
        }
        super.onDestroy();
    }
}
