/*
 * Service reply returning the url of an uploaded file in fileurl.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class PhotoUploadResponse extends ServiceResponse {
    public String fileurl;
}
