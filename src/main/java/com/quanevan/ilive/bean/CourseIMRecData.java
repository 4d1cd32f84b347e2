package com.quanevan.ilive.bean;

/**
 * A command received in a live class: its type, sender and content.
 */
public class CourseIMRecData {
    public eCmdType cmdType;
    public String senderId;
    public String content;
}
