package com.quanevan.service.message;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.LessonExamCountResponse;
import com.quanevan.service.social.model.STaskSetting;

/**
 * Client of the backend service "taskService" (reached as ServiceApi.taskService). Each method is one call through {@link Rpc}.
 */
public class TaskService {

    public void getLessonExamCount(STaskSetting setting, ServiceCallback<? super LessonExamCountResponse> callback) {
        Rpc.call("taskService", "getLessonExamCount", LessonExamCountResponse.class, callback, "setting", setting);
    }
}
