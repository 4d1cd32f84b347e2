/*
 * Response listing DepartmentUser members and Department entries, plus deptTotalPersonCount as an
 * int.
 */
package com.quanevan.service.social.model.department;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class DepartmentsResponse extends ServiceResponse implements Serializable {
    public List<DepartmentUser> users;
    public List<Department> departments;
    public int deptTotalPersonCount;
}
