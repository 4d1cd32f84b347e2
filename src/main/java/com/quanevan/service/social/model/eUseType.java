/*
 * Usage contexts, either course or workcell.
 */
package com.quanevan.service.social.model;

public enum eUseType {
    course, workcell
}
