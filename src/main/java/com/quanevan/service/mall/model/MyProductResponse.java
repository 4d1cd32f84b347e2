/*
 * Extends ServiceResponse with a list of UserProduct entries named userProducts.
 */
package com.quanevan.service.mall.model;

import com.quanevan.service.common.ServiceResponse;

import java.util.List;

public class MyProductResponse extends ServiceResponse {
    public List<UserProduct> userProducts;
}
