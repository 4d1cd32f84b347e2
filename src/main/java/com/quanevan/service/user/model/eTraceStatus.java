package com.quanevan.service.user.model;

public enum eTraceStatus {
    HANGING, OVERDUE, CANCEL, COMPLETED;
}
