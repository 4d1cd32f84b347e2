/*
 * Wraps the remote socialService, covering groups, members, workcells, assignments, rewards,
 * orders, prizes, rankings and study-clock records. Every method hands Rpc.call the service name,
 * a remote method name, the class the reply should be read as, the caller's callback and
 * alternating key and value pairs. The class has no fields, so instances share no state and calls
 * can be made in any order. Several remote names have Java overloads with different key sets, and
 * Java picks the overload from the argument types at compile time. The keys are literals, so the
 * wire names only change if those strings are edited.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.AchievesResponse;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.AssignmentDetailResponse;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.CheckPayBranchInstResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.CoursewareListResponse;
import com.quanevan.service.social.model.FriendRequestResponse;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.InstOrderListResponse;
import com.quanevan.service.social.model.InstOrderResponse;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.LayoutWorkcellResponse;
import com.quanevan.service.social.model.LessonQuestionResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.PrizeListResponse;
import com.quanevan.service.social.model.RegCodeResponse;
import com.quanevan.service.social.model.RelationResponse;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SLayoutWorkcellArgu;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.SSkuArgu;
import com.quanevan.service.social.model.SStarArgu;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SetStarResponse;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.StudentPointsResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.service.social.model.UsageDetailsResponse;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.WarningThresholdResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.course.PointRecordResponse;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.service.social.model.eOrdersType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eQueryUsageParam;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eReviewType;
import com.quanevan.service.social.model.eRewardType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.BatchPointResponse;
import com.quanevan.service.user.model.InitSocialResponse;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.service.user.model.UsersPeriodResponse;

import java.util.ArrayList;

/**
 * Client of the backend service "socialService" (reached as ServiceApi.socialService). Each method is one call through {@link Rpc}.
 */
public class SocialService {

    public void addCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback, boolean arg2) {
        // The callback comes second in the Java signature, but arg2 is still sent after category.
        // The reply is read as CategoryResponse, not a plain ServiceResponse.
        Rpc.call("socialService", "addCategory", CategoryResponse.class, callback, "category", category, "arg2", arg2);
    }

    public void addGroupMember(Object groupId, Object userId, ServiceCallback<? super ServiceResponse> callback) {
        // groupId goes under the key iD and userId under iD2. Renaming the Java parameters leaves
        // the request unchanged.
        Rpc.call("socialService", "addGroupMember", ServiceResponse.class, callback, "iD", groupId, "iD2", userId);
    }

    public void addGroupMembers(UserIdsArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        // The whole UserIdsArgu is one value under argu. How its fields are serialised is decided
        // by Rpc.call.
        Rpc.call("socialService", "addGroupMembers", ServiceResponse.class, callback, "argu", argu);
    }

    public void addShareToCategory(String id, Object shareId, String arg2, ServiceCallback<? super ServiceResponse> callback) {
        // id and arg2 are strings, and shareId may be any Object.
        Rpc.call("socialService", "addShareToCategory", ServiceResponse.class, callback, "id", id, "shareId", shareId, "arg2", arg2);
    }

    public void addStudentsToGroup(UserIdsArgu userIdsArgu, ServiceCallback<? super ServiceResponse> callback) {
        // This takes the same UserIdsArgu type as addGroupMembers but goes to another remote
        // method under the key userIdsArgu.
        Rpc.call("socialService", "addStudentsToGroup", ServiceResponse.class, callback, "userIdsArgu", userIdsArgu);
    }

    public void addTaskSetting(String workcellId, STaskSetting setting, ServiceCallback<? super WorkcellResponse> callback) {
        // The reply is read as WorkcellResponse, not a plain status.
        Rpc.call("socialService", "addTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "setting", setting);
    }

    public void addTeacherToGroup(Object id, String userId, ServiceCallback<? super ServiceResponse> callback) {
        // id is typed Object and userId is a String.
        Rpc.call("socialService", "addTeacherToGroup", ServiceResponse.class, callback, "id", id, "userId", userId);
    }

    public void addUsers(UserIdsArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        // This sends UserIdsArgu under the key argu, as addGroupMembers does, but to the remote
        // addUsers.
        Rpc.call("socialService", "addUsers", ServiceResponse.class, callback, "argu", argu);
    }

    public void assignGroupWorkcell(SGroupWorkcellArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        // The SGroupWorkcellArgu goes whole under argu, and the reply is a plain ServiceResponse.
        Rpc.call("socialService", "assignGroupWorkcell", ServiceResponse.class, callback, "argu", argu);
    }

    public void assignLayoutWorkcell(SLayoutWorkcellArgu argu, ServiceCallback<? super LayoutWorkcellResponse> callback) {
        // Unlike the group assign calls, the reply here is read as LayoutWorkcellResponse.
        Rpc.call("socialService", "assignLayoutWorkcell", LayoutWorkcellResponse.class, callback, "argu", argu);
    }

    public void assignWorkcell(SGroupWorkcellArgu groupWorkcellArgu, ServiceCallback<? super ServiceResponse> callback) {
        // This takes the same argument type as assignGroupWorkcell but uses the key
        // groupWorkcellArgu and a different remote method.
        Rpc.call("socialService", "assignWorkcell", ServiceResponse.class, callback, "groupWorkcellArgu", groupWorkcellArgu);
    }

    public void batchReward(String comment, ArrayList<?> rewardArgus, ServiceCallback<? super BatchPointResponse> callback) {
        // rewardArgus is an ArrayList of unspecified element type, sent as one value beside
        // comment. The reply is a BatchPointResponse.
        Rpc.call("socialService", "batchReward", BatchPointResponse.class, callback, "comment", comment, "rewardArgus", rewardArgus);
    }

    public void changeGroupOrder(String iOrgID, String position, String sortValue, ServiceCallback<? super ServiceResponse> callback) {
        // iOrgID, position and sortValue are all strings. Any numeric meaning they carry is parsed
        // remotely.
        Rpc.call("socialService", "changeGroupOrder", ServiceResponse.class, callback, "iOrgID", iOrgID, "position", position, "sortValue", sortValue);
    }

    public void changeGroupOrderV2(String iOrgID, String position, String sortValue, ServiceCallback<? super ServiceResponse> callback) {
        // This sends the same three keys as changeGroupOrder. Switching between the two changes
        // only the remote method name.
        Rpc.call("socialService", "changeGroupOrderV2", ServiceResponse.class, callback, "iOrgID", iOrgID, "position", position, "sortValue", sortValue);
    }

    public void checkCanCreate(ServiceCallback<? super ServiceResponse> callback) {
        // No parameters are sent. The only answer is the status in ServiceResponse.
        Rpc.call("socialService", "checkCanCreate", ServiceResponse.class, callback);
    }

    public void checkGroupName(String groupName, ServiceCallback<? super CheckGroupResponse> callback) {
        // The group name goes as a String, and the reply is read as CheckGroupResponse.
        Rpc.call("socialService", "checkGroupName", CheckGroupResponse.class, callback, "groupName", groupName);
    }

    public void checkPayBranchInst(Object id, ServiceCallback<? super CheckPayBranchInstResponse> callback) {
        // id may be any Object.
        Rpc.call("socialService", "checkPayBranchInst", CheckPayBranchInstResponse.class, callback, "id", id);
    }

    public void checkWorkcell(String id, String date, ServiceCallback<? super CheckWorkcellResponse> callback) {
        // date is a String whose format the caller chooses.
        Rpc.call("socialService", "checkWorkcell", CheckWorkcellResponse.class, callback, "id", id, "date", date);
    }

    public void collectWorkcell(String workcellId, ServiceCallback<? super ServiceResponse> callback) {
        // Only workcellId is sent.
        Rpc.call("socialService", "collectWorkcell", ServiceResponse.class, callback, "workcellId", workcellId);
    }

    public void confirmWorkcell(String id, Object date, ServiceCallback<? super ServiceResponse> callback) {
        // date is sent under the key arg1, not date, so a backend that reads date would not find
        // it.
        Rpc.call("socialService", "confirmWorkcell", ServiceResponse.class, callback, "id", id, "arg1", date);
    }

    public void createGroup(String className, String className2, Object code, Campuses arg3, ServiceCallback<? super GetGroupResponse> callback) {
        // className and className2 go as separate keys. The Campuses value travels under arg3, and
        // the reply is a GetGroupResponse.
        Rpc.call("socialService", "createGroup", GetGroupResponse.class, callback, "className", className, "className2", className2, "code", code, "arg3", arg3);
    }

    public void createMdse(SMdseArgu argu, ServiceCallback<? super MdseResponse> callback) {
        // The SMdseArgu goes whole under argu. The reply is an MdseResponse, as for the other
        // prize edits.
        Rpc.call("socialService", "createMdse", MdseResponse.class, callback, "argu", argu);
    }

    public void createOrder(Object id, int userId, eOrderStatus orderStatus, ServiceCallback<? super InstOrderResponse> callback) {
        // This overload has an int userId and no orderTime, and the callback gets an
        // InstOrderResponse. A call with an int and no time string binds here.
        Rpc.call("socialService", "createOrder", InstOrderResponse.class, callback, "id", id, "userId", userId, "orderStatus", orderStatus);
    }

    public void createOrder(Object id, Object userId, eOrderStatus orderStatus, String orderTime, ServiceCallback<? super ServiceResponse> callback) {
        // This sends the same remote name, createOrder, but adds orderTime and accepts any userId.
        // The callback gets only a plain ServiceResponse.
        Rpc.call("socialService", "createOrder", ServiceResponse.class, callback, "id", id, "userId", userId, "orderStatus", orderStatus, "orderTime", orderTime);
    }

    public void createWorkcell(SWorkcellArgu options, ServiceCallback<? super WorkcellResponse> callback) {
        // The SWorkcellArgu goes under the key options.
        Rpc.call("socialService", "createWorkcell", WorkcellResponse.class, callback, "options", options);
    }

    public void deleteCategory(String id, ServiceCallback<? super ServiceResponse> callback) {
        // This uses the key id on socialService, unlike RemarkService.deleteCategory, which uses
        // categoryId on remarkService.
        Rpc.call("socialService", "deleteCategory", ServiceResponse.class, callback, "id", id);
    }

    public void deleteMdse(Object id, ServiceCallback<? super ServiceResponse> callback) {
        // id may be any Object.
        Rpc.call("socialService", "deleteMdse", ServiceResponse.class, callback, "id", id);
    }

    public void deleteShare(Object shareId, ServiceCallback<? super ServiceResponse> callback) {
        // GroupShareService.deleteShare sends the same key to a different service. Here shareId is
        // an Object.
        Rpc.call("socialService", "deleteShare", ServiceResponse.class, callback, "shareId", shareId);
    }

    public void deleteTaskSetting(String workcellId, Object id, ServiceCallback<? super WorkcellResponse> callback) {
        // The reply is a WorkcellResponse, like addTaskSetting and updateTaskSetting.
        Rpc.call("socialService", "deleteTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "id", id);
    }

    public void deleteWorkcell(String workcellId, ServiceCallback<? super ServiceResponse> callback) {
        // Only workcellId is sent, and the reply is a plain status.
        Rpc.call("socialService", "deleteWorkcell", ServiceResponse.class, callback, "workcellId", workcellId);
    }

    public void fetchWorkcell(String id, ServiceCallback<? super ServiceResponse> callback) {
        // Unlike getWorkcell, the reply is read only as ServiceResponse, and the key is id.
        Rpc.call("socialService", "fetchWorkcell", ServiceResponse.class, callback, "id", id);
    }

    public void getAchievement(Object userId, ServiceCallback<? super GetAchievementResponse> callback) {
        // This has the same remote method name as AchievementApi.getAchievement, but it targets
        // socialService and takes an Object userId.
        Rpc.call("socialService", "getAchievement", GetAchievementResponse.class, callback, "userId", userId);
    }

    public void getAchieves(int index, int pagesize, eOrdersType orderType, ServiceCallback<? super AchievesResponse> callback) {
        // The page size key is spelled pagesize in lower case. orderType is an eOrdersType.
        Rpc.call("socialService", "getAchieves", AchievesResponse.class, callback, "index", index, "pagesize", pagesize, "orderType", orderType);
    }

    public void getAgcByQuestion(Object questionId, Object questionType, ServiceCallback<? super AgcResponse> callback) {
        // Both the question id and the question type are Objects passed through unchanged.
        Rpc.call("socialService", "getAgcByQuestion", AgcResponse.class, callback, "questionId", questionId, "questionType", questionType);
    }

    public void getAgcContent(eContentType contentType, String contentId, ServiceCallback<? super AgcResponse> callback) {
        // The content is picked by an eContentType together with a string id.
        Rpc.call("socialService", "getAgcContent", AgcResponse.class, callback, "contentType", contentType, "contentId", contentId);
    }

    public void getAssignment(ServiceCallback<? super AssignmentResponse> callback) {
        // No parameters are sent. This has the same remote name as AssignmentService.getAssignment
        // but a different service.
        Rpc.call("socialService", "getAssignment", AssignmentResponse.class, callback);
    }

    public void getAssignmentDetail(String bookId, String date, int arg2, int arg3, ServiceCallback<? super AssignmentDetailResponse> callback) {
        // The unnamed ints are sent as arg2 and arg3 after bookId and date.
        Rpc.call("socialService", "getAssignmentDetail", AssignmentDetailResponse.class, callback, "bookId", bookId, "date", date, "arg2", arg2, "arg3", arg3);
    }

    public void getAssignmentRecords(String assignmentId, int from, int count, boolean arg3, ServiceCallback<? super AssignmentRecordsResponse> callback) {
        // from and count set the window, and the boolean arg3 is boxed.
        Rpc.call("socialService", "getAssignmentRecords", AssignmentRecordsResponse.class, callback, "assignmentId", assignmentId, "from", from, "count", count, "arg3", arg3);
    }

    public void getAssignments(ServiceCallback<? super AssignmentResponse> callback) {
        // This no-argument overload is read as AssignmentResponse, while the overload with bookId
        // and dayIndex is read as AssignmentsResponse under the same remote name.
        Rpc.call("socialService", "getAssignments", AssignmentResponse.class, callback);
    }

    public void getAssignments(String bookId, String dayIndex, ServiceCallback<? super AssignmentsResponse> callback) {
        // dayIndex is a String, not an int.
        Rpc.call("socialService", "getAssignments", AssignmentsResponse.class, callback, "bookId", bookId, "dayIndex", dayIndex);
    }

    public void getAssignmentsOfType(String bookId, String assignmentTypes, String dayIndex, ServiceCallback<? super AssignmentsResponse> callback) {
        // assignmentTypes is a single String, so any list of types must be joined by the caller.
        Rpc.call("socialService", "getAssignmentsOfType", AssignmentsResponse.class, callback, "bookId", bookId, "assignmentTypes", assignmentTypes, "dayIndex", dayIndex);
    }

    public void getCategories(int arg0, int arg1, boolean arg2, ServiceCallback<? super CategoriesResponse> callback) {
        // All three values use positional keys: arg0, arg1 and arg2.
        Rpc.call("socialService", "getCategories", CategoriesResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2);
    }

    public void getCoursewares(String sourceId, String searchKeyword, int skip, int count, ServiceCallback<? super CoursewareListResponse> callback) {
        // skip and count page the results, and searchKeyword filters them on the remote side.
        Rpc.call("socialService", "getCoursewares", CoursewareListResponse.class, callback, "sourceId", sourceId, "searchKeyword", searchKeyword, "skip", skip, "count", count);
    }

    public void getDailyAssignments(String groupId, String classDate, ServiceCallback<? super AssignmentsResponse> callback) {
        // classDate is a String.
        Rpc.call("socialService", "getDailyAssignments", AssignmentsResponse.class, callback, "groupId", groupId, "classDate", classDate);
    }

    public void getDepartments(Object userId, ServiceCallback<? super DepartmentsResponse> callback) {
        // userId may be any Object.
        Rpc.call("socialService", "getDepartments", DepartmentsResponse.class, callback, "userId", userId);
    }

    public void getFriendRequests(ServiceCallback<? super FriendRequestResponse> callback) {
        // No parameters are sent.
        Rpc.call("socialService", "getFriendRequests", FriendRequestResponse.class, callback);
    }

    public void getGroup(Object groupId, ServiceCallback<? super GroupsResponse> callback) {
        // The reply is read as GroupsResponse even though only one groupId is sent.
        Rpc.call("socialService", "getGroup", GroupsResponse.class, callback, "groupId", groupId);
    }

    public void getGroupMembers(Object id, String searchKey, int from, int count, eQueryActiveType activeType, ServiceCallback<? super UserListResponse> callback) {
        // This overload sends id, searchKey, from, count and activeType under their own names.
        Rpc.call("socialService", "getGroupMembers", UserListResponse.class, callback, "id", id, "searchKey", searchKey, "from", from, "count", count, "activeType", activeType);
    }

    public void getGroupMembers(Object groupId, int from, int count, String arg3, String activeType, eGroupRole role, ServiceCallback<? super UserListResponse> callback) {
        // This overload sends from as arg1, count as arg2, activeType as arg4 and role as arg5, so
        // only the key order ties the values to their meaning. getGroupUsers has the same layout.
        Rpc.call("socialService", "getGroupMembers", UserListResponse.class, callback, "groupId", groupId, "arg1", from, "arg2", count, "arg3", arg3, "arg4", activeType, "arg5", role);
    }

    public void getGroupUsers(Object id, String searchKey, int from, int count, ServiceCallback<? super UserListResponse> callback) {
        // This overload is the same as the first getGroupMembers overload but without activeType,
        // and it goes to getGroupUsers.
        Rpc.call("socialService", "getGroupUsers", UserListResponse.class, callback, "id", id, "searchKey", searchKey, "from", from, "count", count);
    }

    public void getGroupUsers(String groupId, Object arg1, eGroupQueryType queryType, int pageOffset, int countPerPage, ServiceCallback<? super UserListResponse> callback) {
        // The second value, arg1, may be any Object. queryType is an eGroupQueryType.
        Rpc.call("socialService", "getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "arg1", arg1, "queryType", queryType, "pageOffset", pageOffset, "countPerPage", countPerPage);
    }

    public void getGroupUsers(Object groupId, int from, int count, String arg3, String activeType, eGroupRole role, ServiceCallback<? super UserListResponse> callback) {
        // This mirrors the second getGroupMembers overload key for key but targets getGroupUsers.
        Rpc.call("socialService", "getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "arg1", from, "arg2", count, "arg3", arg3, "arg4", activeType, "arg5", role);
    }

    public void getGroups(int arg0, int arg1, String arg2, ServiceCallback<? super GroupsResponse> callback) {
        // These are positional keys. The overload with arg3 adds one more value.
        Rpc.call("socialService", "getGroups", GroupsResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2);
    }

    public void getGroups(int arg0, int arg1, String arg2, Object arg3, ServiceCallback<? super GroupsResponse> callback) {
        // This is the same as the three-value getGroups with an extra Object sent under arg3.
        Rpc.call("socialService", "getGroups", GroupsResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public void getHeadTeacherGroups(int count, int index, String sid, String sid2, ServiceCallback<? super GroupsResponse> callback) {
        // count is sent before index, the reverse of many other paging calls here.
        Rpc.call("socialService", "getHeadTeacherGroups", GroupsResponse.class, callback, "count", count, "index", index, "sid", sid, "sid2", sid2);
    }

    public void getInstGroups(int skip, int take, String searchKeyword, ServiceCallback<? super GroupsResponse> callback) {
        // This overload takes one String and binds for calls like (0, 20, "x", cb). It sends skip,
        // take and searchKeyword.
        Rpc.call("socialService", "getInstGroups", GroupsResponse.class, callback, "skip", skip, "take", take, "searchKeyword", searchKeyword);
    }

    public void getInstGroups(int count, int index, String sid, String sid2, ServiceCallback<? super GroupsResponse> callback) {
        // This overload has two Strings and sends count, index, sid and sid2, so the number of
        // strings decides the overload.
        Rpc.call("socialService", "getInstGroups", GroupsResponse.class, callback, "count", count, "index", index, "sid", sid, "sid2", sid2);
    }

    public void getInstGroupsV2(int skip, int take, String searchKeyword, ServiceCallback<? super GroupsResponse> callback) {
        // This sends the same keys as the skip and take getInstGroups overload to the remote
        // getInstGroupsV2.
        Rpc.call("socialService", "getInstGroupsV2", GroupsResponse.class, callback, "skip", skip, "take", take, "searchKeyword", searchKeyword);
    }

    public void getInstOrders(Object userId, eOrderStatus statusFilter, int start, int pageSize, ServiceCallback<? super InstOrderListResponse> callback) {
        // userId is an Object and statusFilter is an eOrderStatus. start and pageSize page the
        // results.
        Rpc.call("socialService", "getInstOrders", InstOrderListResponse.class, callback, "userId", userId, "statusFilter", statusFilter, "start", start, "pageSize", pageSize);
    }

    public void getIntentionStudents(int page, int pageSize, String listType, String keyword, String quickChosenType, String stageFilter, String subjectFilter, String tracerFilter, String arg8, String arg9, String arg10, String arg11, ServiceCallback<? super IntentionStudentsListResponse> callback) {
        // All twelve values are sent as arg0 to arg11 in argument order. The Java names, such as
        // keyword or stageFilter, never reach the wire, so swapping two arguments silently swaps
        // filters.
        Rpc.call("socialService", "getIntentionStudents", IntentionStudentsListResponse.class, callback, "arg0", page, "arg1", pageSize, "arg2", listType, "arg3", keyword, "arg4", quickChosenType, "arg5", stageFilter, "arg6", subjectFilter, "arg7", tracerFilter, "arg8", arg8, "arg9", arg9, "arg10", arg10, "arg11", arg11);
    }

    public void getLessonAssignments(String assignmentId, String lessonTitle, String arg2, ServiceCallback<? super AssignmentsResponse> callback) {
        // The third string goes under arg2.
        Rpc.call("socialService", "getLessonAssignments", AssignmentsResponse.class, callback, "assignmentId", assignmentId, "lessonTitle", lessonTitle, "arg2", arg2);
    }

    public void getLessonQuestion(Object lessonId, ServiceCallback<? super LessonQuestionResponse> callback) {
        // lessonId may be any Object.
        Rpc.call("socialService", "getLessonQuestion", LessonQuestionResponse.class, callback, "lessonId", lessonId);
    }

    public void getMyGroups(int count, int index, String sid, ServiceCallback<? super GroupsResponse> callback) {
        // This overload sends count, index and sid.
        Rpc.call("socialService", "getMyGroups", GroupsResponse.class, callback, "count", count, "index", index, "sid", sid);
    }

    public void getMyGroups(eGroupType groupType, int skip, int take, String searchKeyword, ServiceCallback<? super GroupsResponse> callback) {
        // This overload starts with an eGroupType and pages with skip and take.
        Rpc.call("socialService", "getMyGroups", GroupsResponse.class, callback, "groupType", groupType, "skip", skip, "take", take, "searchKeyword", searchKeyword);
    }

    public void getOrders(eOrderStatus statusFilter, int skip, int take, ServiceCallback<? super InstOrderListResponse> callback) {
        // statusFilter, skip and take are sent for the caller's own orders.
        Rpc.call("socialService", "getOrders", InstOrderListResponse.class, callback, "statusFilter", statusFilter, "skip", skip, "take", take);
    }

    public void getOrdersForManager(eOrderStatus statusFilter, int skip, int take, ServiceCallback<? super InstOrderListResponse> callback) {
        // This sends the same three keys as getOrders to the manager variant of the remote method.
        Rpc.call("socialService", "getOrdersForManager", InstOrderListResponse.class, callback, "statusFilter", statusFilter, "skip", skip, "take", take);
    }

    public void getPaidPapers(String paidBookType, int arg1, int arg2, ServiceCallback<? super PapersResponse> callback) {
        // paidBookType is a String. The two ints go as arg1 and arg2.
        Rpc.call("socialService", "getPaidPapers", PapersResponse.class, callback, "paidBookType", paidBookType, "arg1", arg1, "arg2", arg2);
    }

    public void getPapers(Object contentId, Object contentType, ServiceCallback<? super PapersResponse> callback) {
        // Both values are Objects. The reply is a PapersResponse.
        Rpc.call("socialService", "getPapers", PapersResponse.class, callback, "contentId", contentId, "contentType", contentType);
    }

    public void getPlanWorkcells(eWorkcellType workcellType, String searchKeyword, int pageOffset, int pageSize, ServiceCallback<? super WorkcellsResponse> callback) {
        // The order is workcellType, searchKeyword, pageOffset, pageSize, which differs from
        // getSerialWorkcells.
        Rpc.call("socialService", "getPlanWorkcells", WorkcellsResponse.class, callback, "workcellType", workcellType, "searchKeyword", searchKeyword, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    public void getPointRecords(String userId, ePointType pointType, int offset, int limit, ServiceCallback<? super PointRecordResponse> callback) {
        // offset and limit page the point records of one user, filtered by ePointType.
        Rpc.call("socialService", "getPointRecords", PointRecordResponse.class, callback, "userId", userId, "pointType", pointType, "offset", offset, "limit", limit);
    }

    /** One page of the warning list: warnType 0 lecture warnings, 1 validity ending soon; keyword searches names. */
    public void getWarningList(int warnType, int start, int count, String keyword, com.quanevan.service.social.model.SWarningFilter filter, ServiceCallback<? super com.quanevan.service.social.model.WarningListResponse> callback) {
        // The SWarningFilter object goes whole under filter, next to the paging values start and
        // count.
        Rpc.call("socialService", "getWarningList", com.quanevan.service.social.model.WarningListResponse.class, callback, "warnType", warnType, "start", start, "count", count, "keyword", keyword, "filter", filter);
    }

    /** One prize by its id. */
    public void getMdse(Object id, ServiceCallback<? super MdseResponse> callback) {
        // The reply type MdseResponse is also used by createMdse, setMdseOrder, updateInventory,
        // updateMdse and updateSku.
        Rpc.call("socialService", "getMdse", MdseResponse.class, callback, "id", id);
    }

    /** The institution's prizes with the given shelf status, a page at a time. */
    public void getMdses(com.quanevan.service.social.model.eMdseStatusType status, int start, int count, ServiceCallback<? super com.quanevan.service.social.model.MdseListResponse> callback) {
        // status is an eMdseStatusType. start and count page the list.
        Rpc.call("socialService", "getMdses", com.quanevan.service.social.model.MdseListResponse.class, callback, "status", status, "start", start, "count", count);
    }

    public void getPrizes(Object userId, int start, int count, ServiceCallback<? super PrizeListResponse> callback) {
        // userId may be any Object. start and count page the prize list.
        Rpc.call("socialService", "getPrizes", PrizeListResponse.class, callback, "userId", userId, "start", start, "count", count);
    }

    public void getRecordsByPaidBookType(String paidBookType, ServiceCallback<? super UserRecordResponse> callback) {
        // Only paidBookType is sent.
        Rpc.call("socialService", "getRecordsByPaidBookType", UserRecordResponse.class, callback, "paidBookType", paidBookType);
    }

    public void getRegCode(String regCode, ServiceCallback<? super RegCodeResponse> callback) {
        // regCode goes under the positional key arg0.
        Rpc.call("socialService", "getRegCode", RegCodeResponse.class, callback, "arg0", regCode);
    }

    public void getRelation(Object userId, ServiceCallback<? super RelationResponse> callback) {
        // This has the same remote name and key as RelationService.getRelation but a different
        // service.
        Rpc.call("socialService", "getRelation", RelationResponse.class, callback, "userId", userId);
    }

    public void getSerialAssignments(String groupId, String date, ServiceCallback<? super AssignmentsResponse> callback) {
        // groupId and date are both strings.
        Rpc.call("socialService", "getSerialAssignments", AssignmentsResponse.class, callback, "groupId", groupId, "date", date);
    }

    public void getSerialWorkcells(eWorkcellType workcellType, int pageNo, int pageSize, String searchKeyword, ServiceCallback<? super WorkcellsResponse> callback) {
        // The order is pageNo, then pageSize, then searchKeyword, unlike getPlanWorkcells.
        Rpc.call("socialService", "getSerialWorkcells", WorkcellsResponse.class, callback, "workcellType", workcellType, "pageNo", pageNo, "pageSize", pageSize, "searchKeyword", searchKeyword);
    }

    public void getShareStudyClockRecord(String userId, String arg1, ServiceCallback<? super ShareStudyClockRecordResponse> callback) {
        // This is the two-string overload, and its second value goes under arg1.
        Rpc.call("socialService", "getShareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "userId", userId, "arg1", arg1);
    }

    public void getShareStudyClockRecord(String userId, eCrowdScope crowdScope, eRankType rankType, eTimeScope scope, String arg4, String groupId, String date, String customStartDate, String customEndDate, ServiceCallback<? super ShareStudyClockRecordResponse> callback) {
        // Nine values are sent. The three scope enums come first, and the date and the custom
        // start and end dates follow as strings.
        Rpc.call("socialService", "getShareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "userId", userId, "crowdScope", crowdScope, "rankType", rankType, "scope", scope, "arg4", arg4, "groupId", groupId, "date", date, "customStartDate", customStartDate, "customEndDate", customEndDate);
    }

    public void getStudentPoints(String userId, int arg1, int arg2, ServiceCallback<? super StudentPointsResponse> callback) {
        // The two ints are sent as arg1 and arg2.
        Rpc.call("socialService", "getStudentPoints", StudentPointsResponse.class, callback, "userId", userId, "arg1", arg1, "arg2", arg2);
    }

    public void getStudyClockRecords(String userId, String displayYear, String displayMonth, ServiceCallback<? super StudyClockRecordResponse> callback) {
        // displayYear and displayMonth are strings, not ints.
        Rpc.call("socialService", "getStudyClockRecords", StudyClockRecordResponse.class, callback, "userId", userId, "displayYear", displayYear, "displayMonth", displayMonth);
    }

    public void getUsageDetails(String title, eQueryUsageParam queryParam, String startDate, int pageIndex, int pageSize, ServiceCallback<? super UsageDetailsResponse> callback) {
        // startDate is a String. pageIndex and pageSize page the usage details.
        Rpc.call("socialService", "getUsageDetails", UsageDetailsResponse.class, callback, "title", title, "queryParam", queryParam, "startDate", startDate, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getUserGroups(String userId, ServiceCallback<? super GroupsResponse> callback) {
        // Only userId is sent.
        Rpc.call("socialService", "getUserGroups", GroupsResponse.class, callback, "userId", userId);
    }

    public void getUserLecturesDate(String beginDate, String endDate, ServiceCallback<? super UserLecturesDateResponse> callback) {
        // beginDate and endDate bound the range as strings.
        Rpc.call("socialService", "getUserLecturesDate", UserLecturesDateResponse.class, callback, "beginDate", beginDate, "endDate", endDate);
    }

    public void getUserRecords(Object userId, Object contentId, Object contentType, ServiceCallback<? super UserRecordResponse> callback) {
        // All three values are Objects, passed on as given.
        Rpc.call("socialService", "getUserRecords", UserRecordResponse.class, callback, "userId", userId, "contentId", contentId, "contentType", contentType);
    }

    public void getWarningThreshold(Object institutionCode, ServiceCallback<? super WarningThresholdResponse> callback) {
        // institutionCode may be any Object.
        Rpc.call("socialService", "getWarningThreshold", WarningThresholdResponse.class, callback, "institutionCode", institutionCode);
    }

    public void getWorkcell(String workcellId, ServiceCallback<? super WorkcellResponse> callback) {
        // The reply is read as WorkcellResponse.
        Rpc.call("socialService", "getWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId);
    }

    public void getWorkcells(String searchKeyword, int pageOffset, int pageSize, ServiceCallback<? super WorkcellsResponse> callback) {
        // This overload sends searchKeyword, pageOffset and pageSize.
        Rpc.call("socialService", "getWorkcells", WorkcellsResponse.class, callback, "searchKeyword", searchKeyword, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    public void getWorkcells(eWorkcellType workcellType, int pageNo, int pageSize, String searchKeyword, ServiceCallback<? super WorkcellsResponse> callback) {
        // This overload starts with an eWorkcellType and sends pageNo rather than pageOffset.
        Rpc.call("socialService", "getWorkcells", WorkcellsResponse.class, callback, "workcellType", workcellType, "pageNo", pageNo, "pageSize", pageSize, "searchKeyword", searchKeyword);
    }

    public void giveReward(eRewardType rewardType, String student, int point, String remark, ServiceCallback<? super GetAchievementResponse> callback) {
        // point is an int boxed into the varargs. The reply is read as GetAchievementResponse.
        Rpc.call("socialService", "giveReward", GetAchievementResponse.class, callback, "rewardType", rewardType, "student", student, "point", point, "remark", remark);
    }

    public void initSocial(ServiceCallback<? super InitSocialResponse> callback) {
        // No parameters are sent. The reply is an InitSocialResponse from the user model package.
        Rpc.call("socialService", "initSocial", InitSocialResponse.class, callback);
    }

    public void layoutWorkcell(SLayoutWorkcellArgu layoutWorkcellArgu, ServiceCallback<? super LayoutWorkcellResponse> callback) {
        // This uses the same SLayoutWorkcellArgu type as assignLayoutWorkcell but the key
        // layoutWorkcellArgu.
        Rpc.call("socialService", "layoutWorkcell", LayoutWorkcellResponse.class, callback, "layoutWorkcellArgu", layoutWorkcellArgu);
    }

    public void queryCandidateStudents(String courseId, int index, int count, String username, ServiceCallback<? super UserListResponse> callback) {
        // index and count page the candidates, and username filters them.
        Rpc.call("socialService", "queryCandidateStudents", UserListResponse.class, callback, "courseId", courseId, "index", index, "count", count, "username", username);
    }

    public void queryGroupInfo(Object id, ServiceCallback<? super GroupsResponse> callback) {
        // The reply is a GroupsResponse.
        Rpc.call("socialService", "queryGroupInfo", GroupsResponse.class, callback, "id", id);
    }

    public void queryGroupMembers(Object groupId, eGroupQueryType groupQueryType, int index, int count, String username, String showStatus, ServiceCallback<? super UserListResponse> callback) {
        // showStatus is a String sent after the paging values.
        Rpc.call("socialService", "queryGroupMembers", UserListResponse.class, callback, "groupId", groupId, "groupQueryType", groupQueryType, "index", index, "count", count, "username", username, "showStatus", showStatus);
    }

    public void queryGroupUserList(Object id, eGroupQueryType groupQueryType, eQueryActiveType queryType, Object arg3, boolean arg4, Object arg5, String searchKeyword, int skip, int count, ServiceCallback<? super UserListResponse> callback) {
        // Nine values are sent. arg3 and arg5 are Objects, arg4 is a boolean, and skip and count
        // come last.
        Rpc.call("socialService", "queryGroupUserList", UserListResponse.class, callback, "id", id, "groupQueryType", groupQueryType, "queryType", queryType, "arg3", arg3, "arg4", arg4, "arg5", arg5, "searchKeyword", searchKeyword, "skip", skip, "count", count);
    }

    public void queryGroupUsers(Object id, String searchKeyword, Object queryType, int skip, int count, ServiceCallback<? super UserListResponse> callback) {
        // This overload has six arguments, and queryType is an untyped Object.
        Rpc.call("socialService", "queryGroupUsers", UserListResponse.class, callback, "id", id, "searchKeyword", searchKeyword, "queryType", queryType, "skip", skip, "count", count);
    }

    public void queryGroupUsers(Object groupId, eGroupQueryType queryType, eQueryActiveType activeType, Object arg3, Object queryRole, Object arg5, Object searchKeyword, int index, int count, ServiceCallback<? super UserListResponse> callback) {
        // This ten-argument overload sends enum query and activity types, and searchKeyword may be
        // any Object.
        Rpc.call("socialService", "queryGroupUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "activeType", activeType, "arg3", arg3, "queryRole", queryRole, "arg5", arg5, "searchKeyword", searchKeyword, "index", index, "count", count);
    }

    public void queryMemberPeriods(Object id, eGroupQueryType groupQueryType, eQueryActiveType queryType, boolean arg3, Object arg4, String searchKeyword, int skip, int count, ServiceCallback<? super UsersPeriodResponse> callback) {
        // This has the same shape as queryGroupUserList but without arg5, and it is read as
        // UsersPeriodResponse.
        Rpc.call("socialService", "queryMemberPeriods", UsersPeriodResponse.class, callback, "id", id, "groupQueryType", groupQueryType, "queryType", queryType, "arg3", arg3, "arg4", arg4, "searchKeyword", searchKeyword, "skip", skip, "count", count);
    }

    public void queryUserRanking(String homeworkId, eCrowdScope crowdScope, eRankType rankType, eTimeScope timeScope, String dateStr, int pageIndex, int pageSize, String studentFilter, String classFilter, ServiceCallback<? super UserRankingResponse> callback) {
        // dateStr is a String. pageIndex and pageSize page the ranking, and the two filters are
        // strings.
        Rpc.call("socialService", "queryUserRanking", UserRankingResponse.class, callback, "homeworkId", homeworkId, "crowdScope", crowdScope, "rankType", rankType, "timeScope", timeScope, "dateStr", dateStr, "pageIndex", pageIndex, "pageSize", pageSize, "studentFilter", studentFilter, "classFilter", classFilter);
    }

    public void queryUsers(Object groupId, String searchKeyword, eUserType userType, int from, int limit, ServiceCallback<? super UserListResponse> callback) {
        // userType is an eUserType. from and limit page the results.
        Rpc.call("socialService", "queryUsers", UserListResponse.class, callback, "groupId", groupId, "searchKeyword", searchKeyword, "userType", userType, "from", from, "limit", limit);
    }

    public void readShareSetting(Object workcellShareSettingId, ServiceCallback<? super ServiceResponse> callback) {
        // Only workcellShareSettingId is sent.
        Rpc.call("socialService", "readShareSetting", ServiceResponse.class, callback, "workcellShareSettingId", workcellShareSettingId);
    }

    public void remindWorkcell(String id, Object arg1, ServiceCallback<? super ServiceResponse> callback) {
        // The second value goes under arg1.
        Rpc.call("socialService", "remindWorkcell", ServiceResponse.class, callback, "id", id, "arg1", arg1);
    }

    public void removeFavorite(String coursewareId, ServiceCallback<? super ServiceResponse> callback) {
        // Only coursewareId is sent.
        Rpc.call("socialService", "removeFavorite", ServiceResponse.class, callback, "coursewareId", coursewareId);
    }

    public void removeGroupMember(String groupId, Object userId, String removeReason, ServiceCallback<? super ServiceResponse> callback) {
        // removeReason is sent with every call, even when it is null.
        Rpc.call("socialService", "removeGroupMember", ServiceResponse.class, callback, "groupId", groupId, "userId", userId, "removeReason", removeReason);
    }

    public void replyFriendRequest(Object requestId, String action, ServiceCallback<? super ServiceResponse> callback) {
        // action is a free String chosen by the caller.
        Rpc.call("socialService", "replyFriendRequest", ServiceResponse.class, callback, "requestId", requestId, "action", action);
    }

    public void requestAutoReview(eReviewType reviewType, String groupId, ServiceCallback<? super ServiceResponse> callback) {
        // This is the socialService counterpart of ReviewService.requestReview, keyed on groupId.
        Rpc.call("socialService", "requestAutoReview", ServiceResponse.class, callback, "reviewType", reviewType, "groupId", groupId);
    }

    public void resetUserPoints(String userId, ServiceCallback<? super ServiceResponse> callback) {
        // Only userId is sent.
        Rpc.call("socialService", "resetUserPoints", ServiceResponse.class, callback, "userId", userId);
    }

    public void sendGroupWorkcell(SGroupWorkcellArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        // The SGroupWorkcellArgu goes under argu, as in assignGroupWorkcell, but to
        // sendGroupWorkcell.
        Rpc.call("socialService", "sendGroupWorkcell", ServiceResponse.class, callback, "argu", argu);
    }

    public void setEvaluateScore(String taskId, eContentType contentType, int score, ServiceCallback<? super ServiceResponse> callback) {
        // score is an int boxed into the varargs.
        Rpc.call("socialService", "setEvaluateScore", ServiceResponse.class, callback, "taskId", taskId, "contentType", contentType, "score", score);
    }

    public void setMdseOrder(Object id, Object orderIndex, ServiceCallback<? super MdseResponse> callback) {
        // id and orderIndex are both Objects.
        Rpc.call("socialService", "setMdseOrder", MdseResponse.class, callback, "id", id, "orderIndex", orderIndex);
    }

    public void setStar(SStarArgu starArg, ServiceCallback<? super SetStarResponse> callback) {
        // The SStarArgu goes under starArg, and the reply is a SetStarResponse.
        Rpc.call("socialService", "setStar", SetStarResponse.class, callback, "starArg", starArg);
    }

    public void shareMedia(Object mediaId, String id, ShareOption.eShareType shareType, String arg3, Object contentType, String arg5, ServiceCallback<? super ShareResponse> callback) {
        // shareType is the nested eShareType of ShareOption. arg3 and arg5 keep their positional
        // key names.
        Rpc.call("socialService", "shareMedia", ShareResponse.class, callback, "mediaId", mediaId, "id", id, "shareType", shareType, "arg3", arg3, "contentType", contentType, "arg5", arg5);
    }

    public void shareRank(String userId, eCrowdScope crowdScope, eRankType rankType, eTimeScope timeScope, String arg4, String courseFilter, String subjectFilter, String startIndex, String count, ServiceCallback<? super ShareStudyClockRecordResponse> callback) {
        // startIndex and count are strings here, not ints, so the caller must format them.
        Rpc.call("socialService", "shareRank", ShareStudyClockRecordResponse.class, callback, "userId", userId, "crowdScope", crowdScope, "rankType", rankType, "timeScope", timeScope, "arg4", arg4, "courseFilter", courseFilter, "subjectFilter", subjectFilter, "startIndex", startIndex, "count", count);
    }

    public void shareStudyClockRecord(String url, ServiceCallback<? super ShareStudyClockRecordResponse> callback) {
        // This overload sends only url.
        Rpc.call("socialService", "shareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "url", url);
    }

    public void shareStudyClockRecord(String userId, String displayYear, String displayMonth, ServiceCallback<? super ShareStudyClockRecordResponse> callback) {
        // This overload sends userId, displayYear and displayMonth, the same keys as
        // getStudyClockRecords.
        Rpc.call("socialService", "shareStudyClockRecord", ShareStudyClockRecordResponse.class, callback, "userId", userId, "displayYear", displayYear, "displayMonth", displayMonth);
    }

    public void shareWorkcell(Object workcellId, ServiceCallback<? super ServiceResponse> callback) {
        // workcellId may be any Object.
        Rpc.call("socialService", "shareWorkcell", ServiceResponse.class, callback, "workcellId", workcellId);
    }

    public void sortCategory(String id, String index, ServiceCallback<? super ServiceResponse> callback) {
        // index is a String.
        Rpc.call("socialService", "sortCategory", ServiceResponse.class, callback, "id", id, "index", index);
    }

    public void updateCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback) {
        // The LSCategory goes under category, and the reply is a CategoryResponse, as in
        // addCategory.
        Rpc.call("socialService", "updateCategory", CategoryResponse.class, callback, "category", category);
    }

    public void updateInventory(Object id, int stock, ServiceCallback<? super MdseResponse> callback) {
        // stock is an int boxed into the varargs.
        Rpc.call("socialService", "updateInventory", MdseResponse.class, callback, "id", id, "stock", stock);
    }

    public void updateMdse(Object id, SMdseArgu argu, ServiceCallback<? super MdseResponse> callback) {
        // id and the SMdseArgu go as two separate keys.
        Rpc.call("socialService", "updateMdse", MdseResponse.class, callback, "id", id, "argu", argu);
    }

    public void updatePointComment(Object id, String remark, ServiceCallback<? super ServiceResponse> callback) {
        // remark is a String.
        Rpc.call("socialService", "updatePointComment", ServiceResponse.class, callback, "id", id, "remark", remark);
    }

    public void updateSku(Object id, SSkuArgu sku, ServiceCallback<? super MdseResponse> callback) {
        // sku goes under the key arg1, not sku.
        Rpc.call("socialService", "updateSku", MdseResponse.class, callback, "id", id, "arg1", sku);
    }

    /** Hands in the answer made for a task of the assignment. */
    public void updateAnswer(String assignmentId, SElmAnswer answer, ServiceCallback<? super ServiceResponse> callback) {
        // The SElmAnswer goes whole under answer.
        Rpc.call("socialService", "updateAnswer", ServiceResponse.class, callback, "assignmentId", assignmentId, "answer", answer);
    }

    public void updateTaskSetting(String workcellId, Object id, STaskSetting setting, ServiceCallback<? super WorkcellResponse> callback) {
        // id may be any Object. The reply is a WorkcellResponse.
        Rpc.call("socialService", "updateTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "id", id, "setting", setting);
    }

    public void updateWorkcell(SWorkcell workcell, ServiceCallback<? super WorkcellResponse> callback) {
        // The whole SWorkcell goes under workcell, and the reply is a WorkcellResponse.
        Rpc.call("socialService", "updateWorkcell", WorkcellResponse.class, callback, "workcell", workcell);
    }
}
