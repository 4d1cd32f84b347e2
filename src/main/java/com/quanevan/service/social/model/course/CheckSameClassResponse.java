/*
 * Response carrying one flag, hasSameClass, beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class CheckSameClassResponse extends ServiceResponse implements Serializable {
    public boolean hasSameClass;
}
