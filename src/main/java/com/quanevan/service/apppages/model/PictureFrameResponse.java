/*
 * A list of picture frames. Each frame has an id, a snapshot url and a list of parts, and each
 * part has a type and a source url.
 */
package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;

import java.io.Serializable;
import java.util.List;

public class PictureFrameResponse extends ServiceResponse {
    public List<PictureFrameBean> pictureFrame;

    public static class PictureFrameBean implements Serializable {
        public String snapshotUrl;
        public String id;
        /**
         * The frame's parts, each typed by eSubassemblyType.
         */
        public List<PictureFrameResponse.PictureFrameBean.PictureFrameSubassembly> pictureFrameSubassembly;

        public static class PictureFrameSubassembly implements Serializable {
            public eSubassemblyType subassemblyType;
            public String srcOssUrl;
        }
    }
}
