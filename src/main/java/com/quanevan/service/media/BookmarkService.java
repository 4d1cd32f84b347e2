/*
 * Manages a user's bookmark records on the remote bookmarkService; each call sends the user id
 * first and returns its result only via the callback given to Rpc.call.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserRecordResponse;

/**
 * Client of the backend service "bookmarkService" (reached as ServiceApi.bookmarkService). Each method is one call through {@link Rpc}.
 */
public class BookmarkService {

    public void clearAll(Object userId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("bookmarkService", "clearAll", ServiceResponse.class, callback, "userId", userId);
    }

    public void deleteRecord(Object userId, Object mediaId, Object contentType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("bookmarkService", "deleteRecord", ServiceResponse.class, callback, "userId", userId, "mediaId", mediaId, "contentType", contentType);
    }

    /**
     * offset and limit are sent as plain ints with no check here; deleteRecord and clearAll answer
     * with a bare ServiceResponse, while this call yields UserRecordResponse.
     */
    public void getRecords(Object userId, int offset, int limit, ServiceCallback<? super UserRecordResponse> callback) {
        Rpc.call("bookmarkService", "getRecords", UserRecordResponse.class, callback, "userId", userId, "offset", offset, "limit", limit);
    }
}
