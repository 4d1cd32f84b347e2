/*
 * Response wrapping a single SIntendTraceList in its data field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class IntendTraceResponse extends ServiceResponse {
    public SIntendTraceList data;
}
