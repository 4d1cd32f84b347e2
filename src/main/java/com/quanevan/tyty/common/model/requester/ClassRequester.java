package com.quanevan.tyty.common.model.requester;

/**
 * ClassRequester: written from the members its callers use (generated-by-core).
 */
public class ClassRequester {
    public static Object forGroup(Object a0, Object a1) {
        return null;
    }
}
