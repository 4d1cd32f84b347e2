/*
 * Serializable argument carrying a list of usernames and a list of subject ids.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class CreateSubjectUserArgu implements Serializable {
    public java.util.List<String> usernames;
    public java.util.List<String> subjectIds;
}
