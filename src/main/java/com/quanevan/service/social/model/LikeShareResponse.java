/*
 * Response carrying the user and media flower values as strings.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class LikeShareResponse extends ServiceResponse {
    public String userFlower;
    public String mediaFlower;
}
