/*
 * Response carrying total and available counts as strings; getters return them unparsed, so
 * callers convert before any arithmetic.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CourseTimesResponse extends ServiceResponse implements Serializable {
    public String total;
    public String available;

    public String getTotal() {
        return total;
    }

    public String getAvailable() {
        return available;
    }
}
