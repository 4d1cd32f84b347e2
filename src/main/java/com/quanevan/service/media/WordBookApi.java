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
        Rpc.call("wordBookApi", "addWordBooks", ServiceResponse.class, callback, "wordBookTypes", wordBookTypes);
    }

    public void getLearningWord(ServiceCallback<? super LearningWordResponse> callback) {
        Rpc.call("wordBookApi", "getLearningWord", LearningWordResponse.class, callback);
    }

    public void getWordBookTypes(ServiceCallback<? super WordBookTypesResponse> callback) {
        Rpc.call("wordBookApi", "getWordBookTypes", WordBookTypesResponse.class, callback);
    }

    public void getWordBooks(int arg0, int arg1, ServiceCallback<? super WordBooksResponse> callback) {
        Rpc.call("wordBookApi", "getWordBooks", WordBooksResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }

    public void getWordBooksByType(Object wordBookType, int arg1, int arg2, ServiceCallback<? super WordBooksResponse> callback) {
        Rpc.call("wordBookApi", "getWordBooksByType", WordBooksResponse.class, callback, "wordBookType", wordBookType, "arg1", arg1, "arg2", arg2);
    }
}
