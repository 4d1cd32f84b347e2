/*
 * Workcell status enum with the single constant ongoing.
 */
package com.quanevan.service.social.model;

public enum eWorkcellStatus {
    ongoing
}
