package com.quanevan.tyty.inst.ui.manage;

/**
 * Which people a user-management screen lists: the institution's employees (teachers, staff),
 * its members (students), or the applicants waiting to join.
 */
public enum eManageType {
    employee,
    member,
    applicant
}
