/*
 * Response listing SUserAttendanceRecord entries, together with int counts for attendence, leave
 * and absenteeism and a BigDecimal consuming total.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class UserAttendanceRecordsResponse extends ServiceResponse implements Serializable {
    public List<SUserAttendanceRecord> userAttendanceRecords;
    public int attendence;
    public int leave;
    public int absenteeism;
    public BigDecimal consuming;
}
