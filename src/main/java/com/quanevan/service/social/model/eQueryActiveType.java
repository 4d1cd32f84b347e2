/*
 * Activity filters such as inUse, notActive, inWeek and overdue.
 */
package com.quanevan.service.social.model;

public enum eQueryActiveType {
    all, inUse, notActive, inWeek, overdue
}
