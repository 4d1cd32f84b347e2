/*
 * Wraps the backend coursewareService as plain Java methods. Each method hands Rpc.call a fixed
 * service name, a remote method name, the response class the callback is typed for, and its
 * arguments as alternating key and value pairs. Nothing in the class holds state or orders the
 * calls. Every method returns void, so a reply reaches the caller only through its callback.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.CoursewareGroupsListResponse;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.eCategoryType;

import java.util.List;

/**
 * Client of the backend service "coursewareService" (reached as ServiceApi.coursewareService). Each method is one call through {@link Rpc}.
 */
public class CoursewareService {

    /**
     * Sends the same groupId and coursewares keys as removeCoursewares. Only the remote method
     * name tells the two apart, so a swapped name would remove where an add was meant.
     */
    public void addCoursewares(String groupId, List<?> coursewares, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("coursewareService", "addCoursewares", ServiceResponse.class, callback, "groupId", groupId, "coursewares", coursewares);
    }

    public void addPaper(Object id, Object userId, eContentType contentType, String contentId, Object categoryType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("coursewareService", "addPaper", ServiceResponse.class, callback, "id", id, "userId", userId, "contentType", contentType, "contentId", contentId, "categoryType", categoryType);
    }

    /**
     * Only contentId is sent; no group id key goes with it.
     */
    public void deleteCoursewareGroup(Object contentId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("coursewareService", "deleteCoursewareGroup", ServiceResponse.class, callback, "contentId", contentId);
    }

    public void getAllCoursewareGroups(int pageOffset, int pageSize, Object keyword, ServiceCallback<? super CoursewareGroupsListResponse> callback) {
        // The three query values go out under positional keys rather than their Java names:
        // pageOffset 0 with pageSize 20 sends arg0=0 and arg1=20, and keyword travels as arg2.
        Rpc.call("coursewareService", "getAllCoursewareGroups", CoursewareGroupsListResponse.class, callback, "arg0", pageOffset, "arg1", pageSize, "arg2", keyword);
    }

    /**
     * Same key layout as getFitCoursewareGroups, with categoryType as a fourth named key after
     * arg0 to arg2. The two differ only in the remote method name.
     */
    public void getCoursewareGroupsByType(int arg0, int arg1, Object arg2, eCategoryType categoryType, ServiceCallback<? super CoursewareGroupsListResponse> callback) {
        Rpc.call("coursewareService", "getCoursewareGroupsByType", CoursewareGroupsListResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2, "categoryType", categoryType);
    }

    /**
     * The fifth argument is sent under the key arg4, while the first four keep their own names.
     */
    public void getCoursewares(Object id, Object mediaType, int startPage, int pageSize, String arg4, ServiceCallback<? super CoursewareListResponse> callback) {
        Rpc.call("coursewareService", "getCoursewares", CoursewareListResponse.class, callback, "id", id, "mediaType", mediaType, "startPage", startPage, "pageSize", pageSize, "arg4", arg4);
    }

    public void getFitCoursewareGroups(int arg0, int arg1, Object arg2, eCategoryType categoryType, ServiceCallback<? super CoursewareGroupsListResponse> callback) {
        Rpc.call("coursewareService", "getFitCoursewareGroups", CoursewareGroupsListResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2, "categoryType", categoryType);
    }

    public void removeCoursewares(String groupId, List<?> coursewares, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("coursewareService", "removeCoursewares", ServiceResponse.class, callback, "groupId", groupId, "coursewares", coursewares);
    }

    /**
     * Keys here are courseId and data, unlike the groupId and coursewares keys used by
     * addCoursewares and removeCoursewares.
     */
    public void saveCoursewares(String courseId, List<?> data, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("coursewareService", "saveCoursewares", ServiceResponse.class, callback, "courseId", courseId, "data", data);
    }
}
