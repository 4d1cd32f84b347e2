package com.quanevan.service.media.model;

import com.quanevan.service.user.model.SUser;

import com.quanevan.tyty.common.model.bookview.book.Lesson;

public class SShowDetails {
    public String id;
    public SUser user;
    public Lesson lesson;
}
