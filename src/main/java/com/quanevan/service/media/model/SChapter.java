package com.quanevan.service.media.model;

public class SChapter {
    public String chapterId;
}
