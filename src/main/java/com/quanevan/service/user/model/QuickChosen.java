/*
 * Serializable holder with a single public string field named type.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class QuickChosen implements Serializable {
    public String type;
}
