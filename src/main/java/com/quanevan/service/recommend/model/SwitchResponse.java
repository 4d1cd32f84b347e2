/*
 * Service reply whose status is a plain string, not an enum.
 */
package com.quanevan.service.recommend.model;

import com.quanevan.service.common.ServiceResponse;

public class SwitchResponse extends ServiceResponse {
    public String status;
}
