package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.recommend.model.HelpResponse;

/**
 * Client of the backend service "helpApi" (reached as ServiceApi.helpApi). Each method is one call through {@link Rpc}.
 */
public class HelpApi {

    public void getHelpUrl(String arg0, Object courseType, ServiceCallback<? super HelpResponse> callback) {
        Rpc.call("helpApi", "getHelpUrl", HelpResponse.class, callback, "arg0", arg0, "courseType", courseType);
    }
}
