/*
 * Reads and sets an AI assistant switch and fetches help data through recommendService. The getter
 * types all four identifiers as Object, while the setter takes Strings plus an int status. The
 * setter also sends groupId where the getter sends id.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.recommend.model.HelpResponse;
import com.quanevan.service.recommend.model.SwitchResponse;

/**
 * Client of the backend service "recommendService" (reached as ServiceApi.recommendService). Each method is one call through {@link Rpc}.
 */
public class RecommendService {

    public void getAiAssistantSwitch(Object userId, Object instId, Object serverIdUser, Object id, ServiceCallback<? super SwitchResponse> callback) {
        Rpc.call("recommendService", "getAiAssistantSwitch", SwitchResponse.class, callback, "userId", userId, "instId", instId, "serverIdUser", serverIdUser, "id", id);
    }

    /**
     * getHelp and getHelpUrl send identical keys, arg0 and courseType, and differ only in the
     * remote method name. HelpApi.getHelpUrl sends the same keys to helpApi.
     */
    public void getHelp(String arg0, Object courseType, ServiceCallback<? super HelpResponse> callback) {
        Rpc.call("recommendService", "getHelp", HelpResponse.class, callback, "arg0", arg0, "courseType", courseType);
    }

    public void getHelpUrl(String arg0, Object courseType, ServiceCallback<? super HelpResponse> callback) {
        Rpc.call("recommendService", "getHelpUrl", HelpResponse.class, callback, "arg0", arg0, "courseType", courseType);
    }

    public void setAiAssistantSwitch(String userId, String instId, String serverIdUser, String groupId, int status, ServiceCallback<? super ServiceResponse> callback) {
        // status is passed as an int under the key status, after the four string identifiers.
        Rpc.call("recommendService", "setAiAssistantSwitch", ServiceResponse.class, callback, "userId", userId, "instId", instId, "serverIdUser", serverIdUser, "groupId", groupId, "status", status);
    }
}
