/*
 * Relays homework actions to the remote homeworkService. Each method passes the remote method
 * name, the expected response class, the caller's callback and named argument pairs to Rpc.call.
 * The class keeps no state.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AssignmentsResponse;

/**
 * Client of the backend service "homeworkService" (reached as ServiceApi.homeworkService). Each method is one call through {@link Rpc}.
 */
public class HomeworkService {

    public void listAssignments(String shareSettingId, String filterKey, Object startDate, int page, int pageSize, ServiceCallback<? super AssignmentsResponse> callback) {
        // This method sends five keyed values. startDate is an Object and page and pageSize are
        // ints, and the reply is typed as AssignmentsResponse.
        Rpc.call("homeworkService", "listAssignments", AssignmentsResponse.class, callback, "shareSettingId", shareSettingId, "filterKey", filterKey, "startDate", startDate, "page", page, "pageSize", pageSize);
    }

    public void markChecked(String shareSettingId, ServiceCallback<? super ServiceResponse> callback) {
        // markChecked and submitReview send the same single shareSettingId key to different remote
        // methods.
        Rpc.call("homeworkService", "markChecked", ServiceResponse.class, callback, "shareSettingId", shareSettingId);
    }

    public void sendBackToRedo(String homeworkId, String redoReason, String uploadedUrl, ServiceCallback<? super ServiceResponse> callback) {
        // The three string values are sent under the keys homeworkId, redoReason and uploadedUrl.
        Rpc.call("homeworkService", "sendBackToRedo", ServiceResponse.class, callback, "homeworkId", homeworkId, "redoReason", redoReason, "uploadedUrl", uploadedUrl);
    }

    public void submitReview(String shareSettingId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("homeworkService", "submitReview", ServiceResponse.class, callback, "shareSettingId", shareSettingId);
    }
}
