/*
 * Serializable argument that names a workcell, a group and a share, with a title, start and end
 * date strings and a list of user ids.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class SGroupWorkcellArgu implements Serializable {
    public String startDate;
    public String endDate;
    public String title;
    public String workcellId;
    public String groupId;
    public String shareId;
    public List<String> userIds;
}
