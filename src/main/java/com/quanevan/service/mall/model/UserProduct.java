/*
 * Serializable product entry: title, image URL, product id, a dressed flag and an expiring date
 * string.
 */
package com.quanevan.service.mall.model;

import java.io.Serializable;

public class UserProduct implements Serializable {
    public String title;
    public String productImgUrl;
    public boolean dressed;
    public String productId;
    public String expiringDate;
}
