/*
 * Turns one assignment into the row data for a serial-work list: user name, id and photo, parsed
 * done and total counts, and a 1-based order (index "0" gives order 1), which SerialWorksFragment
 * replaces with its own count.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.ui.UserNameFormatter;

public class SerialWorkItem {
    public SAssignment assignment;
    public String userName;
    public int doneCount;
    public int totalCount;
    public String photoUrl;
    public int order;
    public String userId;

    public SerialWorkItem(SAssignment assignment) {
        this.assignment = assignment;
        userName = UserNameFormatter.format(assignment.toUser);
        userId = assignment.toUser.userId;
        photoUrl = assignment.toUser.photourl;
        doneCount = Integer.parseInt(assignment.done);
        totalCount = Integer.parseInt(assignment.total);
        order = Integer.parseInt(assignment.index) + 1;
    }
}
