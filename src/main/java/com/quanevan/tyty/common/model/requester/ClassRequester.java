package com.quanevan.tyty.common.model.requester;

/* generated-by-core */
public class ClassRequester {
    public static Object forGroup(Object a0, Object a1) {
        return null;
    }
}
