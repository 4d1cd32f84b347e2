/*
 * Member filters for group queries, including notInClassUsers.
 */
package com.quanevan.service.social.model;

public enum eGroupQueryType {
    groupMember, adminAndTeacher, all, notInClassUsers
}
