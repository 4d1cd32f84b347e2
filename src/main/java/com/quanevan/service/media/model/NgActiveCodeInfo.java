package com.quanevan.service.media.model;

public class NgActiveCodeInfo {
    public Object type;
    public eActiveType activeType;
}
