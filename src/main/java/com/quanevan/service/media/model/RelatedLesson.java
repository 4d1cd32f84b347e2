package com.quanevan.service.media.model;

public class RelatedLesson {
    public String videoUrl;
    public String lessonId;
    public String mediaId;
}
