package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;

public class PictureBgResponse extends ServiceResponse {
    public String background;

    public static class PictureBgBean implements Serializable {
        public String thumbnailUrl;
        public String id;
        public String srcOssUrl;
    }
}
