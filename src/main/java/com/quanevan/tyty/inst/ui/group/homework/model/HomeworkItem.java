package com.quanevan.tyty.inst.ui.group.homework.model;

import com.quanevan.service.social.model.SAssignment;

/**
 * One student's homework in a check list: the assignment (its student and elements) and how many of
 * its tasks are finished out of all.
 */
public class HomeworkItem {
    public SAssignment homework;
    public int finishedCount;
    public int totalCount;
}
