/*
 * Service reply adding nothing to ServiceResponse; only the base fields travel.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

public class InitSocialResponse extends ServiceResponse {
}
