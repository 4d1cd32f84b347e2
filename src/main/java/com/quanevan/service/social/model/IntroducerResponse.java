/*
 * Response wrapping a single SIntroducers object in its data field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class IntroducerResponse extends ServiceResponse {
    public SIntroducers data;
}
