/*
 * Holds a product price as two ints, point and duration.
 */
package com.quanevan.service.mall.model;

import java.io.Serializable;

public class ProductPrice implements Serializable {
    public int point;
    public int duration;
}
