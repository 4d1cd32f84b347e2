/*
 * Serializable holder for a list of image strings and an int index.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class ImageBean implements Serializable {
    public List<String> images;
    public int index;
}
