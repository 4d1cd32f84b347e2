package com.quanevan.service.user.model;

public class BgmModel {
    public String title;
    public String url;
    public String getUrl() {
        return url;
    }
}
