/*
 * Adds content or a user to a class, and joins a class by an invitation code, each as one call to
 * the class service with named values.
 */
package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.JoinClassResponse;
import com.quanevan.service.social.model.eCategoryType;

/**
 * Client of the backend service "classService" (reached as ServiceApi.classService). Each method is one call through {@link Rpc}.
 */
public class ClassService {

    public void addToClass(Object id, Object userId, eContentType contentType, String contentId, eCategoryType categoryType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("classService", "addToClass", ServiceResponse.class, callback, "id", id, "userId", userId, "contentType", contentType, "contentId", contentId, "categoryType", categoryType);
    }

    /**
     * The code is sent under the key "arg1", not "code"; changing that key changes the request the
     * service receives.
     */
    public void joinByCode(Object userId, String code, ServiceCallback<? super JoinClassResponse> callback) {
        Rpc.call("classService", "joinByCode", JoinClassResponse.class, callback, "userId", userId, "arg1", code);
    }
}
