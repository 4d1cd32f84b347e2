/*
 * Department query scope with the single constant all.
 */
package com.quanevan.service.social.model.department;

public enum eDepartmentScope {
    all
}
