/*
 * A user's ranking row with position, flowers, stars, thumbs, task progress and classes;
 * getDisplayClassName joins the class titles for display.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.List;

public class SUserStats implements Serializable {
    public SUser user;
    public int index;
    public TaskStat task;
    public int flower;
    public int star;
    public int thumb;
    public List<SGroupInfo> classes;

    /**
     * The names of the user's classes, comma separated.
     */
    public String getDisplayClassName() {
        StringBuilder sb = new StringBuilder();
        if (classes != null) {
            for (SGroupInfo g : classes) {
                // Null entries and untitled classes are skipped, so no empty slot or doubled comma
                // appears.
                if (g == null || g.title == null) {
                    continue;
                }
                // A comma goes only between titles: classes A and B give "A,B"; null or no classes
                // give an empty string.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(g.title);
            }
        }
        return sb.toString();
    }

    /**
     * Done and total tasks, as the backend sends them (text).
     */
    public static class TaskStat implements java.io.Serializable {
        public String total;
        public String done;
    }
}
