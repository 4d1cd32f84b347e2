/*
 * Fetches assignments for one fixed user from the assignment service and hands the caller at most
 * one of them, the first item of the response. Both query methods start an asynchronous service
 * call whose result goes to deliverFirstAssignment. That method turns each response into exactly
 * one callback.onFinish call, with null when the request failed or the list is null or empty.
 */
package com.quanevan.tyty.inst.ui.mine.task;

import android.app.Activity;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class AssignmentFetcher implements AssignmentQuery {

    /**
     * Set once in the constructor and sent with every service request, so one fetcher only ever
     * queries one user.
     */
    private String userId;

    public AssignmentFetcher(String userId) {
        this.userId = userId;
    }

    /**
     * Null reaches the callback both when the response check fails and when the list is null or
     * empty, so callers cannot tell an error from having no assignment. Only index 0 is read; any
     * later items are ignored.
     */
    private void deliverFirstAssignment(final Activity activity,  AssignmentsResponse assignmentsResponse, final Exception error, final ResultCallback<SAssignment> callback) {
        if(ResponseChecker.isSuccess(activity, assignmentsResponse, error, h.c(R.string.tst_q_qiu))) {
            if(assignmentsResponse.assignments != null && assignmentsResponse.assignments.size() != 0) {
                SAssignment info = assignmentsResponse.assignments.get(0);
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

    @Override
    public void queryAssignment(final Activity activity, final String classId, String startDate, final ResultCallback<SAssignment> callback) {
        ServiceApi.assignmentService.getAssignments(userId, classId, startDate, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse assignmentsResponse, Exception error) {
                deliverFirstAssignment(activity, assignmentsResponse, error, callback);
            }
        });
    }

    /**
     * Not part of AssignmentQuery, and it still delivers only the first item. For example, a page
     * of 20 assignments yields just the one at index 0.
     */
    public void queryAssignmentsPage(final Activity activity, int page, int pageSize, String shareType, String classId, final ResultCallback<SAssignment> callback) {
        ServiceApi.assignmentService.getAssignmentsPage(userId, page, pageSize, shareType, classId, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse assignmentsResponse, Exception error) {
                deliverFirstAssignment(activity, assignmentsResponse, error, callback);
            }
        });
    }
}
