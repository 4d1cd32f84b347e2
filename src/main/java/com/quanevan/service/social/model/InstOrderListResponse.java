/*
 * Response carrying a list of SInstOrder records.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class InstOrderListResponse extends ServiceResponse {
    public List<SInstOrder> orders;
}
