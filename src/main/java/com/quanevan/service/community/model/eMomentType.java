/*
 * Four constants passed as momentType to CommunityService.publishContent and getMoments.
 */
package com.quanevan.service.community.model;

public enum eMomentType {
    class_notice, inst_notice, class_moment, inst_moment;
}
