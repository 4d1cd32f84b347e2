/*
 * Serializable name and reason pair; the constructor's reason argument lands in field mReson.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class FailItem implements Serializable {
    public String mName;
    public String mReson;

    public FailItem(String name, String reason) {
        this.mName = name;
        this.mReson = reason;
    }
}
