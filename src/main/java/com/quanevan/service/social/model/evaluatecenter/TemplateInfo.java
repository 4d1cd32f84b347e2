/*
 * Template display data: a title, a cover title and a cover image string.
 */
package com.quanevan.service.social.model.evaluatecenter;

import java.io.Serializable;

public class TemplateInfo implements Serializable {
    public String tmpTitle;
    public String tmpCoverTitle;
    public String coverImg;
}
