package com.quanevan.tyty.inst.ui.user.info.opus2;

import com.quanevan.service.social.model.SUserUsageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the study details list: what was studied (its type, content and lesson), how much
 * of it and when.
 */
public class StudyUsageItem {

    public SUserUsageRecord record;
    public String typeName;
    public String contentTitle;
    public String lessonTitle;
    public int lessonCount;
    public String date;

    public StudyUsageItem(SUserUsageRecord record) {
        this.record = record;
        this.typeName = record.contentType != null ? record.contentType.name() : "";
        this.contentTitle = record.mediaTitle;
        this.lessonTitle = record.lessonTitle;
        this.lessonCount = record.lessonCount;
        this.date = record.modifyDate;
    }

    /** One item per usage record, in the same order; an empty list for null. */
    public static List<StudyUsageItem> fromUsages(List<SUserUsageRecord> usages) {
        List<StudyUsageItem> items = new ArrayList<>();
        if (usages != null) {
            for (SUserUsageRecord usage : usages) {
                if (usage != null) {
                    items.add(new StudyUsageItem(usage));
                }
            }
        }
        return items;
    }
}
