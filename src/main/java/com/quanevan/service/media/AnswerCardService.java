/*
 * Wraps four answer-card calls on the remote answerCardService. Each is keyed by card id except
 * publishQuestion, which sends one SQuestionArgu object. Every call passes its arguments to
 * Rpc.call as key/value pairs and delivers the result only through the callback.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.answercard.AnswerResultResponse;
import com.quanevan.service.social.model.answercard.SQuestionArgu;
import com.quanevan.service.social.model.answercard.SQuestionValidResponse;

/**
 * Client of the backend service "answerCardService" (reached as ServiceApi.answerCardService). Each method is one call through {@link Rpc}.
 */
public class AnswerCardService {

    public void checkQuestion(String cardId, ServiceCallback<? super SQuestionValidResponse> callback) {
        Rpc.call("answerCardService", "checkQuestion", SQuestionValidResponse.class, callback, "cardId", cardId);
    }

    public void endQuestion(String cardId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("answerCardService", "endQuestion", ServiceResponse.class, callback, "cardId", cardId);
    }

    /**
     * Pages the results with pageNo and pageSize sent as plain ints; this code does no range
     * check, so zero or negative values are passed on as given.
     */
    public void getAnswerResult(String cardId, int pageNo, int pageSize, ServiceCallback<? super AnswerResultResponse> callback) {
        Rpc.call("answerCardService", "getAnswerResult", AnswerResultResponse.class, callback, "cardId", cardId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public void publishQuestion(SQuestionArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("answerCardService", "publishQuestion", ServiceResponse.class, callback, "argu", argu);
    }
}
