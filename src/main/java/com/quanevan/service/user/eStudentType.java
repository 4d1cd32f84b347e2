/*
 * Student kind carried by SSubject.studentType; formal is its only constant.
 */
package com.quanevan.service.user;

public enum eStudentType {
    formal;
}
