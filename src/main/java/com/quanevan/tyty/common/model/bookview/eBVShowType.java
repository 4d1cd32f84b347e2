package com.quanevan.tyty.common.model.bookview;

/**
 * How a book item is opened (play, exam, dubbing, record, practise, listen).
 */
public enum eBVShowType {
    Play, Exam, VideoDubbing, Record, Practise, Listen;
}
