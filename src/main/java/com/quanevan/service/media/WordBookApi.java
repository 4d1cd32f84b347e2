/*
 * Wraps wordBookApi: adding word books, reading the word being learned, listing types, and paging
 * through books overall or by type. Two calls take no arguments and send no key pairs.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.LearningWordResponse;
import com.quanevan.service.media.model.WordBookTypesResponse;
import com.quanevan.service.media.model.WordBooksResponse;

import java.util.List;

/**
 * Client of the backend service "wordBookApi" (reached as ServiceApi.WordBookApi). Each method is one call through {@link Rpc}.
 */
public class WordBookApi {

    public void addWordBooks(List<?> wordBookTypes, ServiceCallback<? super ServiceResponse> callback) {
        // The list is passed as the single value under the key wordBookTypes.
        Rpc.call("wordBookApi", "addWordBooks", ServiceResponse.class, callback, "wordBookTypes", wordBookTypes);
    }

    public void getLearningWord(ServiceCallback<? super LearningWordResponse> callback) {
        Rpc.call("wordBookApi", "getLearningWord", LearningWordResponse.class, callback);
    }

    public void getWordBookTypes(ServiceCallback<? super WordBookTypesResponse> callback) {
        Rpc.call("wordBookApi", "getWordBookTypes", WordBookTypesResponse.class, callback);
    }

    public void getWordBooks(int start, int count, ServiceCallback<? super WordBooksResponse> callback) {
        // start and count are sent as arg0 and arg1.
        Rpc.call("wordBookApi", "getWordBooks", WordBooksResponse.class, callback, "arg0", start, "arg1", count);
    }

    public void getWordBooksByType(Object wordBookType, int start, int count, ServiceCallback<? super WordBooksResponse> callback) {
        // The same start and count shift to arg1 and arg2 here, because wordBookType takes the
        // first position. For example, start 0 with count 20 sends arg1=0 and arg2=20.
        Rpc.call("wordBookApi", "getWordBooksByType", WordBooksResponse.class, callback, "wordBookType", wordBookType, "arg1", start, "arg2", count);
    }
}
