/*
 * Static helpers for lecture screens: they format times, open the leave, status and comment
 * dialogs, send leave updates to the course service, poll a lecture until it settles, and map
 * colour and layout enums to string resources. Each dialog opener routes the dialog's result
 * through a private finish method. That method stamps the lecture id on a non-null result, passes
 * it on, and then dismisses the dialog. modifyLectureLeaveWithRetry chains into
 * queryLectureWithRetry, which re-posts itself on the given Handler every 500 ms. All polls in
 * progress share one static retry counter.
 */
package com.quanevan.tyty.inst.ui.course;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.nonfinance.arrangedcourse.ChangeLectureStatusDialog;
import com.quanevan.tyty.inst.ui.course.dialog.CommentDialog;
import com.quanevan.tyty.inst.ui.course.dialog.LectureLeaveDialog;
import solid.ren.skinlibrary.b.h;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.concurrent.atomic.AtomicInteger;

public class CourseLectureHelper {

    /**
     * Reads the same input in two forms: a HH:mm clock, and the full date-time produced by parsing
     * and re-formatting it. For Chinese the result is only the clock. For any other language the
     * clock is appended first and the second append then adds date_a, giving the clock followed by
     * the full date-time. A parse failure is only printed.
     */
    public static String formatPeriodTime(String input) {
        String date_m = DateUtils.dateTimeFormat.convert(input, "HH:mm");
        String date_a = null;
        try {
            date_a = DateUtils.dateTimeFormat.format(DateUtils.dateTimeFormat.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        StringBuilder buf = new StringBuilder();
        if (AppContext.settings.language != eLan.ch) buf.append(date_m);
        buf.append(AppContext.settings.language == eLan.ch ? date_m : date_a);
        return buf.toString();
    }

    /**
     * Goes through altDateTimeFormat, while formatClock uses dateTimeFormat. The input must
     * therefore match the pattern of whichever formatter is called.
     */
    public static String formatHourMinute(String input) {
        return DateUtils.altDateTimeFormat.format(input, "HH:mm");
    }

    public static String formatClock(String date) {
        return DateUtils.dateTimeFormat.convert(date, "HH:mm");
    }

    /**
     * Both period strings are turned into BigDecimal up front, and the lecture id string is parsed
     * with Long.parseLong. A non-numeric value therefore throws before the dialog is shown.
     * toChangeUser must not be null, because its userId is read.
     */
    public static void showConsumePeriodDialog(BaseActivity activity, SConsumePeriod sPeriod, SUser toChangeUser, ResultCallback<SLectureLeaveArgu> finishCallback) {
        BigDecimal originalPeriod = new BigDecimal(sPeriod.getClassPeriod());
        BigDecimal consumePeriod = new BigDecimal(sPeriod.getConsumePeriod());

        LectureLeaveDialog dialog = new LectureLeaveDialog(activity, sPeriod, toChangeUser);
        dialog.setFinishCallback((ResultCallback<SLectureLeaveArgu>) sLectureLeaveArgu -> finishConsumePeriod(sPeriod, finishCallback, dialog, sLectureLeaveArgu));
        dialog.setOriginalPeriod(originalPeriod);
        dialog.setLectureInfo(Long.parseLong(sPeriod.getLectureId()), toChangeUser.userId, consumePeriod, sPeriod.getLectureStatus(), null, sPeriod.getRecordMessage());
        dialog.show();
    }

    /**
     * A null result means nothing is reported to the caller, but the dialog is dismissed in both
     * cases. The id is parsed again from sPeriod, so the result always points at the lecture the
     * dialog was opened for.
     */
    private static void finishConsumePeriod(SConsumePeriod sPeriod, ResultCallback<SLectureLeaveArgu> finishCallback, LectureLeaveDialog dialog, SLectureLeaveArgu sLectureLeaveArgu) {
        if (null != sLectureLeaveArgu) {
            sLectureLeaveArgu.id = Long.parseLong(sPeriod.getLectureId());
            finishCallback.onFinish(sLectureLeaveArgu);
        }
        dialog.dismiss();
    }

    /**
     * Follows the same pattern as showConsumePeriodDialog but uses the status-change dialog. Here
     * the lecture id arrives as a long and is stamped by finishLectureLeave.
     */
    public static void showLectureLeaveDialog(BaseActivity activity, BigDecimal originalPeriod, long lectureId, String classPeriod, BigDecimal consumePeriod, eLectureStatus lectureStatus, SUser toChangeUser, String oldComment, ResultCallback<SLectureLeaveArgu> finishCallback) {
        ChangeLectureStatusDialog dialog = new ChangeLectureStatusDialog(activity);
        dialog.setResultCallback((ResultCallback<SLectureLeaveArgu>) sLectureLeaveArgu -> finishLectureLeave(lectureId, finishCallback, dialog, sLectureLeaveArgu));
        dialog.setOriginalPeriod(originalPeriod);
        dialog.setParams(toChangeUser.userId, consumePeriod, lectureStatus, null, oldComment);
        dialog.show();
    }

    /**
     * Sets the id only on a non-null result, and always dismisses afterwards, just as
     * finishConsumePeriod does.
     */
    private static void finishLectureLeave(long lectureId, ResultCallback<SLectureLeaveArgu> finishCallback, ChangeLectureStatusDialog dialog, SLectureLeaveArgu sLectureLeaveArgu) {
        if (null != sLectureLeaveArgu) {
            sLectureLeaveArgu.id = lectureId;
            finishCallback.onFinish(sLectureLeaveArgu);
        }
        dialog.dismiss();
    }


    public static void showCommentLeaveDialog(BaseActivity activity,long lectureId, String classPeriod, ResultCallback<SLectureLeaveArgu> finishCallback) {
        CommentDialog dialog = new CommentDialog(activity, classPeriod);
        dialog.setCommentListener(new CommentDialog.CommentListener() {
            @Override
            public void onConfirm(String comment) {
                // An empty or null comment is ignored and the dialog stays open. A non-empty
                // comment builds a leave record for the logged-in profile user, not a passed-in
                // user, with class period "0" and group 0.
                if (!TextUtils.isEmpty(comment)) {
                    SLectureLeaveArgu sLectureLeaveArgu = new SLectureLeaveArgu();
                    sLectureLeaveArgu.userId = AppContext.UserRole.profile.userId;
                    sLectureLeaveArgu.id = lectureId;
                    sLectureLeaveArgu.classPeriod = "0";
                    sLectureLeaveArgu.groupId = 0L;
                    sLectureLeaveArgu.comment = comment;
                    sLectureLeaveArgu.status = eLectureStatus.leave;
                    finishCallback.onFinish(sLectureLeaveArgu);
                    dialog.dismiss();
                }
            }
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * ResponseChecker's boolean alone decides whether finishCallback receives true or false. It is
     * given a message resource string along with the response and exception.
     */
    public static void modifyLectureLeave(SLectureLeaveArgu lectureLeaveArgu, FinishCallback finishCallback) {
        ServiceApi.courseService.updateLectureLeave(lectureLeaveArgu, (response, e) -> notifyModifyResult(finishCallback, response, e));
    }

    private static void notifyModifyResult(FinishCallback finishCallback, ServiceResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.message_tst_modify)))
            finishCallback.onFinish(true);
        else finishCallback.onFinish(false);
    }

    /**
     * Static and shared by every polling chain, so two lectures polled at the same time advance
     * and reset one common count.
     */
    private static final AtomicInteger retryCount = new AtomicInteger();

    public static void modifyLectureLeaveWithRetry(Handler handler, SLectureLeaveArgu lectureLeaveArgu, FinishCallback callback, FinishCallback fCallback) {
        // Argument order matters here. The lambda passes fCallback in the slot that
        // onModifyLeaveResult uses for polling, and callback in its slot for the immediate result.
        ServiceApi.courseService.updateLectureLeave(lectureLeaveArgu, (response, e) -> onModifyLeaveResult(handler, lectureLeaveArgu, fCallback, callback, response, e));
    }

    /**
     * On success the shared counter is reset and polling starts before the immediate true is
     * reported. That true therefore arrives while the poll is still pending. On failure false is
     * reported and no poll starts.
     */
    private static void onModifyLeaveResult(Handler handler, SLectureLeaveArgu lectureLeaveArgu, FinishCallback callback, FinishCallback fCallback, ServiceResponse response, Exception e) {
        if (ResponseChecker.check(response, e, h.c(R.string.message_tst_modify))) {
            retryCount.getAndSet(0);
            queryLectureWithRetry(handler, String.valueOf(lectureLeaveArgu.id), callback);
            fCallback.onFinish(true);
        } else fCallback.onFinish(false);
    }

    /**
     * Each call sends exactly one checkLecture request, and onQueryResult decides whether to
     * schedule another. The Handler decides which thread the retries run on.
     */
    public static void queryLectureWithRetry(Handler handler, String lectureId, FinishCallback callback) {
        ServiceApi.courseService.checkLecture(lectureId, (response, e) -> onQueryResult(handler, lectureId, callback, response, e));
    }

    // Polls every 500 ms; -8001 resets the counter, other failures give up after 10 tries
    private static void onQueryResult(Handler handler, String lectureId, FinishCallback callback, ServiceResponse response, Exception e) {
        // Worked case: ten non-zero, non -8001 responses in a row push the count from 1 to 10.
        // That means nine delayed retries, about 4.5 s of waiting, and then false. A -8001 at any
        // point restarts the count, so a run of -8001 responses keeps polling without limit.
        if (-8001 == response.code) {
            retryCount.getAndSet(0);
            handler.postDelayed(() -> retryAfterReset(handler, lectureId, callback), 500l);
        } else if (response.code == 0) callback.onFinish(true);
        else {
            retryCount.getAndIncrement();
            if (retryCount.intValue() >= 10) callback.onFinish(false);
            else handler.postDelayed(() -> retryAfterDelay(handler, lectureId, callback), 500l);
        }
    }

    /**
     * Both retry paths simply re-enter queryLectureWithRetry. Whether the count was reset has
     * already been decided in onQueryResult.
     */
    private static void retryAfterDelay(Handler handler, String lectureId, FinishCallback callback) {
        queryLectureWithRetry(handler, lectureId, callback);
    }

    private static void retryAfterReset(Handler handler, String lectureId, FinishCallback callback) {
        queryLectureWithRetry(handler, lectureId, callback);
    }

    /**
     * The completed and total counts are formatted into the string resource. Then the text of the
     * completed number is highlighted in the theme colour; for example, 3 of 12 highlights "3".
     */
    public static void setLectureBooksText(TextView textView, int completed, int total) {
        String completedString = String.valueOf(completed);
        String text = String.format(h.c(R.string.description_add_lecture_books_result_enq_2s), completed, total);
        CharSequence builder = SpanHelper.highlight(text, completedString, h.a(R.color.ls_color_theme));
        textView.setText(builder);
    }


    /**
     * Only cartoon has its own string. Every other value, including null, maps to the standard
     * description.
     */
    public static int getClassColorDescRes(eClassColorType classColor) {
        return (classColor == eClassColorType.cartoon) ? R.string.description_jsps_cartoon : R.string.description_jsps_standard;
    }


    /**
     * The same enum value gets a different label depending on the whiteboard-by-default setting.
     * For example, list maps to description_drlbms_mode with the setting on and to
     * description_spzdms_mode with it off. Null or any unlisted value maps to
     * description_zjms_mode in both branches.
     */
    public static int getLayoutDescRes(eClassLayoutType layout) {
        if (AppContext.PermissionConfig.isLiveOpenWhiteboardByDefault()) {
            if (layout == eClassLayoutType.list) {
                return R.string.description_drlbms_mode;
            } else if (layout == eClassLayoutType.speaker) {
                return R.string.description_zjms_mode;
            } else if (layout == eClassLayoutType.around) {
                return R.string.description_sphrms_mode;
            } else if (layout == eClassLayoutType.top) {
                return R.string.description_spzdms_mode;
            } else if (layout == eClassLayoutType.video) {
                return R.string.description_qspms_mode;
            } else {
                return R.string.description_zjms_mode;
            }
        } else {
            if (layout == eClassLayoutType.list) {
                return R.string.description_spzdms_mode;
            } else if (layout == eClassLayoutType.speaker) {
                return R.string.description_sphrms_mode;
            } else if (layout == eClassLayoutType.around) {
                return R.string.description_drlbms_mode;
            } else if (layout == eClassLayoutType.top) {
                return R.string.description_qspms_mode;
            } else if (layout == eClassLayoutType.video) {
                return R.string.description_zjms_mode;
            } else {
                return R.string.description_zjms_mode;
            }
        }
    }
}
