/*
 * Service reply listing SMedia summaries, each of which may be a folder.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class MediasResponse extends ServiceResponse {
    public java.util.List<SMedia> medias;
}
