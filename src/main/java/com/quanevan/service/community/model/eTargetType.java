/*
 * Two constants passed as targetType to CommunityService.publishContent and getMoments.
 */
package com.quanevan.service.community.model;

public enum eTargetType {
    inst_class, institution;
}
