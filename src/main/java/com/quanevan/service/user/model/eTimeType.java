/*
 * Set by SUserTimeArgu: end by setEndDate, active_day by setActiveDay.
 */
package com.quanevan.service.user.model;

public enum eTimeType {
    active_day, end;
}
