/*
 * Wraps each remote workcell operation as a method that forwards to Rpc.call with the service
 * name, the operation name, the expected response class, the caller's callback and then
 * alternating key strings and argument values. The string keys, not the Java parameter names, are
 * what each call hands over, so renaming a parameter changes nothing, while editing a key or
 * operation string changes the request. No state is kept between calls, and the class imposes no
 * call order.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.AssignmentDetailResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.LessonQuestionResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.List;

/**
 * Client of the backend service "workcellService" (reached as ServiceApi.workcellService). Each method is one call through {@link Rpc}.
 */
public class WorkcellService {

    /**
     * The single settings object goes under the key "getoneParam" and the result is typed directly
     * as STaskSetting rather than a wrapper response; saveSerialTaskSetting has the same shape but
     * uses the key "argu".
     */
    public void addSerialTaskSetting(SerialCustomSettingArgu getoneParam, Object workcellId, ServiceCallback<? super STaskSetting> callback) {
        Rpc.call("workcellService", "addSerialTaskSetting", STaskSetting.class, callback, "getoneParam", getoneParam, "workcellId", workcellId);
    }

    /**
     * Takes workcellId as a String, while several sibling methods accept Object for the same
     * "workcellId" key.
     */
    public void addTaskSetting(String workcellId, STaskSetting taskSetting, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "addTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "taskSetting", taskSetting);
    }

    /**
     * This method, modifyAssignedWorkcell and updateGroupWorkcell all send one SGroupWorkcellArgu
     * under "argu" and expect a ServiceResponse; only the operation string tells them apart.
     */
    public void assignToGroup(SGroupWorkcellArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "assignToGroup", ServiceResponse.class, callback, "argu", argu);
    }

    public void collectWorkcell(String workcellId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "collectWorkcell", ServiceResponse.class, callback, "workcellId", workcellId);
    }

    public void createWorkcell(SWorkcellArgu argu, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "createWorkcell", WorkcellResponse.class, callback, "argu", argu);
    }

    /**
     * Sends two ids, the second under the key "toWorkcellId", and expects the workcell back as a
     * WorkcellResponse.
     */
    public void deleteTaskSetting(String workcellId, String toWorkcellId, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "deleteTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "toWorkcellId", toWorkcellId);
    }

    public void deleteWorkcell(Object workcellId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "deleteWorkcell", ServiceResponse.class, callback, "workcellId", workcellId);
    }

    /**
     * No key/value pairs follow the callback, so the request carries only the service name,
     * operation name and response class.
     */
    public void fetchAssignment(ServiceCallback<? super AssignmentDetailResponse> callback) {
        Rpc.call("workcellService", "fetchAssignment", AssignmentDetailResponse.class, callback);
    }

    /**
     * The same argument and response type as getWorkcell and loadWorkcell; only the operation
     * string differs, so copying one method to make another needs that string changed.
     */
    public void fetchWorkcell(String workcellId, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "fetchWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId);
    }

    /**
     * Shares AssignedWorkcellDetailResponse with getWorkcellDetail, but sends its id under the key
     * "id" instead of "workcellId".
     */
    public void getAssignedWorkcellDetail(Object id, ServiceCallback<? super AssignedWorkcellDetailResponse> callback) {
        Rpc.call("workcellService", "getAssignedWorkcellDetail", AssignedWorkcellDetailResponse.class, callback, "id", id);
    }

    /**
     * Identical parameters and keys to getDayAssignments, including the unnamed "arg2" and "arg3"
     * ints; a wrong operation string here would reach the other operation without any compile
     * error.
     */
    public void getAssignments(Object workcellId, String currentDay, int arg2, int arg3, ServiceCallback<? super AssignmentsResponse> callback) {
        Rpc.call("workcellService", "getAssignments", AssignmentsResponse.class, callback, "workcellId", workcellId, "currentDay", currentDay, "arg2", arg2, "arg3", arg3);
    }

    public void getDayAssignments(Object workcellId, String currentDay, int arg2, int arg3, ServiceCallback<? super AssignmentsResponse> callback) {
        Rpc.call("workcellService", "getDayAssignments", AssignmentsResponse.class, callback, "workcellId", workcellId, "currentDay", currentDay, "arg2", arg2, "arg3", arg3);
    }

    public void getLessonQuestion(Object lessonId, ServiceCallback<? super LessonQuestionResponse> callback) {
        Rpc.call("workcellService", "getLessonQuestion", LessonQuestionResponse.class, callback, "lessonId", lessonId);
    }

    public void getWorkcell(String workcellId, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "getWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId);
    }

    public void getWorkcellDays(Object workcellId, ServiceCallback<? super WorkCellDayResponse> callback) {
        Rpc.call("workcellService", "getWorkcellDays", WorkCellDayResponse.class, callback, "workcellId", workcellId);
    }

    public void getWorkcellDetail(Object workcellId, ServiceCallback<? super AssignedWorkcellDetailResponse> callback) {
        Rpc.call("workcellService", "getWorkcellDetail", AssignedWorkcellDetailResponse.class, callback, "workcellId", workcellId);
    }

    /**
     * Paging is sent as "start" and "count", with count accepted as Object; listWorkcells uses the
     * same keys with both as int.
     */
    public void listPlanWorkcells(eWorkcellType workcellType, Object keyword, int start, Object count, ServiceCallback<? super WorkcellsResponse> callback) {
        Rpc.call("workcellService", "listPlanWorkcells", WorkcellsResponse.class, callback, "workcellType", workcellType, "keyword", keyword, "start", start, "count", count);
    }

    /**
     * Paging here goes under "page" and "total" rather than the "start"/"count" pair used by the
     * other list calls.
     */
    public void listSerialWorkcells(eWorkcellType workcellType, int page, int total, String searchKeyword, ServiceCallback<? super WorkcellsResponse> callback) {
        Rpc.call("workcellService", "listSerialWorkcells", WorkcellsResponse.class, callback, "workcellType", workcellType, "page", page, "total", total, "searchKeyword", searchKeyword);
    }

    public void listWorkcells(String keyword, int start, int count, ServiceCallback<? super WorkcellsResponse> callback) {
        Rpc.call("workcellService", "listWorkcells", WorkcellsResponse.class, callback, "keyword", keyword, "start", start, "count", count);
    }

    public void loadWorkcell(Object workcellId, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "loadWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId);
    }

    public void modifyAssignedWorkcell(SGroupWorkcellArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "modifyAssignedWorkcell", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * The callback bound ? super STaskSetting lets a caller pass, for example, a
     * ServiceCallback<Object>.
     */
    public void saveSerialTaskSetting(SerialCustomSettingArgu argu, Object workcellId, ServiceCallback<? super STaskSetting> callback) {
        Rpc.call("workcellService", "saveSerialTaskSetting", STaskSetting.class, callback, "argu", argu, "workcellId", workcellId);
    }

    public void shareWorkcell(Object workcellId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "shareWorkcell", ServiceResponse.class, callback, "workcellId", workcellId);
    }

    /**
     * Sends both a single int "day" and a "days" list; List<?> accepts a list of any element type.
     */
    public void syncDayTasks(String workcellId, int day, List<?> days, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "syncDayTasks", ServiceResponse.class, callback, "workcellId", workcellId, "day", day, "days", days);
    }

    public void updateGroupWorkcell(SGroupWorkcellArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("workcellService", "updateGroupWorkcell", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * Sends the id of the setting under "id" alongside the owning "workcellId" and the new
     * "setting", and returns the whole workcell as a WorkcellResponse.
     */
    public void updateTaskSetting(String workcellId, Object id, STaskSetting setting, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "updateTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "id", id, "setting", setting);
    }

    /**
     * The whole workcell object goes under the key "workcell", typed as Object, so any value
     * compiles here.
     */
    public void updateWorkcell(Object workcell, ServiceCallback<? super WorkcellResponse> callback) {
        Rpc.call("workcellService", "updateWorkcell", WorkcellResponse.class, callback, "workcell", workcell);
    }
}
