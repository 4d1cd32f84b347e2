/*
 * Creates, reads, updates and shares shows through showApi. createShow answers with
 * CreateContentResponse, the two readers with GetShowDetailResponse, and update and share with a
 * plain ServiceResponse. Each method is a single Rpc.call, and the class keeps no record of shows,
 * so any id a later call needs must be supplied by the caller.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateContentResponse;
import com.quanevan.service.media.model.GetShowDetailResponse;

/**
 * Client of the backend service "showApi" (reached as ServiceApi.showApi). Each method is one call through {@link Rpc}.
 */
public class ShowApi {

    public void createShow(String id, eContentType contentType, Object title, Object sourceContentId, Object sourceContentType, ServiceCallback<? super CreateContentResponse> callback) {
        // title and the two source values are typed Object and are sent under their own names.
        Rpc.call("showApi", "createShow", CreateContentResponse.class, callback, "id", id, "contentType", contentType, "title", title, "sourceContentId", sourceContentId, "sourceContentType", sourceContentType);
    }

    public void getShowDetail(String showId, eContentType contentType, Object arg2, ServiceCallback<? super GetShowDetailResponse> callback) {
        // Reads one show by showId. getShowDetails sends lessonId instead and has no third value.
        Rpc.call("showApi", "getShowDetail", GetShowDetailResponse.class, callback, "showId", showId, "contentType", contentType, "arg2", arg2);
    }

    public void getShowDetails(String lessonId, eContentType contentType, ServiceCallback<? super GetShowDetailResponse> callback) {
        Rpc.call("showApi", "getShowDetails", GetShowDetailResponse.class, callback, "lessonId", lessonId, "contentType", contentType);
    }

    public void shareCourse(String courseId, ServiceCallback<? super ServiceResponse> callback) {
        // Sends only courseId.
        Rpc.call("showApi", "shareCourse", ServiceResponse.class, callback, "courseId", courseId);
    }

    public void updateShow(String showId, String contentId, eContentType contentType, Object title, Object arg4, ServiceCallback<? super ServiceResponse> callback) {
        // The fifth argument goes out as arg4, after title.
        Rpc.call("showApi", "updateShow", ServiceResponse.class, callback, "showId", showId, "contentId", contentId, "contentType", contentType, "title", title, "arg4", arg4);
    }
}
