package com.quanevan.service.media.model;

public class SScore {
    public String lessonId;
}
