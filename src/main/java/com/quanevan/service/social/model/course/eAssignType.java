/*
 * Assignment scopes; a separate eAssignType in the parent package has only group.
 */
package com.quanevan.service.social.model.course;

public enum eAssignType {
    inst, group
}
