package com.quanevan.service.apppages.model;

import com.quanevan.service.common.ServiceResponse;
import java.util.List;

public class PictureFrameResponse extends ServiceResponse {
    public String pictureFrame;

    public static class PictureFrameBean {
        public String snapshotUrl;
        public Object id;
        public List<PictureFrameResponse.PictureFrameBean.PictureFrameSubassembly> pictureFrameSubassembly;

        public static class PictureFrameSubassembly {
            public eSubassemblyType subassemblyType;
            public String srcOssUrl;
        }
    }
}
