/*
 * Manages reading records through recordService: adding one for a lesson, clearing or deleting a
 * user's records, and reading them back paged or filtered. The two getUserRecords overloads have
 * different arity and share one remote name and one UserRecordResponse type, but they send
 * different keys.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.UserRecordResponse;

/**
 * Client of the backend service "recordService" (reached as ServiceApi.recordService). Each method is one call through {@link Rpc}.
 */
public class RecordService {

    public void addReadRecord(String lessonId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("recordService", "addReadRecord", ServiceResponse.class, callback, "lessonId", lessonId);
    }

    public void clearRecords(Object userId, ServiceCallback<? super ServiceResponse> callback) {
        // Sends only userId, whereas deleteRecord adds mediaId and contentType to the same userId.
        Rpc.call("recordService", "clearRecords", ServiceResponse.class, callback, "userId", userId);
    }

    public void deleteRecord(Object userId, Object mediaId, Object contentType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("recordService", "deleteRecord", ServiceResponse.class, callback, "userId", userId, "mediaId", mediaId, "contentType", contentType);
    }

    public void getRecords(Object userId, int nCurrentCount, int nPageCount, ServiceCallback<? super UserRecordResponse> callback) {
        // The paging values keep their names, nCurrentCount and nPageCount, on the wire.
        Rpc.call("recordService", "getRecords", UserRecordResponse.class, callback, "userId", userId, "nCurrentCount", nCurrentCount, "nPageCount", nPageCount);
    }

    public void getUserRecords(String type, ServiceCallback<? super UserRecordResponse> callback) {
        // This one-argument overload sends only type; the three-argument one below sends userId,
        // mediaId and contentType instead.
        Rpc.call("recordService", "getUserRecords", UserRecordResponse.class, callback, "type", type);
    }

    public void getUserRecords(Object userId, String mediaId, eContentType contentType, ServiceCallback<? super UserRecordResponse> callback) {
        Rpc.call("recordService", "getUserRecords", UserRecordResponse.class, callback, "userId", userId, "mediaId", mediaId, "contentType", contentType);
    }
}
