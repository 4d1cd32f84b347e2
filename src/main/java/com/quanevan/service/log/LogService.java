/*
 * Sends log records and report data to the log backend without waiting for an answer: every method
 * passes null in place of a callback, so callers get no result and no error back. A record goes
 * either as one AliLogBase or AliPlayerLog object, or as an eLogTopic followed by three strings.
 */
package com.quanevan.service.log;

import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.AliPlayerLog;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceResponse;

/**
 * Client of the backend service "logService" (reached as ServiceApi.logService). Each method is one call through {@link Rpc}.
 */
public class LogService {

    public void log(AliLogBase error) {
        Rpc.call("logService", "log", ServiceResponse.class, null, "error", error);
    }

    public void log(eLogTopic logTopic, String bookType, String action, String arg3) {
        // action is sent under key arg2, not action.
        Rpc.call("logService", "log", ServiceResponse.class, null, "logTopic", logTopic, "bookType", bookType, "arg2", action, "arg3", arg3);
    }

    public void logInfo(eLogTopic logTopic, String arg1, String arg2, String arg3) {
        Rpc.call("logService", "logInfo", ServiceResponse.class, null, "logTopic", logTopic, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public void report(AliPlayerLog aliPlayerLog) {
        Rpc.call("logService", "report", ServiceResponse.class, null, "aliPlayerLog", aliPlayerLog);
    }

    public void send(AliLogBase logBase) {
        Rpc.call("logService", "send", ServiceResponse.class, null, "logBase", logBase);
    }

    /**
     * The fourth string goes under crashData, where log and logInfo use arg3.
     */
    public void upload(eLogTopic logTopic, String arg1, String arg2, String crashData) {
        Rpc.call("logService", "upload", ServiceResponse.class, null, "logTopic", logTopic, "arg1", arg1, "arg2", arg2, "crashData", crashData);
    }
}
