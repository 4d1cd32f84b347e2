package com.quanevan.service.message;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.message.model.MessageDotsResponse;
import com.quanevan.service.message.model.UnReadMsgResponse;

/**
 * Client of the backend service "messageService" (reached as ServiceApi.messageService). Each method is one call through {@link Rpc}.
 */
public class MessageService {

    public void getDots(ServiceCallback<? super MessageDotsResponse> callback) {
        Rpc.call("messageService", "getDots", MessageDotsResponse.class, callback);
    }

    public void getUnreadCount(ServiceCallback<? super UnReadMsgResponse> callback) {
        Rpc.call("messageService", "getUnreadCount", UnReadMsgResponse.class, callback);
    }
}
