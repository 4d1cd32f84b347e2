/*
 * Empty ServiceResponse subclass used as CommunityService.publishContent's result type.
 */
package com.quanevan.service.community.model;

import com.quanevan.service.common.ServiceResponse;

public class PublishContentResponse extends ServiceResponse {
}
