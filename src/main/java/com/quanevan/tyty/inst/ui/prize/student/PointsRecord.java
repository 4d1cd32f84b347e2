/*
 * Holds one row of the points history: signed points, a title, a raw value, a date text and a
 * comment. A row is built field by field, from an earned count and a conversion rate, or from a
 * service record.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import com.quanevan.service.social.model.SStudentPoints;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

public class PointsRecord {

    public int points;
    public String title;
    public int value;
    public String date;
    public String comment;

    public PointsRecord(){}

    public PointsRecord(int points, String title, int value, String date, String comment)
    {
        this.points = points;
        this.title = title;
        this.value = value;
        this.date = date;
        this.comment = comment;
    }

    /**
     * points is value divided by rate with integer truncation, so value 25 at rate 10 gives 2, and
     * rate must be non-zero. The date is a fixed dash, and the comment is formatted from typeLabel
     * and value.
     */
    public PointsRecord(int value, String title, int rate, String typeLabel)
    {
        this.points = value / rate;
        this.title = title;
        this.value = value;
        this.date = "-";
        this.comment = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_d_qian_enq_2s), typeLabel, value);
    }

    /**
     * points and value both take the record's points. The date is reformatted through DateUtils
     * only when present and otherwise stays null.
     */
    public PointsRecord(SStudentPoints pointsRecord)
    {
        this.points = pointsRecord.points;

        this.title = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_jiang_enq_s),  UserNameFormatter.format(pointsRecord.teacher));
        this.value = pointsRecord.points;
        this.date = pointsRecord.date;
        if (this.date != null) {
            this.date = DateUtils.converter.format(this.date);
        }
        this.comment = pointsRecord.comment;
    }
}
