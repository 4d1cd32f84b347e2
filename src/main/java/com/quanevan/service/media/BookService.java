/*
 * Calls four book endpoints of the remote bookService through Rpc.call, passing arguments as
 * key/value pairs and receiving results only through the callback.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.social.model.BindBookResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.PapersResponse;

/**
 * Client of the backend service "bookService" (reached as ServiceApi.bookService). Each method is one call through {@link Rpc}.
 */
public class BookService {

    public void bindBook(Object mediaId, eBindType bindType, ServiceCallback<? super BindBookResponse> callback) {
        Rpc.call("bookService", "bindBook", BindBookResponse.class, callback, "mediaId", mediaId, "bindType", bindType);
    }

    public void getCategories(int arg0, int arg1, String bookType, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("bookService", "getCategories", CategoriesResponse.class, callback, "arg0", arg0, "arg1", arg1, "bookType", bookType);
    }

    /**
     * The action type is sent under the key arg0, so the server sees that key, not actionType;
     * renaming the key changes the request.
     */
    public void getPapersByAction(String actionType, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("bookService", "getPapersByAction", PapersResponse.class, callback, "arg0", actionType);
    }

    /**
     * Every key here is positional, arg0 to arg3, with categoryIds under arg0; keep this order and
     * these keys when changing the signature.
     */
    public void getPapersByCategoryIds(String categoryIds, int arg1, int arg2, String arg3, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("bookService", "getPapersByCategoryIds", PapersResponse.class, callback, "arg0", categoryIds, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }
}
