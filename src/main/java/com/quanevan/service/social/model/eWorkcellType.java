/*
 * Workcell kinds: serial, plan or custom.
 */
package com.quanevan.service.social.model;

public enum eWorkcellType {
    serial, plan, custom
}
