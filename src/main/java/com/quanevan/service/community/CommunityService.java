package com.quanevan.service.community;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.community.model.MomentsResponse;
import com.quanevan.service.community.model.PublishContentResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;

import java.util.List;

/**
 * Client of the backend service "communityService" (reached as ServiceApi.communityService). Each method is one call through {@link Rpc}.
 */
public class CommunityService {

    public void publishContent(String id, eTargetType targetType, eMomentType momentType, String content, String fullContent, String title, List<?> urlList, String videoUrl, String coverUrl, boolean arg9, ServiceCallback<? super PublishContentResponse> callback) {
        Rpc.call("communityService", "publishContent", PublishContentResponse.class, callback, "id", id, "targetType", targetType, "momentType", momentType, "content", content, "fullContent", fullContent, "title", title, "urlList", urlList, "videoUrl", videoUrl, "coverUrl", coverUrl, "arg9", arg9);
    }

    /** A page of the moments of a class or an institution of one kind, newest first. */
    public void getMoments(String targetId, eTargetType targetType, eMomentType momentType, int start, int count, ServiceCallback<? super MomentsResponse> callback) {
        Rpc.call("communityService", "getMoments", MomentsResponse.class, callback, "targetId", targetId, "targetType", targetType, "momentType", momentType, "start", start, "count", count);
    }
}
