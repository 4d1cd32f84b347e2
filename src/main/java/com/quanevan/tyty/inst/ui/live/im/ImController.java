package com.quanevan.tyty.inst.ui.live.im;

import com.quanevan.ilive.LiveIm;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.listener.CmdReceiveListener;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.ui.live.callback.CmdCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The command channel of a live class: listeners registered per command type hear the commands
 * the class's IM delivers (dispatch), and sendCmd sends one to the class. The class's IM is the
 * live IM host (its stand-in LiveIm, a loop-back on this device): join connects to a room.
 */
public class ImController {

    private final Map<eCmdType, List<CmdReceiveListener>> listeners = new EnumMap<>(eCmdType.class);
    private final CmdReceiveListener member = this::dispatch;
    private String roomId;

    /** Joins the class room's IM: the commands sent to it are dispatched here. */
    public void join(String roomId) {
        this.roomId = roomId;
        LiveIm.join(roomId, member);
    }

    public void register(eCmdType type, CmdReceiveListener listener) {
        List<CmdReceiveListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    public void unregister(eCmdType type, CmdReceiveListener listener) {
        List<CmdReceiveListener> list = listeners.get(type);
        if (list != null) list.remove(listener);
    }

    /** A command received from the class: its listeners hear it. */
    public void dispatch(CourseIMRecData data) {
        if (data == null || data.cmdType == null) return;
        List<CmdReceiveListener> list = listeners.get(data.cmdType);
        if (list == null) return;
        for (CmdReceiveListener listener : new ArrayList<>(list)) {
            listener.onReceive(data);
        }
    }

    /** Sends the command to the class as this user; the callback hears whether it was sent. */
    public void sendCmd(eCmdType type, CmdCallback callback) {
        boolean sent = roomId != null && LiveIm.send(roomId, AppContext.UserRole.profile.txImUserId, type, null);
        if (callback != null) callback.onResult(sent);
    }

    public void release() {
        if (roomId != null) LiveIm.quit(roomId, member);
        listeners.clear();
    }
}
