package com.quanevan.service.user.model;

public class SServer {
    public String domain;
}
