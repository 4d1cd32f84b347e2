/*
 * Wraps the remote "courseService" as one Java method per remote operation, each making a single
 * Rpc.call and returning nothing. Every call passes the remote method name, the response class,
 * the caller's callback, then alternating key and value arguments. The keys are the string
 * literals, not the Java parameter names, so several parameters go out as "arg1" or "arg5". The
 * class holds no fields, so calls are independent and need no set order. Overloads that share a
 * remote name differ only in which key-value pairs they send.
 */
package com.quanevan.service.course;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.LectureUserAchievesResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.AttendanceRecordResponse;
import com.quanevan.service.social.model.course.AttendanceResponse;
import com.quanevan.service.social.model.course.CheckSameClassResponse;
import com.quanevan.service.social.model.course.ConsumePeriodResponse;
import com.quanevan.service.social.model.course.CourseActivityResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseDetailResponse;
import com.quanevan.service.social.model.course.CourseLectureIndexHasBooksResponse;
import com.quanevan.service.social.model.course.CourseLessonInfoResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.CourseTimesResponse;
import com.quanevan.service.social.model.course.CourseUsersResponse;
import com.quanevan.service.social.model.course.ExceedUsersResponse;
import com.quanevan.service.social.model.course.LeaveCommentResponse;
import com.quanevan.service.social.model.course.LeaveUsersResponse;
import com.quanevan.service.social.model.course.LectureBooksResponse;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.LectureUsersResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SCourseDeductionResponse;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.UserAttendanceRecordsResponse;
import com.quanevan.service.social.model.course.UserPeriodRecordsResponse;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the backend service "courseService" (reached as ServiceApi.courseService). Each method is one call through {@link Rpc}.
 */
public class CourseService {

    /**
     * Sends the course arguments under the key "prepareArgu". The result is typed
     * CourseDetailResponse, the same as for createCourse, modifyCourse and updateCourse.
     */
    public void addCourse(SCourseArgu prepareArgu, ServiceCallback<? super CourseDetailResponse> callback) {
        Rpc.call("courseService", "addCourse", CourseDetailResponse.class, callback, "prepareArgu", prepareArgu);
    }

    /**
     * Passes the whole SLectureArgu object as the single value "argu". Because the bound is "?
     * super ServiceResponse", a callback declared for any supertype of ServiceResponse is also
     * accepted.
     */
    public void addLecture(SLectureArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "addLecture", ServiceResponse.class, callback, "argu", argu);
    }

    /**
     * The lecture number travels under the key "arg1", so renaming the parameter does not change
     * what Rpc.call receives. The books list is forwarded untyped as List<?>.
     */
    public void addLectureBooks(String courseId, String lectureNumber, List<?> books, ServiceCallback<? super LectureBooksResponse> callback) {
        Rpc.call("courseService", "addLectureBooks", LectureBooksResponse.class, callback, "courseId", courseId, "arg1", lectureNumber, "books", books);
    }

    /**
     * arrangeCourse, arrangeCourseGratis and arrangeCourseWithGratis take the same
     * SCourseArrangeArgu and result type, and differ only in the remote method name.
     */
    public void arrangeCourse(SCourseArrangeArgu argu, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "arrangeCourse", ArrangedCourseResponse.class, callback, "argu", argu);
    }

    public void arrangeCourseGratis(SCourseArrangeArgu argu, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "arrangeCourseGratis", ArrangedCourseResponse.class, callback, "argu", argu);
    }

    public void arrangeCourseWithGratis(SCourseArrangeArgu argu, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "arrangeCourseWithGratis", ArrangedCourseResponse.class, callback, "argu", argu);
    }

    /**
     * operation, period and remark are untyped Object values forwarded unchanged, so no type check
     * happens in this layer. ids must be an ArrayList, not just any List.
     */
    public void changeUserPeriods(ArrayList<?> ids, Object operation, Object period, Object remark, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "changeUserPeriods", ServiceResponse.class, callback, "ids", ids, "operation", operation, "period", period, "remark", remark);
    }

    /**
     * The id is an untyped Object. The result is a CourseArgResponse, the same type as
     * getCourseArgu and getCourseDetail.
     */
    public void checkDeleteCourse(Object id, ServiceCallback<? super CourseArgResponse> callback) {
        Rpc.call("courseService", "checkDeleteCourse", CourseArgResponse.class, callback, "id", id);
    }

    /**
     * Single "lectureId" key. The callback receives a plain ServiceResponse, as with
     * getSignInAllStatus and signInAll.
     */
    public void checkLecture(String lectureId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "checkLecture", ServiceResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * Sends only the user id, and the result is typed CheckSameClassResponse.
     */
    public void checkSameClass(String userId, ServiceCallback<? super CheckSameClassResponse> callback) {
        Rpc.call("courseService", "checkSameClass", CheckSameClassResponse.class, callback, "userId", userId);
    }

    /**
     * Same argument type as addCourse and modifyCourse, but sent under the key "argu" instead of
     * "prepareArgu".
     */
    public void createCourse(SCourseArgu argu, ServiceCallback<? super CourseDetailResponse> callback) {
        Rpc.call("courseService", "createCourse", CourseDetailResponse.class, callback, "argu", argu);
    }

    /**
     * Sends a single String id and expects a plain ServiceResponse. Compare removeArrangedCourse,
     * which adds a boolean and expects an ArrangedCourseResponse.
     */
    public void deleteArrangedCourse(String id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "deleteArrangedCourse", ServiceResponse.class, callback, "id", id);
    }

    /**
     * This method does not call checkDeleteCourse, so any check has to be made separately by the
     * caller.
     */
    public void deleteCourse(String id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "deleteCourse", ServiceResponse.class, callback, "id", id);
    }

    /**
     * deleteLecture, deleteLectureAndConsume and removeLecture each send one "id" and expect a
     * ServiceResponse; only the remote method name differs.
     */
    public void deleteLecture(String id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "deleteLecture", ServiceResponse.class, callback, "id", id);
    }

    public void deleteLectureAndConsume(String id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "deleteLectureAndConsume", ServiceResponse.class, callback, "id", id);
    }

    /**
     * Identifies the book by its id alone, with no course or lecture number, unlike
     * replaceLectureBook and setLectureBookStuReadable. The result is still a
     * LectureBooksResponse.
     */
    public void deleteLectureBook(String bookId, ServiceCallback<? super LectureBooksResponse> callback) {
        Rpc.call("courseService", "deleteLectureBook", LectureBooksResponse.class, callback, "bookId", bookId);
    }

    /**
     * fetchLectures, getLectures and queryLectures take the same four values and expect
     * LecturesResponse. getLectures alone keys the type as "liveType" rather than
     * "liveLectureType".
     */
    public void fetchLectures(Object userId, eLiveLectureType liveLectureType, String currentDate, String dateFilter, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("courseService", "fetchLectures", LecturesResponse.class, callback, "userId", userId, "liveLectureType", liveLectureType, "currentDate", currentDate, "dateFilter", dateFilter);
    }

    /**
     * Sends no index or count. The overload below adds those two keys to the same remote method.
     */
    public void getArrangedCourse(String courseId, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "getArrangedCourse", ArrangedCourseResponse.class, callback, "courseId", courseId);
    }

    /**
     * For example, getArrangedCourse("c1", 0, 20, cb) sends courseId="c1", index=0 and count=20.
     */
    public void getArrangedCourse(String courseId, int index, int count, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "getArrangedCourse", ArrangedCourseResponse.class, callback, "courseId", courseId, "index", index, "count", count);
    }

    /**
     * This per-user form is keyed by userId with pageIndex and pageSize. The overload below uses
     * the same remote name but sends a different set of keys.
     */
    public void getArrangedCourses(String userId, int pageIndex, int pageSize, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "getArrangedCourses", ArrangedCourseResponse.class, callback, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * The last int goes out under "arg5", not "count": getArrangedCourses(inst, "x", type, "s",
     * 20, 10, cb) passes startPos=20 and arg5=10. listArrangedCourses, by contrast, sends "offset"
     * and "count".
     */
    public void getArrangedCourses(Object instId, String searchKeyword, eLectureType lectureType, String selectedStatus, int startPos, int count, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "getArrangedCourses", ArrangedCourseResponse.class, callback, "instId", instId, "searchKeyword", searchKeyword, "lectureType", lectureType, "selectedStatus", selectedStatus, "startPos", startPos, "arg5", count);
    }

    /**
     * Fetches the records of one arranged course. start and pageSize are forwarded exactly as
     * given, with no paging arithmetic here.
     */
    public void getAttendanceRecords(Object userId, String arrangedCourseId, int start, int pageSize, ServiceCallback<? super AttendanceRecordResponse> callback) {
        Rpc.call("courseService", "getAttendanceRecords", AttendanceRecordResponse.class, callback, "userId", userId, "arrangedCourseId", arrangedCourseId, "start", start, "pageSize", pageSize);
    }

    /**
     * Sends index, pageSize, pageStart and pageEnd side by side. None of them are checked against
     * one another in this layer.
     */
    public void getAttendances(Object id, int index, int pageSize, int pageStart, int pageEnd, ServiceCallback<? super AttendanceResponse> callback) {
        Rpc.call("courseService", "getAttendances", AttendanceResponse.class, callback, "id", id, "index", index, "pageSize", pageSize, "pageStart", pageStart, "pageEnd", pageEnd);
    }

    /**
     * The filter criteria travel inside the SPeriodSearchParam object. Only the page index and
     * page size are sent as separate keys.
     */
    public void getConsumePeriods(SPeriodSearchParam searchParam, int pageIndex, int pageSize, ServiceCallback<? super ConsumePeriodResponse> callback) {
        Rpc.call("courseService", "getConsumePeriods", ConsumePeriodResponse.class, callback, "searchParam", searchParam, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getCourseActivity(String courseId, ServiceCallback<? super CourseActivityResponse> callback) {
        Rpc.call("courseService", "getCourseActivity", CourseActivityResponse.class, callback, "courseId", courseId);
    }

    public void getCourseArgu(String formworkCourseId, ServiceCallback<? super CourseArgResponse> callback) {
        Rpc.call("courseService", "getCourseArgu", CourseArgResponse.class, callback, "formworkCourseId", formworkCourseId);
    }

    /**
     * getCourseBookList and getCourseBooks send the same shape: an id plus two ints under "arg1"
     * and "arg2". They differ only in the id key and the remote name.
     */
    public void getCourseBookList(String courseId, int arg1, int arg2, ServiceCallback<? super CourseBookListResponse> callback) {
        Rpc.call("courseService", "getCourseBookList", CourseBookListResponse.class, callback, "courseId", courseId, "arg1", arg1, "arg2", arg2);
    }

    public void getCourseBooks(String id, int arg1, int arg2, ServiceCallback<? super CourseBookListResponse> callback) {
        Rpc.call("courseService", "getCourseBooks", CourseBookListResponse.class, callback, "id", id, "arg1", arg1, "arg2", arg2);
    }

    /**
     * The third value is an untyped Object, sent under the key "parse".
     */
    public void getCourseDeduction(String courseId, String userId, Object parse, ServiceCallback<? super SCourseDeductionResponse> callback) {
        Rpc.call("courseService", "getCourseDeduction", SCourseDeductionResponse.class, callback, "courseId", courseId, "userId", userId, "parse", parse);
    }

    public void getCourseDetail(Object id, ServiceCallback<? super CourseArgResponse> callback) {
        Rpc.call("courseService", "getCourseDetail", CourseArgResponse.class, callback, "id", id);
    }

    /**
     * The values after lectureType go out positionally as "arg1" to "arg4". Compare getCourses,
     * which names its paging and keyword keys.
     */
    public void getCourseList(eLectureType lectureType, int arg1, int arg2, String arg3, boolean arg4, ServiceCallback<? super CourseListResponse> callback) {
        Rpc.call("courseService", "getCourseList", CourseListResponse.class, callback, "lectureType", lectureType, "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public void getCourseTimes(Object userId, ServiceCallback<? super CourseTimesResponse> callback) {
        Rpc.call("courseService", "getCourseTimes", CourseTimesResponse.class, callback, "userId", userId);
    }

    /**
     * The start position is currentListSize, passed unchanged alongside pageSize.
     */
    public void getCourseUsers(String courseId, int currentListSize, int pageSize, ServiceCallback<? super CourseUsersResponse> callback) {
        Rpc.call("courseService", "getCourseUsers", CourseUsersResponse.class, callback, "courseId", courseId, "currentListSize", currentListSize, "pageSize", pageSize);
    }

    /**
     * pageOffset, pageSize and keyword are each sent under their own names, together with the
     * lecture type.
     */
    public void getCourses(eLectureType lectureType, int pageOffset, int pageSize, String keyword, ServiceCallback<? super CourseListResponse> callback) {
        Rpc.call("courseService", "getCourses", CourseListResponse.class, callback, "lectureType", lectureType, "pageOffset", pageOffset, "pageSize", pageSize, "keyword", keyword);
    }

    public void getExceedUsers(String lectureId, ServiceCallback<? super ExceedUsersResponse> callback) {
        Rpc.call("courseService", "getExceedUsers", ExceedUsersResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * Pairs a String id with an Object userId, and both are forwarded as given.
     */
    public void getLeaveComment(String id, Object userId, ServiceCallback<? super LeaveCommentResponse> callback) {
        Rpc.call("courseService", "getLeaveComment", LeaveCommentResponse.class, callback, "id", id, "userId", userId);
    }

    /**
     * Sends only the paging values, keyed "page" and the lower-case "pagesize". No id narrows the
     * request here.
     */
    public void getLeaveUsers(int page, int pagesize, ServiceCallback<? super LeaveUsersResponse> callback) {
        Rpc.call("courseService", "getLeaveUsers", LeaveUsersResponse.class, callback, "page", page, "pagesize", pagesize);
    }

    /**
     * Keyed "lessonId" even though the result is a LectureResponse. The Object value is not
     * converted.
     */
    public void getLecture(Object lessonId, ServiceCallback<? super LectureResponse> callback) {
        Rpc.call("courseService", "getLecture", LectureResponse.class, callback, "lessonId", lessonId);
    }

    /**
     * Two overloads reach the same remote method with different keys. This one sends a single
     * "bookListKey"; the next sends "courseId" plus the lecture number as "arg1".
     */
    public void getLectureBooks(String bookListKey, ServiceCallback<? super LectureBooksResponse> callback) {
        Rpc.call("courseService", "getLectureBooks", LectureBooksResponse.class, callback, "bookListKey", bookListKey);
    }

    /**
     * Here the lecture number is an int. addLectureBooks, replaceLectureBook and
     * setLectureBookStuReadable pass it as a String under the same "arg1" key.
     */
    public void getLectureBooks(String courseId, int lectureNumber, ServiceCallback<? super LectureBooksResponse> callback) {
        Rpc.call("courseService", "getLectureBooks", LectureBooksResponse.class, callback, "courseId", courseId, "arg1", lectureNumber);
    }

    public void getLectureIndexesHasBooks(String courseId, ServiceCallback<? super CourseLectureIndexHasBooksResponse> callback) {
        Rpc.call("courseService", "getLectureIndexesHasBooks", CourseLectureIndexHasBooksResponse.class, callback, "courseId", courseId);
    }

    /**
     * remarkType and dataOper go out as enum values alongside the paging pair. The result is typed
     * LectureUserAchievesResponse.
     */
    public void getLectureUserAchieves(String id, eRemarkType remarkType, eDataOper dataOper, int pageOffset, int pageSize, ServiceCallback<? super LectureUserAchievesResponse> callback) {
        Rpc.call("courseService", "getLectureUserAchieves", LectureUserAchievesResponse.class, callback, "id", id, "remarkType", remarkType, "dataOper", dataOper, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    /**
     * adminMode is an untyped Object, forwarded unchanged with the page index and page size.
     */
    public void getLectureUsers(String lectureId, Object adminMode, int pageIndex, int pageSize, ServiceCallback<? super LectureUsersResponse> callback) {
        Rpc.call("courseService", "getLectureUsers", LectureUsersResponse.class, callback, "lectureId", lectureId, "adminMode", adminMode, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getLectures(Object userId, eLiveLectureType liveType, String currentDate, String dateFilter, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("courseService", "getLectures", LecturesResponse.class, callback, "userId", userId, "liveType", liveType, "currentDate", currentDate, "dateFilter", dateFilter);
    }

    /**
     * Looks up by a link string under the key "link", not by an id.
     */
    public void getLessonInfo(String link, ServiceCallback<? super CourseLessonInfoResponse> callback) {
        Rpc.call("courseService", "getLessonInfo", CourseLessonInfoResponse.class, callback, "link", link);
    }

    /**
     * getSeries and listSeries both send two ints as "arg0" and "arg1" and expect SeriesResponse;
     * only the remote name differs.
     */
    public void getSeries(int arg0, int arg1, ServiceCallback<? super SeriesResponse> callback) {
        Rpc.call("courseService", "getSeries", SeriesResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }

    /**
     * Uses the same paging keys as getCourses (pageOffset, pageSize, keyword), but is scoped by
     * seriesId and typed CourseResponse.
     */
    public void getSeriesCourses(String seriesId, int pageOffset, int pageSize, String keyword, ServiceCallback<? super CourseResponse> callback) {
        Rpc.call("courseService", "getSeriesCourses", CourseResponse.class, callback, "seriesId", seriesId, "pageOffset", pageOffset, "pageSize", pageSize, "keyword", keyword);
    }

    /**
     * getSignInAllStatus and signInAll both send only lectureId and expect a plain
     * ServiceResponse.
     */
    public void getSignInAllStatus(String lectureId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "getSignInAllStatus", ServiceResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * Sends no key-value pairs at all: Rpc.call receives only the service, method, response class
     * and callback. getSurplusTime does the same with the same result type.
     */
    public void getSurplusCourseLesson(ServiceCallback<? super SurplusCourseLessonResponse> callback) {
        Rpc.call("courseService", "getSurplusCourseLesson", SurplusCourseLessonResponse.class, callback);
    }

    public void getSurplusTime(ServiceCallback<? super SurplusCourseLessonResponse> callback) {
        Rpc.call("courseService", "getSurplusTime", SurplusCourseLessonResponse.class, callback);
    }

    /**
     * The two ints go out as "arg2" and "arg3", matching their positions in the parameter list.
     */
    public void getUserAttendanceRecords(String userId, String id, int arg2, int arg3, ServiceCallback<? super UserAttendanceRecordsResponse> callback) {
        Rpc.call("courseService", "getUserAttendanceRecords", UserAttendanceRecordsResponse.class, callback, "userId", userId, "id", id, "arg2", arg2, "arg3", arg3);
    }

    /**
     * Paged with nextPage and pageCount, both forwarded as given.
     */
    public void getUserPeriodRecords(String userId, int nextPage, int pageCount, ServiceCallback<? super UserPeriodRecordsResponse> callback) {
        Rpc.call("courseService", "getUserPeriodRecords", UserPeriodRecordsResponse.class, callback, "userId", userId, "nextPage", nextPage, "pageCount", pageCount);
    }

    /**
     * The second value is an untyped Object keyed "arg1". Paging uses a start position,
     * pageStartPos, together with pageSize.
     */
    public void getUserPeriods(String keyword, Object arg1, String filterType, int pageStartPos, int pageSize, ServiceCallback<? super UserPeriodsResponse> callback) {
        Rpc.call("courseService", "getUserPeriods", UserPeriodsResponse.class, callback, "keyword", keyword, "arg1", arg1, "filterType", filterType, "pageStartPos", pageStartPos, "pageSize", pageSize);
    }

    /**
     * Resembles the instId form of getArrangedCourses but has its own remote name, a statusName
     * value, and the keys "offset" and "count".
     */
    public void listArrangedCourses(Object id, String keyword, String statusName, int offset, int count, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "listArrangedCourses", ArrangedCourseResponse.class, callback, "id", id, "keyword", keyword, "statusName", statusName, "offset", offset, "count", count);
    }

    public void listSeries(int arg0, int arg1, ServiceCallback<? super SeriesResponse> callback) {
        Rpc.call("courseService", "listSeries", SeriesResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }

    /**
     * Keyed "prepareArgu", like addCourse.
     */
    public void modifyCourse(SCourseArgu prepareArgu, ServiceCallback<? super CourseDetailResponse> callback) {
        Rpc.call("courseService", "modifyCourse", CourseDetailResponse.class, callback, "prepareArgu", prepareArgu);
    }

    /**
     * The amount is a BigDecimal sent under "res", so fractional values are not turned into
     * floating-point numbers in this layer.
     */
    public void modifyPeriodRecord(String id, String userId, String groupId, BigDecimal res, String memo, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "modifyPeriodRecord", ServiceResponse.class, callback, "id", id, "userId", userId, "groupId", groupId, "res", res, "memo", memo);
    }

    public void queryLectures(Object userId, eLiveLectureType liveLectureType, String currentDate, String dateFilter, ServiceCallback<? super LecturesResponse> callback) {
        Rpc.call("courseService", "queryLectures", LecturesResponse.class, callback, "userId", userId, "liveLectureType", liveLectureType, "currentDate", currentDate, "dateFilter", dateFilter);
    }

    /**
     * The boolean flag goes out under the key "arg1".
     */
    public void removeArrangedCourse(String id, boolean arg1, ServiceCallback<? super ArrangedCourseResponse> callback) {
        Rpc.call("courseService", "removeArrangedCourse", ArrangedCourseResponse.class, callback, "id", id, "arg1", arg1);
    }

    public void removeLecture(String id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "removeLecture", ServiceResponse.class, callback, "id", id);
    }

    /**
     * Locates the entry by course, lecture number ("arg1") and old book id. It then sends the new
     * book id, its eContentType (for example newBookType=EduBook) and the stuVisible flag.
     */
    public void replaceLectureBook(String courseId, String lectureNumber, String oldBookId, String newBookId, eContentType newBookType, boolean stuVisible, ServiceCallback<? super LectureBooksResponse> callback) {
        Rpc.call("courseService", "replaceLectureBook", LectureBooksResponse.class, callback, "courseId", courseId, "arg1", lectureNumber, "oldBookId", oldBookId, "newBookId", newBookId, "newBookType", newBookType, "stuVisible", stuVisible);
    }

    /**
     * Addresses one book by course, lecture number under "arg1" and book id, then sends the
     * boolean stuReadable.
     */
    public void setLectureBookStuReadable(String courseId, String lectureNumber, String bookId, boolean stuReadable, ServiceCallback<? super LectureBooksResponse> callback) {
        Rpc.call("courseService", "setLectureBookStuReadable", LectureBooksResponse.class, callback, "courseId", courseId, "arg1", lectureNumber, "bookId", bookId, "stuReadable", stuReadable);
    }

    public void signInAll(String lectureId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "signInAll", ServiceResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * Mixed types: groupId is a String and id an untyped Object, and both are forwarded as given.
     */
    public void unbindGroupCourse(String groupId, Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "unbindGroupCourse", ServiceResponse.class, callback, "groupId", groupId, "id", id);
    }

    /**
     * Keyed "courseArgu", the third distinct key this class uses for SCourseArgu, after
     * "prepareArgu" and "argu".
     */
    public void updateCourse(SCourseArgu courseArgu, ServiceCallback<? super CourseDetailResponse> callback) {
        Rpc.call("courseService", "updateCourse", CourseDetailResponse.class, callback, "courseArgu", courseArgu);
    }

    /**
     * All leave arguments travel in one SLectureLeaveArgu under "lectureLeaveArgu", and only a
     * plain ServiceResponse is expected.
     */
    public void updateLectureLeave(SLectureLeaveArgu lectureLeaveArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("courseService", "updateLectureLeave", ServiceResponse.class, callback, "lectureLeaveArgu", lectureLeaveArgu);
    }
}
