/*
 * Service reply that adds no fields to ServiceResponse.
 */
package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;

public class CreateMediaResponse extends ServiceResponse {
}
