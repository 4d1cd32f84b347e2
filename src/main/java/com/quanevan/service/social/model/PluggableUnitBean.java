/*
 * Serializable holder for one pluggable unit, made of a picture content type and a content id.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.apppages.model.ePictureContentType;
import java.io.Serializable;

public class PluggableUnitBean implements Serializable {
    public ePictureContentType contentType;
    public String contentId;
}
