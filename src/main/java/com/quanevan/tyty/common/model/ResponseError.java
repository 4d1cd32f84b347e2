package com.quanevan.tyty.common.model;

/**
 * ResponseError: written from the members its callers use (generated-by-core).
 */
public class ResponseError {
    public ResponseError(Object a0) {
    }

    public ResponseError(Object a0, Object a1) {
    }
}
