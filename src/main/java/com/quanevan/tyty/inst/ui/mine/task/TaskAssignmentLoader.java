/*
 * Resolves one assignment for a user by choosing one of three service calls, based on how classId
 * compares with the date string captured at construction. Each callback checks requestKey before
 * delivering, so a response is handed on only if it matches the latest queryAssignment call.
 * Date-range and by-date results go through deliverFirstAssignment. The current-assignment path
 * reads a single assignment straight from the response instead.
 */
package com.quanevan.tyty.inst.ui.mine.task;

import android.app.Activity;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class TaskAssignmentLoader implements AssignmentQuery {

    private String userId;
    // 只处理最近一次请求的回调
    private String requestKey;
    private String today;

    public TaskAssignmentLoader(String userId) {
        this.userId = userId;
        // today is fixed when the loader is built; a loader that outlives that day keeps comparing
        // against the old value.
        today = DateUtils.shared.today();
    }

    /**
     * Invalid items are filtered out after the non-empty check, so the list can become empty here.
     * The isEmpty test then yields null instead of reading index 0.
     */
    private void deliverFirstAssignment(final Activity activity, final AssignmentsResponse response, final Exception exception, final ResultCallback<SAssignment> callback) {
        if(ResponseChecker.isSuccess(activity, response, exception, h.c(R.string.tst_q_qiu))) {
            if(response.assignments != null && response.assignments.size() != 0) {
                response.filterNotValidData();
                SAssignment info = response.assignments.isEmpty() ? null : response.assignments.get(0);
                callback.onFinish(info);
            }
            else{
                callback.onFinish(null);
            }
        }
        else{
            callback.onFinish(null);
        }

    }

    private void loadAssignmentsPage(final Activity activity, final String classId, int index, int count, final ResultCallback<SAssignment> callback) {
        // The same classId is passed as both range arguments, together with the index and count
        // given by the caller.
        ServiceApi.assignmentService.getAssignmentsInRange(userId, classId, classId, index, count, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse assignmentsResponse, Exception error) {
                // Drops the response if a newer query has replaced requestKey since this request
                // started.
                if(requestKey.equals(classId)) {
                    deliverFirstAssignment(activity, assignmentsResponse, error, callback);
                }
            }
        });
    }

    private void loadAssignmentsFor(final Activity activity, final String classId, final ResultCallback<SAssignment> callback){
        ServiceApi.assignmentService.getAssignmentsByDate(userId, classId, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse assignmentsResponse, Exception error) {
                if(requestKey.equals(classId)) {
                    deliverFirstAssignment(activity, assignmentsResponse, error, callback);
                }
            }
        });
    }

    private void loadCurrentAssignment(final Activity activity, final ResultCallback<SAssignment> callback){
        // checkId is null only in online mode, and only the offline branch uses it, so that branch
        // always receives userId.
        String checkId = isOnlineMode() ? null : userId;
        if (isOnlineMode()) {
            ServiceApi.assignmentService.getCurrentAssignment(new ServiceCallback<AssignmentResponse>() {
                @Override
                public void onFinish(AssignmentResponse assignmentResponse, Exception error) {
                    // This path was started when classId matched today, so staleness is checked
                    // against today rather than classId.
                    if(requestKey.equals(today)) {
                        //检查 移除无效作业
                        if(ResponseChecker.isSuccess(activity, assignmentResponse, error, h.c(R.string.tst_q_qiu))) {
                            // Only the online branch filters invalid data before delivering. The
                            // offline branch passes the assignment as received.
                            assignmentResponse.filterNotValidData();
                            callback.onFinish(assignmentResponse.assignment);
                        }
                        else{
                            callback.onFinish(null);
                        }
                    }
                }
            });
        } else {
            ServiceApi.assignmentService.getCurrentAssignmentOfUser(checkId, new ServiceCallback<AssignmentResponse>() {
                @Override
                public void onFinish(AssignmentResponse assignmentResponse, Exception error) {
                    if(requestKey.equals(today)) {
                        if(ResponseChecker.isSuccess(activity, assignmentResponse, error, h.c(R.string.tst_q_qiu))) {
                            callback.onFinish(assignmentResponse.assignment);
                        }
                        else{
                            callback.onFinish(null);
                        }
                    }
                }
            });
        }
    }

    private boolean isOnlineMode() {
        // Online mode means a personal user role on a device that is not a phone.
        return AppContext.UserRole.isPersonal() && !AppContext.isPhone();
    }

    @Override
    public void queryAssignment(final Activity activity, final String classId, String refreshTag, final ResultCallback<SAssignment> callback){
        // The call is ignored unless refreshTag equals classId exactly. For example, classId "a"
        // with refreshTag "b" returns at once, and the callback is never called.
        if(classId == null || !classId.equals(refreshTag)){
            return;
        }
        this.requestKey = classId;
        // This is a case-insensitive string comparison, not a parsed date. Equal values load the
        // current assignment, values that sort after today use the by-date lookup, and values that
        // sort before it load a range.
        int result = classId.compareToIgnoreCase(today);
        if(result == 0) {
            loadCurrentAssignment(activity, callback);
        }
        else if(result > 0){
            loadAssignmentsFor(activity, requestKey, callback);
        }
        else if(result < 0){
            // Requests items from index 0 with a count of 999, and only the first surviving item
            // is delivered.
            loadAssignmentsPage(activity, requestKey, 0, 999, callback);
        }
    }
}
