package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "friendService" (reached as ServiceApi.friendService). Each method is one call through {@link Rpc}.
 */
public class FriendService {

    public void addFriend(Object userId, String message, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("friendService", "addFriend", ServiceResponse.class, callback, "userId", userId, "message", message);
    }

    public void sendFriendRequest(Object userId, String descrption, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("friendService", "sendFriendRequest", ServiceResponse.class, callback, "userId", userId, "descrption", descrption);
    }
}
