/*
 * Response carrying an array of lecture date strings beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class UserLecturesDateResponse extends ServiceResponse implements Serializable {
    public String[] lectureDates;
}
