/*
 * Wraps the backend service "aiService": each method names one of its operations, passes its
 * arguments to Rpc as name and value pairs in a fixed order, and gives Rpc the response class to
 * read the answer into. Nothing is checked, cached or retried here. Results and failures reach the
 * caller only through the callback, which accepts the response type or any supertype of it.
 */
package com.quanevan.service.ai;

import com.quanevan.service.ai.model.DialogueHistoryResponse;
import com.quanevan.service.ai.model.DialogueItemInfo;
import com.quanevan.service.ai.model.DialogueShareInfoResponse;
import com.quanevan.service.ai.model.MathHistoryInfoResponse;
import com.quanevan.service.ai.model.ScenarioListResponse;
import com.quanevan.service.ai.model.ScenarioResponse;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.CreateContentResponse;

import java.util.List;

/**
 * Client of the backend service "aiService" (reached as ServiceApi.aiService). Each method is one call through {@link Rpc}.
 */
public class AiService {

    /**
     * contentId is an Object and goes to Rpc as given, so the caller decides its form.
     */
    public void fetchScenario(Object contentId, ServiceCallback<? super ScenarioResponse> callback) {
        Rpc.call("aiService", "fetchScenario", ScenarioResponse.class, callback, "contentId", contentId);
    }

    /**
     * Answers with the same response type as getHistoryDialogueDetail, which also sends a
     * historyTitle.
     */
    public void getDialogueDetail(String dialogueId, ServiceCallback<? super DialogueShareInfoResponse> callback) {
        Rpc.call("aiService", "getDialogueDetail", DialogueShareInfoResponse.class, callback, "dialogueId", dialogueId);
    }

    /**
     * recordType picks the mode of the records listed, and page and pageSize select one slice of
     * them.
     */
    public void getDialogueHistory(eMatchRecordType recordType, int page, int pageSize, ServiceCallback<? super DialogueHistoryResponse> callback) {
        Rpc.call("aiService", "getDialogueHistory", DialogueHistoryResponse.class, callback, "recordType", recordType, "page", page, "pageSize", pageSize);
    }

    public void getHistoryDialogueDetail(String dialogueId, String historyTitle, ServiceCallback<? super DialogueShareInfoResponse> callback) {
        Rpc.call("aiService", "getHistoryDialogueDetail", DialogueShareInfoResponse.class, callback, "dialogueId", dialogueId, "historyTitle", historyTitle);
    }

    /**
     * The only call here that sends no arguments, only the callback; the answer carries
     * recordCount and contentCount.
     */
    public void getMathHistoryInfo(ServiceCallback<? super MathHistoryInfoResponse> callback) {
        Rpc.call("aiService", "getMathHistoryInfo", MathHistoryInfoResponse.class, callback);
    }

    /**
     * type is a plain String here, not an enum value.
     */
    public void getScenarios(String type, int page, int pageSize, ServiceCallback<? super ScenarioListResponse> callback) {
        Rpc.call("aiService", "getScenarios", ScenarioListResponse.class, callback, "type", type, "page", page, "pageSize", pageSize);
    }

    /** Stores a finished dialogue of the user (its lines, mode and average score); the answer's id is its record id. */
    public void saveDialogue(String scenarioId, eMatchRecordType recordType, int average, List<DialogueItemInfo> infos, ServiceCallback<? super CreateContentResponse> callback) {
        // infos goes to Rpc as one list, in the order the caller built it; DialogueItemInfo
        // compares by index, so Collections.sort can put the lines in dialogue order before
        // saving.
        Rpc.call("aiService", "saveDialogue", CreateContentResponse.class, callback, "scenarioId", scenarioId, "recordType", recordType, "average", average, "infos", infos);
    }
}
