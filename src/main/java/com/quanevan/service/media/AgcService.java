package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AgcResponse;

/**
 * Client of the backend service "agcService" (reached as ServiceApi.agcService). Each method is one call through {@link Rpc}.
 */
public class AgcService {

    public void fetchAgc(Object contentType, Object lessonId, ServiceCallback<? super AgcResponse> callback) {
        Rpc.call("agcService", "fetchAgc", AgcResponse.class, callback, "contentType", contentType, "lessonId", lessonId);
    }

    public void getAgc(Object contentType, Object mediaId, ServiceCallback<? super AgcResponse> callback) {
        Rpc.call("agcService", "getAgc", AgcResponse.class, callback, "contentType", contentType, "mediaId", mediaId);
    }

    public void getAgcContent(Object contentType, Object lessonId, ServiceCallback<? super AgcResponse> callback) {
        Rpc.call("agcService", "getAgcContent", AgcResponse.class, callback, "contentType", contentType, "lessonId", lessonId);
    }

    /** Stores a new created content (pages, audio, video, title); the response carries its id. */
    public void createAgc(com.quanevan.service.social.model.SAgcContent content, ServiceCallback<? super com.quanevan.service.media.model.CreateContentResponse> callback) {
        Rpc.call("agcService", "createAgc", com.quanevan.service.media.model.CreateContentResponse.class, callback, "content", content);
    }

    /** Stores the created content again under its id. */
    public void updateAgc(String contentId, com.quanevan.service.social.model.SAgcContent content, ServiceCallback<? super com.quanevan.service.media.model.CreateContentResponse> callback) {
        Rpc.call("agcService", "updateAgc", com.quanevan.service.media.model.CreateContentResponse.class, callback, "contentId", contentId, "content", content);
    }
}
