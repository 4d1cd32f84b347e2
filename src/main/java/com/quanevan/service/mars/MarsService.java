package com.quanevan.service.mars;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.mars.model.ClassRoomResponse;

/**
 * Client of the backend service "marsService" (reached as ServiceApi.marsService): the
 * institution's classrooms. Each method is one call through {@link Rpc}.
 */
public class MarsService {

    /** A page of the institution's classrooms. */
    public void getClassRooms(int start, int count, ServiceCallback<? super ClassRoomResponse> callback) {
        Rpc.call("marsService", "getClassRooms", ClassRoomResponse.class, callback, "start", start, "count", count);
    }
}
