package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.RelatedLessonResponse;

/**
 * Client of the backend service "relatedLessons" (reached as ServiceApi.relatedLessons). Each method is one call through {@link Rpc}.
 */
public class RelatedLessons {

    public void fetchRelated(String mediaId, ServiceCallback<? super RelatedLessonResponse> callback) {
        Rpc.call("relatedLessons", "fetchRelated", RelatedLessonResponse.class, callback, "mediaId", mediaId);
    }
}
