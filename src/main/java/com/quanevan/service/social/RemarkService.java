/*
 * Sends remark category, template and remark submissions to the remote remarkService. Each method
 * lists its keys as string literals next to the argument values. Because of this, renaming a Java
 * parameter changes nothing on the wire, while editing a key does. Results come only through the
 * typed callback.
 */
package com.quanevan.service.social;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.remark.RecommendRemarkListResponse;
import com.quanevan.service.social.model.remark.RemarkCategoryArgu;
import com.quanevan.service.social.model.remark.eCommentType;

import java.util.List;

/**
 * Client of the backend service "remarkService" (reached as ServiceApi.remarkService). Each method is one call through {@link Rpc}.
 */
public class RemarkService {

    public void addCategory(RemarkCategoryArgu argu, ServiceCallback<? super ServiceResponse> callback) {
        // The whole RemarkCategoryArgu object is sent as one value under the key argu.
        Rpc.call("remarkService", "addCategory", ServiceResponse.class, callback, "argu", argu);
    }

    public void deleteCategory(String categoryId, ServiceCallback<? super ServiceResponse> callback) {
        // Unlike SocialService.deleteCategory, this call goes to remarkService and uses the key
        // categoryId.
        Rpc.call("remarkService", "deleteCategory", ServiceResponse.class, callback, "categoryId", categoryId);
    }

    public void getRemarkCategories(int startPos, int pageSize, eCommentType commentType, boolean arg3, String arg4, ServiceCallback<? super RecommendRemarkListResponse> callback) {
        // This method sends five values. The boolean arg3 is boxed, and commentType is an
        // eCommentType enum value.
        Rpc.call("remarkService", "getRemarkCategories", RecommendRemarkListResponse.class, callback, "startPos", startPos, "pageSize", pageSize, "commentType", commentType, "arg3", arg3, "arg4", arg4);
    }

    public void renameCategory(RemarkCategoryArgu remarkCategoryArgu, ServiceCallback<? super ServiceResponse> callback) {
        // This takes the same argument type as addCategory but sends it under the key
        // remarkCategoryArgu instead of argu.
        Rpc.call("remarkService", "renameCategory", ServiceResponse.class, callback, "remarkCategoryArgu", remarkCategoryArgu);
    }

    public void saveTemplate(SRemarkTemplate saveTemplate, boolean addMode, ServiceCallback<? super ServiceResponse> callback) {
        // The same template object is sent for adding and for updating. The boolean addMode tells
        // the remote side which one is meant.
        Rpc.call("remarkService", "saveTemplate", ServiceResponse.class, callback, "saveTemplate", saveTemplate, "addMode", addMode);
    }

    /** The teacher's remark on a lecture: for userId, else for userIds, else for the lecture's students of dataOper (null: all). */
    public void saveLectureRemark(String lectureId, String userId, List<String> userIds, eDataOper dataOper, SRemarkTemplate remark, int flowerCount, ServiceCallback<? super ServiceResponse> callback) {
        // userId, userIds and dataOper are all sent every time, including null values. Choosing
        // among them is left to the remote side. flowerCount is boxed from int.
        Rpc.call("remarkService", "saveLectureRemark", ServiceResponse.class, callback, "lectureId", lectureId, "userId", userId, "userIds", userIds, "dataOper", dataOper, "remark", remark, "flowerCount", flowerCount);
    }

    public void submitRemark(String homeworkId, String arg1, String encodedComment, Object arg3, Object arg4, Object arg5, Object arg6, String starCount, Object arg8, String teacherScore, Object arg10, ServiceCallback<? super ServiceResponse> callback) {
        // Eleven values follow the callback in a fixed order. starCount and teacherScore are
        // strings, not numbers, and arg1 and arg3 to arg10 keep their positional key names.
        Rpc.call("remarkService", "submitRemark", ServiceResponse.class, callback, "homeworkId", homeworkId, "arg1", arg1, "encodedComment", encodedComment, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6, "starCount", starCount, "arg8", arg8, "teacherScore", teacherScore, "arg10", arg10);
    }
}
