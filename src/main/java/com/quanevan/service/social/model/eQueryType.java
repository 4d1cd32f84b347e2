/*
 * User query filters, either noSaleAndStudent or groupMember.
 */
package com.quanevan.service.social.model;

public enum eQueryType {
    noSaleAndStudent, groupMember
}
