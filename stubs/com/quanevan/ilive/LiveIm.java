/*
 * Stand-in for the IM channel of a live class (the live cloud's group messages of a class room), a host that is not
 * rebuilt here. A loop-back on this device: whoever joined a room here is a member; a command sent to the room is
 * delivered, on the main thread, to every member of it, the sender included (the real channel echoes a sender's own
 * commands too). It reaches no other device and keeps nothing. The identity of a user on the channel is the user's id.
 * Only the live room's members (ImController) use it.
 */
package com.quanevan.ilive;

import android.os.Handler;
import android.os.Looper;

import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.listener.CmdReceiveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveIm {

    private static final Map<String, List<CmdReceiveListener>> ROOMS = new HashMap<>();

    private LiveIm() {
    }

    /** Logs the user in to the channel; the identity it is known by there. */
    public static String login(String userId) {
        return userId;
    }

    public static synchronized void join(String roomId, CmdReceiveListener member) {
        List<CmdReceiveListener> members = ROOMS.get(roomId);
        if (members == null) ROOMS.put(roomId, members = new ArrayList<>());
        if (!members.contains(member)) members.add(member);
    }

    public static synchronized void quit(String roomId, CmdReceiveListener member) {
        List<CmdReceiveListener> members = ROOMS.get(roomId);
        if (members != null) members.remove(member);
    }

    /** Sends the command to the room; false when the room has no member here (nobody to deliver it to). */
    public static synchronized boolean send(String roomId, String senderId, eCmdType type, String content) {
        List<CmdReceiveListener> members = ROOMS.get(roomId);
        if (members == null || members.isEmpty()) return false;
        CourseIMRecData data = new CourseIMRecData();
        data.cmdType = type;
        data.senderId = senderId;
        data.content = content;
        Handler main = new Handler(Looper.getMainLooper());
        for (CmdReceiveListener member : new ArrayList<>(members)) {
            main.post(() -> member.onReceive(data));
        }
        return true;
    }
}
