package com.quanevan.tyty.inst.Utils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.AddLessonDialog;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * Changes the general lesson periods (hours not bound to one course) of a user: the add-lesson
 * dialog asks whether periods are added or taken away, how many and why, then the change is sent
 * (courseService.changeUserPeriods). The callback hears whether it was saved.
 */
public class CourseTimeUtils {

    public static void modifyGeneralCourseTime(BaseActivity activity, String userId, FinishCallback callback) {
        AddLessonDialog dialog = new AddLessonDialog(activity, h.c(R.string.button_buy_general_course_time));
        dialog.setOnConfirmListener((operation, period, remark, dialogCallback) -> {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(userId);
            activity.showLoading();
            ServiceApi.courseService.changeUserPeriods(ids, operation, period, remark, (response, e) -> {
                activity.hideLoading();
                boolean ok = ResponseChecker.check(activity, response, e, h.c(R.string.button_buy_general_course_time));
                dialogCallback.onFinish(ok);
                if (ok && callback != null) {
                    callback.onFinish(true);
                }
            });
        });
        dialog.show();
    }
}
