/*
 * Wraps content-level calls on the remote contentService: committing questions, deleting, looking
 * up and renaming content. Each method passes Rpc.call the service and method names, a response
 * class and the callback, then key/value pairs, and results come back only through the callback.
 */
package com.quanevan.service.media;

import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.QuestionArgu;

/**
 * Client of the backend service "contentService" (reached as ServiceApi.contentService). Each method is one call through {@link Rpc}.
 */
public class ContentService {

    public void commitQuestion(QuestionArgu questionArgu, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "commitQuestion", ServiceResponse.class, callback, "questionArgu", questionArgu);
    }

    /**
     * delete and deleteContent send the same contentType and id keys as Objects and differ only in
     * remote name.
     */
    public void delete(Object contentType, Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "delete", ServiceResponse.class, callback, "contentType", contentType, "id", id);
    }

    public void deleteContent(Object contentType, Object id, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "deleteContent", ServiceResponse.class, callback, "contentType", contentType, "id", id);
    }

    /**
     * Takes a typed eContentType and a String id, and sends the id under contentId rather than the
     * id key used by delete.
     */
    public void getAgc(eContentType contentType, String contentId, ServiceCallback<? super AgcResponse> callback) {
        Rpc.call("contentService", "getAgc", AgcResponse.class, callback, "contentType", contentType, "contentId", contentId);
    }

    /**
     * Sends the same two values as getAgc, with the parameters in reverse order, but decodes the
     * reply only as a plain ServiceResponse.
     */
    public void queryContent(String contentId, eContentType contentType, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "queryContent", ServiceResponse.class, callback, "contentId", contentId, "contentType", contentType);
    }

    /**
     * renameContent sends the new name under text and renameLesson under name; both pair it with
     * contentId and workcellId.
     */
    public void renameContent(Object contentId, Object workcellId, String text, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "renameContent", ServiceResponse.class, callback, "contentId", contentId, "workcellId", workcellId, "text", text);
    }

    public void renameLesson(Object contentId, Object workcellId, String name, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "renameLesson", ServiceResponse.class, callback, "contentId", contentId, "workcellId", workcellId, "name", name);
    }

    /**
     * workcellId is a String here but an Object in the rename methods; the new title goes under
     * title.
     */
    public void updateTaskTitle(Object contentId, String workcellId, String title, ServiceCallback<? super ServiceResponse> callback) {
        Rpc.call("contentService", "updateTaskTitle", ServiceResponse.class, callback, "contentId", contentId, "workcellId", workcellId, "title", title);
    }
}
