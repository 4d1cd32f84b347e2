/*
 * Three role values for main page modules: manage, teacher and student.
 */
package com.quanevan.service.apppages.model;

public enum eMainModuleRoleType {
    manage, teacher, student;
}
