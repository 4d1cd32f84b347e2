package com.quanevan.service.user.model;

public class FailItem {
    public String mName;
    public String mReson;
    public FailItem(String name, String reason) {
        this.mName = name;
        this.mReson = reason;
    }
}
