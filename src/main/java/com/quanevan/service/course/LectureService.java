/*
 * Wraps each lecture operation as a void method that hands the work to Rpc.call along with a
 * result class and the caller's callback, so nothing is returned directly and every outcome
 * reaches the caller only through that callback. The arguments after the callback are alternating
 * key and value pairs, and the string keys, not the Java parameter names, are what the request
 * carries. All three listing calls share LecturesResponse, while the classroom, next-lecture, date
 * and modify calls each expect their own response type.
 */
package com.quanevan.service.course;

import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.LectureClassroomResponse;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;

/**
 * Client of the backend service "lectureService" (reached as ServiceApi.lectureService). Each method is one call through {@link Rpc}.
 */
public class LectureService {

    /**
     * Takes and sends exactly the same five keys as queryLectures, down to arg4; only the remote
     * method name differs, so a change to one key set does not carry over to the other.
     */
    public void getGroupLectures(Object userId, eLiveLectureType liveLectureType, Object id, Object currentDate, String arg4, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("lectureService", "getGroupLectures", LecturesResponse.class, callback, "userId", userId, "liveLectureType", liveLectureType, "id", id, "currentDate", currentDate, "arg4", arg4);
    }

    public void getInstLectures(Object instId, String currentDate, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("lectureService", "getInstLectures", LecturesResponse.class, callback, "instId", instId, "currentDate", currentDate);
    }

    public void getLectureClassroom(String courseId, ServiceCallback<? super LectureClassroomResponse> callback) {
        Rpc.call("lectureService", "getLectureClassroom", LectureClassroomResponse.class, callback, "courseId", courseId);
    }

    /**
     * Here the eLiveLectureType value travels under the key lectureType, whereas getGroupLectures
     * and queryLectures send it as liveLectureType.
     */
    public void getLectures(Object userId, eLiveLectureType lectureType, String currentDate, String rangeStart, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("lectureService", "getLectures", LecturesResponse.class, callback, "userId", userId, "lectureType", lectureType, "currentDate", currentDate, "rangeStart", rangeStart);
    }

    /**
     * Sends no parameters at all; the request carries only the method name and the expected
     * NextLectureInfo type.
     */
    public void getNextLecture(ServiceCallback<? super NextLectureInfo> callback) {
        Rpc.call("lectureService", "getNextLecture", NextLectureInfo.class, callback);
    }

    /**
     * Takes eLectureType rather than the eLiveLectureType used by the listing calls, and sends it
     * together with an untyped id.
     */
    public void getUserLecturesDate(Object id, eLectureType lectureType, ServiceCallback<? super UserLecturesDateResponse> callback) {
        Rpc.call("lectureService", "getUserLecturesDate", UserLecturesDateResponse.class, callback, "id", id, "lectureType", lectureType);
    }

    public void modifyLecture(SLectureArgu argu, ServiceCallback<? super LectureResponse> callback) {
        Rpc.call("lectureService", "modifyLecture", LectureResponse.class, callback, "argu", argu);
    }

    public void queryLectures(Object userId, eLiveLectureType liveLectureType, Object id, Object currentDate, String arg4, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("lectureService", "queryLectures", LecturesResponse.class, callback, "userId", userId, "liveLectureType", liveLectureType, "id", id, "currentDate", currentDate, "arg4", arg4);
    }
}
