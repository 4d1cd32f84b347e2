/*
 * Exceed-period states, stored by SUserLecture and SUserAttendanceRecord.
 */
package com.quanevan.service.social.model.course;

public enum eExceedPeriodStatus {
    noExceed, unHandle, handle
}
