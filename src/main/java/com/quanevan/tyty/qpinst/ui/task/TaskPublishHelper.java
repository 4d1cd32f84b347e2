/*
 * Turns date-picker choices into start/end strings and checks them before handing them to a
 * DateSelectCallback. It also holds static helpers that drive server calls one at a time. Each
 * helper sends one request, and its completion handler removes the sent item and calls the helper
 * again, until the list or map is empty. These helpers consume the collection they are given, and
 * completion is reported only when every item has been processed.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.pickerView.DatePickerDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class TaskPublishHelper {
    /**
     * May be null; each notification below checks it first, so a null listener silently drops the
     * result.
     */
    final DateSelectCallback listener;

    public TaskPublishHelper(DateSelectCallback listener) {
        this.listener = listener;
    }

    /**
     * Delegates with canBeToday false, so a start date earlier than today is rejected with a
     * toast.
     */
    public void pickStartDate(Context context, String startDate, String endDate) {
        pickStartDateChecked(context, startDate, endDate, false);
    }

    public void pickStartDateChecked(final Context context, final String startDate, final String endDate, final boolean canBeToday) {
        // If startDate can't be parsed, the calendar keeps the current date and the picker opens
        // on today.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar = DateUtils.INSTANCE.parseCalendar(startDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Length of the old range, measured before picking; reused below so the range keeps its
        // span if the new start passes the old end.
        final int duration = DateUtils.INSTANCE.daysBetween(startDate, endDate);
        // Bounds use Calendar's zero-based months: 1900, month 0, day 1 through 2099, month 11,
        // day 31.
        DatePickerDialog.show(context, "", 1900, 0, 1,
                2099, 11, 31, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), (date, view) -> {
                    final String start = DateUtils.INSTANCE.formatDate(date);

                    if (!canBeToday && DateUtils.INSTANCE.isBefore(start, DateUtils.INSTANCE.today())) {
                        ToastUtils.show(context, h.c(R.string.message_tst_start_must_greater_than_today_again));
                        return;
                    }

                    String end = endDate;
                    // The end moves only when it falls strictly before the new start; for example,
                    // a duration of 3 and a new start after the old end give end = start + 3 days.
                    if (DateUtils.INSTANCE.isBefore(end, start)) {
                        end = DateUtils.INSTANCE.addDays(start, duration);
                    }

                    if (listener != null) {
                        listener.onDateRangeChanged(start, end);
                    }
                });
    }

    public void pickEndDate(Context context, String startDate, String endDate) {
        pickEndDateChecked(context, startDate, endDate, false);
    }

    /**
     * Checks run in order, end before start and then end before today (the second only when
     * canBeToday is false), so at most one toast is shown; an empty startDate skips the first
     * check.
     */
    public void pickEndDateChecked(final Context context, final String startDate, final String endDate, final boolean canBeToday) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar = DateUtils.INSTANCE.parseCalendar(endDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Opens on the current end date, or on today if endDate can't be parsed.
        DatePickerDialog.show(context, "", 1900, 0, 1,
                2099, 11, 31, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), (date, view) -> {
                    final String end = DateUtils.INSTANCE.formatDate(date);
                    if (!TextUtils.isEmpty(startDate) && DateUtils.INSTANCE.isBefore(end, startDate)) {
                        ToastUtils.show(context, h.c(R.string.message_tst_end_must_greater_start_setagain));
                    } else if (!canBeToday && DateUtils.INSTANCE.isBefore(end, DateUtils.INSTANCE.today())) {
                        ToastUtils.show(context, h.c(R.string.message_tst_end_must_greater_today_setagain));
                    } else {
                        if (listener != null) {
                            listener.onEndDateChanged(end);
                        }
                    }
                });
    }


    /**
     * Both offsets count from today and are not added together: after=1, duration=7 gives tomorrow
     * and the day seven days from today.
     */
    public void setDateRange(int after, int duration) {
        String startDate = dateAfterDays(after);
        String endDate = dateAfterDays(duration);
        if (listener != null) {
            listener.onDateRangeChanged(startDate, endDate);
        }
    }

    public static String dateAfterDays(int days) {
        Calendar calendr = Calendar.getInstance();
        calendr.add(Calendar.DATE, days);
        return DateUtils.INSTANCE.formatCalendar(calendr);
    }

    /**
     * Saves settings one request at a time and removes each from the caller's list, which is empty
     * afterwards. A failed request keeps the previous response and moves on. onFinish runs once,
     * with the last good response, or at once with the given one if the list starts empty.
     */
    public static void saveTaskSettings(final BaseActivity activity, final String workcellId, final List<STaskSetting> settings, final WorkcellResponse workcellResponse, final ResultCallback<WorkcellResponse> onFinish) {
        if (settings.size() == 0) {
            onFinish.onFinish(workcellResponse);
            return;
        }

        final STaskSetting setting = settings.get(0);
        ServiceApi.socialService.addTaskSetting(workcellId, setting, (response, ex) -> {
             // checkResponse takes an empty message here, unlike the update path below.
             WorkcellResponse latestResponse = ResponseChecker.checkResponse(activity, response, ex, "") ? response : workcellResponse;
             settings.remove(0);
             saveTaskSettings(activity, workcellId, settings, latestResponse, onFinish);
        });
    }

    /**
     * Works the same way as saveTaskSettings but updates each setting by its id, and passes a
     * message for failed responses.
     */
    public static void publishTaskSettings(final BaseActivity activity, final String workcellId, final List<STaskSetting> settings, final WorkcellResponse workcellResponse, final ResultCallback<WorkcellResponse> onFinish) {
        if (settings.size() == 0) {
            onFinish.onFinish(workcellResponse);
            return;
        }

        final STaskSetting setting = settings.get(0);
        ServiceApi.socialService.updateTaskSetting(workcellId, setting.id, setting, (response, ex) -> {
             WorkcellResponse latestResponse = ResponseChecker.checkResponse(activity, response, ex, h.c(R.string.description_gxzy)) ? response : workcellResponse;
             settings.remove(0);
             publishTaskSettings(activity, workcellId, settings, latestResponse, onFinish);
        });
    }


    /**
     * Sends one group workcell per owner key, removing each key from param.targetMap as it goes.
     * The callback fires with true once the map is empty, including when it starts empty. A null
     * param or map returns without calling the callback.
     */
    public static void sendGroupWorkcells(final BaseActivity activity, final PreviewParam param, final FinishCallback callback) {
        if (param == null || param.targetMap == null) {
            return;
        }

        Map<String, List<String>> map = param.targetMap;
        if (map.size() == 0) {
            callback.onFinish(true);
            return;
        }

        // The loop handles only the first key and then breaks or returns. The map is changed only
        // in the async handler or just before returning, so the key-set iteration is never resumed
        // after a removal.
        for (final String ownerId : map.keySet()) {
            List<String> ids = map.get(ownerId);
            // A null owner key is dropped and the method restarts on the remaining keys.
            if (ownerId==null) {
                map.remove(ownerId);
                sendGroupWorkcells(activity, param, callback);
                return;
            }

            SGroupWorkcellArgu argu = buildGroupArgu(param, ownerId, ids);
            ServiceApi.socialService.sendGroupWorkcell(argu, (response, ex) -> {
                    // Errors are handled here and the chain continues anyway, so one failed group
                    // doesn't stop the rest.
                    ResponseChecker.handleResponse(activity, response, ex, h.c(R.string.message_tst_bzzy), false);
                    map.remove(ownerId);
                    sendGroupWorkcells(activity, param, callback);
            });
            break;
        }
    }

    private static SGroupWorkcellArgu buildGroupArgu(PreviewParam param, String groupId, List<String> userIds) {
        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.workcellId = param.workcellId;
        argu.title = param.title;
        argu.startDate = param.startDate;
        argu.endDate = param.endDate;
        argu.groupId = groupId;
        // User ids go into the request only under the sale permission; otherwise only the group id
        // targets the workcell.
        if(AppContext.PermissionConfig.isSale()) {
            argu.userIds = userIds;
        }
        return argu;
    }
}
