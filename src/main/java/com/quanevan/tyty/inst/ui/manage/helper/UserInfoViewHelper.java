package com.quanevan.tyty.inst.ui.manage.helper;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;

import java.util.List;

/**
 * The form of a user being added: the adding helper shows what it learns (name, phone, classes,
 * departments, role) on it and reads what the user entered (birthday, gender, email) from it.
 */
public interface UserInfoViewHelper {

    void setUserName(String name);

    void setPhone(String phone);

    void setClassText(String className);

    String getBirthday();

    int getGenderType();

    void setClasses(List<SGroupInfo> groups);

    String getEmail();

    void setDepartments(List<Department> departList);

    void setDepartment(Department depart);

    void setRole(eGroupRole userRole);
}
