/*
 * Serializable title and type pair of strings, with no behaviour.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class EnumItemBean implements Serializable {
    public String title;
    public String type;
}
