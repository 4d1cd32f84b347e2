package com.quanevan.service.user.model;

public enum eTraceState {
    FORMALIZED, TO_TRACE, TRACING, INVALID, APPOINTED, EXPERIENCED;
}
