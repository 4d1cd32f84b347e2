/*
 * Wraps group and class management: creating, renaming, updating and deleting groups, membership
 * and roles, paged group and user listings, registration codes, ordering and the group photo. Most
 * methods are a single Rpc.call whose trailing arguments are key and value pairs, and several keys
 * (iD, iD2, keysOf, arg2 and similar) differ from the Java parameter names; the keys are what the
 * request carries. Overloads of getGroupUsers, getGroups, queryUsers, searchGroups and removeUser
 * reach the same remote method and differ only in their key sets. uploadGroupPhoto alone chains
 * two calls, a file upload and then the record call.
 */
package com.quanevan.service.group;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.PhotoUploadResponse;
import com.quanevan.service.user.model.UserIdsArgu;

import java.util.List;

/**
 * Client of the backend service "groupService" (reached as ServiceApi.groupService). Each method is one call through {@link Rpc}.
 */
public class GroupService {

    /**
     * addEmployeeToGroup and addMember send identical groupId and userId keys; only the remote
     * name differs.
     */
    public void addEmployeeToGroup(String groupId, Object userId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "addEmployeeToGroup", ServiceResponse.class, callback, "groupId", groupId, "userId", userId);
    }

    public void addMember(String groupId, Object userId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "addMember", ServiceResponse.class, callback, "groupId", groupId, "userId", userId);
    }

    /**
     * Unlike addMember, the ids go out under the keys iD and iD2, group first and user second;
     * swapping the argument order would send the user id as iD.
     */
    public void addMemberToGroup(Object groupId, Object userId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "addMemberToGroup", ServiceResponse.class, callback, "iD", groupId, "iD2", userId);
    }

    /**
     * addMembers, addUsers and addUsersToGroup each send one UserIdsArgu; addMembers names the key
     * userIdsArgu, the other two argu.
     */
    public void addMembers(UserIdsArgu userIdsArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "addMembers", ServiceResponse.class, callback, "userIdsArgu", userIdsArgu);
    }

    public void addUsers(UserIdsArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "addUsers", ServiceResponse.class, callback, "argu", argu);
    }

    public void addUsersToGroup(UserIdsArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "addUsersToGroup", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * Links a course to the group id, with the course given as a String courseId.
     */
    public void bindCourse(Object id, String courseId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "bindCourse", ServiceResponse.class, callback, "id", id, "courseId", courseId);
    }

    public void checkGroupName(String className, ServiceCallback<? super CheckGroupResponse> callback) {
        Rpc.call("groupService", "checkGroupName", CheckGroupResponse.class, callback, "className", className);
    }

    /**
     * Sends groupName and groupName2 as separate keys plus a code and a Campuses value;
     * createGroup sends the same shape under className and className2.
     */
    public void createClass(String groupName, String groupName2, Object code, Campuses campuses, ServiceCallback<? super GetGroupResponse> callback) {
        Rpc.call("groupService", "createClass", GetGroupResponse.class, callback, "groupName", groupName, "groupName2", groupName2, "code", code, "campuses", campuses);
    }

    /**
     * Same orgId, classNum and name keys as requestCreateClass, but the result is a plain
     * ServiceResponse rather than the GetGroupResponse that createClass returns.
     */
    public void createClassAsAdmin(String orgId, String classNum, String name, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "createClassAsAdmin", ServiceResponse.class, callback, "orgId", orgId, "classNum", classNum, "name", name);
    }

    public void createGroup(String className, String className2, Object code, Campuses campuses, ServiceCallback<? super GetGroupResponse> callback) {
        Rpc.call("groupService", "createGroup", GetGroupResponse.class, callback, "className", className, "className2", className2, "code", code, "campuses", campuses);
    }

    /**
     * Like createGroup but with an id key in place of campuses, placed between the two names and
     * the code.
     */
    public void createGroupWithCourse(String className, String className2, Object id, Object code, ServiceCallback<? super GetGroupResponse> callback) {
        Rpc.call("groupService", "createGroupWithCourse", GetGroupResponse.class, callback, "className", className, "className2", className2, "id", id, "code", code);
    }

    public void deleteGroup(Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "deleteGroup", ServiceResponse.class, callback, "id", id);
    }

    public void fetchGroupByName(String gid, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "fetchGroupByName", GroupsResponse.class, callback, "gid", gid);
    }

    /**
     * start and count page the results; getAllGroups and getMyGroups send the same four keys, so
     * only the remote name separates them.
     */
    public void getAllGroups(int start, int count, String searchKey, String filterTag, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getAllGroups", GroupsResponse.class, callback, "start", start, "count", count, "searchKey", searchKey, "filterTag", filterTag);
    }

    public void getAllInstGroups(int start, int count, String orderby, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getAllInstGroups", GroupsResponse.class, callback, "start", start, "count", count, "orderby", orderby);
    }

    public void getGroup(String groupName, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroup", GroupsResponse.class, callback, "groupName", groupName);
    }

    public void getGroupInfo(String groupId, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroupInfo", GroupsResponse.class, callback, "groupId", groupId);
    }

    /**
     * First of three getGroupUsers overloads: size travels under key arg2, so a call with
     * wantIndex 0 and size 20 sends groupId, wantIndex=0 and arg2=20.
     */
    public void getGroupUsers(String groupId, int wantIndex, int size, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "wantIndex", wantIndex, "arg2", size);
    }

    /**
     * Second overload: sends arg1, arg2 and arg3, with the two ints in arg2 and arg3, so its keys
     * differ from both other overloads although all three reach getGroupUsers.
     */
    public void getGroupUsers(String groupId, Object arg1, int arg2, int arg3, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    /**
     * Third overload, with named queryType, startIndex and pageSize keys plus an extra arg4.
     */
    public void getGroupUsers(String groupId, eGroupQueryType queryType, int startIndex, int pageSize, Object arg4, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "startIndex", startIndex, "pageSize", pageSize, "arg4", arg4);
    }

    /**
     * This overload sends arg0 and arg1, while the eGroupType overload below sends groupType,
     * start and arg2, putting end under arg2; a call getGroups(0, 20, cb) here sends arg0=0 and
     * arg1=20.
     */
    public void getGroups(int start, int end, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroups", GroupsResponse.class, callback, "arg0", start, "arg1", end);
    }

    public void getGroups(eGroupType groupType, int start, int end, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroups", GroupsResponse.class, callback, "groupType", groupType, "start", start, "arg2", end);
    }

    /**
     * Sends named keys groupStart, pageSize, searchKeyword and sid, none of which the other
     * getGroups overloads use.
     */
    public void getGroups(int groupStart, int pageSize, String searchKeyword, String sid, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroups", GroupsResponse.class, callback, "groupStart", groupStart, "pageSize", pageSize, "searchKeyword", searchKeyword, "sid", sid);
    }

    public void getGroupsById(String clsId, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroupsById", GroupsResponse.class, callback, "clsId", clsId);
    }

    /**
     * All four values go under positional keys arg0 to arg3, in parameter order.
     */
    public void getGroupsWithKeyword(int arg0, int arg1, String arg2, Object arg3, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getGroupsWithKeyword", GroupsResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    /**
     * getJoinedGroups and getManagedGroups both page with start and count per eGroupType; the
     * managed list also sends an orderby key.
     */
    public void getJoinedGroups(eGroupType groupType, int start, int count, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getJoinedGroups", GroupsResponse.class, callback, "groupType", groupType, "start", start, "count", count);
    }

    public void getManagedGroups(eGroupType groupType, int start, int count, String orderby, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getManagedGroups", GroupsResponse.class, callback, "groupType", groupType, "start", start, "count", count, "orderby", orderby);
    }

    public void getMyGroups(int start, int count, String searchKey, String filterTag, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getMyGroups", GroupsResponse.class, callback, "start", start, "count", count, "searchKey", searchKey, "filterTag", filterTag);
    }

    /**
     * getRegCode and resetRegCode both send the group id under key iD and expect RegCodeResponse;
     * only the remote name decides between reading and resetting the code.
     */
    public void getRegCode(Object groupId, ServiceCallback<? super RegCodeResponse> callback) {
        Rpc.call("groupService", "getRegCode", RegCodeResponse.class, callback, "iD", groupId);
    }

    /**
     * courseIds is sent under key id2 next to id, followed by the two ints as arg2 and arg3.
     */
    public void getRepeatStudents(Object id, String courseIds, int arg2, int arg3, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "getRepeatStudents", UserListResponse.class, callback, "id", id, "id2", courseIds, "arg2", arg2, "arg3", arg3);
    }

    /**
     * The user id is the only named key; the two ints go out as arg1 and arg2.
     */
    public void getUserGroups(Object userId, int arg1, int arg2, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "getUserGroups", GroupsResponse.class, callback, "userId", userId, "arg1", arg1, "arg2", arg2);
    }

    /**
     * Nothing here filters or checks the ten values before they are passed on; pageNoStartZero and
     * pageNoStartOne go out as separate keys, and arg7 is the only boolean.
     */
    public void queryGroupMembers(String groupId, eGroupQueryType groupQueryType, int pageNoStartZero, int pageNoStartOne, Object arg4, Object arg5, Object arg6, boolean arg7, Object arg8, Object type, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "queryGroupMembers", UserListResponse.class, callback, "groupId", groupId, "groupQueryType", groupQueryType, "pageNoStartZero", pageNoStartZero, "pageNoStartOne", pageNoStartOne, "arg4", arg4, "arg5", arg5, "arg6", arg6, "arg7", arg7, "arg8", arg8, "type", type);
    }

    public void queryGroups(String groupID, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "queryGroups", GroupsResponse.class, callback, "groupID", groupID);
    }

    /**
     * Pages with start and count, filtered by keyword, status and eGroupRole; the same filters
     * recur in queryUsers and queryUsersOf.
     */
    public void queryStaff(String instId, int start, int count, String keyword, String status, eGroupRole role, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "queryStaff", UserListResponse.class, callback, "instId", instId, "start", start, "count", count, "keyword", keyword, "status", status, "role", role);
    }

    public void querySubjectUsers(String status, String subject, String keyword, int start, int count, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "querySubjectUsers", UserListResponse.class, callback, "status", status, "subject", subject, "keyword", keyword, "start", start, "count", count);
    }

    /**
     * The first two queryUsers overloads send the eGroupQueryType under key notInClassUsers, and
     * this one also sends count as arg3; the longest overload uses groupQueryType instead.
     */
    public void queryUsers(Object groupId, eGroupQueryType groupQueryType, int position, int count, Object arg4, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "queryUsers", UserListResponse.class, callback, "groupId", groupId, "notInClassUsers", groupQueryType, "position", position, "arg3", count, "arg4", arg4);
    }

    /**
     * Sends instId in place of groupId and adds keyword, status, subject and role filters.
     */
    public void queryUsers(String instId, eGroupQueryType groupQueryType, int start, int count, String keyword, String status, String subject, eGroupRole role, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "queryUsers", UserListResponse.class, callback, "instId", instId, "notInClassUsers", groupQueryType, "start", start, "count", count, "keyword", keyword, "status", status, "subject", subject, "role", role);
    }

    /**
     * Adds a boolean arg7 and an extra arg9, and here the query type goes under groupQueryType,
     * not notInClassUsers.
     */
    public void queryUsers(String instId, eGroupQueryType groupQueryType, int start, int count, String keyword, String status, String subject, boolean arg7, eGroupRole role, Object arg9, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "queryUsers", UserListResponse.class, callback, "instId", instId, "groupQueryType", groupQueryType, "start", start, "count", count, "keyword", keyword, "status", status, "subject", subject, "arg7", arg7, "role", role, "arg9", arg9);
    }

    /**
     * Like the eight-filter queryUsers but with selectedUserId in place of the query type.
     */
    public void queryUsersOf(String instId, String selectedUserId, int start, int count, String keyword, String status, String subject, eGroupRole role, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("groupService", "queryUsersOf", UserListResponse.class, callback, "instId", instId, "selectedUserId", selectedUserId, "start", start, "count", count, "keyword", keyword, "status", status, "subject", subject, "role", role);
    }

    /**
     * This removeUser sends id and userId; the other overload sends groupId, userId and a reason,
     * so the group id key changes with the overload.
     */
    public void removeUser(Object id, Object userId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "removeUser", ServiceResponse.class, callback, "id", id, "userId", userId);
    }

    public void removeUser(Object groupId, Object userId, String reason, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "removeUser", ServiceResponse.class, callback, "groupId", groupId, "userId", userId, "reason", reason);
    }

    /**
     * Returns GetGroupResponse, as the create calls do, and sends both name values separately.
     */
    public void renameGroup(Object id, String groupName, String groupName2, ServiceCallback<? super GetGroupResponse> callback) {
        Rpc.call("groupService", "renameGroup", GetGroupResponse.class, callback, "id", id, "groupName", groupName, "groupName2", groupName2);
    }

    public void requestCreateClass(String orgId, String classNum, String name, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "requestCreateClass", ServiceResponse.class, callback, "orgId", orgId, "classNum", classNum, "name", name);
    }

    public void resetRegCode(Object groupId, ServiceCallback<? super RegCodeResponse> callback) {
        Rpc.call("groupService", "resetRegCode", RegCodeResponse.class, callback, "iD", groupId);
    }

    public void searchGroups(int arg0, int arg1, String arg2, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "searchGroups", GroupsResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2);
    }

    public void searchGroups(int arg0, int arg1, String arg2, Object arg3, ServiceCallback<? super GroupsResponse> callback) {
        Rpc.call("groupService", "searchGroups", GroupsResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    /**
     * The role is a free String here, while the query methods take eGroupRole.
     */
    public void setUserRole(Object userId, String role, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "setUserRole", ServiceResponse.class, callback, "userId", userId, "role", role);
    }

    /**
     * sortGroup and sortInstitutionGroup send the same id, position and text keys; sortGroupV2
     * sends userid and classNum in place of id and text.
     */
    public void sortGroup(String id, String position, String text, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "sortGroup", ServiceResponse.class, callback, "id", id, "position", position, "text", text);
    }

    public void sortGroupV2(String userid, String position, Object classNum, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "sortGroupV2", ServiceResponse.class, callback, "userid", userid, "position", position, "classNum", classNum);
    }

    public void sortInstitutionGroup(String id, String position, String text, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "sortInstitutionGroup", ServiceResponse.class, callback, "id", id, "position", position, "text", text);
    }

    /**
     * Sends code first, then id, two titles and courseId, and expects GetGroupResponse as create
     * and rename do.
     */
    public void updateGroup(Object code, Object id, String title, String title2, String courseId, ServiceCallback<? super GetGroupResponse> callback) {
        Rpc.call("groupService", "updateGroup", GetGroupResponse.class, callback, "code", code, "id", id, "title", title, "title2", title2, "courseId", courseId);
    }

    /**
     * Same keys as the three-argument removeUser except that the group id goes under id, not
     * groupId.
     */
    public void updateGroupMember(Object id, Object userId, String reason, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "updateGroupMember", ServiceResponse.class, callback, "id", id, "userId", userId, "reason", reason);
    }

    /**
     * The whole SGroupWorkcellArgu is sent as one value under workcellArgu.
     */
    public void updateGroupWorkcell(SGroupWorkcellArgu workcellArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "updateGroupWorkcell", ServiceResponse.class, callback, "workcellArgu", workcellArgu);
    }

    /**
     * Removed group ids go under keysOf and added ones under keysOf2, with the user id under iD;
     * passing the lists in the wrong order would swap removal and addition.
     */
    public void updateUserGroups(Object userId, List<?> removedGroupIds, List<?> addedGroupIds, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("groupService", "updateUserGroups", ServiceResponse.class, callback, "iD", userId, "keysOf", removedGroupIds, "keysOf2", addedGroupIds);
    }

    /**
     * path is passed to Rpc.uploadFile and again under key path in the follow-up call, together
     * with the url the upload reports.
     */
    public void uploadGroupPhoto(String path, Object id, Object fileInfo, ServiceCallback<? super PhotoUploadResponse> callback) {
        // The photo file goes up first; the group then takes the stored file's URL.
        Rpc.uploadFile("groupService", "uploadGroupPhoto", path, null, (String url, Exception e) -> {
            // On upload failure the error goes to the caller's callback with a null result and the
            // second call is skipped, so callback must be non-null or this line throws a
            // NullPointerException.
            if (e != null) {
                callback.onFinish(null, e);
                return;
            }
            // Reached only when the upload reported no exception; its url is sent as fileurl, and
            // the final result reaches the same callback through Rpc.call.
            Rpc.call("groupService", "uploadGroupPhoto", PhotoUploadResponse.class, callback, "path", path, "id", id, "fileInfo", fileInfo, "fileurl", url);
        });
    }
}
