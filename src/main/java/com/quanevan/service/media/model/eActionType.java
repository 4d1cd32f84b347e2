/*
 * Nine action constants, from purchaseAfter to delete, in declaration order.
 */
package com.quanevan.service.media.model;

public enum eActionType {
    purchaseAfter, purchaseBefore, waiting, none, SchoolMoment, UserInfo, add, RecordShow, delete;
}
