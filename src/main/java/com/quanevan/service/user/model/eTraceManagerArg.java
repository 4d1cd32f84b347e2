package com.quanevan.service.user.model;

public enum eTraceManagerArg {
    MINE, ALL;
}
