/*
 * Searches papers and users through searchService. Paper results come back as PapersResponse and
 * user results as UserListResponse, each through one Rpc.call.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eFindUserOption;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eSearchType;

/**
 * Client of the backend service "searchService" (reached as ServiceApi.searchService). Each method is one call through {@link Rpc}.
 */
public class SearchService {

    public void searchPapers(eSearchType searchType, String categoryId, String ownerId, int index, int pageSize, ServiceCallback<? super PapersResponse> callback) {
        // Paging goes out as index and pageSize, after the three filter values.
        Rpc.call("searchService", "searchPapers", PapersResponse.class, callback, "searchType", searchType, "categoryId", categoryId, "ownerId", ownerId, "index", index, "pageSize", pageSize);
    }

    public void searchUsers(eFindUserOption findUserOption, String filter, int arg2, int arg3, ServiceCallback<? super UserListResponse> callback) {
        // The two ints are sent as arg2 and arg3, after findUserOption and filter.
        Rpc.call("searchService", "searchUsers", UserListResponse.class, callback, "findUserOption", findUserOption, "filter", filter, "arg2", arg2, "arg3", arg3);
    }
}
