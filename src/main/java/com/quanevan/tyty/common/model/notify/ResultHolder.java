package com.quanevan.tyty.common.model.notify;

/* generated-by-core */
public class ResultHolder {
    public Object result;
}
