/*
 * Lists and searches papers through paperService, and every method answers with a PapersResponse.
 * The two getPapers overloads differ in arity and send disjoint key sets under one remote name.
 * Each call is a single Rpc.call, with no shared state.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eSearchType;

/**
 * Client of the backend service "paperService" (reached as ServiceApi.paperService). Each method is one call through {@link Rpc}.
 */
public class PaperService {

    public void getCategoryPapers(Object searchType, String id, Object contentFilter, int start, int count, ServiceCallback<? super PapersResponse> callback) {
        // Paging is sent as start and count after the three filter values.
        Rpc.call("paperService", "getCategoryPapers", PapersResponse.class, callback, "searchType", searchType, "id", id, "contentFilter", contentFilter, "start", start, "count", count);
    }

    /**
     * This is the five-argument overload, which Java selects over the six-argument one by argument
     * count alone. It sends categoryKey, pageOffset, pageSize and keyword.
     */
    public void getPapers(String categoryKey, int pageOffset, int pageSize, String keyword, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("paperService", "getPapers", PapersResponse.class, callback, "categoryKey", categoryKey, "pageOffset", pageOffset, "pageSize", pageSize, "keyword", keyword);
    }

    public void getPapers(Object ownerId, Object index_on_server, Object pagesize, Object searchKeyword, Object searchType, ServiceCallback<? super PapersResponse> callback) {
        // All five values are typed Object, so any boxed or null value compiles. The keys include
        // index_on_server and pagesize, spelled exactly as shown.
        Rpc.call("paperService", "getPapers", PapersResponse.class, callback, "ownerId", ownerId, "index_on_server", index_on_server, "pagesize", pagesize, "searchKeyword", searchKeyword, "searchType", searchType);
    }

    public void queryPapers(int pos, int count, String keyword, Object queryType, ServiceCallback<? super PapersResponse> callback) {
        // pos, count and keyword go out as arg0, arg1 and arg2; only queryType keeps its name.
        Rpc.call("paperService", "queryPapers", PapersResponse.class, callback, "arg0", pos, "arg1", count, "arg2", keyword, "queryType", queryType);
    }

    public void searchPapers(eSearchType searchType, String categoryId, String searchKeyword, int start, int count, ServiceCallback<? super PapersResponse> callback) {
        // Has the same parameter shape as SearchService.searchPapers, but with searchKeyword where
        // that one has ownerId, and it is addressed to paperService.
        Rpc.call("paperService", "searchPapers", PapersResponse.class, callback, "searchType", searchType, "categoryId", categoryId, "searchKeyword", searchKeyword, "start", start, "count", count);
    }
}
