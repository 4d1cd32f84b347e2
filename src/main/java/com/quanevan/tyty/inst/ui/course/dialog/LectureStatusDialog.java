package com.quanevan.tyty.inst.ui.course.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.ChangeLectureStatusDialog;

import java.math.BigDecimal;

/**
 * A student's attendance on a lecture of the lecture-detail screen, in the attendance dialog
 * (ChangeLectureStatusDialog): the status picked, periods and comment go to the listener, null
 * when cancelled.
 */
public class LectureStatusDialog extends ChangeLectureStatusDialog {

    public LectureStatusDialog(BaseActivity activity) {
        super(activity);
    }

    public void setUserLecture(SUserLecture userLecture) {
        BigDecimal period = userLecture.getConsumedPeriod() != null ? userLecture.getConsumedPeriod() : BigDecimal.ZERO;
        setParams(userLecture.user != null ? userLecture.user.userId : null, period, userLecture.getLectureStatus(), null, userLecture.comment);
        setOriginalPeriod(period);
    }

    public void setOnResultListener(ResultCallback<SLectureLeaveArgu> listener) {
        setResultCallback(listener);
    }

    public void setOnSelectListener(ResultCallback<SLectureLeaveArgu> listener) {
        setResultCallback(listener);
    }
}
