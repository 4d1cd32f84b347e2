/*
 * Answer of getDialogueDetail and getHistoryDialogueDetail: the dialogue's lines in infos, its
 * scenario id, content type, title, picture url and description.
 */
package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;

import java.util.List;

public class DialogueShareInfoResponse extends ServiceResponse {
    public eContentType contentType;
    public List<DialogueItemInfo> infos;
    public String scenarioId;
    public String title;
    public String photourl;
    public String desc;
}
