package com.quanevan.service.media;

import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.common.Rpc;
import com.quanevan.service.common.ServiceCallback;

/**
 * Client of the backend service "pictureApi" (reached as ServiceApi.pictureApi). Each method is one call through {@link Rpc}.
 */
public class PictureApi {

    public void getPictureBackgrounds(int arg0, int arg1, ServiceCallback<? super PictureBgResponse> callback) {
        Rpc.call("pictureApi", "getPictureBackgrounds", PictureBgResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }

    public void getPictureFrames(int arg0, int arg1, ServiceCallback<? super PictureFrameResponse> callback) {
        Rpc.call("pictureApi", "getPictureFrames", PictureFrameResponse.class, callback, "arg0", arg0, "arg1", arg1);
    }
}
