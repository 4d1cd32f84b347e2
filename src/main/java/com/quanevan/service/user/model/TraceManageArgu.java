package com.quanevan.service.user.model;

public class TraceManageArgu {
    public String tabKey;
    public String studentName;
    public String traceStage;
    public Object traceStatus;
    public String instId;
    public String quickSearch;
}
