package com.quanevan.tyty.common.model.requester;

/**
 * FriendRequester: written from the members its callers use (generated-by-core).
 */
public class FriendRequester {
    public FriendRequester(Object a0) {
    }
}
