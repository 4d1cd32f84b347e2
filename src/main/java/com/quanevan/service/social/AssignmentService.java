/*
 * Forwards assignment queries to the remote assignmentService. Every public method packs its
 * arguments into alternating key and value pairs after the callback and passes them to Rpc.call
 * together with the remote method name and the response class. The methods return void, so the
 * typed response can only reach the caller through the callback. No fields are held, so instances
 * share no state and the calls need no set order.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.AssignmentsResponse;

/**
 * Client of the backend service "assignmentService" (reached as ServiceApi.assignmentService). Each method is one call through {@link Rpc}.
 */
public class AssignmentService {

    /**
     * No key and value pairs follow the callback, so the remote method gets no parameters from
     * this side.
     */
    public void getAssignment(ServiceCallback<? super AssignmentResponse> callback) {
        Rpc.call("assignmentService", "getAssignment", AssignmentResponse.class, callback);
    }

    /**
     * startDate travels as a plain String. Its format is whatever the caller supplies.
     */
    public void getAssignments(String userId, String classId, String startDate, ServiceCallback<? super AssignmentsResponse> callback) {
        Rpc.call("assignmentService", "getAssignments", AssignmentsResponse.class, callback, "userId", userId, "classId", classId, "startDate", startDate);
    }

    /**
     * This sends the same userId and classId keys as getAssignments but has no startDate.
     */
    public void getAssignmentsByDate(String userId, String classId, ServiceCallback<? super AssignmentsResponse> callback) {
        Rpc.call("assignmentService", "getAssignmentsByDate", AssignmentsResponse.class, callback, "userId", userId, "classId", classId);
    }

    /**
     * classId and classId2 go as separate keys. The int index and count are boxed into the varargs
     * array.
     */
    public void getAssignmentsInRange(String userId, String classId, String classId2, int index, int count, ServiceCallback<? super AssignmentsResponse> callback) {
        Rpc.call("assignmentService", "getAssignmentsInRange", AssignmentsResponse.class, callback, "userId", userId, "classId", classId, "classId2", classId2, "index", index, "count", count);
    }

    /**
     * page and pageSize are ints. shareType and classId are strings whose values are left to the
     * caller.
     */
    public void getAssignmentsPage(String userId, int page, int pageSize, String shareType, String classId, ServiceCallback<? super AssignmentsResponse> callback) {
        Rpc.call("assignmentService", "getAssignmentsPage", AssignmentsResponse.class, callback, "userId", userId, "page", page, "pageSize", pageSize, "shareType", shareType, "classId", classId);
    }

    public void getCurrentAssignment(ServiceCallback<? super AssignmentResponse> callback) {
        Rpc.call("assignmentService", "getCurrentAssignment", AssignmentResponse.class, callback);
    }

    /**
     * The only key sent is checkId.
     */
    public void getCurrentAssignmentOfUser(String checkId, ServiceCallback<? super AssignmentResponse> callback) {
        Rpc.call("assignmentService", "getCurrentAssignmentOfUser", AssignmentResponse.class, callback, "checkId", checkId);
    }

    /**
     * userId is typed Object, so any value is passed on as given.
     */
    public void getTodayAssignment(Object userId, ServiceCallback<? super AssignmentResponse> callback) {
        Rpc.call("assignmentService", "getTodayAssignment", AssignmentResponse.class, callback, "userId", userId);
    }
}
