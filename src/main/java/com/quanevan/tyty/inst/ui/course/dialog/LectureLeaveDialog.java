package com.quanevan.tyty.inst.ui.course.dialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.ChangeLectureStatusDialog;

import java.math.BigDecimal;

/**
 * Changes a student's attendance on one consumed lecture (attended, leave, absent, ...), its
 * periods and comment: the attendance dialog (ChangeLectureStatusDialog) opened from a period
 * record. The finish callback gets the change, or null when cancelled.
 */
public class LectureLeaveDialog extends ChangeLectureStatusDialog {

    private final SConsumePeriod period;
    private final SUser user;

    public LectureLeaveDialog(BaseActivity activity, SConsumePeriod period, SUser user) {
        super(activity);
        this.period = period;
        this.user = user;
    }

    public void setFinishCallback(ResultCallback<SLectureLeaveArgu> callback) {
        setResultCallback(callback);
    }

    /** The lecture, the student, the periods consumed, the status, who changed it last and why. */
    public void setLectureInfo(long lectureId, String userId, BigDecimal consumePeriod, eLectureStatus status, SUser operator, String comment) {
        setParams(userId, consumePeriod, status, operator, comment);
    }
}
