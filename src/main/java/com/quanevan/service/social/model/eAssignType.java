/*
 * Assignment scope holding only group; course.eAssignType also has inst.
 */
package com.quanevan.service.social.model;

public enum eAssignType {
    group
}
