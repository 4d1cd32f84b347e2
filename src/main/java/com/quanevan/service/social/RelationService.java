/*
 * Queries the remote relationService for related lessons and user relations. Each call goes
 * through Rpc.call, and results come only through the callback.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.eContentRelationType;
import com.quanevan.service.social.model.RelationResponse;

/**
 * Client of the backend service "relationService" (reached as ServiceApi.relationService). Each method is one call through {@link Rpc}.
 */
public class RelationService {

    public void getRelatedLessons(String lessonId, eContentRelationType relationType, ServiceCallback<? super RelatedLessonResponse> callback) {
        // relationType is an eContentRelationType enum value sent as is. The callback receives a
        // RelatedLessonResponse from the media model package.
        Rpc.call("relationService", "getRelatedLessons", RelatedLessonResponse.class, callback, "lessonId", lessonId, "relationType", relationType);
    }

    public void getRelation(Object userId, ServiceCallback<? super RelationResponse> callback) {
        // The remote method name and key match those of SocialService.getRelation, but this call
        // goes to relationService.
        Rpc.call("relationService", "getRelation", RelationResponse.class, callback, "userId", userId);
    }
}
