package com.quanevan.tyty.common.model;

import com.quanevan.service.common.ServiceResponse;

/**
 * Why a list request failed: the failed response (its code and message), the exception, or both.
 */
public class ResponseError {
    public final Object response;
    public final Exception exception;

    public ResponseError(Exception exception) {
        this(null, exception);
    }

    public ResponseError(Object response) {
        this(response, null);
    }

    public ResponseError(Object response, Exception exception) {
        this.response = response;
        this.exception = exception;
    }

    /**
     * Whether the request failed: it threw, or the server refused it. Callers also hand a ResponseError of a
     * successful response (or of no exception) along with the items they received; that is no failure.
     */
    public boolean isFailure() {
        return exception != null || response instanceof ServiceResponse && !((ServiceResponse) response).isSucess();
    }

    /** The server's result code, or -1 when no response came back. */
    public int getCode() {
        return response instanceof ServiceResponse ? ((ServiceResponse) response).code : -1;
    }

    public String getMessage() {
        if (exception != null) return exception.getMessage();
        return response instanceof ServiceResponse ? ((ServiceResponse) response).message : null;
    }
}
