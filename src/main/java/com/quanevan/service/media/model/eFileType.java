/*
 * Eight page and writing file kinds, in declaration order.
 */
package com.quanevan.service.media.model;

public enum eFileType {
    PagePhoto, PagePhotoMix, PageVideo, PageAudio, PagePhotoDraw, PageText, WritingText, PagePhotoRenderings;
}
