/*
 * Response carrying one SCourseDeductionArgu as course beside the shared ServiceResponse fields.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class SCourseDeductionResponse extends ServiceResponse implements Serializable {
    public SCourseDeductionArgu course;
}
