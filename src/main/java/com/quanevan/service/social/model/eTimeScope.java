/*
 * Time ranges for queries, from day and week to custom and all.
 */
package com.quanevan.service.social.model;

public enum eTimeScope {
    month, custom, lastmonth, lastWeek, week, all, newest, day
}
