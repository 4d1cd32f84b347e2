/*
 * Gathers the client calls to mediaService: collecting and creating media, reading media, chapters
 * and lessons, listing papers and the user's own media, and removing favorites. Several remote
 * names are reached through Java overloads, getLessons three ways and getRelatedLessons two ways,
 * which send different key sets under the same method name. The server therefore tells them apart
 * by the keys it receives. Each method makes one Rpc.call and returns void, leaving the callback
 * as the only path for the reply.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.ChaptersResponse;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.MediasResponse;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.SimpleLessonResponse;
import com.quanevan.service.media.model.eContentRelationType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;

/**
 * Client of the backend service "mediaService" (reached as ServiceApi.mediaService). Each method is one call through {@link Rpc}.
 */
public class MediaService {

    /**
     * Sends the id under key sbookId and the second argument as arg1. The reply is typed as
     * CreateMediaResponse, like createMedia's.
     */
    public void collect(Object sbookId, String arg1, ServiceCallback<? super CreateMediaResponse> callback) {
        Rpc.call("mediaService", "collect", CreateMediaResponse.class, callback, "sbookId", sbookId, "arg1", arg1);
    }

    /**
     * Uses the same keys as EnshrineService.addEnshrine, mediaId and arg1, but the call is
     * addressed to mediaService.
     */
    public void createMedia(String mediaId, String arg1, ServiceCallback<? super CreateMediaResponse> callback) {
        Rpc.call("mediaService", "createMedia", CreateMediaResponse.class, callback, "mediaId", mediaId, "arg1", arg1);
    }

    /**
     * The two ints go out as arg1 and arg2 after mediaId.
     */
    public void getChapters(Object mediaId, int arg1, int arg2, ServiceCallback<? super ChaptersResponse> callback) {
        Rpc.call("mediaService", "getChapters", ChaptersResponse.class, callback, "mediaId", mediaId, "arg1", arg1, "arg2", arg2);
    }

    /**
     * Sends the same keys as LessonService.getLessons to a different service. Java picks this
     * overload whenever three arguments are given.
     */
    public void getLessons(Object contentId, Object arg1, ServiceCallback<? super LessonResponse> callback) {
        Rpc.call("mediaService", "getLessons", LessonResponse.class, callback, "contentId", contentId, "arg1", arg1);
    }

    /**
     * Chosen when the first two arguments are ints. The keys arg0, arg1, mediaId and arg3 match
     * LessonService.getSimpleLessons, yet the reply here is typed as LessonResponse.
     */
    public void getLessons(int arg0, int arg1, Object mediaId, Object arg3, ServiceCallback<? super LessonResponse> callback) {
        Rpc.call("mediaService", "getLessons", LessonResponse.class, callback, "arg0", arg0, "arg1", arg1, "mediaId", mediaId, "arg3", arg3);
    }

    /**
     * Chosen when a String comes first and ints sit third and fourth. Unlike the other two
     * overloads, its reply is a SimpleLessonResponse.
     */
    public void getLessons(String chapterId, Object arg1, int arg2, int arg3, ServiceCallback<? super SimpleLessonResponse> callback) {
        Rpc.call("mediaService", "getLessons", SimpleLessonResponse.class, callback, "chapterId", chapterId, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public void getLessonsByChapter(Object chapterId, String arg1, int arg2, int arg3, ServiceCallback<? super SimpleLessonResponse> callback) {
        // Sends the same key set as the String-first getLessons overload, under the remote name
        // getLessonsByChapter.
        Rpc.call("mediaService", "getLessonsByChapter", SimpleLessonResponse.class, callback, "chapterId", chapterId, "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public void getLessonsByMedia(Object contentId, Object arg1, ServiceCallback<? super SimpleLessonResponse> callback) {
        // Takes contentId and arg1 like the three-argument getLessons, but answers with
        // SimpleLessonResponse.
        Rpc.call("mediaService", "getLessonsByMedia", SimpleLessonResponse.class, callback, "contentId", contentId, "arg1", arg1);
    }

    public void getMedia(Object mediaId, Object arg1, ServiceCallback<? super GetMediaResponse> callback) {
        Rpc.call("mediaService", "getMedia", GetMediaResponse.class, callback, "mediaId", mediaId, "arg1", arg1);
    }

    /**
     * Forwards all five filters under their own names. getPapersByUser has the same layout with
     * ownerId in place of bookType.
     */
    public void getPapers(eBookType bookType, int from, int limit, String searchKeyword, eSearchType searchType, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("mediaService", "getPapers", PapersResponse.class, callback, "bookType", bookType, "from", from, "limit", limit, "searchKeyword", searchKeyword, "searchType", searchType);
    }

    public void getPapersByUser(String ownerId, int from, int limit, String searchKeyword, eSearchType searchType, ServiceCallback<? super PapersResponse> callback) {
        Rpc.call("mediaService", "getPapersByUser", PapersResponse.class, callback, "ownerId", ownerId, "from", from, "limit", limit, "searchKeyword", searchKeyword, "searchType", searchType);
    }

    /**
     * This one-string overload sends relatedId, while the two-argument overload below sends
     * lessonId and contentRelationType. Both use the remote name getRelatedLessons.
     */
    public void getRelatedLessons(String relatedId, ServiceCallback<? super RelatedLessonResponse> callback) {
        Rpc.call("mediaService", "getRelatedLessons", RelatedLessonResponse.class, callback, "relatedId", relatedId);
    }

    public void getRelatedLessons(String lessonId, eContentRelationType contentRelationType, ServiceCallback<? super RelatedLessonResponse> callback) {
        Rpc.call("mediaService", "getRelatedLessons", RelatedLessonResponse.class, callback, "lessonId", lessonId, "contentRelationType", contentRelationType);
    }

    public void queryMyMedias(eBookType bookType, eMyMediaQueryType myMediaQueryType, int pageOffset, int pageSize, Object arg4, ServiceCallback<? super MediasResponse> callback) {
        // The paging values lose their names on the wire and go by position: an offset of 40 with
        // a size of 20 sends arg2=40 and arg3=20.
        Rpc.call("mediaService", "queryMyMedias", MediasResponse.class, callback, "bookType", bookType, "myMediaQueryType", myMediaQueryType, "arg2", pageOffset, "arg3", pageSize, "arg4", arg4);
    }

    public void removeFavorite(String bookId, ServiceCallback<? super ServiceResponse> callback) {
        // Sends the same bookId key as FavoriteService.remove, but to mediaService under the name
        // removeFavorite.
        Rpc.call("mediaService", "removeFavorite", ServiceResponse.class, callback, "bookId", bookId);
    }
}
