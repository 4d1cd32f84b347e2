/*
 * Sends activation-code requests to the remote service named activeCodeService. Each method hands
 * Rpc.call the service name, a remote method name, the expected response class and the callback,
 * followed by its arguments as alternating key/value pairs. No method returns a value, so results
 * reach the caller only through the callback, typed to the given response class. The class has no
 * fields, so calls share no state here and need no order on this side.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.NgCodeInfoResponse;
import com.quanevan.service.media.model.NgCodeResponse;
import com.quanevan.service.media.model.gson.eActiveOrigin;

/**
 * Client of the backend service "activeCodeService" (reached as ServiceApi.activeCodeService). Each method is one call through {@link Rpc}.
 */
public class ActiveCodeService {

    /**
     * Sends the content type as an eContentType; activateCode sends the same four keys but takes
     * type and id as any Object.
     */
    public void activate(eContentType contentType, String contentId, String code, eActiveOrigin activeOrigin, ServiceCallback<? super NgActiveResponse> callback) {
        Rpc.call("activeCodeService", "activate", NgActiveResponse.class, callback, "contentType", contentType, "contentId", contentId, "code", code, "activeOrigin", activeOrigin);
    }

    /**
     * Carries no content type or id; the code is paired with a book type and a source code
     * instead.
     */
    public void activateByBookType(String code, eActiveOrigin activeOrigin, String watermelonBookType, String srcCode, ServiceCallback<? super NgActiveResponse> callback) {
        Rpc.call("activeCodeService", "activateByBookType", NgActiveResponse.class, callback, "code", code, "activeOrigin", activeOrigin, "watermelonBookType", watermelonBookType, "srcCode", srcCode);
    }

    public void activateCode(Object contentType, Object contentId, String code, eActiveOrigin activeOrigin, ServiceCallback<? super NgActiveResponse> callback) {
        Rpc.call("activeCodeService", "activateCode", NgActiveResponse.class, callback, "contentType", contentType, "contentId", contentId, "code", code, "activeOrigin", activeOrigin);
    }

    public void getActiveCodes(Object contentId, Object contentType, String srcCode, ServiceCallback<? super NgCodeResponse> callback) {
        Rpc.call("activeCodeService", "getActiveCodes", NgCodeResponse.class, callback, "contentId", contentId, "contentType", contentType, "srcCode", srcCode);
    }

    public void getCodeInfo(String code, Object contentType, Object contentId, ServiceCallback<? super NgCodeInfoResponse> callback) {
        Rpc.call("activeCodeService", "getCodeInfo", NgCodeInfoResponse.class, callback, "code", code, "contentType", contentType, "contentId", contentId);
    }
}
