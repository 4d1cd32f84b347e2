/*
 * Book media kinds such as audio, video and slide, plus all.
 */
package com.quanevan.service.social.model;

public enum eBookType {
    dubbing_video, all, book, audio, video, slide
}
