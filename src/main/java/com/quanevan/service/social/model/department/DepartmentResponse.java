/*
 * Response wrapping one Department, which is null until it is assigned.
 */
package com.quanevan.service.social.model.department;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class DepartmentResponse extends ServiceResponse implements Serializable {
    public Department department;
}
