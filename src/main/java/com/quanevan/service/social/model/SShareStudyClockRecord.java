/*
 * A shared study check-in record: its id, title, description and cover image.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SShareStudyClockRecord implements Serializable {
    public String id;
    public String title;
    public String description;
    public String snapshotUrl;
}
