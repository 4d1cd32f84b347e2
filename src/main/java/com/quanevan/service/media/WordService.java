package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.WordBookTypesResponse;
import com.quanevan.service.media.model.WordsResponse;

/**
 * Client of the backend service "wordService" (reached as ServiceApi.wordService). Each method is one call through {@link Rpc}.
 */
public class WordService {

    public void getWordBookTypes(ServiceCallback<? super WordBookTypesResponse> callback) {
        Rpc.call("wordService", "getWordBookTypes", WordBookTypesResponse.class, callback);
    }

    public void getWords(String lessonId, ServiceCallback<? super WordsResponse> callback) {
        Rpc.call("wordService", "getWords", WordsResponse.class, callback, "lessonId", lessonId);
    }
}
