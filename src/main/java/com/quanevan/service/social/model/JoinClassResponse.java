/*
 * Response giving the joined group's id alongside its SGroupInfo details.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class JoinClassResponse extends ServiceResponse {
    public String groupId;
    public SGroupInfo group;

}
