package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

public class PictureBgResponse extends ServiceResponse {
    public String background;

    public static class PictureBgBean {
        public String thumbnailUrl;
        public Object id;
        public String srcOssUrl;
    }
}
