package com.quanevan.service.ai.model;

import com.quanevan.service.common.ServiceResponse;

public class DialogueHistoryResponse extends ServiceResponse {
    public String productions;
}
