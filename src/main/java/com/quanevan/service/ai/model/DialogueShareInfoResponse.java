package com.quanevan.service.ai.model;

import java.util.List;
import com.quanevan.service.common.model.eContentType;

import com.quanevan.service.common.ServiceResponse;

public class DialogueShareInfoResponse extends ServiceResponse {
    public eContentType contentType;
    public List<DialogueItemInfo> infos;
    public String scenarioId;
    public String title;
    public String photourl;
    public String desc;
}
