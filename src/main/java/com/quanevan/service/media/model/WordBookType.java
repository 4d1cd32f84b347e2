package com.quanevan.service.media.model;

public class WordBookType {
    public boolean hasSchoolBook;
    public String title;
    public boolean wordBookCategory;
    public String wordBookType;
    public boolean hasSchoolBook() {
        return hasSchoolBook;
    }
}
