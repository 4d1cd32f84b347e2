/*
 * Response wrapping one SIntendUser record in its data field.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

/**
 * 意向付费学生详情数据
 */

public class IntendUserInfoResponse extends ServiceResponse {
    public SIntendUser data;
}
