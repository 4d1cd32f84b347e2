package com.quanevan.service.user;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "memberService" (reached as ServiceApi.memberService). Each method is one call through {@link Rpc}.
 */
public class MemberService {

    public void moveMember(Object userId, String fromGroupId, String toGroupId, String reason, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("memberService", "moveMember", ServiceResponse.class, callback, "userId", userId, "fromGroupId", fromGroupId, "toGroupId", toGroupId, "reason", reason);
    }
}
