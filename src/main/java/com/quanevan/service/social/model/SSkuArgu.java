/*
 * Arguments for a sku: its price in points, count and description, all set by the constructor.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SSkuArgu implements Serializable {

    public int points;
    public int count;
    public String desc;

    public SSkuArgu(int points, int count, String desc) {
        this.points = points;
        this.count = count;
        this.desc = desc;
    }
}
