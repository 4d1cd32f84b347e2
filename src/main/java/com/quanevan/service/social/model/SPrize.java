/*
 * A prize as listed: its title and cover image.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SPrize implements Serializable {
    public String snapshotUrl;
    public String title;
}
