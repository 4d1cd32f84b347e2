package com.quanevan.tyty.inst.ui.course.live;

import android.content.Context;
import android.content.Intent;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Checks, before a live lesson is entered or scheduled, that this device supports live, that live
 * is not prohibited for the user, and (when asked) that the institution has live time left.
 * The callback gets true when the live step may go on.
 */
public class LiveStartChecker {

    private static final LiveStartChecker INSTANCE = new LiveStartChecker();

    public static LiveStartChecker getInstance() {
        return INSTANCE;
    }

    private LiveStartChecker() {
    }

    /**
     * @param checkTime also require live time left (scheduling); false for entering a lesson
     */
    public void check(Context context, boolean checkTime, FinishCallback callback) {
        check(context, checkTime, true, true, callback);
    }

    /**
     * @param checkTime  also look up the live time left
     * @param requireTime refuse when no live time is left; otherwise only warn and go on
     * @param checkLive  false when the step is not a live one: it goes on without checks
     */
    public void check(Context context, boolean checkTime, boolean requireTime, boolean checkLive, FinishCallback callback) {
        if (!checkLive) {
            callback.onFinish(true);
            return;
        }
        if (!AppContext.AppModules.supportsLive) {
            ToastUtils.show(context, R.string.message_tst_current_device_not_support_live);
            callback.onFinish(false);
            return;
        }
        if (AppContext.UserRole.profile != null && AppContext.UserRole.profile.hasProhibitLive) {
            ToastUtils.show(context, R.string.description_xxdzbgnygt);
            callback.onFinish(false);
            return;
        }
        if (!checkTime) {
            callback.onFinish(true);
            return;
        }
        checkSurplus(context, (response, exception) -> {
            if (!ResponseChecker.check(context, response, exception, h.c(R.string.message_tst_get_live_time_long), false, true)) {
                callback.onFinish(false);
            } else if (response.available > 0) {
                callback.onFinish(true);
            } else if (requireTime) {
                handleInsufficientTime(context);
                callback.onFinish(false);
            } else {
                ToastUtils.show(context, R.string.description_live_time_warning);
                callback.onFinish(true);
            }
        });
    }

    /** Looks up the live time (in minutes) the institution has left. */
    public void checkSurplus(Context context, ServiceCallback<SurplusCourseLessonResponse> callback) {
        ServiceApi.courseService.getSurplusCourseLesson(callback);
    }

    public void check(Context context, ServiceCallback<SurplusCourseLessonResponse> callback) {
        checkSurplus(context, callback);
    }

    public void checkLiveStart(Context context, ServiceCallback<SurplusCourseLessonResponse> callback) {
        checkSurplus(context, callback);
    }

    public void getSurplusLiveTime(Context context, ServiceCallback<SurplusCourseLessonResponse> callback) {
        checkSurplus(context, callback);
    }

    /**
     * Not enough live time: those who may buy live time are shown how live time is charged;
     * others are told that it has run out.
     */
    public void handleInsufficientTime(Context context) {
        if (AppContext.UserRole.canBuyLiveTime()) {
            Intent intent = new Intent(context, CourseChargeActivity.class);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ToastUtils.show(context, R.string.description_live_time_warning);
        }
    }

    /** The same step as handleInsufficientTime, under the name the portrait screens call. */
    public void reset(Context context) {
        handleInsufficientTime(context);
    }
}
