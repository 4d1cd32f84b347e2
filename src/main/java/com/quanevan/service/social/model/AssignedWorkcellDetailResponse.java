/*
 * Extends the common service response with one SWorkcellDetail, held in workcellDetail.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class AssignedWorkcellDetailResponse extends ServiceResponse implements Serializable {
    public SWorkcellDetail workcellDetail;
}
