package com.quanevan.tyty.inst.ui.live.im;

import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.ilive.listener.CmdReceiveListener;
import com.quanevan.tyty.inst.ui.live.callback.CmdCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The command channel of a live class: listeners registered per command type hear the commands
 * the class's IM delivers (dispatch), and sendCmd sends one to the class. The live IM engine is
 * not part of this build, so nothing is connected: a command can't be sent (the callback hears
 * false) and only commands handed to dispatch reach the listeners.
 */
public class ImController {

    private final Map<eCmdType, List<CmdReceiveListener>> listeners = new EnumMap<>(eCmdType.class);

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

    /** Sends the command to the class; with no live IM engine it is not sent. */
    public void sendCmd(eCmdType type, CmdCallback callback) {
        if (callback != null) callback.onResult(false);
    }

    public void release() {
        listeners.clear();
    }
}
