package com.quanevan.service.mall.model;

public class UserProduct {
    public String title;
    public String productImgUrl;
    public boolean dressed;
    public String productId;
    public String expiringDate;
}
