package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

/**
 * The users of one page of the warning list.
 */
public class WarningListResponse extends ServiceResponse {
    public List<SWarningInfo> warnings;
}
