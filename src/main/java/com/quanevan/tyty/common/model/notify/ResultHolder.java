package com.quanevan.tyty.common.model.notify;

/**
 * ResultHolder: written from the members its callers use (generated-by-core).
 */
public class ResultHolder {
    public Object result;
}
