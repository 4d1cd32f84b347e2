package com.quanevan.tyty.inst.ui.prize;

import com.quanevan.service.social.model.SMdse;

/**
 * A move of one prize in the prize order, waiting to be sent: the prize and its new 0-based index.
 */
public class StudentListView {

    public SMdse prize;
    public int orderIndex;

    public StudentListView(SMdse prize, int orderIndex) {
        this.prize = prize;
        this.orderIndex = orderIndex;
    }
}
