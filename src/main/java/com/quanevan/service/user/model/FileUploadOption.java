package com.quanevan.service.user.model;

public class FileUploadOption {

    /** Which of the user's images an uploaded image becomes. */
    public enum eUploadImage {
        photo, wx_tdc
    }
}
