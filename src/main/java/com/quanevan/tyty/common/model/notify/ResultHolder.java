package com.quanevan.tyty.common.model.notify;

/**
 * The payload of an event that carries one result.
 */
public class ResultHolder {
    public Object result;
}
