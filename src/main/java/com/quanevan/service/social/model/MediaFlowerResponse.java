/*
 * Response giving a media id and its flower count.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class MediaFlowerResponse extends ServiceResponse {
    public String mediaId;
    public int flower;
}
