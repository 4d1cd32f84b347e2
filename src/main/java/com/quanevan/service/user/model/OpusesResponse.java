/*
 * Service reply whose only addition is a list of SOpus works.
 */
package com.quanevan.service.user.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class OpusesResponse extends ServiceResponse {
    public List<SOpus> opuses;
}
