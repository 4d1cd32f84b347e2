/*
 * Service reply listing dot names as plain strings, not as eDotType values.
 */
package com.quanevan.service.message.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class MessageDotsResponse extends ServiceResponse {
    public List<String> dots;
}
