/*
 * Wraps one organization entry that is either a department or a user, with an internal tag
 * recording which. The user constructors fill departmentUser and leave department null, and the
 * department constructor does the reverse. Callers should therefore test isDepartment before
 * choosing a getter.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.model;

import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.user.model.SUser;

public class OrganizationSchemaBean {
    enum eOrganizationSchemaType{
        Department,
        User;
    }
    public DepartmentUser departmentUser;
    public Department department;
    eOrganizationSchemaType type;

    public OrganizationSchemaBean(SUser user){
        this.type = eOrganizationSchemaType.User;
        // A bare SUser is wrapped in a new DepartmentUser holding only that user, so both user
        // forms are read the same way.
        DepartmentUser departmentUser = new DepartmentUser();
        departmentUser.user = user;
        this.departmentUser = departmentUser;
    }

    public OrganizationSchemaBean(DepartmentUser departmentUser){
        this.departmentUser = departmentUser;
        this.type = eOrganizationSchemaType.User;
    }

    public OrganizationSchemaBean(Department department){
        this.department = department;
        this.type = eOrganizationSchemaType.Department;
    }

    public boolean isDepartment(){
        return type == eOrganizationSchemaType.Department;
    }

    public DepartmentUser getDepartmentUser() {
        return departmentUser;
    }

    public Department getDepartment() {
        return department;
    }
}
