/*
 * A list of background pictures, each with its id, a thumbnail url and a source url.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

public class PictureBgResponse extends ServiceResponse {
    public List<PictureBgBean> background;

    public static class PictureBgBean implements Serializable {
        public String thumbnailUrl;
        public String id;
        public String srcOssUrl;
    }
}
