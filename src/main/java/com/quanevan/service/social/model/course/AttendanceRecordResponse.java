/*
 * Attendance summary response: a record list, counts of attendance, leave and absenteeism, and
 * totals for consumed and exceeded periods and durations.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AttendanceRecordResponse extends ServiceResponse implements Serializable {
    public List<SUserAttendanceRecord> records;
    public int attendence;
    public int leave;
    public int absenteeism;
    /**
     * BigDecimal keeps fractional period and duration totals exact in decimal, unlike double.
     */
    public BigDecimal consumingPeriod;
    public BigDecimal exceedPeriod;
    public BigDecimal consumingDuration;
    public BigDecimal exceedDuration;
}
