/*
 * Response wrapping a single SIntendTracers object in its data field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class IntendTracerResponse extends ServiceResponse {
    public SIntendTracers data;
}
