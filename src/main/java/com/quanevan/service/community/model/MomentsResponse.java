package com.quanevan.service.community.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

/** A page of moments (posts) of a class or an institution. */
public class MomentsResponse extends ServiceResponse {
    public List<Moment> moments;
}
