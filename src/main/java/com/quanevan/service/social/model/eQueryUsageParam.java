package com.quanevan.service.social.model;

public enum eQueryUsageParam {
    week, month, all
}
