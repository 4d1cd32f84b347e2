/*
 * Roles admin, teacher and student; valueOf needs these lowercase names.
 */
package com.quanevan.service.user.model;

public enum eSuperSwitchRole {
    admin, teacher, student;
}
