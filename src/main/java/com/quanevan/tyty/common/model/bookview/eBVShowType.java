package com.quanevan.tyty.common.model.bookview;

/**
 * eBVShowType: written from the members its callers use (generated-by-core).
 */
public enum eBVShowType {
    Play, Exam, VideoDubbing, Record, Practise, Listen;
}
