/*
 * Whether a picture is used as a frame or as a background.
 */
package com.quanevan.service.apppages.model;

public enum ePictureContentType {
    PictureFrame, Background;
}
