/*
 * A backend reply wrapping the trace list and its quick-chosen options.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class TraceManageResponse extends ServiceResponse implements Serializable {
    public TraceManageList data;
}
