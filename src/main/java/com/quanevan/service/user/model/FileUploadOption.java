package com.quanevan.service.user.model;

public class FileUploadOption {
    public Object eUploadImage;
}
