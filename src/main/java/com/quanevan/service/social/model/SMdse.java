/*
 * A goods item as returned for display: id, title, description and cover image, with its remaining
 * stock and its price in points held in two small nested objects.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SMdse implements Serializable {
    public Invt invt;
    public String id;
    public Sku sku;
    public String title;
    public String desc;
    public String snapshotUrl;

    /**
     * Stock left.
     */
    public static class Invt implements java.io.Serializable {
        public int quantity;
    }

    /**
     * Price in points.
     */
    public static class Sku implements java.io.Serializable {
        public int points;
    }
}
