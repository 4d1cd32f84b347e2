/*
 * A backend reply carrying a short URL inside a small nested object.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class ShortUrlResponse extends ServiceResponse implements Serializable {
    public ShortUrlArgu shortUrlArgu;

    public static class ShortUrlArgu implements java.io.Serializable {
        public String shortUrl;
    }
}
