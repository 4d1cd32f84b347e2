package com.quanevan.service.media.model;

public class Word {
    public Object audio;
    public String photourl;
    public String word;
}
