/*
 * Serializable title and url pair; only the url has an accessor.
 */
package com.quanevan.service.user.model;

import java.io.Serializable;

public class BgmModel implements Serializable {
    public String title;
    public String url;

    public String getUrl() {
        return url;
    }
}
