/*
 * Serializable argument naming one intended student by id, nothing else.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class AddTraceArgu implements Serializable {
    public String intendedStudentId;
}
