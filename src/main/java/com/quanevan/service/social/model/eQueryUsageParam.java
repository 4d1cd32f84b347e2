/*
 * Usage time ranges from day to all, including clientLastWeek and clientLastMonth.
 */
package com.quanevan.service.social.model;

public enum eQueryUsageParam {
    day, week, clientLastWeek, month, clientLastMonth, all
}
