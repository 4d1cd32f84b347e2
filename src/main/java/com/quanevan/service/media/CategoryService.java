/*
 * Groups the calls of the remote categoryService: category creation and ordering, share posting
 * and listing, papers and paid books, opus queries and share statistics. Each method hands
 * Rpc.call the service name, a remote method name, the response class and the callback, then
 * alternating key/value pairs, so the server receives the key strings, not the Java parameter
 * names. Several overloads (getShares, getAssignedShares, queryOpuses, queryShares, shareContent,
 * sortCategory) reuse one remote name with different key sets, so their requests differ only by
 * keys and values. No method returns a value and the class keeps no state.
 */
package com.quanevan.service.media;

import com.quanevan.service.ai.model.DialogueShareInfoResponse;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.AssignedSharesResponse;
import com.quanevan.service.social.model.BindBookResponse;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.ProductShareResponse;
import com.quanevan.service.social.model.SerialDaysResponse;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.SolventShareResponse;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAuditStatusType;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eQueryScope;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.task.RecoveryRatesResponse;
import com.quanevan.service.social.model.task.ShareStatisticsResponse;
import com.quanevan.service.user.model.OpusesResponse;
import com.quanevan.service.user.model.eQueryOpusParam;

import java.util.List;

/**
 * Client of the backend service "categoryService" (reached as ServiceApi.categoryService). Each method is one call through {@link Rpc}.
 */
public class CategoryService {

    /**
     * Unlike most methods here, the callback comes before the last argument, itemId, so callers
     * must keep that order; the key/value list still sends only category and itemId.
     */
    public void addCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback, Object itemId) {
        Rpc.call("categoryService", "addCategory", CategoryResponse.class, callback, "category", category, "itemId", itemId);
    }

    /**
     * The positional keys arg3 and arg5 carry the two unnamed String values; mediaId and
     * contentType are Object and go to Rpc.call with no conversion here.
     */
    public void addShare(Object mediaId, String id, ShareOption.eShareType type, String arg3, Object contentType, String arg5, ServiceCallback<? super ShareResponse> callback) {
        Rpc.call("categoryService", "addShare", ShareResponse.class, callback, "mediaId", mediaId, "id", id, "type", type, "arg3", arg3, "contentType", contentType, "arg5", arg5);
    }

    /**
     * Sends the whole ShareOption as one value under shareOption; share and
     * shareContent(ShareOption) send that same key to their own remote names.
     */
    public void addShareOption(ShareOption shareOption, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "addShareOption", ServiceResponse.class, callback, "shareOption", shareOption);
    }

    /**
     * shareId is an Object while the category id is a String; both are passed on as given.
     */
    public void addShareToCategory(String id, Object shareId, String arg2, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "addShareToCategory", ServiceResponse.class, callback, "id", id, "shareId", shareId, "arg2", arg2);
    }

    /**
     * The list is sent as a single value under list, and its element type is left open by List<?>,
     * so whatever the caller puts in it is passed on.
     */
    public void addStarShares(List<?> list, String arg1, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "addStarShares", ServiceResponse.class, callback, "list", list, "arg1", arg1);
    }

    /**
     * Uses the same remote name and response type as BookService.bindBook, but this service sends
     * the media value under arg0 instead of mediaId.
     */
    public void bindBook(Object arg0, eBindType bindType, ServiceCallback<? super BindBookResponse> callback) {
        Rpc.call("categoryService", "bindBook", BindBookResponse.class, callback, "arg0", arg0, "bindType", bindType);
    }

    /**
     * Answers with a bare ServiceResponse; getAgcInfo sends the same contentType and id keys to a
     * different remote name.
     */
    public void checkVideo(Object contentType, Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "checkVideo", ServiceResponse.class, callback, "contentType", contentType, "id", id);
    }

    /**
     * As in addCategory, the callback precedes the trailing flag; createCategory and saveCategory
     * share this exact key set and differ only in remote name.
     */
    public void createCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback, boolean arg2) {
        Rpc.call("categoryService", "createCategory", CategoryResponse.class, callback, "category", category, "arg2", arg2);
    }

    /**
     * The category to delete is passed under groupId, which is the key the server receives.
     */
    public void deleteCategory(Object groupId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "deleteCategory", ServiceResponse.class, callback, "groupId", groupId);
    }

    public void deleteShare(Object shareId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "deleteShare", ServiceResponse.class, callback, "shareId", shareId);
    }

    /**
     * Sends the category under arg0, whereas updateCategory sends it under category; both expect
     * CategoryResponse.
     */
    public void editCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback) {
        Rpc.call("categoryService", "editCategory", CategoryResponse.class, callback, "arg0", category);
    }

    /**
     * getAmuseLearnCategories sends the same enum type under eMainAction instead of actionType;
     * both decode AmuseLearnCategoriesResponse.
     */
    public void getActionCategories(eMainItemActionType actionType, ServiceCallback<? super AmuseLearnCategoriesResponse> callback) {
        Rpc.call("categoryService", "getActionCategories", AmuseLearnCategoriesResponse.class, callback, "actionType", actionType);
    }

    public void getAgcInfo(Object contentType, Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "getAgcInfo", ServiceResponse.class, callback, "contentType", contentType, "id", id);
    }

    public void getAmuseLearnCategories(eMainItemActionType eMainAction, ServiceCallback<? super AmuseLearnCategoriesResponse> callback) {
        Rpc.call("categoryService", "getAmuseLearnCategories", AmuseLearnCategoriesResponse.class, callback, "eMainAction", eMainAction);
    }

    /**
     * This overload sends skip and pageSize with a String userId. The one below sends startPos and
     * count, an Object userId and an extra queryScope, all to the same remote name.
     */
    public void getAssignedShares(String userId, int skip, int pageSize, String keyword, String statusFilter, eWorkcellType workcellType, ServiceCallback<? super AssignedSharesResponse> callback) {
        Rpc.call("categoryService", "getAssignedShares", AssignedSharesResponse.class, callback, "userId", userId, "skip", skip, "pageSize", pageSize, "keyword", keyword, "statusFilter", statusFilter, "workcellType", workcellType);
    }

    /**
     * Sends seven keys against six in the other overload; the queryScope pair is always included
     * in the argument list handed to Rpc.call.
     */
    public void getAssignedShares(Object userId, int startPos, int count, String titleFilter, String statusFilter, eWorkcellType workcellType, eQueryScope queryScope, ServiceCallback<? super AssignedSharesResponse> callback) {
        Rpc.call("categoryService", "getAssignedShares", AssignedSharesResponse.class, callback, "userId", userId, "startPos", startPos, "count", count, "titleFilter", titleFilter, "statusFilter", statusFilter, "workcellType", workcellType, "queryScope", queryScope);
    }

    /**
     * subjectCode is an Object passed as given, next to the plain int offset and limit.
     */
    public void getCategories(int offset, int limit, Object subjectCode, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("categoryService", "getCategories", CategoriesResponse.class, callback, "offset", offset, "limit", limit, "subjectCode", subjectCode);
    }

    /**
     * All three keys are positional (arg0 to arg2), so their meaning rests on order alone.
     */
    public void getCategoriesByType(int arg0, int arg1, String arg2, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("categoryService", "getCategoriesByType", CategoriesResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2);
    }

    /**
     * dubbing is a boolean filter sent as is; the last String goes under arg3.
     */
    public void getCategoriesOfType(int offset, int limit, boolean dubbing, String arg3, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("categoryService", "getCategoriesOfType", CategoriesResponse.class, callback, "offset", offset, "limit", limit, "dubbing", dubbing, "arg3", arg3);
    }

    public void getDialogueShareInfo(Object dialogueId, ServiceCallback<? super DialogueShareInfoResponse> callback) {
        Rpc.call("categoryService", "getDialogueShareInfo", DialogueShareInfoResponse.class, callback, "dialogueId", dialogueId);
    }

    /**
     * Mixes positional arg0 and arg1 ints with a named moduleId key.
     */
    public void getModuleCategories(int arg0, int arg1, String moduleId, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("categoryService", "getModuleCategories", CategoriesResponse.class, callback, "arg0", arg0, "arg1", arg1, "moduleId", moduleId);
    }

    /**
     * The key comes first, then pageOffset and pageSize, unlike getCategories, which puts paging
     * first.
     */
    public void getPaidBookCategories(String categoryKey, int pageOffset, int pageSize, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("categoryService", "getPaidBookCategories", CategoriesResponse.class, callback, "categoryKey", categoryKey, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    /**
     * getPaidBooks, getPapers and getPapersByType all take a type String and then two ints, but
     * send different key names for the ints: start/count, startIndex/pageSize and arg1/arg2.
     */
    public void getPaidBooks(String paidBookType, int start, int count, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("categoryService", "getPaidBooks", PapersResponse.class, callback, "paidBookType", paidBookType, "start", start, "count", count);
    }

    public void getPapers(String levelType, int startIndex, int pageSize, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("categoryService", "getPapers", PapersResponse.class, callback, "levelType", levelType, "startIndex", startIndex, "pageSize", pageSize);
    }

    public void getPapersByType(String paidBookType, int arg1, int arg2, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("categoryService", "getPapersByType", PapersResponse.class, callback, "paidBookType", paidBookType, "arg1", arg1, "arg2", arg2);
    }

    /**
     * The url is sent as a plain String, with contentType and taskId as untyped Objects.
     */
    public void getProductShare(String url, Object contentType, Object taskId, ServiceCallback<? super ProductShareResponse> callback) {
        Rpc.call("categoryService", "getProductShare", ProductShareResponse.class, callback, "url", url, "contentType", contentType, "taskId", taskId);
    }

    /**
     * shareId is a String here, while getShareInfo takes its id as an Object.
     */
    public void getSerialDays(String shareId, ServiceCallback<? super SerialDaysResponse> callback) {
        Rpc.call("categoryService", "getSerialDays", SerialDaysResponse.class, callback, "shareId", shareId);
    }

    public void getShareInfo(Object id, ServiceCallback<? super SolventShareResponse> callback) {
        Rpc.call("categoryService", "getShareInfo", SolventShareResponse.class, callback, "id", id);
    }

    /**
     * Three getShares overloads target one remote name. This one sends only positional arg0 and
     * arg1, the next sends mediaType, localIndex and reqCount, and the last sends seven filter and
     * paging keys.
     */
    public void getShares(int arg0, int arg1, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getShares", SharesResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }

    /**
     * reqCount is an Object here while localIndex is an int; getSharesByAuditStatus takes both as
     * int.
     */
    public void getShares(Object mediaType, int localIndex, Object reqCount, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getShares", SharesResponse.class, callback, "mediaType", mediaType, "localIndex", localIndex, "reqCount", reqCount);
    }

    /**
     * The mediaType parameter is sent under the key finalMediaType, not mediaType, and the server
     * sees only that key.
     */
    public void getShares(eQueryMeidaType mediaType, eCrowdScope crowdScope, eTimeScope ts, Object groupId, String timeStr, int start, int requestCount, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getShares", SharesResponse.class, callback, "finalMediaType", mediaType, "crowdScope", crowdScope, "ts", ts, "groupId", groupId, "timeStr", timeStr, "start", start, "requestCount", requestCount);
    }

    public void getSharesByAuditStatus(eAuditStatusType auditStatus, int localIndex, int reqCount, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getSharesByAuditStatus", SharesResponse.class, callback, "auditStatus", auditStatus, "localIndex", localIndex, "reqCount", reqCount);
    }

    /**
     * Pages by page and pageSize, plus a classId String; no value is checked before sending.
     */
    public void getSharesPage(int page, int pageSize, String classId, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getSharesPage", SharesResponse.class, callback, "page", page, "pageSize", pageSize, "classId", classId);
    }

    /**
     * storyType is sent under the positional key arg1, while the other three values keep their own
     * names.
     */
    public void getStoryShares(eQueryMeidaType mediaType, Object storyType, int localIndex, int reqCount, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getStoryShares", SharesResponse.class, callback, "mediaType", mediaType, "arg1", storyType, "localIndex", localIndex, "reqCount", reqCount);
    }

    /**
     * queryUserShares sends the same five kinds of value under uid, rankType, mediaType, pageindex
     * and pagesize; both return SharesResponse.
     */
    public void getUserShares(String userId, eUserShareRankType userShareRankType, eQueryMeidaType mediaType, int localIndex, int reqCount, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "getUserShares", SharesResponse.class, callback, "userId", userId, "userShareRankType", userShareRankType, "mediaType", mediaType, "localIndex", localIndex, "reqCount", reqCount);
    }

    /**
     * groupId is a String here, while queryGroupShares takes its id as an Object.
     */
    public void listPapers(String groupId, int pageStart, int pageSize, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("categoryService", "listPapers", PapersResponse.class, callback, "groupId", groupId, "pageStart", pageStart, "pageSize", pageSize);
    }

    /**
     * Sends two ints and a boolean under the positional keys arg0 to arg2.
     */
    public void loadCategories(int arg0, int arg1, boolean arg2, ServiceCallback<? super CategoriesResponse> callback) {
        Rpc.call("categoryService", "loadCategories", CategoriesResponse.class, callback, "arg0", arg0, "arg1", arg1, "arg2", arg2);
    }

    /**
     * Dates are sent as Strings in whatever form the caller supplies; this code does not parse
     * them.
     */
    public void loadRecoveryRates(String startDate, String endDate, int arg2, int arg3, ServiceCallback<? super RecoveryRatesResponse> callback) {
        Rpc.call("categoryService", "loadRecoveryRates", RecoveryRatesResponse.class, callback, "startDate", startDate, "endDate", endDate, "arg2", arg2, "arg3", arg3);
    }

    /**
     * Takes the same startDate and endDate pair as loadRecoveryRates, without the two extra ints.
     */
    public void loadShareStatistics(String startDate, String endDate, ServiceCallback<? super ShareStatisticsResponse> callback) {
        Rpc.call("categoryService", "loadShareStatistics", ShareStatisticsResponse.class, callback, "startDate", startDate, "endDate", endDate);
    }

    /**
     * queryGroupShares and queryMyGroupShares send an identical key set and differ only in remote
     * method name.
     */
    public void queryGroupShares(Object id, eQueryMeidaType queryMeidaType, int pageIndex, int pageSize, String statusFilter, eWorkcellType workcellType, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "queryGroupShares", SharesResponse.class, callback, "id", id, "queryMeidaType", queryMeidaType, "pageIndex", pageIndex, "pageSize", pageSize, "statusFilter", statusFilter, "workcellType", workcellType);
    }

    public void queryMyGroupShares(Object id, eQueryMeidaType queryMeidaType, int pageIndex, int pageSize, String statusFilter, eWorkcellType workcellType, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "queryMyGroupShares", SharesResponse.class, callback, "id", id, "queryMeidaType", queryMeidaType, "pageIndex", pageIndex, "pageSize", pageSize, "statusFilter", statusFilter, "workcellType", workcellType);
    }

    /**
     * Two queryOpuses overloads share the remote name. This one sends mediaFilter, queryParam,
     * start and count; the other adds a courseware contentType and uses skip and pageSize.
     */
    public void queryOpuses(eQueryMeidaType mediaFilter, Object userId, eQueryOpusParam queryParam, int start, int count, ServiceCallback<? super OpusesResponse> callback) {
        Rpc.call("categoryService", "queryOpuses", OpusesResponse.class, callback, "mediaFilter", mediaFilter, "userId", userId, "queryParam", queryParam, "start", start, "count", count);
    }

    public void queryOpuses(Object userId, eQueryMeidaType queryMeidaType, eQueryOpusParam queryOpusParam, eCoursewareContentType contentType, int skip, int pageSize, ServiceCallback<? super OpusesResponse> callback) {
        Rpc.call("categoryService", "queryOpuses", OpusesResponse.class, callback, "userId", userId, "queryMeidaType", queryMeidaType, "queryOpusParam", queryOpusParam, "contentType", contentType, "skip", skip, "pageSize", pageSize);
    }

    /**
     * Both queryShares overloads use the remote name queryShares; this one sends an id, page and
     * total with a filterKey and workcell type.
     */
    public void queryShares(Object id, eQueryMeidaType queryMeidaType, int page, int total, String filterKey, eWorkcellType workcellType, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "queryShares", SharesResponse.class, callback, "id", id, "queryMeidaType", queryMeidaType, "page", page, "total", total, "filterKey", filterKey, "workcellType", workcellType);
    }

    /**
     * The other queryShares form sends media, crowd and time scopes with queryKey and timeKey,
     * paged by localIndex and reqCount.
     */
    public void queryShares(eQueryMeidaType mediaType, eCrowdScope crowdScope, eTimeScope requestTimeScope, String queryKey, String timeKey, int localIndex, int reqCount, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "queryShares", SharesResponse.class, callback, "mediaType", mediaType, "crowdScope", crowdScope, "requestTimeScope", requestTimeScope, "queryKey", queryKey, "timeKey", timeKey, "localIndex", localIndex, "reqCount", reqCount);
    }

    public void queryUserShares(String uid, eUserShareRankType rankType, eQueryMeidaType mediaType, int pageindex, int pagesize, ServiceCallback<? super SharesResponse> callback) {
        Rpc.call("categoryService", "queryUserShares", SharesResponse.class, callback, "uid", uid, "rankType", rankType, "mediaType", mediaType, "pageindex", pageindex, "pagesize", pagesize);
    }

    /**
     * Uses the same keys as createCategory, again with the callback ahead of the boolean arg2.
     */
    public void saveCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback, boolean arg2) {
        Rpc.call("categoryService", "saveCategory", CategoryResponse.class, callback, "category", category, "arg2", arg2);
    }

    /**
     * setCategoryIndex, sortCategory(id, index) and updateIndex send the same id/index pair of
     * Strings to three different remote names.
     */
    public void setCategoryIndex(String id, String index, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "setCategoryIndex", ServiceResponse.class, callback, "id", id, "index", index);
    }

    /**
     * newIndex is typed as a String, so a numeric position has to be turned into text before the
     * call.
     */
    public void setShareIndex(String id, String shareId, String newIndex, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "setShareIndex", ServiceResponse.class, callback, "id", id, "shareId", shareId, "newIndex", newIndex);
    }

    /**
     * Sends the same single shareOption key as addShareOption and shareContent(ShareOption), each
     * to its own remote name.
     */
    public void share(ShareOption shareOption, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "share", ServiceResponse.class, callback, "shareOption", shareOption);
    }

    public void shareContent(ShareOption shareOption, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "shareContent", ServiceResponse.class, callback, "shareOption", shareOption);
    }

    /**
     * This overload sends the contentType enum under the key customTask, not contentType.
     */
    public void shareContent(eContentType contentType, String contentId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "shareContent", ServiceResponse.class, callback, "customTask", contentType, "contentId", contentId);
    }

    /**
     * shareType is an Object here; the overload below takes ShareOption.eShareType plus a message
     * and expects ShareResponse instead of ServiceResponse.
     */
    public void shareContent(String contentId, Object shareType, String arg2, eContentType contentType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "shareContent", ServiceResponse.class, callback, "contentId", contentId, "shareType", shareType, "arg2", arg2, "contentType", contentType);
    }

    /**
     * Four shareContent overloads use one remote name, and only this one decodes the reply as
     * ShareResponse.
     */
    public void shareContent(String contentId, String message, ShareOption.eShareType shareType, String arg3, eContentType contentType, String arg5, ServiceCallback<? super ShareResponse> callback) {
        Rpc.call("categoryService", "shareContent", ShareResponse.class, callback, "contentId", contentId, "message", message, "shareType", shareType, "arg3", arg3, "contentType", contentType, "arg5", arg5);
    }

    /**
     * Returns SolventShareResponse, the same type that getShareInfo yields.
     */
    public void shareSolvent(String contentId, ServiceCallback<? super SolventShareResponse> callback) {
        Rpc.call("categoryService", "shareSolvent", SolventShareResponse.class, callback, "contentId", contentId);
    }

    /**
     * Follows the layout of addShare, with contentId in place of mediaId, categoryId in place of
     * id, and the share type sent under eShareType.
     */
    public void shareToCategory(String contentId, String categoryId, ShareOption.eShareType eShareType, String arg3, eContentType contentType, String arg5, ServiceCallback<? super ShareResponse> callback) {
        Rpc.call("categoryService", "shareToCategory", ShareResponse.class, callback, "contentId", contentId, "categoryId", categoryId, "eShareType", eShareType, "arg3", arg3, "contentType", contentType, "arg5", arg5);
    }

    public void sortCategory(String id, String index, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "sortCategory", ServiceResponse.class, callback, "id", id, "index", index);
    }

    /**
     * The three-String sortCategory overload sends categoryID, categoryIndex and keywordId; the
     * two-String form sends id and index.
     */
    public void sortCategory(String categoryID, String categoryIndex, String keywordId, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "sortCategory", ServiceResponse.class, callback, "categoryID", categoryID, "categoryIndex", categoryIndex, "keywordId", keywordId);
    }

    public void updateCategory(LSCategory category, ServiceCallback<? super CategoryResponse> callback) {
        Rpc.call("categoryService", "updateCategory", CategoryResponse.class, callback, "category", category);
    }

    public void updateIndex(String id, String index, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("categoryService", "updateIndex", ServiceResponse.class, callback, "id", id, "index", index);
    }
}
