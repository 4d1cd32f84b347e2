/*
 * Stand-in for the live video engine (the live cloud's audio/video room with its cloud recording), a host that is not
 * rebuilt here. It carries no picture and no sound. A room is a lecture; when the lecture's teacher (the room's host)
 * enters, the live service opens the room on the backend (liveService.openRoom: the recording starts), and when the
 * host leaves it closes it (liveService.closeRoom: the lecture is done and keeps the room's recording), as the live
 * service does when a class ends. Others come and go without changing the room. Its presence is the device's live
 * support (AppContext.AppModules.supportsLive).
 */
package com.quanevan.ilive;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;

public final class LiveEngine {

    private final String roomId;
    private final boolean host;

    private LiveEngine(String roomId, boolean host) {
        this.roomId = roomId;
        this.host = host;
    }

    /** Enters the lecture's room, as its host (the teacher) or as a member. */
    public static LiveEngine enterRoom(String roomId, boolean host, ServiceCallback<ServiceResponse> callback) {
        LiveEngine engine = new LiveEngine(roomId, host);
        if (host) {
            Rpc.call("liveService", "openRoom", ServiceResponse.class, callback, "lectureId", roomId);
        } else if (callback != null) {
            callback.onFinish(new ServiceResponse(), null);
        }
        return engine;
    }

    /** Leaves the room; the host's leaving closes it. */
    public void exitRoom(ServiceCallback<ServiceResponse> callback) {
        if (host) {
            Rpc.call("liveService", "closeRoom", ServiceResponse.class, callback, "lectureId", roomId);
        } else if (callback != null) {
            callback.onFinish(new ServiceResponse(), null);
        }
    }
}
