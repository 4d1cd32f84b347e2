/*
 * Serializable holder for a courseware group's id and title.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SCoursewareGroup implements Serializable {
    public String id;
    public String title;
}
