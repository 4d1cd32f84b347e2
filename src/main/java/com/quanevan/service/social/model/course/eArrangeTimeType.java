/*
 * Arrangement modes for lecture times; name() returns the exact lowercase spelling.
 */
package com.quanevan.service.social.model.course;

public enum eArrangeTimeType {
    cycle_week, calendar, cycle_day
}
