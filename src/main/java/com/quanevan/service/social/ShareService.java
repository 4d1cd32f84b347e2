package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;

/**
 * Client of the backend service "shareApi" (reached as ServiceApi.ShareApi). Each method is one call through {@link Rpc}.
 */
public class ShareService {

    public enum EStoryType {
        newest
    }

    public void listShares(eSearchType searchType, String categoryId, String searchKeyword, int pageStart, int pageSize, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("shareApi", "listShares", PapersResponse.class, callback, "searchType", searchType, "categoryId", categoryId, "searchKeyword", searchKeyword, "pageStart", pageStart, "pageSize", pageSize);
    }
}
