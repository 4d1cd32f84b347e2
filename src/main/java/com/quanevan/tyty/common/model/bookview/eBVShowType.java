package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public enum eBVShowType {
    Play, Exam, VideoDubbing, Record, Practise, Listen;
}
