/*
 * Issues department operations to the backend: creating, renaming and deleting departments, moving
 * users in and out of them, setting and cancelling principals, and looking up contents, members
 * and search results. Every method forwards its arguments to Rpc.call as key and value pairs after
 * the callback; write operations expect a plain ServiceResponse, lookups expect
 * DepartmentsResponse, and getMyDepartment expects a single DepartmentResponse. Lists are typed
 * List<?>, so their element type is not checked here and whatever they hold is passed on.
 */
package com.quanevan.service.group;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.department.eDepartmentScope;
import com.quanevan.service.social.model.eQueryType;

import java.util.List;

/**
 * Client of the backend service "departmentService" (reached as ServiceApi.departmentService). Each method is one call through {@link Rpc}.
 */
public class DepartmentService {

    /**
     * Targets a department by organization name rather than by id, unlike the other write calls,
     * and sends the list under the generic key list.
     */
    public void addUser(String organizationName, String userId, String roleName, List<?> list, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "addUser", ServiceResponse.class, callback, "organizationName", organizationName, "userId", userId, "roleName", roleName, "list", list);
    }

    /**
     * Two overloads share the remote name addUsersToDepartments: this one sends departmentIds and
     * userList, the other adds an id and calls the users userIds, so the two requests differ in
     * their keys, not in the method name.
     */
    public void addUsersToDepartments(List<?> departmentIds, List<?> userList, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "addUsersToDepartments", ServiceResponse.class, callback, "departmentIds", departmentIds, "userList", userList);
    }

    public void addUsersToDepartments(Object id, List<?> departmentIds, List<?> userIds, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "addUsersToDepartments", ServiceResponse.class, callback, "id", id, "departmentIds", departmentIds, "userIds", userIds);
    }

    public void cancelPrincipals(Object id, List<?> userIds, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "cancelPrincipals", ServiceResponse.class, callback, "id", id, "userIds", userIds);
    }

    public void createDepartment(Object id, String name, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "createDepartment", ServiceResponse.class, callback, "id", id, "name", name);
    }

    public void deleteDepartment(Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "deleteDepartment", ServiceResponse.class, callback, "id", id);
    }

    /**
     * queryType is an untyped Object here, whereas queryDepartment and searchDepartment take
     * eQueryType.
     */
    public void getDepartmentContents(Object id, Object queryType, ServiceCallback<? super DepartmentsResponse> callback) {
        Rpc.call("departmentService", "getDepartmentContents", DepartmentsResponse.class, callback, "id", id, "queryType", queryType);
    }

    public void getDepartmentMembers(Object id, ServiceCallback<? super DepartmentsResponse> callback) {
        Rpc.call("departmentService", "getDepartmentMembers", DepartmentsResponse.class, callback, "id", id);
    }

    /**
     * Sends no parameters, so the request itself names no department.
     */
    public void getMyDepartment(ServiceCallback<? super DepartmentResponse> callback) {
        Rpc.call("departmentService", "getMyDepartment", DepartmentResponse.class, callback);
    }

    /**
     * Identifies the parent by a String departmentId, while most other calls here take an Object
     * id.
     */
    public void getSubDepartments(String departmentId, ServiceCallback<? super DepartmentsResponse> callback) {
        Rpc.call("departmentService", "getSubDepartments", DepartmentsResponse.class, callback, "departmentId", departmentId);
    }

    public void getUserDepartments(Object userId, ServiceCallback<? super DepartmentsResponse> callback) {
        Rpc.call("departmentService", "getUserDepartments", DepartmentsResponse.class, callback, "userId", userId);
    }

    public void queryDepartment(Object id, eQueryType queryType, ServiceCallback<? super DepartmentsResponse> callback) {
        Rpc.call("departmentService", "queryDepartment", DepartmentsResponse.class, callback, "id", id, "queryType", queryType);
    }

    /**
     * Unlike transferUsers, sends no id key, only the department list and the user ids.
     */
    public void removeUsersFromDepartments(List<?> departments, List<?> userIds, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "removeUsersFromDepartments", ServiceResponse.class, callback, "departments", departments, "userIds", userIds);
    }

    public void renameDepartment(Object id, String name, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "renameDepartment", ServiceResponse.class, callback, "id", id, "name", name);
    }

    /**
     * Nothing here checks the keyword, scope or query type for null; all four values are handed to
     * Rpc.call as they are.
     */
    public void searchDepartment(Object id, String searchKeyword, eDepartmentScope departmentScope, eQueryType queryType, ServiceCallback<? super DepartmentsResponse> callback) {
        Rpc.call("departmentService", "searchDepartment", DepartmentsResponse.class, callback, "id", id, "searchKeyword", searchKeyword, "departmentScope", departmentScope, "queryType", queryType);
    }

    /**
     * setPrincipals and cancelPrincipals send the same id and userIds keys; only the remote method
     * name separates setting from cancelling.
     */
    public void setPrincipals(Object id, List<?> userIds, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "setPrincipals", ServiceResponse.class, callback, "id", id, "userIds", userIds);
    }

    public void transferUsers(Object id, List<?> departments, List<?> userIds, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("departmentService", "transferUsers", ServiceResponse.class, callback, "id", id, "departments", departments, "userIds", userIds);
    }
}
