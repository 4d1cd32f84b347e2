/*
 * Answer of getDialogueHistory: one page of the user's saved dialogues.
 */
package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class DialogueHistoryResponse extends ServiceResponse {
    public List<DialogueProduction> productions;
}
