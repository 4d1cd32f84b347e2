package com.quanevan.tyty.common.model;

/* generated-by-core */
public class ResponseError {
    public ResponseError(Object a0) {
    }
    public ResponseError(Object a0, Object a1) {
    }
}
