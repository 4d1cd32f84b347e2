package com.quanevan.service.user.model;

public enum eIntentionLevel {
    HIGH, MEDIUM, LOW, UNKNOWN;
}
