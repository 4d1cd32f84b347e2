/*
 * Same two fields as UserSubjectArgu: a username and a list of course names.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class UsersArgu implements Serializable {
    public String username;
    public java.util.List<String> courseNames;
}
