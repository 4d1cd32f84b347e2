/*
 * Single-constant enum used by SUserLecture and SUserAttendanceRecord.
 */
package com.quanevan.service.social.model.course;

public enum eHandleResult {
    unHandle
}
