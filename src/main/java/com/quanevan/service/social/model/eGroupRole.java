/*
 * Eight roles that a user can hold within a group.
 */
package com.quanevan.service.social.model;

public enum eGroupRole {
    groupAdmin, groupMember, groupTeacher, groupHeadTeacher, saler, groupEducator, groupTrial, groupUGC
}
