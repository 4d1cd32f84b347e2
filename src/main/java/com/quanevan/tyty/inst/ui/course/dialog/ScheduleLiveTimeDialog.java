/*
 * Tells the user how live-lecture time adds up: number of people, time needed, time available and
 * time left. The three times are given in minutes and shown rounded to whole hours. All values
 * come from the constructor and are written into the views once in onCreate. Everyone gets a
 * continue button calling onContinue; only admins also get a right button calling onQuit, and they
 * see a different notice, while neither button closes the dialog itself, so the callback must do
 * that.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class ScheduleLiveTimeDialog extends CommonDialog {
    private TextView peopleCountView;
    private TextView needTimeView;
    private TextView availableTimeView;
    private TextView remainingTimeView;
    private TextView notifyView;

    private ScheduleCallback callback;
    private eLectureType lectureType;
    private int peopleCount;
    private int needMinutes;
    private int availableMinutes;
    private int remainingMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.dialog_schedule_live_time);
        // Touches on the blank area around the content cancel the dialog.
        this.setCancelOnBlank(true);

        this.setTitle(h.c(R.string.title_t_shi));

        peopleCountView = (TextView) this.findView(R.id.dialog_people_count_tv);
        needTimeView = (TextView) this.findView(R.id.dialog_need_time_tv);
        availableTimeView = (TextView) this.findView(R.id.dialog_available_time_tv);
        remainingTimeView = (TextView) this.findView(R.id.dialog_remaining_time_tv);
        notifyView = (TextView) this.findView(R.id.dialog_notify_tv);

        // Admins and other users get different notice strings.
        if (AppContext.UserRole.isAdmin()) {
            notifyView.setText(h.c(R.string.description_qbskcz));
        } else {
            notifyView.setText(h.c(R.string.description_qbskcz2));
        }

        // Public courses show "-" instead of a head count.
        if (lectureType == eLectureType.public_course) {
            peopleCountView.setText("-");
        } else {
            peopleCountView.setText("" + peopleCount);
        }
        // Rounds to the nearest hour: 90 minutes is 1.5 and shows 2, 89 minutes shows 1, and 29
        // minutes shows 0.
        needTimeView.setText("" + Math.round(needMinutes / 60.0f));
        availableTimeView.setText("" + Math.round(availableMinutes / 60.0f));
        remainingTimeView.setText("" + Math.round(remainingMinutes / 60.0f));

        setLeftButtonStyled(h.c(R.string.button_continue_arranging),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no callback set, the button does nothing, not even close the
                        // dialog.
                        if (callback != null) {
                            callback.onContinue();
                        }
                    }
                });

        // Non-admins get only the left button.
        if (AppContext.UserRole.isAdmin()) {
            setRightButtonWithDivider(h.c(R.string.button_qwcz),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onQuit();
                            }
                        }
                    });
        }
    }

    public interface ScheduleCallback {
        void onQuit();

        void onContinue();
    }

    public void setCallback(ScheduleCallback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the values; the views are filled from them in onCreate.
     */
    public ScheduleLiveTimeDialog(BaseActivity activity,
                                  eLectureType lectureType,
                                  int peopleCount,
                                  int needMinutes,
                                  int availableMinutes,
                                  int remainingMinutes) {
        super(activity);
        this.lectureType = lectureType;
        this.peopleCount = peopleCount;
        this.needMinutes = needMinutes;
        this.availableMinutes = availableMinutes;
        this.remainingMinutes = remainingMinutes;
    }
}
