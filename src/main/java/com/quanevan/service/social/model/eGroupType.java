/*
 * Group kinds, either an institution class or a plain group.
 */
package com.quanevan.service.social.model;

public enum eGroupType {
    inst_class, group
}
