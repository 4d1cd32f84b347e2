/*
 * Response pairing a total count with a list of SIntendLog records.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class IntendLogResponse extends ServiceResponse {
    public int count;   // 总数量
    public List<SIntendLog> data;
}
