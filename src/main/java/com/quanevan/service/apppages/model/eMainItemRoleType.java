/*
 * Four role page values that a main page item can name, by role.
 */
package com.quanevan.service.apppages.model;

public enum eMainItemRoleType {
    teacherPage, studentPage, managementPage, salerPage;
}
