/*
 * Fetches user lists for a group or for the whole institution, each call answering with a
 * UserListResponse. All four methods send a start index and a count plus name and active values as
 * strings; they differ in scope and in which further values (group, subject, role, query type,
 * institution) they add.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;

/**
 * Client of the backend service "userListApi" (reached as ServiceApi.userListApi). Each method is one call through {@link Rpc}.
 */
public class UserListApi {

    /**
     * Group fetch that also sends selectedUserId and instID, with the role as an eGroupRole value.
     */
    public void fetchGroupUsers(String groupId, String selectedUserId, int start, int count, String name, String active, String instID, eGroupRole role, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("userListApi", "fetchGroupUsers", UserListResponse.class, callback, "groupId", groupId, "selectedUserId", selectedUserId, "start", start, "count", count, "name", name, "active", active, "instID", instID, "role", role);
    }

    /**
     * Institution-wide listing that sends a subjectId instead of a group id.
     */
    public void fetchInstUsers(String active, String subjectId, String name, int start, int count, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("userListApi", "fetchInstUsers", UserListResponse.class, callback, "active", active, "subjectId", subjectId, "name", name, "start", start, "count", count);
    }

    /**
     * Both fetchUsers overloads reach the same remote method; this shorter one omits
     * groupQueryType, instID and arg7, so the remote side receives fewer keys.
     */
    public void fetchUsers(String groupId, int start, int count, String name, String active, eGroupRole role, Object type, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("userListApi", "fetchUsers", UserListResponse.class, callback, "groupId", groupId, "start", start, "count", count, "name", name, "active", active, "role", role, "type", type);
    }

    /**
     * The boolean arg7 goes out under that literal key name.
     */
    public void fetchUsers(String groupId, eGroupQueryType groupQueryType, int start, int count, String name, String active, String instID, boolean arg7, eGroupRole role, Object type, ServiceCallback<? super UserListResponse> callback) {
        Rpc.call("userListApi", "fetchUsers", UserListResponse.class, callback, "groupId", groupId, "groupQueryType", groupQueryType, "start", start, "count", count, "name", name, "active", active, "instID", instID, "arg7", arg7, "role", role, "type", type);
    }
}
