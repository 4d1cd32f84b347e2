package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppContext;

/**
 * Builds the addresses of the web exam pages: the exam address the server gave, followed by the
 * query parameters of the current session (the same ones the other web pages get: token, core
 * version, language, role, server domain, origin and app type) and, where a caller names them,
 * the task, the user and the mode the page opens in. Values are appended as they are.
 */
public class ExamUrlUtils {

    /** The session's parameters but the token (the evaluation page adds its own), each starting with "&". */
    public static String getCommonParams() {
        return "&coreversion=" + AppContext.versionInfo.coreVersion
                + "&language=" + AppContext.settings.language
                + "&role=" + AppContext.UserRole.profile.role
                + "&domain=" + GlobalConfig.ServerUrlConfig.getStartUpServer()
                + "&origin=android"
                + "&appType=" + AppContext.getAppType();
    }

    /** The exam address with the session's parameters. */
    public static String buildExamUrl(String examUrl) {
        return withParams(examUrl, "");
    }

    public static String build(String examUrl) {
        return buildExamUrl(examUrl);
    }

    public static String buildExerciseUrl(String examUrl) {
        return buildExamUrl(examUrl);
    }

    public static String getExerciseUrl(String examUrl) {
        return buildExamUrl(examUrl);
    }

    /** The exam address opened for one task (the answers are tied to that task). */
    public static String buildWithTask(String examUrl, String taskId) {
        return withParams(examUrl, "&taskId=" + taskId);
    }

    public static String buildTaskUrl(String examUrl, String taskId) {
        return buildWithTask(examUrl, taskId);
    }

    public static String getTaskUrl(String examUrl, String taskId) {
        return buildWithTask(examUrl, taskId);
    }

    public static String getTaskExamUrl(String examUrl, String taskId) {
        return buildWithTask(examUrl, taskId);
    }

    /** The exam address opened for one task and one user (a teacher looking at a student's answers). */
    public static String buildUrl(String examUrl, String taskId, String userId) {
        return withParams(examUrl, "&taskId=" + taskId + "&userId=" + userId);
    }

    /** The exam address opened by a teacher: preview tells the page to show it without answering. */
    public static String buildUrl(String examUrl, boolean preview) {
        return withParams(examUrl, "&preview=" + preview);
    }

    public static String buildTeacherExamUrl(String examUrl, boolean preview) {
        return buildUrl(examUrl, preview);
    }

    public static String buildStudentExamUrl(String examUrl) {
        return buildExamUrl(examUrl);
    }

    /** The exam address opened for practice (answers are not handed in). */
    public static String buildForPractice(String examUrl, boolean practice) {
        return withParams(examUrl, "&practice=" + practice);
    }

    /** The exam address opened to answer a task; redo answers it again, key names the workcell type. */
    public static String buildForAnswer(String examUrl, String taskId, boolean redo, String key) {
        return withParams(examUrl, "&taskId=" + taskId + "&redo=" + redo + "&key=" + key);
    }

    /** The exam address in the primary-school mode of the page. */
    public static String forPrimaryMode(String examUrl) {
        return withParams(examUrl, "&mode=primary");
    }

    public static String forDefaultMode(String examUrl) {
        return buildExamUrl(examUrl);
    }

    // The first parameter follows "?" when the address has no query yet, "&" otherwise.
    private static String withParams(String examUrl, String params) {
        String url = examUrl == null ? "" : examUrl;
        String all = params + "&token=" + GlobalConfig.session.user.token + getCommonParams();
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + all.substring(1);
    }
}
