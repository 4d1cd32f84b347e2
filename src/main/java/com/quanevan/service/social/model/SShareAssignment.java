/*
 * A shared assignment as listed: id, title, workcell type and status, dates, the user, label and
 * channel, and the finished and unfinished counts carried as text. getWorkcellStatus returns the
 * raw status string.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;

public class SShareAssignment implements Serializable {
    public String id;
    public String title;
    public eWorkcellType workcellType;
    public String endDate;
    public SUser user;
    public String startDate;
    public String completedNum;
    public String workcellStatus;
    public String mediaId;
    public String undoneNum;
    public eLabelType labelType;
    public String date;
    public String name;
    public eTaskChannel taskChannel;

    public String getWorkcellStatus() {
        return workcellStatus;
    }
}
