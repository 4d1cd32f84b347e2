/*
 * Service reply that adds a single id string to ServiceResponse.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class CreateContentResponse extends ServiceResponse {
    public String id;
}
