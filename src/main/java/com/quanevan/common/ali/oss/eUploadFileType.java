/*
 * Kinds of uploaded file: image, video, audio and general file.
 */
package com.quanevan.common.ali.oss;

public enum eUploadFileType {
    image,
    video,
    audio,
    file
}
