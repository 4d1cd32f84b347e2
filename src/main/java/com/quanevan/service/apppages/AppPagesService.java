package com.quanevan.service.apppages;

import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.CustomNoveltyCommonResponse;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;

/**
 * Client of the backend service "appPagesService" (reached as ServiceApi.appPagesService): the main
 * page's configuration for the logged-in user's role. Each method is one call through {@link Rpc}.
 */
public class AppPagesService {

    /** The main page template: its areas of tiles and its top items. */
    public void getNoveltyConfig(ServiceCallback<? super CustomNoveltyConfigResponse> callback) {
        Rpc.call("appPagesService", "getNoveltyConfig", CustomNoveltyConfigResponse.class, callback);
    }

    /** The institution's custom items and modules of the main page. */
    public void getCustomConfig(ServiceCallback<? super CustomConfigResponse> callback) {
        Rpc.call("appPagesService", "getCustomConfig", CustomConfigResponse.class, callback);
    }

    /** The common functions of the main page's drawer. */
    public void getCommonFunctions(ServiceCallback<? super CustomNoveltyCommonResponse> callback) {
        Rpc.call("appPagesService", "getCommonFunctions", CustomNoveltyCommonResponse.class, callback);
    }
}
