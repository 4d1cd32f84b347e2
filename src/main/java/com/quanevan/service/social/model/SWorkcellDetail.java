/*
 * A workcell's details for display: title, start and end date, and description.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SWorkcellDetail implements Serializable {
    public String title;
    public String startDate;
    public String endDate;
    public String description;
}
