package com.quanevan.tyty.common.model.requester;

/* generated-by-core */
public class FriendRequester {
    public FriendRequester(Object a0) {
    }
}
