/*
 * Serializable holder for a share title, content text, an image URL and a link.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class JsonModelBean implements Serializable {
    public String shareTitle;
    public String shareContent;
    public String shareImgUrl;
    public String shareLink;
}
