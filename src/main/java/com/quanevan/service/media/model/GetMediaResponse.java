/*
 * Service reply that adds one SMedia summary to ServiceResponse.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class GetMediaResponse extends ServiceResponse {
    public SMedia media;
}
